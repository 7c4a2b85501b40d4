package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** Stand-in for the ad service's banner: a plain empty view that logs what it loads; no network. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adUnitId + " " + adSize);
    }

    public void pause() {
        Log.i("Ads", "banner pause");
    }

    public void resume() {
        Log.i("Ads", "banner resume");
    }

    public void destroy() {
        Log.i("Ads", "banner destroy");
    }
}
