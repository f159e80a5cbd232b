/*
 * Turns the rate prompt off by storing false under the show-dialog flag in the rate preference
 * file, then forwards the click to the callback when one is given; the positive button's listener
 * runs this same step.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The rate dialog's negative button, "no": the prompt is not shown again.
 */
public class RateNoListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final DialogInterface.OnClickListener callback;

    public RateNoListener(Context context, DialogInterface.OnClickListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (callback != null) callback.onClick(dialog, which);
    }
}
