package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the ad service's start: no network; it answers the listener at once. */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialized");
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
