/*
 * speak keeps the activity in a weak reference, registers an app-wide lifecycle callback that
 * releases speech when that activity stops, and then calls initTts. initTts builds a new
 * TextToSpeech on the remembered activity; its init callback, onTtsInit, picks language, pitch and
 * rate and queues the text. The fields activityRef and tts carry state between these steps:
 * initTts acts only when activityRef holds a live activity, so a call with a null or finishing
 * activity uses the activity from an earlier call, or speaks nothing if there is none.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

/**
 * Singleton that speaks one text at a time; each speak call shuts down the previous TextToSpeech,
 * builds a new one and shuts it down when the utterance ends.
 */
public final class SpeechHelper {
    /**
     * Weak, so the singleton does not keep a finished activity in memory.
     */
    WeakReference<Activity> activityRef;
    private TextToSpeech tts;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private SpeechHelper() {
    }

    public static SpeechHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void speak(@Nullable Activity activity, CharSequence text) {
        speak(activity, text, UUID.randomUUID().toString(), null);
    }

    /**
     * Null or empty text does nothing: no callback is registered and no engine is built.
     */
    public final void speak(@Nullable Activity activity, CharSequence text, String utteranceId, UtteranceProgressListener callback) {
        if (!TextUtils.isEmpty(text)) {
            // Each speak with a live activity replaces the previous lifecycle callback; it releases
            // speech when the remembered activity stops.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activityRef = new WeakReference<>(activity);
                if (lifecycleCallbacks != null) {
                    // Unregistering the earlier callback keeps at most one registered at a time.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public final void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public final void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public final void onActivityStopped(Activity activity) {
                        // Releases only when the stopped activity is the remembered one and it is
                        // still neither finishing nor destroyed.
                        if (activityRef != null) {
                            Activity current = activityRef.get();
                            if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                                if (current == activity) {
                                    release();
                                }

                            }
                        }
                    }
                };
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            initTts(text, utteranceId, callback);
        }

    }

    private void initTts(CharSequence text, String utteranceId, UtteranceProgressListener callback) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The previous engine is stopped and shut down before the new one is built,
                // cutting off any speech in progress.
                if (this.tts != null) {
                    release();
                }
                // Speaking happens later, when the engine reports its init status; onTtsInit then
                // works on whatever engine the tts field holds at that moment.
                TextToSpeech engine = new TextToSpeech(activity, status -> onTtsInit(text, utteranceId, status));
                this.tts = engine;
                // An engine that a newer speak has replaced no longer releases the shared one.
                this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public final void onDone(String utteranceId) {
                        Logger.debug("BekeleTTS", "朗读 完成 utteranceId=" + utteranceId);
                        if (tts == engine) {
                            release();
                        }
                        // The caller's listener is told after the engine is released.
                        if (callback != null) {
                            callback.onDone(utteranceId);
                        }

                    }

                    @Override
                    public final void onError(String utteranceId) {
                        Logger.debug("BekeleTTS", "朗读 错误 utteranceId=" + utteranceId);
                        if (tts == engine) {
                            release();
                        }
                        if (callback != null) {
                            callback.onError(utteranceId);
                        }

                    }

                    @Override
                    public final void onStart(String utteranceId) {
                        Logger.debug("BekeleTTS", "朗读 开始 utteranceId=" + utteranceId);
                        if (callback != null) {
                            callback.onStart(utteranceId);
                        }

                    }
                });
            }
        }
    }

    private void onTtsInit(CharSequence text, String utteranceId, int status) {
        // A failed init speaks nothing.
        if (status == TextToSpeech.SUCCESS) {
            int result;
            Locale locale = DeviceUtil.getLocale();
            // Only a locale equal to one of those Locale constants, or Thai, keeps the device
            // locale; everything else is spoken in US English.
            if (!locale.equals(Locale.ITALY) && !locale.equals(Locale.ITALIAN) && !locale.equals(Locale.GERMAN) && !locale.equals(Locale.GERMANY) && !"th".equalsIgnoreCase(locale.getLanguage())) {
                result = tts.setLanguage(Locale.US);
            } else {
                result = tts.setLanguage(locale);
            }

            // LANG_COUNTRY_VAR_AVAILABLE, the more exact variant match, is treated as unsupported.
            if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_AVAILABLE) {
                // Pitch 0.8 applies to every engine that accepts the language.
                tts.setPitch(0.8F);
                // Speech rate depends on the default engine.
                float speed = 1.0F;
                if (tts != null) {
                    String engine = tts.getDefaultEngine();
                    if (!TextUtils.isEmpty(engine)) {
                        // The first listed engine name gets rate 0.8 and the second 9.0; the other
                        // listed names and any unlisted engine keep 1.0, and an empty engine name
                        // gets 0.6.
                        switch (engine) {
                            case "com.samsung.SMT":
                                speed = 0.8F;
                                break;
                            case "com.baidu.duersdk.opensdk":
                                speed = 9.0F;
                                break;
                            case "com.svox.pico":
                            case "com.xiaomi.mibrain.speech":
                            case "com.iflytek.speechsuite":
                            case "com.google.android.tts":
                            default:
                                break;
                        }
                    } else {
                        speed = 0.6F;
                    }
                } else {
                    speed = 0.6F;
                }

                tts.setSpeechRate(speed);
                Logger.debug("BekeleTTS", "正在朗读 " + text);
                // QUEUE_ADD appends to the engine's queue, and utteranceId lets the progress
                // listener match this text to its callbacks.
                tts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);
                Logger.debug("BekeleTTS", "当前引擎" + tts.getDefaultEngine());
            } else {
                Logger.warn("BekeleTTS", "不支持当前语言");
            }
        }

    }

    /**
     * Stops and shuts down the current engine; the field still holds it afterwards, which is what
     * onDone and onError compare against.
     */
    public final void release() {
        tts.stop();
        tts.shutdown();
    }

    public static final class InstanceHolder {
        /**
         * Created once, when the holder class is first used.
         */
        private static SpeechHelper instance = new SpeechHelper();

        public static SpeechHelper getInstance() {
            return instance;
        }
    }
}
