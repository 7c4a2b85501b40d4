package com.google.firebase;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stand-in for the app: its name, and the persistence key made from it. */
public class h {
    private final String name;

    public h(String name) {
        this.name = name;
    }

    /** The name in URL-safe Base64, so that any name gives a valid file name. */
    public String l() {
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
