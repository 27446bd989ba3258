package app.ads;

/**
 * A loaded ad as AdLoader hands it to its callback and AdCache keeps it; ready while the
 * network's ad can still be shown.
 */
public interface AdContent {
    /**
     * Follows the network ad's own readiness, so it can turn false after loading.
     */
    boolean isReady();
}
