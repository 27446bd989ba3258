/*
 * Holds a deferred interstitial request for one key, with no listener. When reset is called, it
 * requests the ad through requestAdByType unless getValidEntry already finds a usable cached ad
 * for that key.
 */
package app.ads;

final class PendingAdRequest implements Resettable {

    private final AdPresenter adPresenter;
    private final String key;
    private final AdOutcomeListener listener;
    private final int requestType;
    private final String unitId;

    PendingAdRequest(AdPresenter adPresenter, String key, String unitId) {
        this.adPresenter = adPresenter;
        this.key = key;
        this.unitId = unitId;
        this.listener = null;
        this.requestType = 3;
    }

    @Override
    public final void reset() {
        if (AdPresenter.getValidEntry(this.key) == null) {
            this.adPresenter.requestAdByType(this.unitId, this.key, this.listener, this.requestType);
        }
    }
}
