package d.a.a;

import com.melrerex.simplecounter.R;

/**
 * The style ids the rate prompt takes.
 */
public final class h {

    public static final int CustomLollipopDialogStyle = R.style.CustomLollipopDialogStyle;
}
