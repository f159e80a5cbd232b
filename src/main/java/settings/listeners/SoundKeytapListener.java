/*
 * Saves the key-tap sound switch's state to sound_keytap_key each time it changes.
 */
package settings.listeners;

import android.widget.CompoundButton;

import com.melrerex.simplecounter.ActivitySetting;

public class SoundKeytapListener implements CompoundButton.OnCheckedChangeListener {

    public final ActivitySetting setting;

    public SoundKeytapListener(ActivitySetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches store the value of isChecked; apply() writes to disk in the background,
        // while later reads see the new value at once.
        if (isChecked) {
            setting.preferences.edit().putBoolean("sound_keytap_key", true).apply();
        } else {
            setting.preferences.edit().putBoolean("sound_keytap_key", false).apply();
        }
    }
}
