package com.google.android.gms.ads.initialization;

/** Stand-in for the ad service's start listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
