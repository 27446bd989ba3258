package app.ads;

/**
 * A piece of content that a ProxyItem hands to a LockingProxy.
 */
public class ProviderChunk {
}
