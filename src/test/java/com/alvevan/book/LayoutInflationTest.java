package com.alvevan.book;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every screen, list row, dialog and popup starts by inflating one of R.layout: a view class that
 * does not exist, a view of another type than its XML tag, or a missing resource or attribute
 * breaks the job that opens it. The libraries' own layouts in R.layout (AppCompat, Matisse...) are
 * left out: they need the libraries' themes, and the app never inflates them itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();

        File appLayouts = new File("src/main/res/layout");
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field layout : R.layout.class.getFields()) {
            if (!new File(appLayouts, layout.getName() + ".xml").exists()) {
                continue;
            }
            inflated++;
            try {
                // A parent with attachToRoot also takes the <merge> layouts of the compound views.
                inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getName() + " (" + cause + ")");
            }
        }

        assertTrue("no app layouts found in R.layout", inflated > 0);
        assertTrue(failures.size() + " layouts fail to inflate:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
