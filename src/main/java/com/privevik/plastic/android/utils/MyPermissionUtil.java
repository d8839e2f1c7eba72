/*
 * Checks and requests Android runtime permissions for storage, camera and phone calls, and reports
 * the result through a PermissionCallback. Each request method first calls the matching check
 * method. If the check passes, it calls onAgree straight away; otherwise it gives the same
 * permission list to a PermissionRequest with an explanation message and maps the listener's
 * denied and granted callbacks to onRefuse and onAgree. requestPermissionCamera picks the
 * permission set by SDK level: camera plus external storage below API 33, camera plus media images
 * and video from API 33 on. promptOpenSettingPage is separate: it shows a dialog that opens this
 * app's system details page, where the user can grant permissions by hand.
 */
package com.privevik.plastic.android.utils;

import permission.PermissionCallback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.example.captain_miao.grantap.listeners.PermissionListener;

import com.example.captain_miao.grantap.PermissionRequest;
import com.privevik.plastic.android.R;

import androidx.annotation.RequiresApi;

import permission.PermissionUtils;

public class MyPermissionUtil {
    /**
     * 检测该应用是否有存储卡读写权限
     *
     * @return true：有，false：没有
     */
    public static boolean checkPermissionStorage(Activity activity) {
        // Keep this list the same as the one requestPermissionStorage asks for, because that
        // method skips the prompt whenever this check passes.
        String permissions[] = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        boolean isGranted = PermissionUtils.hasPermissions(activity, permissions);
        return isGranted;
    }

    /**
     * 检测该应用是否有相机和存储卡权限
     *
     * @return true：有， false：没有
     */
    public static boolean checkPermissionCamera(Activity activity) {
        // This matches the permission set that requestPermissionCamera requests below API 33.
        String permissions[] = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        };
        boolean isGranted = PermissionUtils.hasPermissions(activity, permissions);
        return isGranted;
    }

    /**
     * Only valid on API 33 and above, because READ_MEDIA_IMAGES and READ_MEDIA_VIDEO exist from
     * that level, and the storage permissions they replace are no longer granted there.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static boolean checkPermissionCamera13(Activity activity) {
        // This matches the permission set that requestPermissionCamera requests from API 33 on.
        String permissions[] = {
                android.Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
        };
        boolean isGranted = PermissionUtils.hasPermissions(activity, permissions);
        return isGranted;
    }

    /**
     * 检测该应用是否有电话权限
     *
     * @return true：有，false：没有
     */
    public static boolean checkPermissionCallPhone(Activity activity) {
        // This single-entry list matches what requestPermissionCallPhone requests.
        String permissions[] = {
                android.Manifest.permission.CALL_PHONE
        };
        boolean isGranted = PermissionUtils.hasPermissions(activity, permissions);
        return isGranted;
    }

    public static void promptOpenSettingPage(Activity activity, String permissionName) {
        // permissionName is placed inside the user-facing message, so callers pass a readable name
        // rather than a manifest constant. The close button has a null listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setMessage("该功能需要开启" + permissionName + "权限，点击“设置”-“权限管理”打开所需权限")
                .setPositiveButton(
                        "设置",
                        (DialogInterface dialog, int which) -> {
                            // The "package" URI built from this app's package name makes the
                            // settings screen open this app's own details page rather than a
                            // general list.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        })
                .setNegativeButton("关闭", null).create().show();
    }

    public static void requestPermissionStorage(Activity activity, PermissionCallback pc) {
        // When the check already passes, the callback runs synchronously and no prompt appears, so
        // onAgree can run before this method returns.
        if (MyPermissionUtil.checkPermissionStorage(activity)) {
            pc.onAgree();
        } else {
            // The request gets an explanation message and a confirm label from
            // R.string.i_was_noted, and check() starts it; the result comes back only through the
            // listener below.
            PermissionRequest
                    .with(activity)
                    .setMessage(
                            "小二提示：请授权APP存储读写权限，用于读取相册图片视频，和缓存APP使用过程的文件和图片；若被拒绝的话，可能会造成APP部分功能缺失"
                    )
                    .setConfirmText(activity.getString(R.string.i_was_noted))
                    .setPermissions(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .setListener(
                            new PermissionListener() {
                                @Override
                                public void permissionDenied() {
                                    // A denial maps to onRefuse, so callers handle both results
                                    // through the one PermissionCallback.
                                    pc.onRefuse();
                                }

                                @Override
                                public void permissionGranted() {
                                    pc.onAgree();
                                }
                            })
                    .check();
        }
    }

    /**
     * Both branches report back the same way; only the permission set and the check method differ.
     */
    public static void requestPermissionCamera(Activity activity, PermissionCallback pc) {
        // From API 33 the media-read permissions are checked and requested in place of the storage
        // ones, since checkPermissionCamera13 needs that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // checkPermissionCamera13 is only called here, behind the SDK_INT test above, which
            // meets its API 33 requirement.
            if (MyPermissionUtil.checkPermissionCamera13(activity)) {
                pc.onAgree();
            } else {
                // The requested permissions are the same three that checkPermissionCamera13 tests,
                // so the check and the request cover the same set.
                PermissionRequest
                        .with(activity)
                        .setMessage(
                                "小二提示：请授权APP相机权限，用于拍摄照片和视频，发布到平台；请授权APP存储权限，用于缓存使用过程的文件和图片"
                        )
                        .setConfirmText(activity.getString(R.string.i_was_noted))
                        .setPermissions(
                                android.Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO
                        )
                        .setListener(
                                new PermissionListener() {
                                    @Override
                                    public void permissionDenied() {
                                        pc.onRefuse();
                                    }

                                    @Override
                                    public void permissionGranted() {
                                        pc.onAgree();
                                    }
                                })
                        .check();
            }
        } else {
            // Below API 33, camera is checked and requested together with external-storage read
            // and write, the same set checkPermissionCamera tests.
            if (MyPermissionUtil.checkPermissionCamera(activity)) {
                pc.onAgree();
            } else {
                PermissionRequest
                        .with(activity)
                        .setMessage(
                                "小二提示：请授权APP相机权限，用于拍摄照片和视频，发布到平台；请授权APP存储权限，用于缓存使用过程的文件和图片"
                        )
                        .setConfirmText(activity.getString(R.string.i_was_noted))
                        .setPermissions(
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .setListener(
                                new PermissionListener() {
                                    @Override
                                    public void permissionDenied() {
                                        pc.onRefuse();
                                    }

                                    @Override
                                    public void permissionGranted() {
                                        pc.onAgree();
                                    }
                                })
                        .check();
            }
        }
    }
    public static void requestPermissionCallPhone(Activity activity, PermissionCallback pc) {
        // This follows the same check-then-request pattern as the storage and camera methods, with
        // CALL_PHONE as the only permission.
        if (MyPermissionUtil.checkPermissionCallPhone(activity)) {
            pc.onAgree();
        } else {
            PermissionRequest
                    .with(activity)
                    .setMessage(
                            "小二提示：请授权APP拨打电话权限，用于直接拨打对方电话"
                    )
                    .setConfirmText(activity.getString(R.string.i_was_noted))
                    .setPermissions(
                            android.Manifest.permission.CALL_PHONE
                    )
                    .setListener(
                            new PermissionListener() {
                                @Override
                                public void permissionDenied() {
                                    pc.onRefuse();
                                }

                                @Override
                                public void permissionGranted() {
                                    pc.onAgree();
                                }
                            })
                    .check();
        }
    }
}
