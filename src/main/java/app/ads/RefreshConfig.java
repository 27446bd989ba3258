package app.ads;

import android.content.Context;

import com.absworkout.exercise.keepfit.R;

/**
 * How long ConfigFetcher hands on a cached config before it asks the server again (a setting).
 */
public final class RefreshConfig {
    /**
     * The setting is in minutes. Multiplying by a long literal makes the product long, so 30 gives
     * 1,800,000 ms with no int overflow.
     */
    public static long getRefreshInterval(Context context) {
        return context.getResources().getInteger(R.integer.sdk_config_refresh_minutes) * 60_000L;
    }
}
