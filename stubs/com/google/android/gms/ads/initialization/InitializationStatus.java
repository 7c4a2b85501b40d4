package com.google.android.gms.ads.initialization;

/** Stand-in for the ad service's start status. */
public interface InitializationStatus {
}
