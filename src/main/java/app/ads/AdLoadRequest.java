/*
 * Wraps one load of an ad unit. load marks the builder as loading, arms a timeout, wires a
 * TaskListener into a new AdLoadChain and starts it. The listener turns chain and task events into
 * AdLogger lines and AdRequestListener calls. It tracks progress in builder.state: 0 new, 1
 * loading, 2 group loaded, 3 all tasks loaded, 4 timed out. State lives on the builder, so every
 * request built from the same builder shares it.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class AdLoadRequest {
    private final long minRetryMs = 1_000L;
    private final long maxWaitMs = 60_000L;
    RequestBuilder builder;
    /**
     * Delay before timeoutTask runs, in milliseconds; timeoutTask logs it divided by 1000, so
     * 60000 shows as 60.
     */
    long timeoutMs = 60_000L;

    public final void load() {
        if (TextUtils.isEmpty(builder.adUnitId)) return;

        // Only a load already in progress is refused; states 2, 3 and 4 allow loading again.
        if (builder.state == 1) {
            if (SdkContext.get().isDebug()) {
                SdkLogger.warn("" + Arrays.toString(builder.settings.ids) + "  " + builder.adUnitId + "  " + StringDecoder.decode(""));
            }
            return;
        }

        builder.state = 1;

        // Armed before the chain starts, and cancelled by either onTasksLoaded or onGroupLoaded.
        scheduleTimeout(timeoutMs);

        // The builder's adUnitId becomes the chain's placement key for the config lookup.
        AdLoadChain chain = new AdLoadChain(builder.context, builder.adUnitId);
        TaskListener listener = new TaskListener() {
            @Override
            public final void onTasksLoaded(List<AdLoadResult> items) {
                TaskRunner.cancel(timeoutTask);
                AdLogger.logRequestDetail(AdLogger.TAG_RESPONSE, builder.settings.adUnitId, StringDecoder.decode(""), items, builder.settings.ids);

                // Set at once, while the onLoaded callback is posted through TaskRunner to run
                // later.
                builder.state = 3;
                TaskRunner.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (builder.listener != null) {
                            builder.listener.onLoaded(items);
                        }
                    }
                });
            }

            @Override
            public final void onGroupLoaded(TaskGroup group, List<AdLoadResult> items) {
                TaskRunner.cancel(timeoutTask);

                TaskRunner.post(new Runnable() {
                    @Override
                    public final void run() {
                        // state is read here before being set to 2, so the items are logged only
                        // while state is still 1.
                        if (group.nextTask() != null) {
                            AdLogger.logEventWithItems(builder.state == 1 ? AdLogger.TAG_LOADING : AdLogger.TAG_LOADING, group.nextTask(), StringDecoder.decode(""), builder.state == 1 ? items : null);
                        }

                        builder.state = 2;
                        if (builder.listener != null) {
                            builder.listener.onCompleted(group);
                        }
                    }
                });
            }

            @Override
            public final void onTaskFailed(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_FAILED, task, "", null);

                if (builder.listener != null) {
                    builder.listener.onFailed(task);
                }
            }

            // Paused tasks are logged with the clicked tag but do not reach the listener; resumed
            // tasks call onClicked and stopped tasks call onBypass.
            @Override
            public final void onTaskPaused(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_CLICKED, task, "", null);
            }

            @Override
            public final void onTaskResumed(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_FINISHED, task, "", null);

                if (builder.listener != null) {
                    builder.listener.onClicked();
                }
            }

            @Override
            public final void onTaskReady(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_LOADED, task, "", null);
            }

            @Override
            public final void onTaskStopped(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_CANCELLED, task, "", null);

                if (builder.listener != null) {
                    builder.listener.onBypass();
                }
            }

            @Override
            public final void onTaskRemoved(Task task) {
                AdLogger.logEventWithItems(AdLogger.TAG_CLOSED, task, "", null);
                if (builder.listener != null) {
                    builder.listener.onClosed();
                }
            }
        };

        // These must be assigned before start, which throws on a null config list and later
        // dereferences listener and settings.
        chain.networkConfigs = builder.configs;
        chain.listener = listener;
        chain.settings = builder.settings;
        if (builder.listener != null) {
            // onRequest receives settings.adUnitId first and the builder's adUnitId second.
            builder.listener.onRequest(builder.settings.adUnitId, builder.adUnitId, builder.settings.ids);
        }
        AdLogger.logRequestSummary(AdLogger.TAG_REQUEST, builder.settings.adUnitId, builder.adUnitId, builder.settings.ids);
        chain.start();
    }

    /**
     * Requests come only from RequestBuilder.build and keep the builder itself, so later changes
     * to the builder are seen.
     */
    private AdLoadRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    private void scheduleTimeout(long timeoutMs) {
        TaskRunner.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * Only logs and sets state 4; the listener is not called here, and the TaskRunner.cancel calls
     * in the chain callbacks keep this from running after a result arrives.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            AdLogger.logRequestDetail(AdLogger.TAG_RESPONSE, builder.settings.adUnitId, StringDecoder.decode("") + timeoutMs / 1_000, null, builder.settings.ids);
            builder.state = 4;
        }
    };

    public static final class RequestBuilder {
        Context context;
        public List<NetworkConfig> configs;
        public AdRequestListener listener;
        public String adUnitId;
        public AdSettings settings = new AdSettings();
        /**
         * Starts at 0; only AdLoadRequest changes it.
         */
        int state;

        public RequestBuilder(Context context) {
            this.context = context;
            this.state = 0;
        }

        public final AdLoadRequest build() {
            return new AdLoadRequest(this);
        }
    }
}
