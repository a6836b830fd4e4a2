// Stand-in for Facebook Audience Network's AdView (an ad service): a green placeholder banner.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.rgb(66, 183, 42));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports onAdLoaded, unlike the real view, which can report onError.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }
}
