/*
 * Hands its chunk to a LockingProxy by setting the proxy's chunk field while holding the proxy's
 * own monitor.
 */
package app.ads;

/**
 * Carries a chunk to a LockingProxy.
 */
public class ProxyItem {
    protected final ProviderChunk chunk;

    public ProxyItem(ProviderChunk chunk) {
        this.chunk = chunk;
    }

    public void apply(LockingProxy lockingProxy) {
        synchronized (lockingProxy) {
            lockingProxy.chunk = chunk;
        }
    }
}
