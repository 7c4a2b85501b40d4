package b.m;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

/** Stand-in, under the name the code uses, for the force-dark setter; hands on to androidx.webkit. */
public class a_2 {
    @SuppressWarnings("deprecation")
    public static void b(WebSettings settings, int forceDarkMode) {
        WebSettingsCompat.setForceDark(settings, forceDarkMode);
    }
}
