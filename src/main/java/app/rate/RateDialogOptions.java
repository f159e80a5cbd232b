package app.rate;

/**
 * The rate dialog's options. A text, when set, takes the place of the string id for the same part.
 */
public class RateDialogOptions {

    public boolean showNeutralButton = true, showNegativeButton = true, showTitle = true;
    public boolean cancelable = false;

    public int titleId = RateDialogIds.rate_dialog_title;
    public int messageId = RateDialogIds.rate_dialog_message;
    public int positiveTextId = RateDialogIds.rate_dialog_ok;
    public int neutralTextId = RateDialogIds.rate_dialog_cancel;
    public int negativeTextId = RateDialogIds.rate_dialog_no;

    public String titleText, messageText, positiveText, neutralText, negativeText;
}
