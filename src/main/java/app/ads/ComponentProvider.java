package app.ads;

/**
 * Hands out one component of a ComponentContainer when asked.
 */
public interface ComponentProvider<T> {
    /**
     * Whether each call returns the same object is up to the provider.
     */
    T get();
}
