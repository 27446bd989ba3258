package app.ads;

import android.content.Context;

/**
 * One candidate network of a request: loads that network's ad (an AdItem) and reports its events
 * to the request's TaskListener and TaskGroup. Each subclass names the ad it loads.
 */
public abstract class Task implements AdEventListener {
    /**
     * type, group, config, placement and index must be set before load, since load and the events
     * use them.
     */
    String type;
    long timeoutSeconds;
    TaskGroup group;
    AdSettings config;
    String placement;
    int index;
    /**
     * Counts load calls; nothing in this class resets it.
     */
    int attempt;
    AdItem item;
    private String name;
    private TaskListener listener;
    private AdEventListener showListener;

    protected abstract AdItem createItem();

    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public final String getType() {
        return type;
    }

    // The network's ad unit id this task loads
    public final String getName() {
        return name;
    }

    public final String getPath() {
        // For example, placement "home" and index 2 give "home/2".
        return placement + "/" + index;
    }

    public final void load(Context context, String name) {
        this.name = name;
        // A new item for every load, replacing the previous one.
        attempt++;
        item = createItem();
        item.load(context, name, this, SdkContext.get().isDebug());
    }

    // Impressions and rewards also go to the listener the ad is shown with
    final void show(AdEventListener showListener) {
        this.showListener = showListener;
        // Needs a loaded item; before load, item is null.
        item.show(showListener);
    }

    @Override
    public final void onAdRequested(String adUnitId) {
        AdLogger.logEvent(AdLogger.TAG_REQUEST, this, adUnitId);
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // setListener must have been called before the ad finishes loading.
        listener.onTaskReady(this);
        group.onTaskLoaded(this);
    }

    @Override
    public final void onAdFailed(AdLoadError error) {
        listener.onTaskFailed(this);
        // The chain goes on with the next candidate
        group.callback.reportResult(config.adUnitId, placement, name, type, error, config.ids);
    }

    @Override
    public final void onAdDisplayed() {
    }

    @Override
    public final void onAdImpression() {
        // An impression pauses the task, a click resumes it, and closing removes it.
        listener.onTaskPaused(this);
        // showListener is null unless the ad was shown through show.
        if (showListener != null) {
            showListener.onAdImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        listener.onTaskResumed(this);
    }

    @Override
    public final void onAdClosed() {
        listener.onTaskRemoved(this);
    }

    @Override
    public final void onMediaDownloaded(Object ad) {
    }

    @Override
    public final void onRewarded() {
        if (showListener != null) {
            showListener.onRewarded();
        }
    }
}
