package app.ads;

import java.util.ArrayList;
import java.util.List;

/** 广告位的策略配置 */
public final class AdBlocklist {

    public static final List<String> pendingKeys = new ArrayList<>();

    /** classquit_ad 对应的广告id */
    public static volatile String classQuitAdId = "";

    /** 离开App时的插屏广告id */
    public static volatile String interstitialLeaveAppId = "";

    /** 休息前广告的id */
    public static volatile String beforeRestAdId = "";

    static {
        // Runs once, when AdBlocklist is first used. AppPrefs must be ready by then. Later
        // loadInAppIds calls overwrite these fields directly.
        classQuitAdId = AppPrefs.SingletonHolder.getInstance().getString("classquit_ad", "");
        interstitialLeaveAppId = AppPrefs.SingletonHolder.getInstance().getString("interstitial_leave_app_id", "");
        beforeRestAdId = AppPrefs.SingletonHolder.getInstance().getString("beforerest_ad", "");
    }
}
