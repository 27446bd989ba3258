package app.ads;

/**
 * Outcome callback that carries no data, so a failure reports no reason.
 */
public interface AdListener3 {

    void onAdClosed();

    void onAdFailed();
}
