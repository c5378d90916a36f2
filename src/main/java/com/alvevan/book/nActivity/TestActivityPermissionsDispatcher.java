/*
 * Guards TestActivity's permission-annotated methods: each ...WithPermissionCheck call runs the
 * target method at once when the permission is already held, and otherwise asks the system and
 * waits. onRequestPermissionsResult maps the request code back to its method and calls it only if
 * every requested permission was granted; a denial does nothing.
 */
package com.alvevan.book.nActivity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TestActivityPermissionsDispatcher {
  /**
   * Request codes must stay distinct so each result reaches the right method.
   */
  private static final int REQUEST_NEEDSCAMERA = 4;

  private static final int REQUEST_NEEDSSTORAGE = 5;

  private static final String[] PERMISSION_NEEDSCAMERA = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_NEEDSSTORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private TestActivityPermissionsDispatcher() {
  }

  static void needsStorageWithPermissionCheck(@NonNull TestActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSSTORAGE)) {
      target.needsStorage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSSTORAGE, REQUEST_NEEDSSTORAGE);
    }
  }

  static void needsCameraWithPermissionCheck(@NonNull TestActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSCAMERA)) {
      target.needsCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSCAMERA, REQUEST_NEEDSCAMERA);
    }
  }

  static void onRequestPermissionsResult(@NonNull TestActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsCamera();
        } 
        break;
      case REQUEST_NEEDSSTORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsStorage();
        } 
        break;
      // Request codes not issued here are ignored.
      default:
        break;
    }
  }
}
