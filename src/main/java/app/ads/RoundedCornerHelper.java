package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's drawing to a rounded rectangle of its size.
 */
public final class RoundedCornerHelper {
    private final View view;
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    /**
     * Radius in pixels, used for both the x and y corner radii.
     */
    private int radius;

    public RoundedCornerHelper(View view, Context context) {
        this.view = view;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updatePath();
    }

    public void setSize(int width, int height) {
        // The path follows the view's size only as it is passed here. Call this again whenever the
        // view is resized.
        bounds.set(0, 0, width, height);
        updatePath();
    }

    /**
     * Saves the canvas before clipping; the caller restores it after drawing.
     */
    public void clipCanvas(Canvas canvas) {
        canvas.save();
        // Drawing is clipped until the caller's matching restore.
        canvas.clipPath(path);
    }

    private void updatePath() {
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Redraws the view so the new clip takes effect.
        view.invalidate();
    }
}
