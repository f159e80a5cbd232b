// Plain stand-in for the ad SDK's banner: a grey strip of the size's height that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public boolean loaded, destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        destroyed = true;
    }
}
