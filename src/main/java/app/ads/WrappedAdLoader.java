package app.ads;

/**
 * Loads the ad of a network reached through an adapter.
 */
public final class WrappedAdLoader extends Task {
    private final NetworkAdapter adapter;

    WrappedAdLoader(NetworkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final AdItem createItem() {
        return adapter.createItem();
    }
}
