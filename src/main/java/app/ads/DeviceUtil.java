/*
 * Device metrics and locale read from the application's resources and window service; each call
 * queries them afresh.
 */
package app.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.LocaleList;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 设备相关
 */
public final class DeviceUtil {
    /**
     * 按照设备分辨率将dp自动转成px
     */

    public static int dpToPx(float dpValue) {

        // Density is the px-per-dp factor; for example 10dp at density 2.75 is 27.5px, which
        // Math.round turns into 28.
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;

        return Math.round(dpValue * scale);

    }

    /**
     * 获取屏幕宽度
     */

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(
                Context.WINDOW_SERVICE);

        if (wm == null) {
            return 0;
        }

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the full display size including system bars, in the current
        // orientation, so x changes on rotation.
        display.getRealSize(size);
        return size.x;
    }

    public static Locale getLocale(){
        final Configuration configuration = BaseApplication.getInstance().getResources().getConfiguration();
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = configuration.getLocales();
            // An empty locale list falls back to US; before API 24 the single locale field is used
            // instead.
            if (localeList.isEmpty())
                locale = Locale.US;
            else
                locale = localeList.get(0);
        } else {
            locale = configuration.locale;
        }
        return locale;
    }

}
