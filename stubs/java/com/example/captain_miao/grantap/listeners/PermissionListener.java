// Replacement for grantap's PermissionListener, written for this project.
package com.example.captain_miao.grantap.listeners;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
