/*
 * On a permission result, shows a denial message when the first result is not granted, then drops
 * the pending list.
 */
package app.ads;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.absworkout.exercise.keepfit.R;

import java.util.List;

/**
 * 权限管理类
 */
public final class PermissionHelper {

    private static List<Object> pendingRequests;

    /**
     * 如果Activity中有权限变更反馈，回调反馈结果
     */
    public static void handlePermissionResult(Activity activity, int[] grantResults) {
        if (pendingRequests == null) {
            return;
        }
        for (Object request : pendingRequests) {

        }
        // 请求被中断时结果数组可能为空
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            MessageUtil.show(activity, R.string.permission_deny);
        }
        pendingRequests.clear();
        // With the list nulled, later callbacks hit the early return until a new list is set.
        pendingRequests = null;
    }

}
