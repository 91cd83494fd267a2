/*
 * Checks Android runtime permissions for an Activity and reports one combined boolean through a
 * callback. requestPermissions walks the permissions in order and hands each to checkPermission,
 * which may show a toast, open system settings, or request the whole array. The API level picks
 * the checker: above Marshmallow it uses ContextCompat, otherwise PermissionChecker.
 */
package com.cyroza.ecmall.a.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.widget.Toast;

public class PermissionManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PermissionManager instance;

    /**
     * Called at most once per request; true only when every permission is already granted at the
     * time it is checked.
     */
    public interface PermissionCallback {
        void onResult(boolean allow);
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * A true result from checkPermission marks the outcome as denied but keeps scanning, so later
     * permissions still get their own toast or request. Otherwise the permission is read again,
     * and the first one not granted ends the call with false. Example: CAMERA granted and STORAGE
     * never asked gives a request for both, then onResult(false).
     */
    public void requestPermissions(Context context, boolean extra, PermissionCallback callback, String... permissions) {
        if (context instanceof Activity) {
            boolean allow = true;
            for (String p : permissions) {
                if (checkPermission((Activity) context, p, permissions) == true) {
                    allow = false;
                    continue;
                } else {
                    // Strictly above M uses ContextCompat, so API 23 itself goes through
                    // PermissionChecker, as in checkPermission.
                    int access = Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                            ? ContextCompat.checkSelfPermission(context.getApplicationContext(), p)
                            : PermissionChecker.checkSelfPermission(context.getApplicationContext(), p);
                    if (access == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
            }
            if (callback != null) {
                callback.onResult(allow);
            }
        } else {
            // Thrown before any callback, since checkPermission needs an Activity.
            throw new IllegalArgumentException("参数需传递Activity");
        }
    }

    /**
     * Returns true when the permission is missing and was refused before (toast only), or when the
     * second read finds it denied (toast plus system settings). Returns false when a request was
     * just issued or the permission is granted.
     */
    public boolean checkPermission(Activity context, String permission, String[] permissions){
        boolean flag=true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //使用ContextCompat
            int access = ContextCompat.checkSelfPermission(context.getApplicationContext(),permission);
            if ((access != PackageManager.PERMISSION_GRANTED)) { //没有授权
                // True after an earlier refusal, so no new request is made here.
                if(ActivityCompat.shouldShowRequestPermissionRationale(context, permission) ){ //被拒绝过
                    Toast.makeText(context, "拒绝后将无法使用", Toast.LENGTH_SHORT).show();
                }else{
                    // Requests every permission in the array, not only this one, under request
                    // code 0xfe.
                    ActivityCompat.requestPermissions(context,  permissions, 0xfe);
                    Log.d("RxPermissionManager","ContextCompat 获取到了权限");
                    flag=false;
                }
            } else {
                int access_op = ContextCompat.checkSelfPermission(context.getApplicationContext(), permission);
                if (access_op == PackageManager.PERMISSION_DENIED) { //再次检查仍未授权
                    Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else {
                    flag=false;
                }
            }
        } else {
            //使用PermissionChecker
            int access = PermissionChecker.checkSelfPermission(context.getApplicationContext(),permission);
            if (access != PermissionChecker.PERMISSION_GRANTED) { //没有授权
                if(ActivityCompat.shouldShowRequestPermissionRationale(context, permission) ){ //被拒绝过
                    Toast.makeText(context, "拒绝后将无法使用", Toast.LENGTH_SHORT).show();
                }else{
                    ActivityCompat.requestPermissions(context,  permissions, 0xfe);
                    Log.d("RxPermissionManager","PermissionChecker 获取到了权限");
                    flag=false;
                }
            } else {
                int access_op = PermissionChecker.checkSelfPermission(context.getApplicationContext(), permission);
                if (access_op == PermissionChecker.PERMISSION_DENIED) { //再次检查仍未授权
                    Toast.makeText(context, "请开启相关权限", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else {
                    flag=false;
                }
            }
        }
        return flag;
    }
}
