package d.a.a;

import android.content.Context;

import java.util.Date;

/**
 * The rate prompt's one manager. It keeps its counts in the preference file
 * "android_rate_pref_file" of context a.
 */
public class a_2 {

    public static a_2 g;

    public final Context a;
    public final app.rate.e b = new app.rate.e();
    // Days after install, launches, and days after "later" before the prompt shows.
    public int c, d, e;
    // Shows the prompt whatever the counts.
    public boolean f;

    public a_2(Context context) {
        a = context;
    }

    /** Whether the given number of days has passed since date, in milliseconds. */
    public static boolean a(long date, int days) {
        return new Date().getTime() - date >= days * 24L * 60 * 60 * 1000;
    }
}
