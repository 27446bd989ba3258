package app.ads;

/**
 * Pairs a ConfigFetcher request's listener with the key its config is cached under.
 */
public final class ListenerHolder {
    /**
     * The key the request's config is cached under, kept with the listener that receives it.
     */
    private final String priorityKey;
    private final ResponseListener listener;

    public ListenerHolder(String priorityKey, ResponseListener listener) {
        this.priorityKey = priorityKey;
        this.listener = listener;
    }

    public final String getPriorityKey() {
        return priorityKey;
    }

    public final ResponseListener getListener() {
        return listener;
    }
}
