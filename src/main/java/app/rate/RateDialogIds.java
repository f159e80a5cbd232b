/*
 * Holds fixed integer ids for the rate dialog's title, message and cancel, no and ok entries.
 */
package app.rate;

// Resource ids used by the rate dialog.
public final class RateDialogIds
{
  public static final int rate_dialog_cancel;
  public static final int rate_dialog_message;
  public static final int rate_dialog_no;
  public static final int rate_dialog_ok;
  public static final int rate_dialog_title;

  /**
   * Assigns each blank final field exactly once when the class loads.
   */
  static
  {
    rate_dialog_cancel = 2131624023;
    rate_dialog_message = 2131624024;
    rate_dialog_no = 2131624025;
    rate_dialog_ok = 2131624026;
    rate_dialog_title = 2131624027;
  }
}
