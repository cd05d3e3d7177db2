/*
 * Asks once per activity instance, on the first resume, for whichever of the two location and two
 * storage permissions are not yet granted, bundled into a single system request. The isNeedCheck
 * flag stops the check from running again on later resumes, including the resume that follows the
 * permission dialog.
 */
package com.norrilia.nightclubpire;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/*
* 检查定位和存储权限，缺少时申请
*
* */
public class CheckPermissionsActivity extends Activity {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    // 只申请一次：权限对话框关闭后会再次 onResume
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission checks exist only from API level M (23); on older versions the
        // manifest grants them at install, so the block is skipped there.
        if (isNeedCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isNeedCheck = false;
            List<String> lacking = new ArrayList<String>();
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    lacking.add(permission);
                }
            }
            // When every permission is already granted the list stays empty and no dialog is
            // shown; request code 0 is not read anywhere in this class.
            if (lacking.size() > 0) {
                requestPermissions(lacking.toArray(new String[lacking.size()]), 0);
            }
        }
    }
}
