/*
 * Drives one whole start through the JobTestSupport helpers, checks what MainActivity and the
 * splash it opens show, and records each screen as printed text and a PNG. The test body sets the
 * state up, show records a screen, and collectTexts walks its view tree; reset must come before
 * the server and the start.
 */
package com.alvevan.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.WelcomeActivity;
import com.alvevan.book.nFragment.BookShelfFragment;
import com.alvevan.book.nFragment.HomeFragment;
import com.alvevan.book.nFragment.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: the start command runs this class): the stand-in server, the launcher intent, the
 * permission prompts answered with Allow, MainActivity with its three tabs and the splash over it.
 * Prints the texts each screen shows and saves a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsMainScreenWithThreeTabsAndTheSplash() throws IOException {
        // Runs first so that the bus is fresh before any screen of this test subscribes to it.
        JobTestSupport.reset();
        // Started before the launch, so the app's base URLs already point at the local server when
        // MainActivity sends its first requests.
        JobTestSupport.server();
        MainActivity main = JobTestSupport.startMain();

        ViewPager pager = main.findViewById(R.id.home_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookShelfFragment));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));
        // With every permission allowed, the permission prompt view is expected to be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.permission_click).getVisibility());
        show("main", main);

        // The splash is taken from the intents MainActivity started and built here, since
        // Robolectric does not start it.
        Intent splash = JobTestSupport.nextStarted(main, WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        // Lets the splash's background work post its results before the screen is captured.
        JobTestSupport.settle();
        assertNotNull(welcome.getWindow().getDecorView());
        show("welcome", welcome);
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") shows:" + texts);
        // The bitmap takes the decor view's laid-out size, so the PNG matches what the window
        // drew.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view, or one under a hidden parent, is skipped with its whole subtree, so only
        // texts on screen are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
