/*
 * One-shot pre-draw hook: on the overlay view's first draw pass it unregisters itself and, if the
 * builder's delay is positive, schedules the presenter's dismiss after that many milliseconds.
 * Returning true lets that frame draw.
 */
package app.ads;

import android.view.ViewTreeObserver;

final class OverlayPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final OverlayPresenter presenter;
    @Override
    public final boolean onPreDraw() {
        presenter.builder.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (presenter.builder.delayMillis > 0) {
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.dismiss();
                }
            }, presenter.builder.delayMillis);
        }
        return true;
    }
    OverlayPreDrawListener(OverlayPresenter presenter){
        this.presenter=presenter;
    }
}
