// Replacement for grantap's permission request, written for this project: explains why, asks the
// system for the permissions through a headless fragment, and reports granted or denied.
package com.example.captain_miao.grantap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.captain_miao.grantap.listeners.PermissionListener;

public class PermissionRequest {
    private final Activity activity;
    private String message;
    private String confirmText;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionRequest setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        if (granted(permissions)) {
            listener.permissionGranted();
        } else if (message == null) {
            request();
        } else {
            new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                    .setPositiveButton(confirmText == null ? "OK" : confirmText, (d, w) -> request()).show();
        }
    }

    private boolean granted(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request() {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request == null) {
                return;
            }
            boolean ok = results.length > 0;
            for (int result : results) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (ok) {
                request.listener.permissionGranted();
            } else {
                request.listener.permissionDenied();
            }
        }
    }
}
