/*
 * Decides, for four device permissions (phone state, write settings, storage and camera), whether
 * the activity may run the guarded action now, must first show a rationale, or must ask the
 * system. Each check method runs the action when the permission is already held. If the platform
 * wants an explanation shown, it hands a PermissionRequest to a rationale callback. Otherwise it
 * starts the request with its own request code. The activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here, where the request code picks the
 * flow and the outcome picks the granted, denied or never-ask callback.
 */
package com.alvevan.book.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import cn.com.quarito.widget.simple.IPresenter;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class IBaseActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 3 tell the result handlers which flow an answer belongs to, so they must
     * stay distinct from each other and from any other codes the activity routes through the same
     * callbacks.
     */
    private static final int REQUEST_PHONESTATENEEDS = 0;
    private static final String[] PERMISSION_PHONESTATENEEDS = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_SETTINGSNEEDS = 1;
    /**
     * The settings flow also accepts Settings.System.canWrite for this permission, and it asks
     * through a settings screen instead of requestPermissions.
     */
    private static final String[] PERMISSION_SETTINGSNEEDS = new String[]{"android.permission.WRITE_SETTINGS"};
    private static final int REQUEST_STORAGENEEDS = 2;
    /**
     * Both entries are requested together, and storageNeeds runs only when both are granted.
     */
    private static final String[] PERMISSION_STORAGENEEDS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_TAKECAMERANEEDS = 3;
    private static final String[] PERMISSION_TAKECAMERANEEDS = new String[]{"android.permission.CAMERA"};

    /**
     * Holds no state; every entry point is static and takes the activity as its argument.
     */
    private IBaseActivityPermissionsDispatcher() {
    }

    /**
     * Runs phoneStateNeeds at once if READ_PHONE_STATE is held. If a rationale should be shown, it
     * passes a request object whose proceed and cancel continue the flow. Otherwise it asks the
     * system, and the answer returns through onRequestPermissionsResult with code 0.
     */
    static <T extends IPresenter> void phoneStateNeedsWithPermissionCheck(IBaseActivity<T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHONESTATENEEDS)) {
            target.phoneStateNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHONESTATENEEDS)) {
            target.phoneStateRationale(new IBaseActivityPhoneStateNeedsPermissionRequest<>(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PHONESTATENEEDS, REQUEST_PHONESTATENEEDS);
        }

    }

    /**
     * Makes the same three-way choice as the phone-state check, for the two storage permissions
     * with request code 2.
     */
    static <T extends IPresenter> void storageNeedsWithPermissionCheck(IBaseActivity<T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGENEEDS)) {
            target.storageNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGENEEDS)) {
            target.storageRationale(new IBaseActivityStorageNeedsPermissionRequest<>(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGENEEDS, REQUEST_STORAGENEEDS);
        }

    }

    static <T extends IPresenter> void settingsNeedsWithPermissionCheck(IBaseActivity<T> target) {
        // The || short-circuits, so canWrite is consulted only when the permission check fails;
        // either one being true runs settingsNeeds.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETTINGSNEEDS) || Settings.System.canWrite(target)) {
            target.settingsNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETTINGSNEEDS)) {
            target.settingsRationale(new IBaseActivitySettingsNeedsPermissionRequest<>(target));
        } else {
            // Opens the system screen that manages write-settings access for this package. The
            // return is delivered to onActivityResult with code 1, not to
            // onRequestPermissionsResult.
            Intent permissionsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + target.getPackageName()));
            target.startActivityForResult(permissionsIntent, REQUEST_SETTINGSNEEDS);
        }

    }

    /**
     * Camera flow with code 3; its rationale callback is takeCameraOnShow rather than a method
     * named like the others.
     */
    static <T extends IPresenter> void takeCameraNeedsWithPermissionCheck(IBaseActivity<T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKECAMERANEEDS)) {
            target.takeCameraNeeds();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKECAMERANEEDS)) {
            target.takeCameraOnShow(new IBaseActivityTakeCameraNeedsPermissionRequest<>(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKECAMERANEEDS, REQUEST_TAKECAMERANEEDS);
        }

    }

    /**
     * Maps the system's answer back to its flow by request code. If everything is granted, the
     * guarded action runs. A denial where the platform no longer wants a rationale is treated as
     * never-ask (phoneStateNever, storageAgain, takeCameraOnNeverAsk). A denial where it still
     * wants one goes to the denied callback. Example: camera denied while the rationale check
     * still returns true calls takeCameraOnDenied.
     */
    static <T extends IPresenter> void onRequestPermissionsResult(IBaseActivity<T> target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_PHONESTATENEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.phoneStateNeeds();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHONESTATENEEDS)) {
                    target.phoneStateNever();
                } else {
                    target.phoneStateDenied();
                }
                break;
            // Settings answers come through onActivityResult, so code 1 and any unknown code are
            // ignored here. The cases placed after default still match by value.
            case REQUEST_SETTINGSNEEDS:
            default:
                break;
            case REQUEST_STORAGENEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.storageNeeds();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGENEEDS)) {
                    target.storageAgain();
                } else {
                    target.storageOnDenied();
                }
                break;
            case REQUEST_TAKECAMERANEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takeCameraNeeds();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKECAMERANEEDS)) {
                    target.takeCameraOnNeverAsk();
                } else {
                    target.takeCameraOnDenied();
                }
        }

    }

    /**
     * Only the request code is used, and the settings grant state is read again from the system
     * after the settings screen returns. Any code other than 1 is ignored.
     */
    static <T extends IPresenter> void onActivityResult(IBaseActivity<T> target, int requestCode) {
        switch(requestCode) {
            case REQUEST_SETTINGSNEEDS:
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETTINGSNEEDS) || Settings.System.canWrite(target)) {
                    target.settingsNeeds();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETTINGSNEEDS)) {
                    target.settingsNever();
                } else {
                    target.settingsDenied();
                }
        }

    }

    /**
     * Given to the camera rationale callback. It holds the activity weakly so a pending rationale
     * does not keep it reachable, and proceed or cancel do nothing once the activity has been
     * collected.
     */
    private static final class IBaseActivityTakeCameraNeedsPermissionRequest<T extends IPresenter> implements PermissionRequest {
        private final WeakReference<IBaseActivity<T>> weakTarget;

        private IBaseActivityTakeCameraNeedsPermissionRequest(IBaseActivity<T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                // Reuses the camera code so the answer lands in the camera branch of
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, IBaseActivityPermissionsDispatcher.PERMISSION_TAKECAMERANEEDS, IBaseActivityPermissionsDispatcher.REQUEST_TAKECAMERANEEDS);
            }
        }

        @Override
        public void cancel() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                // Declining the rationale is reported the same way as a denial from the system
                // dialog.
                target.takeCameraOnDenied();
            }
        }
    }

    /**
     * Settings counterpart: proceed opens the write-settings screen with code 1, so the outcome
     * returns through onActivityResult, and cancel reports settingsDenied.
     */
    private static final class IBaseActivitySettingsNeedsPermissionRequest<T extends IPresenter> implements PermissionRequest {
        private final WeakReference<IBaseActivity<T>> weakTarget;

        private IBaseActivitySettingsNeedsPermissionRequest(IBaseActivity<T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                Intent permissionsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + target.getPackageName()));
                target.startActivityForResult(permissionsIntent, IBaseActivityPermissionsDispatcher.REQUEST_SETTINGSNEEDS);
            }
        }

        @Override
        public void cancel() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                target.settingsDenied();
            }
        }
    }

    /**
     * Storage counterpart: proceed asks again for both storage permissions with code 2, and cancel
     * reports storageOnDenied.
     */
    private static final class IBaseActivityStorageNeedsPermissionRequest<T extends IPresenter> implements PermissionRequest {
        private final WeakReference<IBaseActivity<T>> weakTarget;

        private IBaseActivityStorageNeedsPermissionRequest(IBaseActivity<T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, IBaseActivityPermissionsDispatcher.PERMISSION_STORAGENEEDS, IBaseActivityPermissionsDispatcher.REQUEST_STORAGENEEDS);
            }
        }

        @Override
        public void cancel() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                target.storageOnDenied();
            }
        }
    }

    /**
     * Phone-state counterpart: proceed asks again with code 0, and cancel reports
     * phoneStateDenied.
     */
    private static final class IBaseActivityPhoneStateNeedsPermissionRequest<T extends IPresenter> implements PermissionRequest {
        private final WeakReference<IBaseActivity<T>> weakTarget;

        private IBaseActivityPhoneStateNeedsPermissionRequest(IBaseActivity<T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, IBaseActivityPermissionsDispatcher.PERMISSION_PHONESTATENEEDS, IBaseActivityPermissionsDispatcher.REQUEST_PHONESTATENEEDS);
            }
        }

        @Override
        public void cancel() {
            IBaseActivity<T> target = this.weakTarget.get();
            if (target != null) {
                target.phoneStateDenied();
            }
        }
    }
}
