/*
 * Robolectric tests that drive the book app's start sequence through MainActivity and the shared
 * JobTestSupport helpers. The sequence covers the phone-state and storage permission gate, the
 * splash screen and its countdown, the once-a-day promotion popup, the version-upgrade dialog and
 * download, and the tab strip and back-to-exit handling. Most tests start the activity, answer the
 * permission prompts and poll with waitFor until the config, dialog or download arrives. The tests
 * then read outcomes from view state, the latest toast or dialog, and the queue of started
 * intents. The local helpers drain that queue, walk view trees and advance the main looper.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.launch;
import static com.alvevan.book.JobTestSupport.answerPermissionPrompt;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevan.book.BuildConfig;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.ServiceConfig_VersionUpgrade;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.FileConstants;
import com.alvevan.book.dialog.ActivityDetailDialog;
import com.alvevan.book.dialog.DialogUpgradeVersion;
import com.alvevan.book.manager.ServiceConfigManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.ActivityDetailActivity;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.LauncherActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.WelcomeActivity;
import com.alvevan.book.nAdapter.BasicFragmentPagerAdapter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rensalin.commoncontrol.manager.PreferenceManager;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework, so activities, dialogs, toasts and the main looper
 * all run in the JVM with shadows that tests can inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so that server state, login and saved preferences left by one
        // test do not leak into the next.
        JobTestSupport.reset();
    }

    /**
     * 15 × 60 × 1000 = 900,000 ms, the awaken window that the return-to-foreground test moves the
     * saved timestamp past.
     */
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    // ---------------------------------------------------------------- start and permission gate

    @Test
    public void startPassesTheGateLoadsTheConfigAndShowsTheThreeTabsUnderOneSplash() {
        server();
        UserInfoBean user = loginUser();
        // The balance is read before the credit, so a starting balance of 0 becomes an expected
        // 500 once the refreshed user arrives.
        long coins = user.getKcoin();
        server().credit(user.getUid(), 500);
        try {
            ActivityController<MainActivity> controller = launch();
            MainActivity main = controller.get();
            // Two prompts are answered, phone state first and storage second; each call is
            // expected to find a prompt pending.
            assertTrue(answerPermissionPrompt(main, true));
            assertTrue(answerPermissionPrompt(main, true));
            waitFor("the service config", () -> ServiceConfigManager.readConfigStart() != null);
            waitFor("the refreshed user", () -> UserInfoManager.getUserLogin().getKcoin() == coins + 500);

            assertEquals(View.GONE, main.findViewById(R.id.permission_click).getVisibility());
            assertEquals("书城", textOf(tab(main, 0)));
            assertEquals("书架", textOf(tab(main, 1)));
            assertEquals("我的", textOf(tab(main, 2)));
            assertEquals(3, pager(main).getAdapter().getCount());
            // started drains every queued intent, so exactly one splash launch must have happened
            // across the whole start.
            assertEquals(1, started(main, WelcomeActivity.class));
        } finally {
            // Logout sits in finally so a failed assertion still leaves no logged-in user behind.
            UserInfoManager.setUserLogout();
        }
    }

    @Test
    public void deniedPermissionShowsItsToastKeepsTheOverlayWhoseTapAsksAgain() {
        MainActivity main = launch().get();
        // With the rationale flag set, the phone-state denial is a plain refusal, which shows the
        // toast instead of the settings dialog.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        assertTrue(answerPermissionPrompt(main, false));
        assertEquals("您拒绝了获取手机状态!", ShadowToast.getTextOfLatestToast());
        View overlay = main.findViewById(R.id.permission_click);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The pager has no adapter while the gate is closed; tabs are only built once both
        // permissions are granted.
        assertNull(pager(main).getAdapter());

        // Tapping the overlay asks again, so two more prompts appear and both are granted.
        overlay.performClick();
        assertTrue(answerPermissionPrompt(main, true));
        assertTrue(answerPermissionPrompt(main, true));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(3, pager(main).getAdapter().getCount());
    }

    @Test
    public void neverAskAgainOffersTheSystemSettings() {
        MainActivity main = launch().get();
        // No rationale flag is set here, so the denial is treated as never-ask-again and the tips
        // dialog with its settings button stays on screen.
        assertTrue(answerPermissionPrompt(main, false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.permission_click).getVisibility());
        main.findViewById(R.id.dialog_tips_other_done).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must point at this app's own package details page.
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.getData().toString());
    }

    @Test
    public void storageNeverAskAgainNamesTheStorage() {
        MainActivity main = launch().get();
        assertTrue(answerPermissionPrompt(main, true));
        // Phone state is granted first, so this denial is of the storage prompt and the dialog
        // text names the storage permission.
        assertTrue(answerPermissionPrompt(main, false));
        assertEquals("您拒绝了开放手机存储,是否去系统设置打开SD卡读写权限?",
                ((TextView) main.findViewById(R.id.dialog_tips_other_content)).getText().toString());
    }

    // ---------------------------------------------------------------- splash

    @Test
    public void splashShowsTheRecommendationCountsDownAndClosesAtZero() {
        WelcomeActivity splash = splashAfterStart();
        // Robolectric runs the 2 s animation through when the splash starts
        TextView countdown = splash.findViewById(R.id.welcome_count_down);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The countdown starts at 5. The first 3 s leave it above zero with the splash open, and
        // after 6 s in total it must read 0 and be finishing.
        assertEquals("跳过 5", countdown.getText().toString());
        idle(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        idle(Duration.ofSeconds(3));
        assertEquals("跳过 0", countdown.getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashCountdownTapClosesAndBackIsSwallowed() {
        WelcomeActivity splash = splashAfterStart();
        // Back is swallowed on the splash, so only the countdown tap may finish it, and that tap
        // opens no book.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.welcome_count_down).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, started(splash, BookDetailsActivity.class));
    }

    @Test
    public void splashImageOpensTheRecommendedBook() {
        WelcomeActivity splash = splashAfterStart();
        splash.findViewById(R.id.welcome_recommend_novel).performClick();
        Intent details = nextStarted(splash, BookDetailsActivity.class);
        // The book travels through BitIntentDataManager under the "data_key" extra rather than in
        // the intent itself; the test expects the recommended book_id 101.
        BookInfoBean book = (BookInfoBean) BitIntentDataManager.getInstance().getData(details.getStringExtra("data_key"));
        assertEquals(Long.valueOf(101), book.getBook_id());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutRecommendationClosesAfterTheAnimation() {
        // Built with no intent from MainActivity, so there is no recommendation: the splash
        // finishes after the animation and the countdown is never shown.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.welcome_count_down).getVisibility());
    }

    /** The awaken time: back within 15 minutes shows nothing, after it the splash comes again. */
    @Test
    public void comingBackAfterTheAwakenTimeShowsTheSplashAgain() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The loop answers prompts until none is pending, which covers phone state and then
        // storage.
        while (answerPermissionPrompt(main, true)) {
            // phone state, then storage
        }
        // Drains the launch-time splash intent so the later counts only see launches after the
        // restart.
        started(main, WelcomeActivity.class);

        controller.pause().stop();
        controller.restart().resume();
        // The restart comes back within the awaken window, so no splash is started.
        assertEquals(0, started(main, WelcomeActivity.class));

        controller.pause().stop();
        // Storing now − 900,000 − 1,000 ms puts the last foreground time 901 s ago, one second
        // past the window, so the next resume must show the splash.
        PreferenceManager.saveLong("APP_FOREGROUND_AWAKEN", System.currentTimeMillis() - FIFTEEN_MINUTES - 1000);
        controller.restart().resume();
        assertEquals(1, started(main, WelcomeActivity.class));
    }

    // ---------------------------------------------------------------- promotion popup

    @Test
    public void promotionPopsUpOnceADayAndItsImageOpensThePromotion() {
        // The installed version is set to the server's newest first, so no upgrade dialog covers
        // the promotion.
        upToDate();
        MainActivity main = startMain();
        waitFor("the promotion", () -> ShadowDialog.getLatestDialog() instanceof ActivityDetailDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.dialog_activity_img).performClick();
        assertFalse(popup.isShowing());
        Intent promotion = nextStarted(main, ActivityDetailActivity.class);
        // The image click closes the popup and opens the promotion with activity id 1.
        assertEquals(1L, promotion.getLongExtra(ActivityDetailActivity.ACTIVITY_ID, 0));

        // the same day: no popup again
        ShadowDialog.reset();
        // The stored show time lets the second start be detected as answered once activity_time
        // moves past this value.
        long shown = PreferenceManager.readLong("activity_time", 0);
        startMain();
        waitFor("the promotion answer", () -> PreferenceManager.readLong("activity_time", 0) > shown);
        // On the same day the second start refreshes activity_time but must show no popup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promotionCloseButtonOnlyCloses() {
        upToDate();
        MainActivity main = startMain();
        waitFor("the promotion", () -> ShadowDialog.getLatestDialog() instanceof ActivityDetailDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(0, started(main, ActivityDetailActivity.class));
    }

    // ---------------------------------------------------------------- version upgrade

    @Test
    public void newerVersionDownloadsIntoTheUpgradeFolderAndOpensTheInstaller() throws Exception {
        // The download service is bound up front, because the upgrade click starts a
        // FileDownloader task that needs it.
        JobTestSupport.bindDownloadService();

        MainActivity main = startMain();
        DialogUpgradeVersion dialog = upgradeDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_upgrade_ignore).getVisibility());
        TextView upgrade = dialog.findViewById(R.id.version_upgrade_immediately);
        assertEquals("立即升级", upgrade.getText().toString());

        upgrade.performClick();
        // FileDownloader hands its callbacks to the main thread a few milliseconds apart
        waitFor("the download", () -> {
            idle(Duration.ofMillis(50));
            return "安装".contentEquals(upgrade.getText());
        });
        File apk = new File(FileConstants.versionUpgrade, "app-1.0.1.apk");
        assertTrue(apk.length() > 0);
        Intent installer;
        // Other activities may have been started before the installer; intents are skipped until
        // one with ACTION_VIEW is found or the queue runs empty.
        do {
            installer = shadowOf(main).getNextStartedActivity();
        } while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction()));
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The URI is passed as the failure message so a wrong authority shows the actual value.
        assertTrue(installer.getData().toString(), installer.getData().toString()
                .startsWith("content://" + BuildConfig.APPLICATION_ID + ".fileProvider/"));
        assertTrue(installer.getData().toString().endsWith("/fileVersion/app-1.0.1.apk"));
    }

    @Test
    public void optionalUpgradeCanBeIgnored() {
        MainActivity main = startMain();
        DialogUpgradeVersion dialog = upgradeDialog();
        dialog.findViewById(R.id.version_upgrade_ignore).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /** The forced/optional decision: below update_version the ignore button is gone. */
    @Test
    public void upgradeIsForcedBelowTheUpdateVersion() {
        // No upToDate here, so the started activity's own dialog is cleared before
        // checkVersionUpgrade is called directly.
        MainActivity main = startMain();
        ShadowDialog.reset();
        ServiceConfig_VersionUpgrade forced = new ServiceConfig_VersionUpgrade();
        forced.setNew_version(13);
        forced.setUpdate_version(13);
        forced.setNew_version_name("1.0.1");
        // new_version and update_version both 13 make the upgrade forced, so the dialog hides the
        // ignore button.
        main.checkVersionUpgrade(forced);
        DialogUpgradeVersion dialog = (DialogUpgradeVersion) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.version_upgrade_ignore).getVisibility());

        ShadowDialog.reset();
        ServiceConfig_VersionUpgrade same = new ServiceConfig_VersionUpgrade();
        same.setNew_version(12);
        same.setUpdate_version(12);
        // A config of 12/12 shows no dialog at all, so 12 is not newer than the installed version
        // in this setup.
        main.checkVersionUpgrade(same);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- tabs and exit

    @Test
    public void tabStripSwitchesPagesAndTheShelfSendsTheUserHomeThroughRxBus() {
        MainActivity main = startMain();
        ViewPager pager = pager(main);
        tab(main, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tab(main, 1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // the bookshelf's "add" icon posts change_main_page(home)
        BasicFragmentPagerAdapter<?> adapter = (BasicFragmentPagerAdapter<?>) pager.getAdapter();
        // Page 1 is the bookshelf fragment; its bar's right icon posts the change-page event.
        adapter.getItem(1).getView().findViewById(R.id.common_bar_right).performClick();
        // The RxBus post is delivered through the main looper, so it must run before the pager can
        // have moved back to page 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsTheApp() {
        MainActivity main = launch().get();
        assertTrue(answerPermissionPrompt(main, true));
        assertTrue(answerPermissionPrompt(main, true));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast asking for a second press.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException carrying the status.
        // checkPermission is empty so every other check, including restoring the previous manager,
        // is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back did not exit");
        } catch (SecurityException e) {
            // Status 0 shows the app exits normally on the second press within two seconds.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // finish runs before the exit call, so the activity is finishing even though the exit was
        // stopped.
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The splash as MainActivity opens it once the config of an earlier start is saved. */
    private static WelcomeActivity splashAfterStart() {
        // The server is prepared before the start so the saved config contains the splash
        // recommendation.
        server();
        MainActivity main = startMain();
        waitFor("the service config", () -> ServiceConfigManager.readConfigStart() != null);
        // The splash is built from the very intent MainActivity started, so it gets the same
        // extras a real launch would.
        return Robolectric.buildActivity(WelcomeActivity.class, nextStarted(main, WelcomeActivity.class)).setup().get();
    }

    private static DialogUpgradeVersion upgradeDialog() {
        server();
        // Relies on startMain having been called by the caller; this only waits until the upgrade
        // dialog is the latest one shown.
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogUpgradeVersion);
        return (DialogUpgradeVersion) ShadowDialog.getLatestDialog();
    }

    /** The installed app is already the server's newest version, so no upgrade dialog competes. */
    private static void upToDate() {
        server();
        Application app = app();
        // Setting versionCode 13 on the shadow package info makes the installed app match the
        // server's newest version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).versionCode = 13;
    }

    private static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** How many of the activities started since the last look were of the given class. */
    private static int started(Activity from, Class<? extends Activity> type) {
        // Consumes every queued intent, not just matching ones, so repeated calls only count
        // launches that happened since the previous call.
        int count = 0;
        Intent started;
        while ((started = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component, such as the settings or installer intents, are consumed
            // but never counted.
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.home_viewpager);
    }

    /** The tab strip's title view at the index (the view holding the click listener). */
    private static View tab(MainActivity main, int index) {
        // Tab titles are found in depth-first order inside the indicator, so index 0, 1 and 2
        // match the left-to-right tabs.
        View titleText = findAll((ViewGroup) main.findViewById(R.id.magic_indicator), R.id.title_text, index);
        View view = titleText;
        // The title text itself has no listener; the walk climbs parents until it reaches the view
        // the indicator made clickable.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String textOf(View tab) {
        return ((TextView) tab.findViewById(R.id.title_text)).getText().toString();
    }

    private static View findAll(ViewGroup root, int id, int index) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        // An index beyond the number of matches throws IndexOutOfBoundsException from the list.
        return found.get(index);
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        // A pre-order walk: each view is checked before its children, giving document order for
        // the matches.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
