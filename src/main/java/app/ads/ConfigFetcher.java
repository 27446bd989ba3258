/*
 * Fetches a placement's JSON config, using a cached copy younger than the refresh interval and
 * otherwise posting an encrypted request to the configured server. start records whether it runs
 * on the main looper and hands the fetcher to TaskRunner.execute. doInBackground checks the memory
 * map, then preferences, then the network. A good response is decrypted, checked, cached as
 * timestamp plus JSON under the holder's priority key and delivered to onSuccess; failures go
 * through notifyResult to onFailure.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class ConfigFetcher extends BaseTask implements HttpRequestTask.ResponseListener {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Static, shared by every fetcher and guarded by the class lock. A WeakHashMap may drop
     * entries once their keys are no longer strongly referenced, so preferences hold the lasting
     * copy.
     */
    private static Map<String, String> configCache = new WeakHashMap<>();
    private Context context;
    private String cacheKey;
    ListenerHolder callback;
    /**
     * mainThread chooses posted or direct delivery; timedOut carries the last failure's flag into
     * the posted runnable; debug is read once at construction.
     */
    private boolean mainThread, timedOut, debug;

    @Override
    public final void onSuccess(String encryptedResponse) {
        String responseBody;
        try {
            // The response is hex-encoded ciphertext, decrypted with the server key and iv from
            // the SDK config.
            responseBody = CipherUtil.decryptFromHex(encryptedResponse, SdkContext.get().getConfig().server.key, SdkContext.get().getConfig().server.iv);
            // In debug mode, a plain response is accepted when decryption yields nothing.
            if (TextUtils.isEmpty(responseBody) && SdkContext.get().isDebug()) {
                responseBody = encryptedResponse;
            }

            if (TextUtils.isEmpty(responseBody)) {
                notifyResult(ResultCode.ERROR_CANCELLED);
                return;
            }
        } catch (Exception e) {
            notifyResult(ResultCode.ERROR_CANCELLED);
            e.printStackTrace();
            return;
        }

        try {
            if (TextUtils.isEmpty(responseBody)) {
                notifyResult(ResultCode.ERROR_CANCELLED);
                return;
            }

            JSONObject jsonResponse = new JSONObject(responseBody);
            int code = jsonResponse.optInt(StringDecoder.decode(""), 0);
            jsonResponse.optString(StringDecoder.decode(""), null);
            // Any status other than 200 counts as a failure, including a missing field, which
            // reads as 0.
            if (code != 200) {
                notifyResult(ResultCode.ERROR_CANCELLED);
                return;
            }

            JSONObject data = jsonResponse.optJSONObject(StringDecoder.decode(""));
            if (data == null) {
                notifyResult(ResultCode.ERROR_CANCELLED);
                return;
            }

            JSONObject config = data.optJSONObject(StringDecoder.decode(""));
            if (config == null || config.length() == 0) {
                logDebug(TAG, StringDecoder.decode(""));
                notifyResult(ResultCode.ERROR_CANCELLED);
                return;
            }

            try {
                // The cached value holds the current time plus the config text and goes to both
                // the memory map and preferences before the listener is told.
                String cache = new TimestampedText(System.currentTimeMillis(), config.toString()).toString();
                synchronized (ConfigFetcher.class) {
                    configCache.put(callback.getPriorityKey(), cache);
                }
                SdkPrefs.putValue(context, callback.getPriorityKey(), cache);
                if (callback != null && callback.getListener() != null) {
                    if (mainThread) {
                        TaskRunner.post(new FreshResultRunnable(this, config));
                    } else {
                        callback.getListener().onSuccess(config, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyResult(ResultCode.ERROR_CANCELLED);
            }
        } catch (Throwable e) {
            notifyResult(ResultCode.ERROR_CANCELLED);
            e.printStackTrace();
        }
    }

    /**
     * Only code 2000, which onFailure builds for HTTP errors, sets the timeout flag; the message
     * itself is passed on unchanged.
     */
    private void notifyResult(final ResultCode result) {
        timedOut = result != null && result.code == 2000;

        if (callback != null && callback.getListener() != null) {
            if (mainThread) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.getListener().onFailure(result, timedOut);
                    }
                });
            } else {
                callback.getListener().onFailure(result, timedOut);
            }
        }
    }

    @Override
    protected final void doInBackground() {
        synchronized (ConfigFetcher.class) {
            String cachedValue = configCache.get(cacheKey);
            // Memory comes first, then preferences; a preference hit is copied into memory for the
            // next lookup.
            if (TextUtils.isEmpty(cachedValue)) {
                cachedValue = PrefsStore.get(context).getString(cacheKey, "");
                if (!TextUtils.isEmpty(cachedValue)) {
                    configCache.put(cacheKey, cachedValue);
                }
            }

            if (!TextUtils.isEmpty(cachedValue)) {
                // stored as a 13-digit timestamp followed by the config JSON
                TimestampedText entry = null;
                // A value shorter than 14 characters cannot hold a timestamp plus text, so it
                // falls through to the network.
                if (!TextUtils.isEmpty(cachedValue) && cachedValue.length() >= 14) {
                    entry = new TimestampedText(Long.valueOf(cachedValue.substring(0, 13)), cachedValue.substring(13));
                }

                if (entry != null) {
                    long timestampDiff = System.currentTimeMillis() - entry.timeMillis;
                    // Both bounds matter: a negative age, as after the clock moves back, or an age
                    // at or above the interval forces a refetch. An entry 90000 ms old with an
                    // interval of 3600000 is served from cache.
                    if (timestampDiff >= 0 && timestampDiff < RefreshConfig.getRefreshInterval(SdkContext.get().context)) {
                        logDebug(TAG, StringDecoder.decode(""));
                        try {
                            JSONObject cachedJson = new JSONObject(entry.text);
                            if (callback != null && callback.getListener() != null) {
                                if (mainThread) {
                                    TaskRunner.post(new CachedResultRunnable(this, cachedJson));
                                } else {
                                    callback.getListener().onSuccess(cachedJson, false);
                                }
                            }
                        } catch (Exception e) {
                            if (debug) e.printStackTrace();
                            notifyResult(ResultCode.ERROR_CANCELLED);
                        }
                        // Returns even when the cached JSON failed to parse, because notifyResult
                        // has already reported that failure, so no network request follows.
                        return;
                    }
                }
            }

            // Without connectivity the fetch fails with ERROR_UNKNOWN before any HTTP work.
            if (!DeviceInfo.isNetworkAvailable(context)) {
                notifyResult(ResultCode.ERROR_UNKNOWN);
                return;
            }

            HttpRequestTask task = new HttpRequestTask(SdkContext.get().getConfig().server.url, HttpRequestTask.HttpMethod.POST);
            task.paramsProvider = new EncryptedParams();
            task.listener = this;
            // The HTTP task reports back to this fetcher's onSuccess or onFailure, and mainThread
            // is passed through.
            task.executeAsync(mainThread);

            logDebug(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    protected final void finish() {

    }

    /**
     * The cache key is fixed from the holder at construction, so callback must be non-null here.
     */
    public ConfigFetcher(Context context, ListenerHolder callback) {
        this.context = context;
        this.callback = callback;
        this.cacheKey = this.callback.getPriorityKey();
        debug = SdkContext.get().isDebug();
    }

    private void logDebug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public final void start() {
        if (callback == null) {
            notifyResult(ResultCode.ERROR_CANCELLED);
            return;
        }

        // Read on the caller's thread, before the work moves to TaskRunner.
        mainThread = Looper.myLooper() == Looper.getMainLooper();
        TaskRunner.execute(this);
    }

    @Override
    public final void onFailure(int statusCode, Throwable error) {
        logDebug(TAG, StringDecoder.decode("") + "" + error.getMessage());
        notifyResult(new ResultCode(2000, StringDecoder.decode("") + "" + statusCode));
    }

    @Override
    protected final void onError(Throwable e) {
        notifyResult(ResultCode.ERROR_CANCELLED);
    }
}
