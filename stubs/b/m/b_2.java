package b.m;

import androidx.webkit.WebViewFeature;

/** Stand-in, under the name the code uses, for the WebView feature check; hands on to androidx.webkit. */
public class b_2 {
    public static boolean a(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }
}
