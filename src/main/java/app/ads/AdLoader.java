package app.ads;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Loads one ad for an ad unit through the SDK (AdLoadRequest and its chain of networks) and tells the
 * callback; the callback's kind decides how the loaded ad is shown.
 */
public final class AdLoader {
    // The networks the chain may load from, under the SDK's network names
    private static final List<NetworkConfig> NETWORKS = Arrays.asList(
            new NetworkConfig(StringDecoder.decode(""), (byte) 0),
            new NetworkConfig(StringDecoder.decode(""), (byte) 0),
            new NetworkConfig(StringDecoder.decode(""), (byte) 0));

    /**
     * Returns at once, and the callback hears the result later. Only onLoaded, onCompleted,
     * onClosed and onClicked reach the callback.
     */
    public static void load(Context context, String unitId, final Callback callback) {
        AdLoadRequest.RequestBuilder builder = new AdLoadRequest.RequestBuilder(context);
        builder.adUnitId = unitId;
        // settings.adUnitId is the value the logs and onRequest report.
        builder.settings.adUnitId = unitId;
        // The same list is handed to every request.
        builder.configs = NETWORKS;
        builder.listener = new AdRequestListener() {
            @Override
            public final void onBypass() {
            }

            @Override
            public final void onRequest(String network, String placement, int... ids) {
            }

            // Every candidate was tried and none gave an ad
            @Override
            public final void onLoaded(List<AdLoadResult> results) {
                // The error reported is the last candidate's. With no candidates at all, the
                // message is empty.
                callback.onAdError(results.isEmpty() ? "" : results.get(results.size() - 1).error.message);
            }

            @Override
            public final void onCompleted(TaskGroup group) {
                Task task = group.nextTask();
                // Native and banner callbacks get the ad as LoadedContent. Every other callback
                // gets ScreenContent, which shows the ad when onClose runs.
                callback.onAdLoaded(callback instanceof NativeAdCallback || callback instanceof BannerAdCallback
                        ? new LoadedContent(task) : new ScreenContent(task, callback));
            }

            @Override
            public final void onFailed(Task task) {
            }

            @Override
            public final void onClosed() {
                callback.onAdClosed();
            }

            @Override
            public final void onClicked() {
                callback.onAdClicked();
            }
        };
        builder.build().load();
    }

    public interface Callback {
        void onAdLoaded(AdContent ad);

        void onAdError(String error);

        void onAdClicked();

        /**
         * These have empty defaults, so a caller has to implement only the load outcome and
         * clicks.
         */
        default void onAdClosed() {
        }

        default void onAdImpression() {
        }

        default void onRewardedVideoCompleted() {
        }
    }

    // A native ad or banner: the app puts it into its own views
    static class LoadedContent implements AdContent {
        /**
         * Readiness is asked of this task's item on every call, never cached.
         */
        final Task task;

        LoadedContent(Task task) {
            this.task = task;
        }

        @Override
        public final boolean isReady() {
            return task.item.isReady();
        }
    }

    // An interstitial or video: covers the screen when shown
    static final class ScreenContent extends LoadedContent implements CloseCallback {
        private final Callback callback;

        ScreenContent(Task task, Callback callback) {
            super(task);
            this.callback = callback;
        }

        @Override
        public final void onClose() {
            // The ad is shown with a listener that passes impression, clicks, close and reward on
            // to the app's callback.
            task.show(new AdEventListener() {
                @Override
                public final void onAdRequested(String adUnitId) {
                }

                @Override
                public final void onAdLoaded(Object ad) {
                }

                @Override
                public final void onAdFailed(AdLoadError error) {
                }

                @Override
                public final void onAdDisplayed() {
                }

                @Override
                public final void onAdImpression() {
                    callback.onAdImpression();
                }

                // AdMob's video tells its clicks and close only to the listener it is shown with
                @Override
                public final void onAdClicked() {
                    callback.onAdClicked();
                }

                @Override
                public final void onAdClosed() {
                    callback.onAdClosed();
                }

                @Override
                public final void onMediaDownloaded(Object ad) {
                }

                @Override
                public final void onRewarded() {
                    // A completed reward becomes onRewardedVideoCompleted. Callers that ignore it
                    // keep the empty default.
                    callback.onRewardedVideoCompleted();
                }
            });
        }
    }
}
