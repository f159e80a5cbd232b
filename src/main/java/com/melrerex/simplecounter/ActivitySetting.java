/*
 * Runs the settings screen: four switches are restored from a private preferences file and each
 * gets its own listener that writes the new state back under the same key. The listener classes
 * write through the public preferences field, so onCreate assigns it before any listener is
 * attached. A key that has never been stored reads as true, so every switch starts on. The other
 * three methods open the privacy page, an app store listing and a text share sheet.
 */
package com.melrerex.simplecounter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import settings.listeners.SoundKeytapListener;
import settings.listeners.VibrateKeytapListener;
import settings.listeners.VibrateMinMaxListener;
import settings.listeners.VolumeListener;

public class ActivitySetting extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by the four listener classes when a switch is toggled.
     */
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The file name is the package name plus a fixed suffix, so any code that reads these
        // settings must build the same name or it will only see defaults.
        preferences = getSharedPreferences(getPackageName() +
                "_prefFile", Context.MODE_PRIVATE);

        SwitchCompat switchVibrate = findViewById(R.id.switch_vibrateMinMax);
        // The stored value is applied before the listener is attached, so restoring the switch
        // does not write the value back.
        switchVibrate.setChecked(preferences.getBoolean("vibrate_minmax_key", true));
        switchVibrate.setOnCheckedChangeListener(new VibrateMinMaxListener(this));

        SwitchCompat switchSound = findViewById(R.id.switch_sound_kaytap);
        switchSound.setChecked(preferences.getBoolean("sound_keytap_key", true));
        switchSound.setOnCheckedChangeListener(new SoundKeytapListener(this));

        SwitchCompat switchVibrateKeytap = findViewById(R.id.switch_vibrate_keytap);
        switchVibrateKeytap.setChecked(preferences.getBoolean("vibrate_keytap_key", true));
        switchVibrateKeytap.setOnCheckedChangeListener(new VibrateKeytapListener(this));

        SwitchCompat switchVol = findViewById(R.id.switch_volume);
        switchVol.setChecked(preferences.getBoolean("volume_key", true));
        switchVol.setOnCheckedChangeListener(new VolumeListener(this));
    }

    /**
     * The View argument is not used; the page opens in whatever app handles ACTION_VIEW for that
     * URL.
     */
    public void privacyPolicy(View view) {
        String url = "https://counterapp.example/2021/03/simple-counter-privacy-policy.html";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void removeAd(View view) {
        String appId = "com.example.simplecounteradfree";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        // Setting the package sends the intent only to the store app rather than to a browser.
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    public void share(View view) {
        // The download link uses this app's own package name, so it points to the listing of the
        // installed build.
        String message = "I am using this simple counter, it has big buttons and big screen.\n\n" +
                "Download : https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // The chooser is only started when some app accepts plain-text sends; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Share with your friends"));
        }
    }
}
