/*
 * Drives the counter screen under Robolectric: each test seeds the app's preference file, launches
 * MainActivity, clicks views or sends keys, then checks the shown text, drawable ids, stored
 * values, vibration time and key clicks. A shadow of AudioManager counts key-click sounds in a
 * static field. setUp resets that field and the rate manager's static instance so no state carries
 * over between tests. The helpers read resource ids through Robolectric shadows, and answerDialog
 * fills the latest alert dialog's first field and confirms it.
 */
package com.melrerex.simplecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The Config line installs ClickSound for every AudioManager these tests reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CounterScreenTest.ClickSound.class)
public class CounterScreenTest {

    /** Counts the key clicks that the app plays; the platform's own view clicks take another call. */
    @Implements(AudioManager.class)
    public static class ClickSound extends ShadowAudioManager {
        /**
         * Static so the test can read it through the class whichever shadow instance counted;
         * setUp sets it back to zero.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            // Only FX_KEY_CLICK is counted, so other effect types leave the count unchanged.
            if (effectType == AudioManager.FX_KEY_CLICK) clicks++;
        }
    }

    SharedPreferences prefs;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // Clearing the static instance makes each test's launch start from a new rate manager, not
        // one left by an earlier test in the same process.
        app.rate.RateManager.instance = null;
        ClickSound.clicks = 0;
        // The app reads this file at launch, so tests put their values before calling launch().
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.melrerex.simplecounter_prefFile", Context.MODE_PRIVATE);
    }

    void launch() {
        // setup() takes the activity through create, start and resume, so the screen is live when
        // this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int background(int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, so checks compare
        // R.drawable ids, not pixels.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    int image(int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    long vibrated() {
        // The duration of the latest vibrate call in milliseconds, or 0 when none was made.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    void answerDialog(int labelId, String input) {
        click(labelId);
        // Idling the main looper lets the dialog opened by the label click show before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one just opened, even when earlier tests or calls left others.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(input);
        // The positive button applies the typed value; idling afterwards lets the resulting
        // updates run before any assertion.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertAlert(boolean raised) {
        // The main text and the limit label switch to their red backgrounds together, so both are
        // checked as one alert state.
        assertEquals(raised ? R.drawable.bckgnd11_red : R.drawable.bckgnd11, background(R.id.textView_main));
        assertEquals(raised ? R.drawable.button_back_small_red : R.drawable.button_back_small,
                background(R.id.tv_max_min_label));
    }

    @Test
    public void launchRestoresTheStoredStateAndRaisesTheAlertAtTheLimit() {
        // Values are strings: the count "7" is shown padded, while the start "03" keeps its stored
        // form; incr_key false selects decrement mode.
        prefs.edit().putString("CountValue", "7").putBoolean("incr_key", false)
                .putString("minmaxVal_key", "7").putString("startVal_key", "03").apply();
        launch();
        // With decrement mode the limit 7 is a minimum the count already sits on, so the alert is
        // up and a 700 ms vibration is made during launch.
        assertEquals("07", text(R.id.textView_main));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioDecrement)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioIncrement)).isChecked());
        assertEquals(R.drawable.minus_big, image(R.id.bt_main));
        assertEquals(R.drawable.plus_small, image(R.id.bt_small));
        assertEquals("Set min value : 7", text(R.id.tv_max_min_label));
        assertEquals("Set Start Value : 03", text(R.id.tv_start_val));
        assertAlert(true);
        assertEquals(700, vibrated());
    }

    @Test
    public void mainButtonStepsWithFeedbackAndStopsAtTheMaximum() {
        // Increment mode is the default; with no stored count the count starts at 0, so the first
        // click gives 1 with a 20 ms vibration and one click sound.
        prefs.edit().putString("minmaxVal_key", "02").apply();
        launch();
        click(R.id.bt_main);
        assertEquals("01", text(R.id.textView_main));
        assertEquals(20, vibrated());
        assertEquals(1, ClickSound.clicks);
        assertAlert(false);
        click(R.id.bt_main);
        assertEquals("02", text(R.id.textView_main));
        assertAlert(true);
        assertEquals(700, vibrated());
        // A third click at the maximum leaves the stored count at "2", unpadded, and plays no
        // further click sound.
        click(R.id.bt_main);
        assertEquals("2", prefs.getString("CountValue", null));
        assertEquals(2, ClickSound.clicks);
    }

    @Test
    public void inDecrementModeTheLimitIsAMinimumAndNegativesAreNotPadded() {
        // The count starts at 0, above the minimum -1, so no alert; one step down reaches -1,
        // shown without zero padding.
        prefs.edit().putBoolean("incr_key", false).putString("minmaxVal_key", "-1").apply();
        launch();
        assertAlert(false);
        click(R.id.bt_main);
        assertEquals("-1", text(R.id.textView_main));
        assertAlert(true);
        // A further step at the minimum leaves the stored count at "-1".
        click(R.id.bt_main);
        assertEquals("-1", prefs.getString("CountValue", null));
    }

    @Test
    public void smallButtonStepsAgainstTheModeAndClearsTheAlert() {
        // Count 11 over the maximum 10 raises the alert at launch; the small button steps the
        // other way, 11 to 10, and the alert goes off, though the main button raises it on
        // reaching the limit.
        prefs.edit().putString("CountValue", "11").putString("minmaxVal_key", "10").apply();
        launch();
        assertAlert(true);
        click(R.id.bt_small);
        assertEquals("10", text(R.id.textView_main));
        assertAlert(false);
        assertEquals(20, vibrated());
        assertEquals(1, ClickSound.clicks);
    }

    @Test
    public void resetGoesBackToTheStartValue() {
        // Reset puts the count back to the start value, stores it padded as "05", clears the alert
        // and vibrates 150 ms.
        prefs.edit().putString("CountValue", "9").putString("minmaxVal_key", "09")
                .putString("startVal_key", "05").apply();
        launch();
        click(R.id.bt_reset);
        assertEquals("05", text(R.id.textView_main));
        assertEquals("05", prefs.getString("CountValue", null));
        assertAlert(false);
        assertEquals(150, vibrated());
    }

    @Test
    public void limitDialogPadsOneDigitAndTurnsEmptyInputIntoNotSet() {
        launch();
        // One digit "7" is stored as "07"; an empty answer stores the text "Not set", which the
        // label then shows.
        answerDialog(R.id.tv_max_min_label, "7");
        assertEquals("07", prefs.getString("minmaxVal_key", null));
        assertEquals("Set max value : 07", text(R.id.tv_max_min_label));
        answerDialog(R.id.tv_max_min_label, "");
        assertEquals("Not set", prefs.getString("minmaxVal_key", null));
        assertEquals("Set max value : Not set", text(R.id.tv_max_min_label));
    }

    @Test
    public void startDialogPadsOneDigitTurnsEmptyOrTooLargeIntoZeroAndSetsTheCount() {
        launch();
        // Start "4" becomes "04" and the count jumps to it; an empty answer gives "00".
        answerDialog(R.id.tv_start_val, "4");
        assertEquals("Set Start Value : 04", text(R.id.tv_start_val));
        assertEquals("04", text(R.id.textView_main));
        assertEquals("04", prefs.getString("CountValue", null));
        answerDialog(R.id.tv_start_val, "");
        assertEquals("00", prefs.getString("startVal_key", null));
        assertEquals("00", text(R.id.textView_main));
        // "12345678901" is past the int range, so the start falls to zero and the count stays
        // "00"; the next main click still steps to "01".
        answerDialog(R.id.tv_start_val, "12345678901");
        assertEquals("00", prefs.getString("CountValue", null));
        click(R.id.bt_main);
        assertEquals("01", text(R.id.textView_main));
    }

    @Test
    public void modeChangeSwapsImagesAndClearsTheLimit() {
        prefs.edit().putString("minmaxVal_key", "05").apply();
        launch();
        // Switching to decrement stores incr_key false and replaces the limit 05 with "Not set",
        // so the first step goes freely from 0 to -1.
        click(R.id.radioDecrement);
        assertFalse(prefs.getBoolean("incr_key", true));
        assertEquals("Not set", prefs.getString("minmaxVal_key", null));
        assertEquals("Set min Value : Not set", text(R.id.tv_max_min_label));
        assertEquals(R.drawable.minus_big, image(R.id.bt_main));
        assertEquals(R.drawable.plus_small, image(R.id.bt_small));
        click(R.id.bt_main);
        assertEquals("-1", text(R.id.textView_main));
    }

    /**
     * Both events share down time 0, so the up event's time is the hold length; the assertion
     * requires the activity to consume the key.
     */
    void press(int keyCode, long millis) {
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, millis, KeyEvent.ACTION_UP, keyCode, 0)));
    }

    @Test
    public void volumeUpStepsAndVolumeDownStepsBackOrResetsWhenHeld() {
        // Count 05 goes up twice to 07.
        prefs.edit().putString("startVal_key", "05").putString("CountValue", "05").apply();
        launch();
        press(KeyEvent.KEYCODE_VOLUME_UP, 10);
        press(KeyEvent.KEYCODE_VOLUME_UP, 10);
        assertEquals("07", text(R.id.textView_main));
        // Held exactly the long-press timeout, volume down steps back one; one millisecond longer,
        // the press ends at the start value 05.
        press(KeyEvent.KEYCODE_VOLUME_DOWN, ViewConfiguration.getLongPressTimeout());
        assertEquals("06", text(R.id.textView_main));
        press(KeyEvent.KEYCODE_VOLUME_DOWN, ViewConfiguration.getLongPressTimeout() + 1);
        assertEquals("05", text(R.id.textView_main));
    }

    @Test
    public void volumeKeysPassThroughWhenTheSettingIsOff() {
        // With volume_key false the activity returns false for the key, leaving it to the
        // platform, and the count stays "00".
        prefs.edit().putBoolean("volume_key", false).apply();
        launch();
        assertFalse(activity.dispatchKeyEvent(
                new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0)));
        assertEquals("00", text(R.id.textView_main));
    }

    @Test
    public void settingsSwitchedOffReachTheCounterOnResume() {
        launch();
        // The settings screen is built from the intent the main screen started; its two switches
        // turn key-tap vibration and sound off.
        click(R.id.bt_setting);
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.switch_vibrate_keytap).performClick();
        setting.findViewById(R.id.switch_sound_kaytap).performClick();
        // Pause then resume is where the main screen picks up the changed settings, so the next
        // step makes no vibration and no click sound.
        controller.pause().resume();
        click(R.id.bt_main);
        assertEquals("01", text(R.id.textView_main));
        assertEquals(0, vibrated());
        assertEquals(0, ClickSound.clicks);
    }

    @Test
    public void adBannerIsAddedLoadedAndDestroyed() {
        launch();
        // The ad SDK is initialized at launch, and the banner is the first child of the ad
        // container.
        assertTrue(AudienceNetworkAds.initialized);
        AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.ad_container)).getChildAt(0);
        assertTrue(banner.loaded);
        // Destroying the activity is what must reach the banner's destroy call.
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }

    @Test
    public void removeAdsOpensTheAdFreeAppInTheStore() {
        launch();
        // The intent targets the store app's package and names the ad-free app in its id query
        // parameter.
        click(R.id.bt_remove_ad);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("com.example.simplecounteradfree", intent.getData().getQueryParameter("id"));
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() {
        launch();
        click(R.id.bt_setting);
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
