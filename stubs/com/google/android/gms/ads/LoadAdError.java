package com.google.android.gms.ads;

/** Stand-in for the ad service's load error; the stand-in loads never fail. */
public class LoadAdError {
}
