/*
 * Callbacks from AdLoadRequest to the app: request start, results, group completion, task failure,
 * close, click and bypass.
 */
package app.ads;

import java.util.List;

public interface AdRequestListener {
    void onBypass();

    void onRequest(String network, String placement, int... ids);

    void onLoaded(List<AdLoadResult> results);

    void onCompleted(TaskGroup group);

    void onFailed(Task task);

    void onClosed();

    void onClicked();
}
