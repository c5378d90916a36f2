package com.alvevan.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.http.UrlManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.LauncherActivity;
import com.alvevan.book.nActivity.MainActivity;

import bookserver.BookServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the job tests share: the start as a user makes it, and waiting for the app's background work. */
public final class JobTestSupport {

    private static BookServer server;
    private static int users;
    private static ShadowActivity.PermissionsRequest lastAnswered;

    private JobTestSupport() {
    }

    /** The stand-in server, started once per test JVM, with the app's dev bases pointed at it. */
    public static synchronized BookServer server() {
        if (server == null) {
            try {
                // A free port, so that test runs side by side don't clash; the dev bases follow it.
                server = new BookServer(0).start();
                UrlManager.SERVER_DEV_BASE_URL = "http://localhost:" + server.port() + "/api/";
                UrlManager.PASSPORT_DEV_BASE_URL = "http://localhost:" + server.port() + "/passport/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Registers a new user on the server and logs in through the app's own calls, stored as the
     * login screen stores it (LoginFragment.onInitUserInfoSuccese: UserInfoManager.setUserLogin).
     */
    public static synchronized UserInfoBean loginUser() {
        String phone = String.valueOf(13900000000L + (++users) * 7919 + System.nanoTime() % 1000);
        String password = "secret12";
        server();
        long t = System.currentTimeMillis() / 1000;
        HttpManager.getVerifyCode(phone, 1, t).blockingFirst();
        HttpManager.register("reader" + users, phone, password, server().verifyCode(phone), t).blockingFirst();
        UserInfoBean login = HttpManager.login(phone, password, t).blockingFirst();
        UserInfoBean user = HttpManager.iniUserInfo(login.getUid(), login.getToken()).blockingFirst();
        UserInfoManager.setUserLogin(user);
        return user;
    }

    /**
     * Call first in each test: screens of earlier tests in this JVM are never destroyed, so their
     * presenters would still hear RxBus events; a fresh bus and a dropped login cache cut them off.
     */
    public static void reset() {
        try {
            java.lang.reflect.Field bus = com.hwangjr.rxbus.RxBus.class.getDeclaredField("sBus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfoManager.refreshUser();
        lastAnswered = null;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on background threads first). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending background work finish and runs what it posted to the main thread. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission prompt that the activity shows last, as a user tapping Allow (or Deny). */
    public static boolean answerPermissionPrompt(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            return false;
        }
        lastAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // As the system's answer does: the request is over before the activity hears the result, so that
        // the activity may ask for the next permission.
        try {
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The start: the launcher intent opens LauncherActivity, which opens MainActivity; every prompt is allowed. */
    public static MainActivity startMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, LauncherActivity.class.getName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent next = nextStarted(launcher, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        while (answerPermissionPrompt(main, true)) {
            // the phone-state prompt, then the storage prompt
        }
        settle();
        return main;
    }

    /** The next activity that the given one started, of the given class (others started before it are skipped). */
    public static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
    }
}
