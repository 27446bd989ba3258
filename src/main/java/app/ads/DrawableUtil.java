/*
 * Loads a drawable resource and tints it through DrawableCompat so tinting also works on older API
 * levels.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 美术相关的工具都放此处
 */
public final class DrawableUtil {

    /**
     * 获取给某资源添加了主题色的Drawable
     */
    public static Drawable getTintedDrawable(@DrawableRes int drawableRes, int tintColor) {
        final Drawable drawable = DrawableCompat.wrap(BaseApplication.getInstance().getResources().getDrawable(drawableRes));
        // tintColor is passed to getColor, so it must be a color resource id, not an ARGB value.
        DrawableCompat.setTint(drawable, BaseApplication.getInstance().getResources().getColor(tintColor));
        return drawable;
    }

}
