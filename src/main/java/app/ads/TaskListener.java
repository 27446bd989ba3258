package app.ads;

import java.util.List;

/**
 * Hears a request's tasks: every candidate done without an ad, a group holding a loaded ad, and
 * each task's events.
 */
public interface TaskListener {
    /**
     * The test's chain also ends here for a network without loader, for no settings and for a
     * failed config request.
     */
    void onTasksLoaded(List<AdLoadResult> items);

    void onGroupLoaded(TaskGroup group, List<AdLoadResult> items);

    void onTaskFailed(Task task);

    // impression
    void onTaskPaused(Task task);

    // click
    void onTaskResumed(Task task);

    void onTaskReady(Task task);

    // timed out
    void onTaskStopped(Task task);

    // close
    void onTaskRemoved(Task task);
}
