package app.rate;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * The rate prompt's one manager. It keeps its counts in the preference file
 * "android_rate_pref_file" of its context.
 */
public class RateManager {

    public static RateManager instance;

    public final Context context;
    public final RateDialogOptions options = new RateDialogOptions();
    // Days after install, launches, and days after "later" before the prompt shows.
    public int installDays, launchTimes, remindDays;
    // Shows the prompt whatever the counts.
    public boolean alwaysShow;

    public RateManager(Context context) {
        this.context = context;
    }

    /** Whether the given number of days has passed since date, in milliseconds. */
    public static boolean daysPassed(long date, int days) {
        return new Date().getTime() - date >= days * DateUtils.DAY_IN_MILLIS;
    }
}
