package com.alvevan.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.liulishuo.filedownloader.services.FileDownloadService;
import android.content.ComponentName;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.http.UrlManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.LauncherActivity;
import com.alvevan.book.nActivity.MainActivity;

import bookserver.BookServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: the start as a user makes it, and waiting for the app's background work. */
public final class JobTestSupport {

    private static BookServer server;
    private static int users;
    private static ShadowActivity.PermissionsRequest lastAnswered;
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static NetworkInfo network;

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
     * login screen stores it (LoginFragment.onInitUserInfoSuccess: UserInfoManager.setUserLogin).
     */
    public static synchronized UserInfoBean loginUser() {
        String phone = String.valueOf(13900000000L + (++users) * 7919 + System.nanoTime() % 1000);
        String password = "secret12";
        server();
        long t = System.currentTimeMillis() / 1000;
        HttpManager.getVerifyCode(phone, 1, t).blockingFirst();
        HttpManager.register("reader" + users, phone, password, server().verifyCode(phone), t).blockingFirst();
        UserInfoBean login = HttpManager.login(phone, password, t).blockingFirst();
        UserInfoBean user = HttpManager.initUserInfo(login.getUid(), login.getToken()).blockingFirst();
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

    /**
     * The launcher as a device runs it (it finishes in onCreate, so it never starts), then the MainActivity it
     * opens, with its permission prompts still unanswered.
     */
    public static ActivityController<MainActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, LauncherActivity.class.getName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).create().get();
        assertTrue(launcher.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, nextStarted(launcher, MainActivity.class)).setup();
    }

    /** The start: the launcher intent opens LauncherActivity, which opens MainActivity; every prompt is allowed. */
    public static MainActivity startMain() {
        MainActivity main = launch().get();
        while (answerPermissionPrompt(main, true)) {
            // the phone-state prompt, then the storage prompt
        }
        settle();
        return main;
    }

    /**
     * Robolectric binds no service by itself: FileDownloader's own download service is built and handed to the
     * app's bind, so that the app's download code runs for real.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(bind));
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

    /** Starts the activity the intent names (created, started, resumed); closeAll() ends it. */
    public static <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return open(type, intent).get();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Call from @After: destroys what open() started, the last first (those not already destroyed). */
    public static void closeAll() {
        try {
            for (int i = opened.size() - 1; i >= 0; i--) {
                ActivityController<?> controller = opened.get(i);
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            opened.clear();
        }
    }

    /** The view of the activity's fragment of the given type. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static BookInfoBean handed(Intent intent) {
        return (BookInfoBean) BitIntentDataManager.getInstance().getData(intent.getStringExtra("data_key"));
    }

    public static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void goOffline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    /** Gives back the network that goOffline() took away. */
    public static void goOnline() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    /** While on, every api call of the app gets the server's 404, as from a server that fails; off restores it. */
    public static void failRequests(boolean on) {
        UrlManager.SERVER_DEV_BASE_URL = "http://localhost:" + server().port() + (on ? "/down/" : "/api/");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Measures and lays the list out at its size, so that its rows exist as views. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The row whose text view of the given id shows the wanted text. */
    public static View row(RecyclerView list, int textId, String wanted) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(textId);
            if (name != null && wanted.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /** The list scrolled to its end, then a finger drawn up from its bottom, as a pull for more. */
    public static void pullUp(RecyclerView list, View layout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        drag(layout, layout.getHeight() - 10, layout.getHeight() - 410);
    }

    /** A pull for more while the server fails, until the app shows the failure; then the server answers again. */
    public static void pullUpWhileRequestsFail(RecyclerView list, View layout) {
        failRequests(true);
        ShadowToast.reset();
        pullUp(list, layout);
        waitFor("the failure", () -> ShadowToast.shownToastCount() > 0);
        failRequests(false);
    }

    /** A finger drawn over the view from one height to another, in six moves. */
    public static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 6; i++) {
            float y = fromY + (toY - fromY) * i / 6;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
