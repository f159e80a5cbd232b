/*
 * Saves the min/max vibration switch's state to vibrate_minmax_key each time it changes.
 */
package settings.listeners;

import android.widget.CompoundButton;

import com.melrerex.simplecounter.ActivitySetting;

public class VibrateMinMaxListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivitySetting setting;

    public VibrateMinMaxListener(ActivitySetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches store the value of isChecked; apply() writes to disk in the background,
        // while later reads see the new value at once.
        if (isChecked) {
            setting.preferences.edit().putBoolean("vibrate_minmax_key", true).apply();
        } else {
            setting.preferences.edit().putBoolean("vibrate_minmax_key", false).apply();
        }
    }
}
