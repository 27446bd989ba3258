package app.ads;

/**
 * Loads the ad of a network reached through an adapter.
 */
public final class RemoteTask extends Task {
    private final NetworkAdapter adapter;

    RemoteTask(NetworkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final AdItem createItem() {
        // Called on every Task.load, so each attempt gets whatever the adapter returns at that
        // moment.
        return adapter.createItem();
    }
}
