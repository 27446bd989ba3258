/*
 * Delivers a config read from cache to the listener's onSuccess with isNetwork false, when
 * ConfigFetcher posts it through TaskRunner.
 */
package app.ads;

import org.json.JSONObject;

final class CachedResultRunnable implements Runnable {
    final ConfigFetcher fetcher;
    final JSONObject payload;

    CachedResultRunnable(ConfigFetcher fetcher, JSONObject config) {
        this.fetcher = fetcher;
        this.payload = config;
    }

    @Override
    public final void run() {
        fetcher.callback.getListener().onSuccess(payload, false);
    }
}
