/*
 * Runs a tap counter screen whose count, direction, optional limit and start value are kept as
 * strings and booleans in one private SharedPreferences file, so every handler re-reads the count
 * from storage rather than from the screen. The main button and volume-up step the count in the
 * chosen direction, refuse to pass the limit, and light the count red and vibrate once the limit
 * is reached. The small button and a short volume-down press step the other way with no limit
 * check, and a long volume-down press restores the start value. Two dialogs edit the limit and the
 * start value, and the direction radio buttons clear the limit. onCreate restores all of this,
 * counts launches for a rating prompt and loads a banner ad, while onResume rereads the tap,
 * sound, limit-vibration and volume-key flags.
 */
package com.melrerex.simplecounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import app.rate.RateDialogOptions;
import app.rate.RateLaterListener;
import app.rate.RateManager;
import app.rate.RateNoListener;
import app.rate.RateOkListener;

import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Opened in onCreate on a private file named after the package; holds CountValue, incr_key,
     * minmaxVal_key, startVal_key and the setting flags, each read back by key whenever it is
     * needed.
     */
    public SharedPreferences prefs;
    public TextView countText;
    /**
     * Shows the limit text and turns red together with countText when the limit is hit;
     * increaseDecreaseSmall and reset restore both backgrounds.
     */
    public TextView limitLabel;
    public ImageButton mainButton;
    public ImageButton smallButton;
    public TextView startValText;
    /**
     * In-memory copy of incr_key, set in onCreate and onRadioButtonClicked; true means the main
     * button adds one and the limit is a maximum, false means it subtracts and the limit is a
     * minimum.
     */
    public boolean incrementMode = true;

    /**
     * These defaults hold only until onResume, which overwrites all four from preferences on every
     * resume, including the first one after onCreate.
     */
    public boolean vibrateOnTap = true, soundOnTap = true,
            vibrateOnLimit = true, volumeKeys = true;

    /**
     * Kept as a field so onDestroy can release it.
     */
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        countText = findViewById(R.id.textView_main);
        mainButton = findViewById(R.id.bt_main);
        smallButton = findViewById(R.id.bt_small);
        limitLabel = findViewById(R.id.tv_max_min_label);
        startValText = findViewById(R.id.tv_start_val);

        prefs = this.getSharedPreferences(
                getPackageName() + "_prefFile", Context.MODE_PRIVATE);
        // An empty stored count falls back to "00". A value from 0 to 9 gets a leading zero, so a
        // stored "7" shows as "07", while 12 or -3 show unchanged.
        String countField = prefs.getString("CountValue", "00");
        if (countField.isEmpty()) countField = "00";
        int start = Integer.parseInt(countField);
        if (start >= 0 && start < 10) countField = "0" + start;
        countText.setText(countField);

        // The radio buttons and icons are set so the big button shows the direction it steps. A
        // single key holds the limit in both modes; only its label says max or min.
        incrementMode = prefs.getBoolean("incr_key", true);
        if (incrementMode) {
            ((RadioButton) findViewById(R.id.radioIncrement)).setChecked(true);
            ((RadioButton) findViewById(R.id.radioDecrement)).setChecked(false);
            mainButton.setImageResource(R.drawable.plus_big);
            smallButton.setImageResource(R.drawable.minus_small);
            String maxVal = prefs.getString("minmaxVal_key", "Not set");
            limitLabel.setText("Set max value : " + maxVal);
            // If the saved count already meets the limit, e.g. count 10 with max "10", the red
            // alert and vibration fire at launch too. The "Not set" test comes first so parseInt
            // never sees the placeholder.
            if (!maxVal.equals("Not set") && start >= Integer.parseInt(maxVal)) flashLimitAlert();
        } else {
            ((RadioButton) findViewById(R.id.radioIncrement)).setChecked(false);
            ((RadioButton) findViewById(R.id.radioDecrement)).setChecked(true);
            mainButton.setImageResource(R.drawable.minus_big);
            smallButton.setImageResource(R.drawable.plus_small);
            String minVal = prefs.getString("minmaxVal_key", "Not set");
            limitLabel.setText("Set min value : " + minVal);
            if (!minVal.equals("Not set") && start <= Integer.parseInt(minVal)) flashLimitAlert();
        }
        // The start value is shown as stored; setStartVal already padded it.
        startValText.setText("Set Start Value : " + prefs.getString("startVal_key", "00"));

        // Rating prompt: record install date and launch count, then show the dialog when due
        if (RateManager.instance == null) {
            synchronized (RateManager.class) {
                if (RateManager.instance == null) {
                    RateManager.instance = new RateManager(this);
                }
            }
        }
        RateManager rate = RateManager.instance;
        // Thresholds: one day since install, ten launches and three days between reminders; the
        // neutral "later" button is enabled.
        rate.installDays = 1;
        rate.launchTimes = 10;
        rate.remindDays = 3;
        rate.options.showNeutralButton = true;
        // The install date is written only while it is absent (zero), so the first launch's time
        // is kept.
        if (rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getLong("android_rate_install_date", 0L) == 0L) {
            rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                    .putLong("android_rate_install_date", new Date().getTime()).apply();
        }
        // The launch counter is read, incremented by one and written back on every onCreate.
        int launchTimes = rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getInt("android_rate_launch_times", 0) + 1;
        rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putInt("android_rate_launch_times", launchTimes).apply();
        SharedPreferences ratePrefs = rate.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        // Shown if alwaysShow is set, or if prompts haven't been turned off, at least 10 launches
        // are counted, and RateManager.daysPassed accepts both the install date against 1 day and
        // the reminder timestamp against 3 days. On the ninth launch it stays hidden however many
        // days have passed.
        if (rate.alwaysShow || (ratePrefs.getBoolean("android_rate_is_agree_show_dialog", true)
                && ratePrefs.getInt("android_rate_launch_times", 0) >= rate.launchTimes
                && RateManager.daysPassed(ratePrefs.getLong("android_rate_install_date", 0L), rate.installDays)
                && RateManager.daysPassed(ratePrefs.getLong("android_rate_remind_interval", 0L), rate.remindDays))) {
            // Skips the dialog when the activity is already finishing, so nothing is attached to a
            // closing window.
            if (!isFinishing()) {
                RateDialogOptions options = rate.options;
                // On API 21 and 22 a custom dialog style is used; 0 lets the builder take the
                // default alert theme from the activity.
                int theme = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                        ? R.style.CustomLollipopDialogStyle : 0;
                AlertDialog.Builder rateBuilder = new AlertDialog.Builder(this, theme);
                // Each dialog text uses the literal string in options when it is set, else the
                // string resource id.
                rateBuilder.setMessage(options.messageText == null
                        ? getString(options.messageId) : options.messageText);
                if (options.showTitle) {
                    rateBuilder.setTitle(options.titleText == null ? getString(options.titleId) : options.titleText);
                }
                rateBuilder.setCancelable(options.cancelable);
                rateBuilder.setPositiveButton(options.positiveText == null
                        ? getString(options.positiveTextId) : options.positiveText,
                        new RateOkListener(options, this, null));
                if (options.showNeutralButton) {
                    rateBuilder.setNeutralButton(options.neutralText == null
                            ? getString(options.neutralTextId) : options.neutralText,
                            new RateLaterListener(this, null));
                }
                if (options.showNegativeButton) {
                    rateBuilder.setNegativeButton(options.negativeText == null
                            ? getString(options.negativeTextId) : options.negativeText,
                            new RateNoListener(this, null));
                }
                rateBuilder.create().show();
            }
        }

        // FB Banner
        AudienceNetworkAds.initialize(this);
        // The ad SDK is initialised before a 50dp-high banner is built, added to ad_container and
        // loaded.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.ad_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Main step. The count comes from preferences, not from the text view. With a limit set, a tap
     * at or past it returns early with no save, sound or vibration, e.g. max "05" with count 5, so
     * this path never moves the count past the limit.
     */
    public void increaseDecreaseMain(View view) {
        int count = Integer.parseInt(prefs.getString("CountValue", "00"));
        String maxMinVal = prefs.getString("minmaxVal_key", "Not set");

        if (!maxMinVal.equals("Not set")) {
            if (!incrementMode) {
                if (count <= Integer.parseInt(maxMinVal)) return;
                count--;
            } else {
                if (count >= Integer.parseInt(maxMinVal)) return;
                count++;
            }
        } else {
            if (!incrementMode) count--; else count++;
        }

        // The raw number ("7") is saved; padding applies only to the displayed text.
        prefs.edit().putString("CountValue", String.valueOf(count)).apply();
        String countField = String.valueOf(count);
        if (count >= 0 && count < 10) countField = "0" + count;
        countText.setText(countField);

        // vibrateTap checks vibrateOnTap itself; the key click plays at half volume only when
        // soundOnTap is set.
        vibrateTap();
        if (soundOnTap) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        }

        // Rechecked after the step so that reaching the limit alerts at once: with max "05", count
        // 4 becomes 5 and both views turn red.
        if (!maxMinVal.equals("Not set")) {
            if (incrementMode) {
                if (count >= Integer.parseInt(maxMinVal)) flashLimitAlert();
            } else {
                if (count <= Integer.parseInt(maxMinVal)) flashLimitAlert();
            }
        }
    }

    /**
     * Opposite step, used as a correction. The direction is read from incr_key rather than
     * incrementMode (onRadioButtonClicked sets both together), the limit is never checked, and the
     * red highlight is always cleared first, so stepping back from a max of 5 to 4 removes the
     * alert.
     */
    public void increaseDecreaseSmall(View view) {
        int count = Integer.parseInt(prefs.getString("CountValue", "00"));
        countText.setBackgroundResource(R.drawable.bckgnd11);
        limitLabel.setBackgroundResource(R.drawable.button_back_small);
        if (prefs.getBoolean("incr_key", true)) count--;
        else count++;
        prefs.edit().putString("CountValue", String.valueOf(count)).apply();
        String countField = String.valueOf(count);
        if (count >= 0 && count < 10) countField = "0" + count;
        countText.setText(countField);

        vibrateTap();
        if (soundOnTap) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        }
    }

    /**
     * Copies startVal_key into the count as stored and clears the red highlight. Its 150 ms
     * vibration depends on vibrateOnLimit, not vibrateOnTap.
     */
    public void reset(View view) {
        String startVal = prefs.getString("startVal_key", "00");
        prefs.edit().putString("CountValue", startVal).apply();
        countText.setText(startVal);
        countText.setBackgroundResource(R.drawable.bckgnd11);
        limitLabel.setBackgroundResource(R.drawable.button_back_small);
        if (vibrateOnLimit) {
            // API 26 and later use VibrationEffect; older releases use the millisecond overload.
            // flashLimitAlert and vibrateTap repeat this pattern.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE))
                        .vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(150);
            }
        }
    }

    /**
     * Limit dialog: a centred numeric field prefilled with the stored limit, wrapped in a vertical
     * layout so its margins take effect.
     */
    public void setMinMaxValue(View view) {
        String title = incrementMode ? "Set maximum value" : "Set minimum value : ";
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins go through dpToPx, so 32dp and 16dp stay the same physical size on any screen
        // density.
        lp.setMargins(dpToPx(32), dpToPx(16), dpToPx(32), dpToPx(16));
        input.setLayoutParams(lp);
        input.setText(prefs.getString("minmaxVal_key", ""));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundResource(R.drawable.border_empty3);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(layout);
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String minMax = input.getText().toString().trim();
                // Anything parseInt rejects, such as empty input or a number beyond int range,
                // becomes "Not set", which turns the limit off. A single digit gets a leading zero
                // ("5" becomes "05"). The current count isn't compared here, so any alert waits
                // for the next main step.
                try { Integer.parseInt(minMax); } catch (NumberFormatException e) { minMax = "Not set"; }
                if (minMax.length() == 1) minMax = "0" + minMax;
                prefs.edit().putString("minmaxVal_key", minMax).apply();
                limitLabel.setText(incrementMode ?
                        "Set max value : " + minMax : "Set min value : " + minMax);
            }
        });
        // Cancel leaves the stored limit untouched.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }

    /**
     * Same dialog layout as setMinMaxValue, but it edits startVal_key and, when saved, the count
     * as well.
     */
    public void setStartVal(View view) {
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(32), dpToPx(16), dpToPx(32), dpToPx(16));
        input.setLayoutParams(lp);
        input.setText(prefs.getString("startVal_key", "00"));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundResource(R.drawable.border_empty3);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Start Value");
        builder.setView(layout);
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input, or a number too large for an int, becomes "00", and "5" becomes
                // "05". Saving a start value also overwrites the current count.
                String startVal = input.getText().toString().trim();
                if (startVal.isEmpty()) startVal = "00";
                try { Integer.parseInt(startVal); } catch (NumberFormatException e) { startVal = "00"; }
                if (startVal.length() == 1) startVal = "0" + startVal;
                prefs.edit().putString("startVal_key", startVal).apply();
                startValText.setText("Set Start Value : " + startVal);
                prefs.edit().putString("CountValue", startVal).apply();
                countText.setText(startVal);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }

    /**
     * Turns the count and the limit label red; they stay red until increaseDecreaseSmall or reset
     * restores the normal backgrounds.
     */
    public final void flashLimitAlert() {
        countText.setBackgroundResource(R.drawable.bckgnd11_red);
        limitLabel.setBackgroundResource(R.drawable.button_back_small_red);
        if (vibrateOnLimit) {
            // The limit alert vibrates for 700 ms, a tap for 20 ms and a reset for 150 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE))
                        .vibrate(VibrationEffect.createOneShot(700, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(700);
            }
        }
    }

    /**
     * Short 20 ms buzz on each step, only when vibrateOnTap is set.
     */
    public final void vibrateTap() {
        if (vibrateOnTap) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE))
                        .vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
            }
        }
    }

    /**
     * Opens a store listing through ACTION_VIEW; setPackage limits the intent to the store app, so
     * a browser won't handle it.
     */
    public void removeAdMain(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.simplecounteradfree"));
        i.setPackage("com.android.vending");
        startActivity(i);
    }

    /**
     * Opens the settings screen; flags saved under the preference keys while it is in front apply
     * when onResume runs on return.
     */
    public void setting(View view) {
        startActivity(new Intent(this, ActivitySetting.class));
    }

    /**
     * Only the newly checked button acts. Switching direction writes incr_key, swaps the icons and
     * resets the limit to "Not set", so a saved maximum is never reused as a minimum. The count
     * itself stays unchanged.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioIncrement:
                if (!checked) return;
                prefs.edit().putBoolean("incr_key", true).apply();
                mainButton.setImageResource(R.drawable.plus_big);
                smallButton.setImageResource(R.drawable.minus_small);
                incrementMode = true;
                prefs.edit().putString("minmaxVal_key", "Not set").apply();
                limitLabel.setText("Set max Value : Not set");
                break;
            case R.id.radioDecrement:
                if (!checked) return;
                prefs.edit().putBoolean("incr_key", false).apply();
                mainButton.setImageResource(R.drawable.minus_big);
                smallButton.setImageResource(R.drawable.plus_small);
                incrementMode = false;
                prefs.edit().putString("minmaxVal_key", "Not set").apply();
                limitLabel.setText("Set min Value : Not set");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so the tap, sound, limit and volume-key behaviour always follows
        // the latest saved values.
        vibrateOnTap = prefs.getBoolean("vibrate_keytap_key", true);
        soundOnTap = prefs.getBoolean("sound_keytap_key", true);
        vibrateOnLimit = prefs.getBoolean("vibrate_minmax_key", true);
        volumeKeys = prefs.getBoolean("volume_key", true);
    }

    /**
     * Uses the system display density and truncates toward zero: 16dp at density 1.33 gives 21.28,
     * which becomes 21 px; 32dp at 2.0 gives 64 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With volume keys turned off, every key goes to default handling, so the volume buttons
        // change the volume as usual.
        if (!volumeKeys) return super.dispatchKeyEvent(event);
        int event_action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Acts only on release but returns true for both the down and up events, so the system
            // volume doesn't change and a held key steps only once.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event_action == KeyEvent.ACTION_UP) {
                    increaseDecreaseMain(findViewById(R.id.bt_main));
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event_action == KeyEvent.ACTION_UP) {
                    // Hold time runs from press to release. Up to the long-press timeout it counts
                    // as a tap and steps back once; a longer hold, e.g. 2 seconds, resets to the
                    // start value.
                    long pressTime = event.getEventTime() - event.getDownTime();
                    if (pressTime <= ViewConfiguration.getLongPressTimeout())
                        increaseDecreaseSmall(findViewById(R.id.bt_small));
                    else
                        reset(findViewById(R.id.bt_reset));
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before super.onDestroy; the null check covers an onCreate that ended
        // before the banner was built.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
