/*
 * Runs the runnable assigned to delegate, and does nothing while that field is still null.
 */
package app.ads;

public final class GuardedRunnable implements Runnable {
    Runnable delegate;

    @Override
    public final void run() {
        if (delegate != null) {
            delegate.run();
        }
    }
}
