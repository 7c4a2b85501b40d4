package com.google.android.gms.ads;

/** Stand-in for the ad service's request: no targeting, no network. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
