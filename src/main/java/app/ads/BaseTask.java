package app.ads;

/**
 * A unit of background work for TaskRunner.execute: doInBackground runs on the pool thread, an
 * exception it throws goes to onError, and finish runs last either way.
 */
public abstract class BaseTask implements Runnable {
    protected abstract void doInBackground();

    protected abstract void finish();

    protected abstract void onError(Throwable e);

    @Override
    public final void run() {
        // Errors and exceptions alike reach onError. If onError itself throws, finish still runs
        // first and then the throwable propagates.
        try {
            doInBackground();
        } catch (Throwable e) {
            onError(e);
        } finally {
            finish();
        }
    }
}
