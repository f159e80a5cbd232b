package app.rate;

/**
 * The rate dialog's options. A text in k to o, when set, takes the place of the string id in f to
 * j for the same part.
 */
public class e {

    // Show the neutral ("later") button, the negative ("no") button, the title.
    public boolean a = true, b = true, c = true;
    public boolean d_4 = false;

    // String ids of the title, message, positive, neutral and negative button.
    public int f = RateDialogIds.rate_dialog_title;
    public int g_2 = RateDialogIds.rate_dialog_message;
    public int h = RateDialogIds.rate_dialog_ok;
    public int i_2 = RateDialogIds.rate_dialog_cancel;
    public int j = RateDialogIds.rate_dialog_no;

    public String k, l, m, n, o;
}
