package app.ads;

import android.view.ViewTreeObserver;

final class OverlayPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final OverlayPresenter presenter;
    @Override
    public final boolean onPreDraw() {
        presenter.builder.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (presenter.builder.delayMillis > 0) {
            final OverlayPresenter overlay = presenter;
            long delayMillis = overlay.builder.delayMillis;
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlay.dismiss();
                }
            }, delayMillis);
        }
        return true;
    }
    OverlayPreDrawListener(OverlayPresenter presenter){
        this.presenter=presenter;
    }
}
