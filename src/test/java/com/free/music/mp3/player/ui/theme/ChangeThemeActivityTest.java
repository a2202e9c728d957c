/*
 * Checks that the theme picker marks the theme in use, and that a saved choice colours the toolbar
 * gradient and survives a simulated process restart. newProcess runs before and after each test
 * and inside them. It destroys any live activity and nulls ThemeManager's static instance, so only
 * what the app stored outside that instance remains. open builds a fresh activity and idles the
 * looper. markedRow and assertColours read the result back from the list rows and the toolbar.
 */
package com.free.music.mp3.player.ui.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.free.music.mp3.player.BaseApplication;
import com.free.music.mp3.player.mp3.musicplayerpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The 2000 dp tall screen lets the rows from the top of the list be laid out together, so a child
 * index can stand for a theme's list position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h2000dp")
public class ChangeThemeActivityTest {

    private ActivityController<ChangeThemeActivity> controller;

    /** ThemeManager keeps the chosen theme for the life of the process: a new process starts without it. */
    @Before
    @After
    public void newProcess() {
        // The null check covers the first @Before. The isDestroyed check stops a second destroy
        // when a test already called newProcess itself.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(ThemeManager.class, "instance", null);
    }

    private ChangeThemeActivity open() {
        controller = Robolectric.buildActivity(ChangeThemeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static int markedRow(ChangeThemeActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.rv_themes);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only laid-out children are searched; -1 means no visible row shows the selection
            // mark.
            if (rows.getChildAt(i).findViewById(R.id.rbSelected).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    private static void assertColours(ChangeThemeActivity activity, int left, int right) {
        GradientDrawable background = (GradientDrawable) activity.findViewById(R.id.toolbar).getBackground();
        // The toolbar background is a two-colour gradient: the theme's left colour first, then its
        // right colour.
        assertArrayEquals(new int[]{ContextCompat.getColor(activity, left), ContextCompat.getColor(activity, right)},
                background.getColors());
    }

    @Test
    public void chosenThemeColoursTheAppAfterRestart() {
        ChangeThemeActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.rv_themes)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, markedRow(activity));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving finishes the activity, but the activity's views can still be read, which is why
        // the colours are checked on this same instance.
        assertTrue(activity.isFinishing());
        assertColours(activity, R.color.theme_3_left, R.color.theme_3_right);

        newProcess();
        activity = open();
        assertColours(activity, R.color.theme_3_left, R.color.theme_3_right);
        assertEquals(3, markedRow(activity));
    }

    @Test
    public void withNoChoiceYetTheThemeInUseIsTheOneMarked() {
        ChangeThemeActivity activity = open();
        // With nothing chosen yet, the theme_17 colours are in use, and its row is at list
        // position 5.
        assertColours(activity, R.color.theme_17_left, R.color.theme_17_right);
        assertEquals(5, markedRow(activity));

        // Saving without a new choice keeps the theme.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        newProcess();
        assertColours(open(), R.color.theme_17_left, R.color.theme_17_right);
    }
}
