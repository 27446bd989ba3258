package app.ads;

/**
 * The tasks of one request, tried one after another; the first that loads an ad makes the group
 * ready.
 */
public final class TaskGroup {
    final String placement;
    final AdSettings settings;
    final int size;
    final TaskListener listener;
    final GroupCallback callback;
    int loadCount;
    String currentName;
    private Task loadedTask;

    public TaskGroup(String placement, AdSettings settings, int size, TaskListener listener, GroupCallback callback) {
        this.placement = placement;
        this.settings = settings;
        this.size = size;
        this.listener = listener;
        this.callback = callback;
    }

    // The task whose ad is loaded and waits to be shown
    public final Task nextTask() {
        // Null until a task of this group has loaded.
        return loadedTask;
    }

    /**
     * The task is stored before the callback, so onGroupReady can already read it through
     * nextTask.
     */
    final void onTaskLoaded(Task task) {
        loadedTask = task;
        callback.onGroupReady(this);
    }

    public interface GroupCallback {
        void onGroupReady(TaskGroup group);

        void reportResult(String adUnitId, String label, String name, String network, AdLoadError error, int... ids);
    }
}
