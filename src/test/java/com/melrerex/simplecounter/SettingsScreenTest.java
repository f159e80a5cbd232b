/*
 * Tests the settings screen: four switches each mirror and write one boolean in the app's
 * preference file, and its buttons start intents for the policy page, the ad-free app's store
 * entry and a share chooser. Each test launches a fresh ActivitySetting, clicks a view and reads
 * the next started intent from the Robolectric shadow.
 */
package com.melrerex.simplecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    SharedPreferences prefs;
    ActivitySetting activity;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.melrerex.simplecounter_prefFile", Context.MODE_PRIVATE);
    }

    void launch() {
        activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    Intent clicked(int id) {
        activity.findViewById(id).performClick();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchesShowTheStoredValuesAndStoreEachChange() {
        // Only the sound key is stored, as false; the others are absent and the screen shows them
        // on.
        prefs.edit().putBoolean("sound_keytap_key", false).apply();
        launch();
        int[] ids = {R.id.switch_vibrateMinMax, R.id.switch_sound_kaytap, R.id.switch_vibrate_keytap,
                R.id.switch_volume};
        String[] keys = {"vibrate_minmax_key", "sound_keytap_key", "vibrate_keytap_key", "volume_key"};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton toggle = activity.findViewById(ids[i]);
            // Index 1 is the sound switch, the only one stored as off.
            boolean stored = i != 1;
            // keys[i] is the failure message, naming the switch that broke.
            assertEquals(keys[i], stored, toggle.isChecked());
            toggle.performClick();
            // The fallback to getBoolean is the old value, so this passes only if the click wrote
            // the flipped value.
            assertEquals(keys[i], !stored, prefs.getBoolean(keys[i], stored));
        }
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        launch();
        Intent intent = clicked(R.id.bt_privacy);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://counterapp.example/2021/03/simple-counter-privacy-policy.html",
                intent.getDataString());
    }

    @Test
    public void removeAdsOpensTheAdFreeAppInTheStore() {
        launch();
        Intent intent = clicked(R.id.bt_remove_ad);
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("com.example.simplecounteradfree", intent.getData().getQueryParameter("id"));
    }

    @Test
    public void shareOpensAChooserOnlyWhenAnAppTakesText() {
        launch();
        // With no app taking a text/plain send intent, the click starts nothing.
        assertNull(clicked(R.id.bt_share));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.chat";
        handler.activityInfo.name = "Chat";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, handler);
        // Once one handler is registered, the click starts a chooser wrapping a text send whose
        // text ends with this app's store details path.
        Intent chooser = clicked(R.id.bt_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals(true, shared.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.melrerex.simplecounter"));
    }
}
