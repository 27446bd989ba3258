package app.ads;

/**
 * Takes chunks from the items applied to it, one at a time; refCount counts the items that still
 * hold it.
 */
public class LockingProxy {
    /**
     * Not guarded here. ProxyItem sets chunk while holding this object's lock.
     */
    public int refCount;
    ProviderChunk chunk;
}
