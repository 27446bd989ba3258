/*
 * Runs an ad placement's waterfall. start fetches the placement config through ConfigFetcher and
 * parses it into an ordered candidate list. loadNextRequest then turns each candidate into a Task,
 * matched by network name, and loads it inside a shared TaskGroup. Progress is driven by
 * reportResult, which records an AdLoadResult, advances index and tries the next candidate, so
 * candidates run one after another. When the primary config is empty or fails, a ChainCallback is
 * registered with the reporter as a fallback source. networkConfigs, listener and settings must be
 * assigned before start is called.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdLoadChain implements TaskGroup.GroupCallback {
    /**
     * Set directly by AdLoadRequest before start; only networkConfigs is checked there, and
     * listener and settings are dereferenced later without checks.
     */
    List<NetworkConfig> networkConfigs;
    TaskListener listener;
    /**
     * Holds one entry per finished or skipped candidate, in order, and is handed whole to the
     * listener when the chain ends.
     */
    List<AdLoadResult> results = new ArrayList<>();
    List<Candidate> requests;
    AdSettings settings;
    private TaskGroup currentTask;
    /**
     * Position of the candidate being loaded; only reportResult advances it.
     */
    private int index;
    private Context context;
    final String placement;

    public final void start() {
        // Fails fast, so a missing config list surfaces before any network work is started.
        if (networkConfigs == null) throw new NullPointerException(StringDecoder.decode(""));
        index = 0;

        // Both outcomes report the request with a 0 or 1 status and a source flag; an empty or
        // failed primary config goes to requestFallback instead of ending the chain.
        ListenerHolder holder = new ListenerHolder(SdkContext.get().getSdkKey(), new ResponseListener() {
            @Override
            public final void onSuccess(JSONObject response, boolean isNetwork) {
                requests = Candidate.parseList(response, placement);
                if (requests == null || requests.size() == 0) {
                    SdkLogger.info(StringDecoder.decode("") + placement);
                    reportRequest(0, isNetwork ? 1 : 0, StringDecoder.decode(""));
                    requestFallback();
                } else {
                    reportRequest(1, isNetwork ? 1 : 0, "");
                    loadNextRequest();
                }
            }

            @Override
            public final void onFailure(ResultCode result, boolean fromTimeout) {
                SdkLogger.info(StringDecoder.decode("") + "" + result.message);
                // fromTimeout is true only for HTTP failures, which ConfigFetcher marks with code
                // 2000, so those are reported with source 1 and other failures with source 0.
                reportRequest(0, fromTimeout ? 1 : 0, result.message);
                requestFallback();
            }
        });

        new ConfigFetcher(context, holder).start();
    }

    /**
     * Missing settings become id 0 and null strings, so reporting still works when settings was
     * never assigned.
     */
    private void reportRequest(int status, int source, String message) {
        int id = 0;
        String sessionId = null, requestId = null, csvString = null;
        if (settings != null) {
            id = settings.firstId();
            sessionId = settings.sessionId;
            requestId = settings.requestId;
            csvString = settings.placement;
        }
        SdkContext.get().getReporter().reportRequest(status, source, message,
                placement, String.valueOf(id), sessionId, requestId, csvString);
    }

    /**
     * The reporter gets a ChainCallback, which either resumes loadNextRequest with a filtered
     * candidate list or ends the chain with an Unknown result.
     */
    private void requestFallback() {
        SdkContext.get().getReporter().reportCallback(new ChainCallback(this));
    }

    public AdLoadChain(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    /**
     * Needs requests, settings and listener set. Each call does one of three things: it ends the
     * chain; it records a skip through reportResult, which calls back here with the next index; or
     * it starts one task and returns. After a task starts, the next candidate is tried only when
     * reportResult is called for it.
     */
    final void loadNextRequest() {
        // Past the last candidate: with three candidates, index 3 hands all collected results to
        // onTasksLoaded.
        if (index >= requests.size()) {
            listener.onTasksLoaded(results);
            return;
        }

        Candidate request = requests.get(index);
        if (request == null) {
            reportResult(settings.adUnitId, placement, "", "",
                    new AdLoadError(StringDecoder.decode(""), ""), settings.ids);
            return;
        }

        String type = request.url;
        Task task = null;
        if (!TextUtils.isEmpty(type)) {
            // Only the first config whose name equals the candidate's url is used; the loop breaks
            // after it whether or not a task type matched.
            for (NetworkConfig config : networkConfigs) {
                if (!config.name.equals(type)) {
                    continue;
                }

                if (config.name.equals(StringDecoder.decode(""))) {
                    task = new NativeAdLoader();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new ActivityLauncher();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new BannerAdLoader();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new WrappedAdLoader(config.adapter);
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new InterstitialAdLoader();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new RewardAdLoader();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new CacheTask();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new RemoteTask(config.adapter);
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new LocalTask();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new BackgroundTask();
                } else if (config.name.equals(StringDecoder.decode(""))) {
                    task = new IntentTask();
                }
                // A matching config with an unrecognised name leaves task null, which is recorded
                // as a skip below.
                if (task == null) {
                    break;
                }

                // The type defaults to the config name and is replaced by a network code when the
                // name contains one of three markers.
                String allowed = null;
                if (config.name != null) {
                    allowed = config.name;
                    if (config.name.contains(StringDecoder.decode(""))) {
                        allowed = "" + AdNetworkType.ADMOB.code;
                    } else if (config.name.contains(StringDecoder.decode(""))) {
                        allowed = "" + AdNetworkType.FB.code;
                    } else if (config.name.contains(StringDecoder.decode(""))) {
                        allowed = "" + AdNetworkType.ADSENSE.code;
                    }
                }

                task.type = allowed;
                // Per-instance counter parsed from settings.locale; see NetworkConfig.parseCount.
                task.timeoutSeconds = config.parseCount(settings.locale);
                break;
            }

        }

        request.task = task;
        // A candidate without a matching task or without a name is recorded as an error and the
        // chain moves on.
        if (request.task == null || TextUtils.isEmpty(request.name)) {
            reportResult(settings.adUnitId, placement, request.name, request.url, new AdLoadError(StringDecoder.decode("")
                    + request.url, ""), settings.ids);
            return;
        }

        // A task whose type equals any entry in allowedNetworks is recorded as an error and
        // skipped, not loaded.
        if (settings != null && settings.allowedNetworks != null) {
            for (String allowed : settings.allowedNetworks) {
                if (request.task.getType().equals(allowed)) {
                    reportResult(settings.adUnitId, placement, request.name, request.url,
                            new AdLoadError(request.url + "", ""), settings.ids);
                    return;
                }
            }
        }

        // One TaskGroup per chain, created on the first loadable candidate and sized by the full
        // candidate count, including candidates that are skipped later.
        if (currentTask == null) {
            currentTask = new TaskGroup(placement, settings, requests.size(), listener, this);
        }

        // attach the task to the group, then start loading it
        TaskGroup group = currentTask;
        // loadCount counts the tasks started in this group, so the first task gets index 1, the
        // second 2, and so on.
        group.loadCount++;
        task.group = group;
        task.config = group.settings;
        task.placement = group.placement;
        task.setListener(group.listener);
        task.index = group.loadCount;
        group.currentName = request.name;
        task.load(context, request.name);
    }

    @Override
    public final void onGroupReady(TaskGroup group) {
        if (listener != null) {
            listener.onGroupLoaded(group, results);
        }
    }

    @Override
    public final void reportResult(String adUnitId, String label, String name, String network, AdLoadError error, int... ids) {
        results.add(new AdLoadResult(adUnitId, label, name, network, error, ids));
        index++;
        loadNextRequest();
    }
}
