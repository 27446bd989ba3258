/*
 * Callback for how a shown ad ends: closed or failed.
 */
package app.ads;

public interface AdOutcomeListener {

    void onAdClosed();

    void onAdFailed();
}
