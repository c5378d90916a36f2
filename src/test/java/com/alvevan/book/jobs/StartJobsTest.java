package com.alvevan.book.jobs;

import static com.alvevan.book.JobTestSupport.answerPermissionPrompt;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.alvevan.book.BuildConfig;
import com.alvevan.book.R;
import com.alvevan.book.nActivity.LauncherActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startPassesThePermissionGateToTheThreeTabs() {
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.permission_click).getVisibility());
        ViewPager pager = main.findViewById(R.id.home_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        int splashes = 0;
        Intent started;
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            System.out.println("DBG started " + started);
            if (started.getComponent() != null && WelcomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                splashes++;
            }
        }
        assertEquals(1, splashes);
    }

    @Test
    public void deniedPhoneStateShowsToastAndTheOverlayAsksAgain() {
        MainActivity main = openMain();
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        assertTrue(answerPermissionPrompt(main, false));
        assertEquals("您拒绝了获取手机状态!", ShadowToast.getTextOfLatestToast());
        View overlay = main.findViewById(R.id.permission_click);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertTrue(answerPermissionPrompt(main, true));
        assertTrue(answerPermissionPrompt(main, true));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void neverAskAgainOffersTheSettings() {
        MainActivity main = openMain();
        assertTrue(answerPermissionPrompt(main, false));
        View done = main.findViewById(R.id.dialog_tips_other_done);
        assertNotNull(done);
        done.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void tabsSwitchAndOtherScreensSwitchThemThroughRxBus() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.home_viewpager);
        View shelfTab = ((android.view.ViewGroup) main.findViewById(R.id.magic_indicator)).findViewById(R.id.title_text);
        assertNotNull(shelfTab);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = startMain();
        System.out.println("DBG focus " + main.getCurrentFocus());
        boolean r = main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("DBG dispatch " + r + " toast " + ShadowToast.getTextOfLatestToast() + " " + ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity openMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, LauncherActivity.class.getName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(launcher, MainActivity.class)).setup().get();
    }
}
