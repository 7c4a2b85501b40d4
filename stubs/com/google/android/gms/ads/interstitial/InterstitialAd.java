package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the ad service's full-screen ad: every load succeeds, and a show only logs. */
public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        Log.i("Ads", "interstitial load " + adUnitId);
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("Ads", "interstitial show " + adUnitId);
    }
}
