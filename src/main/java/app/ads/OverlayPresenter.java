/*
 * Holds a view and its window settings from a Builder and removes the view from the WindowManager
 * on dismiss. dismiss acts only while attached is true and clears the flag afterwards, so repeated
 * calls do nothing; it calls the builder's callback after removal, and removal exceptions are
 * printed and swallowed.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public final class OverlayPresenter {
    Builder builder;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    boolean attached = false;

    public final static class Builder {
        View view;
        Context context;
        WindowCallback callback;
        long delayMillis;
        public Builder(Context context) {
            this.context = context;
        }
    }

    private OverlayPresenter(Builder builder) {
        this.builder = builder;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void dismiss() {
        try {
            if (attached) {
                windowManager.removeViewImmediate(builder.view);
                if (builder.callback != null) {
                    builder.callback.onShown();
                }
                attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
