/*
 * Proxy item that applies the parent's effect, then lowers the proxy's refCount by one.
 */
package app.ads;

public final class RefCountedItem extends ProxyItem {
    public RefCountedItem(ProviderChunk providerChunk) {
        super(providerChunk);
    }

    @Override
    public final void apply(LockingProxy lockingProxy) {
        super.apply(lockingProxy);
        lockingProxy.refCount--;
    }
}
