/*
 * Loads a strategy configuration for a StrategyRequest, serving a fresh stamped copy from an
 * in-memory map or SharedPreferences when one exists and otherwise posting a request through
 * HttpRequestTask, with this loader as the response listener. On success the body is parsed, its
 * data field decrypted with the SDK secret and channel, the prefixed entries cached, and the
 * result handed to the request's listener. On failure a cached copy of any age is delivered before
 * falling back to an error. Each outcome reaches config.listener, either called directly or, when
 * async is set, posted through TaskRunner, with an integer source as the second argument;
 * StrategyEvents is notified at each stage.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CachedConfigLoader extends BaseTask implements HttpRequestTask.ResponseListener {
    /**
     * Only top-level response keys that start with this prefix are cached, and the rest of each
     * such key becomes its per-entry cache key.
     */
    public final static String keyPrefix=StringDecoder.decode("");
    private static final String logTag=StringDecoder.decode("");
    /**
     * When true, listener callbacks are posted through TaskRunner instead of being called on the
     * current thread.
     */
    boolean async;
    /**
     * Set just before each listener call and read by it as the second argument.
     */
    private int source;

    private Context context;
    StrategyRequest config;
    /**
     * The request signature, computed once in the constructor, keys the whole-response entry in
     * both caches.
     */
    private String cacheKey;

    private static long lastErrorTime;

    /**
     * Shared by all instances; WeakHashMap may drop an entry once its key string is no longer
     * strongly referenced, which is why every read falls back to the strategy prefs.
     */
    private static Map<String,String> memoryCache=new WeakHashMap<>();

    @Override
    public final void onSuccess(String result) {
        String k=StrategyEvents.keyK;
        StrategyEvents.notifyCallback(config.joinIds());
        // An empty body ends with error 2001 before any parsing.
        if (TextUtils.isEmpty(result)) {
            deliverResult(ErrorInfo.errorCode2001);
            return;
        }
        try {
            if (TextUtils.isEmpty(result)) {
                deliverResult(ErrorInfo.errorCode2001);
                return;
            }
            JSONObject object = new JSONObject(result);
            JSONObject meta=object.optJSONObject(StringDecoder.decode(""));
            String data = object.optString(StringDecoder.decode(""));
            int statusCode=0;
            if (meta!=null){
                statusCode=meta.optInt(StringDecoder.decode(""));
                final long serverTime = meta.optLong(StringDecoder.decode(""));
                SharedPreferences preferences = PrefsStore.get(context);
                long r = preferences.getLong(StringDecoder.decode(""), 0);
                // The server time from meta is written only when the value read just before is 0
                // or absent, so an existing stored value is kept.
                if (r == 0) {
                    SdkPrefs.putValue(context, StringDecoder.decode(""), serverTime);
                }
            }
            if (!TextUtils.isEmpty(data)) {
                // Only status 200 with a non-empty data field is decrypted; every other
                // combination falls through to error 2001 below.
                if (statusCode==200){
                    final String decrypted = CipherUtil.decryptFromHex(data, StrategySdk.appSecret, StrategySdk.appChannel);
                    if (TextUtils.isEmpty(decrypted)) {
                        deliverResult(ErrorInfo.errorCode2001);
                        return;
                    }
                    try {
                        final JSONObject configJson = new JSONObject(decrypted);
                        // Per-key entries are cached before the listener sees the result; a
                        // freshly fetched result is always reported with source 1.
                        cacheResponse(configJson);
                        if (config != null && config.listener != null) {
                            String l=StrategyEvents.keyL;
                            StrategyEvents.notifyCallback(config.joinIds());
                            if (async){
                                TaskRunner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        config.listener.onConfigLoaded(configJson, 1);
                                    }
                                });
                            }else{
                                config.listener.onConfigLoaded(configJson, 1);
                            }
                        }
                        // Returning skips the generic error below; an exception from parsing or
                        // from a direct listener call falls through to error 2001 instead.
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            deliverResult(ErrorInfo.errorCode2001);
        } catch (Throwable ex) {
            deliverResult(ErrorInfo.errorCode2001);
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable ex) {
        lastErrorTime=System.currentTimeMillis();
        String k=StrategyEvents.keyK;
        StrategyEvents.notifyCallback(config.joinIds());
        String m=StrategyEvents.keyM;
        StrategyEvents.notifyCallback(config.joinIds());
        String cachedResult = memoryCache.get(cacheKey);
        if(TextUtils.isEmpty(cachedResult)) {
            cachedResult = Prefs.getStrategyPrefs(context).getString(cacheKey, "");
        }
        if (!TextUtils.isEmpty(cachedResult)) {
            TimestampedText cachedStamp = TimestampedText.parse(cachedResult);
            if(cachedStamp!=null){
                // Passing true makes parseAndDeliver report source 2.
                parseAndDeliver(cachedStamp.text,true);
                return;
            }
        }
        deliverResult(new ErrorInfo(2003, StringDecoder.decode("") + statusCode));
    }
    /**
     * Parses the JSON and hands it to the listener with source 2 when fromCache is true and 0
     * otherwise; a parse failure becomes error 2001. Nothing is delivered when config or its
     * listener is null.
     */
    private void parseAndDeliver(String result, boolean fromCache){
        try {
            final JSONObject json = new JSONObject(result);
            if (config != null) {
                if (config.listener != null) {
                    String h=StrategyEvents.keyH;
                    StrategyEvents.notifyCallback(config.joinIds());
                    source=fromCache?2:0;
                    if (async){
                        TaskRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                config.listener.onConfigLoaded(json, source);
                            }
                        });
                    }else{
                        config.listener.onConfigLoaded(json, source);
                    }
                }
            }
        } catch (Exception ex) {
            if(Logger.debug) {
                ex.printStackTrace();
            }
            deliverResult(ErrorInfo.errorCode2001);
        }
    }
    /**
     * Chooses the source from the error code: a match with errorCode2000 gives 1, a match with
     * errorCode2003 gives 2, and any other code gives 0 and also notifies StrategyEvents. The
     * error's message goes to onConfigFailed.
     */
    public final void deliverResult(ErrorInfo ex) {
        if (ex.code== ErrorInfo.errorCode2000.code){
            source=1;
        }else if (ex.code== ErrorInfo.errorCode2003.code){
            source=2;
        }else{
            source=0;
            new StringBuilder().append(StrategyEvents.keyI).append("").append(ex.code);
            StrategyEvents.notifyCallback(config.joinIds());
        }
        if (config == null) {
            return;
        }
        if (config.listener != null) {
            if (async){
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        config.listener.onConfigFailed(ex.message,source);
                    }
                });
            }else{
                config.listener.onConfigFailed(ex.message,source);
            }
        }
    }

    @Override
    protected final void finish() {

    }

    @Override
    protected final void doInBackground() {
        // The class-wide lock makes loaders in one process check the cache and start their
        // requests one at a time.
        synchronized (CachedConfigLoader.class) {
            // Only when the request is not enabled may a fresh cached result replace the network
            // call.
            if(!config.enabled) {
                String cachedResult = memoryCache.get(cacheKey);
                if(TextUtils.isEmpty(cachedResult)) {
                    cachedResult = Prefs.getStrategyPrefs(context).getString(cacheKey, "");
                    if(!TextUtils.isEmpty(cachedResult)) {
                        // Copying the prefs value into memory lets later calls skip the prefs
                        // read.
                        memoryCache.put(cacheKey, cachedResult);
                    }
                }
                if (!TextUtils.isEmpty(cachedResult)) {
                    TimestampedText cachedStamp = TimestampedText.parse(cachedResult);
                    if(cachedStamp!=null){
                        // a cached result stays valid for four hours
                        long elapsed = System.currentTimeMillis() - cachedStamp.timeMillis;
                        // Worked example: an entry 3 h 59 min old has elapsed 14,340,000 ms, which
                        // is under the 14,400,000 ms limit, so it is served; at exactly 4 h it is
                        // fetched again. A negative elapsed value, from a stamp later than the
                        // current clock, also counts as stale.
                        if(elapsed >= 0 && elapsed < 4 * 60 * 60 * 1000){
                            Logger.debug(logTag, String.format(StringDecoder.decode("") + "", cachedResult));
                            parseAndDeliver(cachedStamp.text, false);
                            return;
                        }
                    }
                }
            }
            // Without a network connection error 1000 is delivered; the age-independent cache
            // fallback in onFailure is not tried on this path.
            if (!DeviceInfo.isNetworkAvailable(context)) {
                deliverResult(ErrorInfo.errorCode1000);
                return;
            }
            String url = StrategySdk.appId;
            String j=StrategyEvents.keyJ;
            StrategyEvents.notifyCallback(config.joinIds());

            // The request goes to StrategySdk.appId with parameters from ParamsBuilder, and its
            // outcome returns through onSuccess or onFailure on this loader.
            HttpRequestTask task = new HttpRequestTask(url, HttpRequestTask.HttpMethod.POST);
            task.paramsProvider = new ParamsBuilder(context, config);
            task.listener = this;
            task.executeAsync(async);
            Logger.debug(logTag, StringDecoder.decode(""));
        }
    }

    public CachedConfigLoader(Context context, StrategyRequest config) {
        this.context = context;
        this.config = config;
        cacheKey = config.sign();
    }

    /**
     * For each prefixed key whose object either lacks the source-array field or has a non-empty
     * array there, stores the stamped key and value under config.sign of the key's suffix, in
     * memory and in prefs; entries whose array is null or empty are skipped with an event.
     * Example: the prefix followed by abc is stored under config.sign("abc"). When at least one
     * entry was stored and joinIds passes the check below, the whole response is also stored under
     * the request's own signature.
     */
    private void cacheResponse(JSONObject result) {
        boolean modified = false;
        Iterator<String> iterator = result.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.startsWith(keyPrefix)) {
                JSONObject value = result.optJSONObject(key);
                if (value.has(StringDecoder.decode(""))) {
                    JSONArray adSource = value.optJSONArray(StringDecoder.decode(""));
                    if(adSource==null || adSource.length()==0) {
                        String n=StrategyEvents.keyN;
                        StrategyEvents.notifyCallback(config.joinIds());
                        continue;
                    }
                }
                modified = true;

                String json=""+key+""+value+"";
                String stamp=new TimestampedText(System.currentTimeMillis(), json).toString();
                String cacheKey = key.substring(keyPrefix.length());
                memoryCache.put(config.sign(cacheKey), stamp);
                Prefs.putStrategyValue(context, config.sign(cacheKey), stamp);
            }
        }
        if (modified&&!TextUtils.isEmpty(config.joinIds()) && config.joinIds().contains("")) {
            String stamp = new TimestampedText(System.currentTimeMillis(), result.toString()).toString();
            memoryCache.put(config.sign(), stamp);
            Prefs.putStrategyValue(context, config.sign(), stamp);
        }
    }

    @Override
    protected final void onError(Throwable ex) {
        deliverResult(ErrorInfo.errorCode2001);
    }
}
