/*
 * Records the current time in the rate preference file when "later" is clicked, then forwards the
 * same click to the callback when one is given.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Date;

/**
 * The rate dialog's neutral button, "later": the reminder interval starts again from now.
 */
public class RateLaterListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final DialogInterface.OnClickListener callback;

    public RateLaterListener(Context context, DialogInterface.OnClickListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored value is a start time in epoch milliseconds, from which a check such as
        // RateManager.daysPassed counts days.
        context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_remind_interval", new Date().getTime()).apply();
        if (callback != null) callback.onClick(dialog, which);
    }
}
