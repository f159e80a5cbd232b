// Stand-in for appcompat's AlertDialog under its shrunk name (appcompat is not served here): the
// builder g.a_2 keeps its params in field a, and a() hands them on to the platform's AlertDialog.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class g {

    public static class AlertParams {
        public CharSequence f;
        public View s;
        public int r;
        public boolean t;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
    }

    public static class a_2 {
        public final AlertParams a = new AlertParams();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        // The view spacing t is not handed on: the platform's dialog keeps its own.
        public AlertDialog a() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(a.f)
                    .setPositiveButton(a.h, a.i)
                    .setNegativeButton(a.j, a.k);
            if (a.s != null) builder.setView(a.s);
            else if (a.r != 0) builder.setView(a.r);
            return builder.create();
        }
    }
}
