/*
 * Tests the rate prompt that the counter screen shows at launch, seeding and reading the rate
 * preference file directly. Each launch clears dialogs from earlier launches and idles the main
 * looper, so launch() returns a dialog only when this launch showed one. due() stores nine
 * launches and an install one day back, enough for the prompt to show. Tests then click a button
 * and check the stored flags and whether a later launch shows the prompt again.
 */
package com.melrerex.simplecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * One day is 86,400,000 ms; the long literal keeps the products below in long arithmetic.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    SharedPreferences ratePrefs;
    MainActivity activity;

    @Before
    public void setUp() {
        // Each test then starts with no rate manager left from an earlier test.
        app.rate.RateManager.instance = null;
        ratePrefs = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);
    }

    /** Launches the counter screen and returns the rate dialog when one shows. */
    AlertDialog launch() {
        // Resetting forgets earlier dialogs, so a dialog found below belongs to this launch.
        ShadowAlertDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that exists but is not showing counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    void due() {
        ratePrefs.edit().putInt("android_rate_launch_times", 9)
                .putLong("android_rate_install_date", System.currentTimeMillis() - DAY).apply();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchesAreCountedAndTheFirstInstallDateIsKept() {
        // The first launch shows nothing and stores a positive install date; clearing the instance
        // lets the second launch be counted too, giving 2, while the first date is kept.
        assertNull(launch());
        long installed = ratePrefs.getLong("android_rate_install_date", 0);
        assertTrue(installed > 0);
        app.rate.RateManager.instance = null;
        launch();
        assertEquals(installed, ratePrefs.getLong("android_rate_install_date", 0));
        assertEquals(2, ratePrefs.getInt("android_rate_launch_times", 0));
    }

    @Test
    public void noDialogWithFewerLaunchesOrLessThanADaySinceInstall() {
        // Eight stored launches keep the prompt away even a full day after install.
        ratePrefs.edit().putInt("android_rate_launch_times", 8)
                .putLong("android_rate_install_date", System.currentTimeMillis() - DAY).apply();
        assertNull(launch());
        // An install only half a day back keeps the prompt away as well.
        ratePrefs.edit().putLong("android_rate_install_date", System.currentTimeMillis() - DAY / 2).apply();
        assertNull(launch());
    }

    @Test
    public void dueDialogShowsTheRateStringsAndRateOpensTheStoreForGood() {
        // Title and message come from string resources, while button labels are checked as literal
        // text.
        due();
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.rate_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.rate_dialog_message), shadowOf(dialog).getMessage().toString());
        assertEquals("Remind Me Later", dialog.getButton(Dialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, Thanks", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Rate It Now", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        // Rating opens the store with this app's package as the id and also clears the show flag,
        // so the next launch shows nothing.
        click(dialog, Dialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.melrerex.simplecounter", store.getData().getQueryParameter("id"));
        assertFalse(ratePrefs.getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launch());
    }

    @Test
    public void laterKeepsThePromptAwayForThreeDays() {
        due();
        // "Later" stores the current time as the reminder start, so an immediate relaunch shows
        // nothing.
        click(launch(), Dialog.BUTTON_NEUTRAL);
        assertNull(launch());
        // Moving that start three days back brings the dialog back, since the counts from due()
        // still hold.
        ratePrefs.edit().putLong("android_rate_remind_interval", System.currentTimeMillis() - 3 * DAY).apply();
        assertNotNull(launch());
    }

    @Test
    public void noStopsThePrompt() {
        due();
        click(launch(), Dialog.BUTTON_NEGATIVE);
        assertFalse(ratePrefs.getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launch());
    }
}
