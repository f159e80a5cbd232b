package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate dialog's positive button: opens this app's page in the store, and the prompt is not
 * shown again.
 */
public class RateOkListener implements DialogInterface.OnClickListener {

    public final RateDialogOptions options;
    public final Context context;
    public final DialogInterface.OnClickListener callback;

    public RateOkListener(RateDialogOptions options, Context context,
            DialogInterface.OnClickListener callback) {
        this.options = options;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        // Like "no", rating stops the prompt for good.
        new RateNoListener(context, callback).onClick(dialog, which);
    }
}
