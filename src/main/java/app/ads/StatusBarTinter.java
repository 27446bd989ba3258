/*
 * Builder-style helper: create wraps an activity, and withPadding and withLightStatusBar set flags
 * that default to false. applyTint then acts on the activity's window and on the first child of
 * its content view as they are at call time. Flags changed afterwards take effect only when
 * applyTint is called again.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Makes an activity's status bar transparent over its content, optionally with dark icons for a
 * light screen and with the status bar's height added to the top padding of the content view.
 */
public final class StatusBarTinter {
    private final Activity activity;
    private boolean padding;
    private boolean lightStatusBar;

    private StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarTinter create(Activity activity) {
        return new StatusBarTinter(activity);
    }

    public StatusBarTinter withPadding(boolean padding) {
        this.padding = padding;
        return this;
    }

    public StatusBarTinter withLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
        return this;
    }

    public void applyTint() {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on, so older devices keep light icons
        // even when a light status bar is asked for.
        if (lightStatusBar && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The layout flags set above let the content draw under the status bar, which this call
        // makes transparent.
        window.setStatusBarColor(Color.TRANSPARENT);

        // Takes the first child of the content frame, which is the view given to setContentView.
        // When no content view is set yet it is null and padding is skipped.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (padding && content != null) {
            // Looks up the system dimension by name. An id of 0 means it was not found and adds no
            // padding.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // Adds to the existing top padding, so every call with padding on adds the height
            // again. For example, a 24dp status bar at 3x density adds 72 px on each call.
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + height,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
