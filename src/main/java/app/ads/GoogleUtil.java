/*
 * Opens a store listing, using the store app when possible and the browser otherwise. openMarket
 * rewrites the url into the app-detail form held in string resources and starts a VIEW intent
 * bound to the store package; any exception on that path falls back to the browser form of the
 * link. isSelfInstalled checks this app's own package through isPackageInstalled and decides
 * between the two paths, and openInBrowser starts a plain VIEW intent when the context can start
 * activities.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.BekeleApplication;

public final class GoogleUtil {
    /**
     * A false result sends openMarket straight to the browser with the url unchanged.
     */
    private static boolean isSelfInstalled() {
        return isPackageInstalled(BekeleApplication.getInstance().getPackageName());
    }

    private static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            boolean result = false;

            try {
                // Any exception counts as not installed.
                BekeleApplication.getInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                result = true;
            } catch (Exception e) {
                Logger.error("GoogleUtil", e);
            }

            return result;
        }
    }

    /**
     * A null context or an empty url does nothing.
     */
    public static void openMarket(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            if (!isSelfInstalled()) {
                openInBrowser(context, url);
            } else {
                try {
                    // A url already in app-detail form is used as is; a browser-form link is cut
                    // to everything after its first "id=", later query parameters included; any
                    // other http or https url goes to the browser unchanged; anything else is
                    // taken as a bare id. Example: a browser link ending in "id=abc" becomes the
                    // app-detail prefix plus "abc".
                    if (!url.startsWith(context.getResources().getString(R.string.google_market_app_detail))) {
                        if (url.startsWith(context.getResources().getString(R.string.google_market_app_detail_browser_http))) {
                            url = url.substring(url.indexOf("id=") + 3);
                        } else if (url.startsWith(context.getResources().getString(R.string.google_market_app_detail_browser_https))) {
                            url = url.substring(url.indexOf("id=") + 3);
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            openInBrowser(context, url);
                            return;
                        }

                        url = context.getResources().getString(R.string.google_market_app_detail) + url;
                    }

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // Binding the intent to the store package means it can resolve only there; if
                    // it cannot, startActivity throws and the catch below opens the browser
                    // instead.
                    intent.setPackage(context.getResources().getString(R.string.google_market_package));
                    // An activity gets NEW_DOCUMENT and NO_HISTORY; any other context must open a
                    // new task, so it gets NEW_TASK and CLEAR_TASK.
                    if (context instanceof Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("GoogleUtil", e);
                    // On failure the browser gets the store's web page for the same id.
                    openInBrowser(context, url.replace(context.getResources().getString(R.string.google_market_app_detail), context.getResources().getString(R.string.google_market_app_detail_browser_https)));
                }

            }
        }
    }

    /**
     * Does nothing for an empty url, a null context, or an activity that ActivityUtil reports as
     * not alive.
     */
    private static void openInBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (context != null) {
                // A non-activity context needs a new task (FLAG_ACTIVITY_NEW_TASK); an activity
                // must still be alive.
                if (!(context instanceof Activity) || ActivityUtil.isAlive(context)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        }
    }
}
