/*
 * Holds seven string constants and forwards a strategy step to whichever StrategySdk.callback is
 * set when notifyCallback runs. When no callback is set, the step is dropped.
 */
package app.ads;

/**
 * The steps of a strategy request that CachedConfigLoader tells StrategySdk's callback about.
 */
public final class StrategyEvents {
    public static final String keyH = StringDecoder.decode("");
    public static final String keyI = StringDecoder.decode("");
    public static final String keyJ = StringDecoder.decode("");
    public static final String keyK = StringDecoder.decode("");
    public static final String keyL = StringDecoder.decode("");
    public static final String keyM = StringDecoder.decode("");
    public static final String keyN = StringDecoder.decode("");

    public static void notifyCallback(String ids) {
        // Reads the static field once into a local, so if another thread resets it to null between
        // the check and the call, no NullPointerException follows.
        StrategySdk.Callback callback = StrategySdk.callback;
        if (callback != null) {
            callback.onEvent(ids);
        }
    }
}
