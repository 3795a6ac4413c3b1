/*
 * Drives the menu activity under Robolectric: it finds the launcher through the package's launch
 * intent and reads its visible button labels, follows each category's started intent into its
 * screen, and counts "not loaded" log lines to see when a tap found no interstitial ready.
 */
package com.welletro.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start and the category menu: the launcher activity, each button's screen and the
 * interstitial ad that follows a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Relax1Test {
    /**
     * Counted by exact match in notLoadedLines, so it must equal the menu's log message word for
     * word.
     */
    private static final String NOT_LOADED = "The interstitial wasn't loaded yet.";

    /** Also the README's start command: prints the words on the launcher screen's buttons. */
    @Test
    public void launcherActivityStartsAndShowsTheCategories() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() goes through create, start, resume and visible, so the views are attached and
        // isShown can be true.
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> words = new ArrayList<>();
        collectShownButtons(menu.getWindow().getDecorView(), words);
        System.out.println("Buttons shown: " + words);
        // Labels arrive in depth-first child order, so this list fixes the layout's order as well
        // as its words.
        assertEquals(Arrays.asList("Love", "Melody", "Rain", "Calm", "Water", "Morning", "Meditation"), words);
    }

    @Test
    public void eachCategoryOpensItsScreen() {
        Relax1 menu = Robolectric.buildActivity(Relax1.class).setup().get();
        int[] buttons = {R.id.love, R.id.melody, R.id.rain1, R.id.calm, R.id.water, R.id.morning, R.id.meditation};
        // Matched to buttons by index: melody opens Relax9, and rain1 opens Relax4.
        List<Class<? extends Activity>> screens = Arrays.asList(Relax2.class, Relax9.class, Relax4.class,
                Relax5.class, Relax6.class, Relax7.class, Relax8.class);
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens.get(i), started).setup().get();
            assertNotNull(screen.findViewById(R.id.CLEAR));
            assertNotNull(screen.findViewById(R.id.adView));
        }
    }

    @Test
    public void readyAdIsShownAndClosedAdIsRequestedAgain() {
        Relax1 menu = Robolectric.buildActivity(Relax1.class).setup().get();
        // Trace: love finds an ad ready and shows it, so nothing is logged; rain1 then finds it
        // used up and logs once; idling runs the posted onAdClosed; calm then logs nothing more,
        // which shows a new ad was ready.
        menu.findViewById(R.id.love).performClick();
        assertEquals(0, notLoadedLines());

        menu.findViewById(R.id.rain1).performClick();
        assertEquals(1, notLoadedLines());

        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.calm).performClick();
        assertEquals(1, notLoadedLines());
    }

    /**
     * ShadowLog keeps every line for the whole test, so this is a running total, not a count per
     * tap.
     */
    private static long notLoadedLines() {
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> NOT_LOADED.equals(log.msg)).count();
    }

    private static void collectShownButtons(View view, List<String> words) {
        if (view instanceof Button && view.isShown()) {
            words.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShownButtons(group.getChildAt(i), words);
            }
        }
    }
}
