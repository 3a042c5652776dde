package happy.ui.live;

import android.content.pm.PackageManager;

import happy.util.DebugLog;

/**
 * 直播间的权限申请结果：记下被拒的权限
 */
public class PermissionUtil {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Bounded by both arrays, so an empty grantResults from a cancelled request logs nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                DebugLog.e("PermissionUtil", "request " + requestCode + " denied: " + permissions[i]);
            }
        }
    }
}
