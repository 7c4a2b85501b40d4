/*
 * Hosts a full-screen WebView game page and exposes Android features to the page's JavaScript.
 * onCreate sets up sounds, the banner ad and the WebView, picks an HTML asset from the screen
 * height or width-to-height ratio, and registers four bridge objects under JavaScript names. Page
 * scripts call bridge methods to play sounds, show toasts and dialogs, share, open links, show
 * interstitial ads and save state. Saved state goes to private preferences and returns through
 * restoreState, which calls the page's loadsharedpref function. Ad scheduling, key handling and
 * the bridges share the activity's fields, and calls back into the page are posted with
 * runOnUiThread.
 */
package com.dornevex.wintrino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import b.m.a_2;
import b.m.b_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class MemorygameActivity extends Activity {
    WebView webView;
    AudioManager audioManager;
    SoundPool soundPool;
    AdView adView;
    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;
    /**
     * Counts InterstitalCounter calls. It starts at 1, so the first call makes it 2 and shows an
     * ad, and after that every second call does (3 no, 4 yes).
     */
    int interstitialCounter = 1;
    /**
     * Set by the first load-complete callback for any of the three samples, and that callback's
     * status is not checked. The play methods do nothing while the flag is false.
     */
    boolean soundsLoaded = false;
    int soundClickId, soundOpenId, soundEndId;
    /**
     * volumeRatio is computed once in onCreate as the music stream volume over its maximum. For
     * example, 7 of 15 gives about 0.47, which is used as both the left and right play volume.
     */
    float volume, maxVolume, volumeRatio;
    int screenWidth, screenHeight;
    /**
     * After restoreState, savedState holds the stored preference string plus a network suffix;
     * networkState is on or off.
     */
    String savedState = "";   String networkState = "";  String networkStateText = "";
    /**
     * Makes loadBannerAd run only once, because the global layout listener fires on every layout
     * pass.
     */
    private boolean layoutDone = false;

    @Override
    public void onCreate(Bundle bundle) {

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(bundle);
        setContentView(R.layout.main);

        // The initialization result is ignored, and the ad requests below are made without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainer.addView(adView);
        // The banner is sized from the container's measured width, which is zero until layout, so
        // loading waits for the first global layout pass.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!layoutDone) {
                            layoutDone = true;
                            loadBannerAd();
                        }
                    }
                });


        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeRatio = volume / maxVolume;
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Allows up to 4 simultaneous sounds on the music stream, the same stream the volume keys
        // control via setVolumeControlStream above.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundsLoaded = true;
            }
        });
        // load returns sample IDs at once, while the samples finish loading asynchronously; the
        // IDs are kept for the play calls in AndroidBridge.
        soundClickId = soundPool.load(this, R.raw.soundclick, 1);
        soundOpenId = soundPool.load(this, R.raw.soundopen, 1);
        soundEndId = soundPool.load(this, R.raw.soundend, 1);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

        // Raw pixel sizes drive both the asset choice below and computeZoomPercent.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float screenRatio = (float)screenWidth / screenHeight;
        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);


        if (b_2.a("FORCE_DARK")) {
            a_2.b(webView.getSettings(), WebSettings.FORCE_DARK_OFF);
        }

        // Returning the default result (false) makes this WebView load navigated URLs itself
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });



// Heights up to 854 px pick an asset by height alone, with no initial scale. Taller screens go by
// width-to-height ratio: for example, 1080x2400 gives 0.45 and the first ratio branch, and
// 1080x1920 gives 0.5625 and the 0.53 to 0.57 branch.
if (screenHeight <= 320) {
            webView.loadUrl("file:///android_asset/www/index_QVGA.html");


        } else if (screenHeight > 320 && screenHeight <= 480) {
            webView.loadUrl("file:///android_asset/www/index_HVGA.html");


        } else if (screenHeight > 480 && screenHeight <= 854) {
            webView.loadUrl("file:///android_asset/www/index.html");


        } else if (screenRatio <= 0.5) {

            webView.setPadding(0, 0, 0, 0);
            // Scales the page so that 360 page units span the screen width; see
            // computeZoomPercent.
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexxxxl.html");

        } else if (screenRatio > 0.5 && screenRatio <= 0.53) {

            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexxxx.html");

        } else if (screenRatio > 0.53 && screenRatio <= 0.57) {

            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexxx.html");

        } else if (screenRatio > 0.57 && screenRatio <= 0.626) {

            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexx.html");

        } else if (screenRatio > 0.626 && screenRatio <= 0.7) {

            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexxs.html");

        } else {

            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(computeZoomPercent(360.0));
            webView.loadUrl("file:///android_asset/www/indexxss.html");

        }

		// Each bridge becomes a global object in the page under the given name, and only its
		// @JavascriptInterface methods can be called. Calls work only when these names match those
		// used by the page scripts.
		DialogBridge dialog = new DialogBridge();
        webView.addJavascriptInterface(dialog, "AndroidFunction");

        MarketBridge market = new MarketBridge();
        webView.addJavascriptInterface(market, "myfunctiomarket");

        StatusBridge status = new StatusBridge();
        webView.addJavascriptInterface(status, "AndroidFunctionX");

        // AndroidBridge carries most of the page-callable features and is the only bridge given a
        // Context.
        webView.addJavascriptInterface(new AndroidBridge(this), "Android");




        // The first interstitial is loaded here; later ones come from loadInterstitialAd, which
        // showInterstitialAd schedules.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("MemorygameActivity", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.d("MemorygameActivity", loadAdError.toString());
                        // A null value makes showInterstitialAd skip showing until a later load
                        // succeeds.
                        interstitialAd = null;
                    }
                });


    }

@Override
	protected void onDestroy() {
        soundPool.release();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
          }

    /**
     * Page scripts call these methods on a thread other than the UI thread, which is why ad and
     * WebView work is posted with runOnUiThread.
     */
    public class AndroidBridge {
        Context context;
        AndroidBridge(Context c)
        { context = c; }

        @JavascriptInterface
        public void ExitGameSmall() {
            finish();
        }

        @JavascriptInterface
        public void androidJSInterstitial() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    showInterstitialAd();
                }});
        }

        @JavascriptInterface
        public void InterstitalCounter() {
            // For example, starting from the initial 1, calls give 2 (ad), 3, then 4 (ad). After
            // onRestart resets the counter to 0, the first call gives 1 and no ad.
            interstitialCounter = interstitialCounter + 1;
            if (interstitialCounter % 2 == 0) {
                // Waits 500 ms, then moves to the UI thread to show the ad.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                showInterstitialAd();
                            }});
                    }}, 500);
            }
        }

        @JavascriptInterface
        public void MyFunctioMarket(String url) {
            // Opens whatever URL the page passes, with any app that handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }



        @JavascriptInterface
        public void androidPlaySoundClick() {
            // Plays at volumeRatio on both channels, with priority 1, no loop and normal rate; the
            // two methods below differ only in the sample.
            if (soundsLoaded) soundPool.play
                    ( soundClickId, volumeRatio, volumeRatio, 1, 0, 1f);
        }

        @JavascriptInterface
        public void androidPlaySoundOpen() {
            if (soundsLoaded) soundPool.play
                    ( soundOpenId, volumeRatio, volumeRatio, 1, 0, 1f);
        }

        @JavascriptInterface
        public void androidPlaySoundEndGame() {
            if (soundsLoaded) soundPool.play
                    ( soundEndId, volumeRatio, volumeRatio, 1, 0, 1f);
        }


        @JavascriptInterface
        public void ToastScore(String text) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast, findViewById(R.id.custom_toast_layout));

            TextView textView = layout.findViewById(R.id.textToShow);
            // The page's text is shown in a custom layout as a centered, short toast.
            textView.setText(text);

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

        @JavascriptInterface
        public void ToastScoreOne(String text) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast, findViewById(R.id.custom_toast_layout));

            TextView textView = layout.findViewById(R.id.textToShow);
            textView.setText(text);

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

            // Unlike ToastScore, this also shows an interstitial 500 ms after the toast.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            showInterstitialAd();
                        }});
                }}, 500);
        }


        @JavascriptInterface
        public void shareToWhatever() {
            Intent shareIntent;
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Subject, text and a stream URI built from the package name and the icon's resource
            // ID are offered through a system chooser.
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try best Memory game (Matching Pairs) on GooglePlay!");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.memorygame");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.icon));
            startActivity(Intent.createChooser(shareIntent,"Share with"));
        }

        @JavascriptInterface
        public void shareToWhatsApp() {
            Intent shareIntent;
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Targets one package. If that app is not installed, startActivity throws
            // ActivityNotFoundException and the general chooser is used instead.
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try best Memory game (Matching Pairs) on GooglePlay!");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.memorygame");

            try {
               	startActivity(shareIntent);
               } catch (ActivityNotFoundException e) {
               shareToWhatever();
            }
        }

        @JavascriptInterface
        public void shareToViber() {
            Intent shareIntent;
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Uses the same package targeting and chooser fallback as the method above.
            shareIntent.setPackage("com.viber.voip");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try best Memory game (Matching Pairs) on GooglePlay!");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.memorygame");

            try {
                startActivity(shareIntent);
               } catch (ActivityNotFoundException e) {
               shareToWhatever();
            }
        }

        @JavascriptInterface
        public void shareToSapchat() {
            Intent shareIntent;
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try best Memory game (Matching Pairs) on GooglePlay!");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.memorygame");
            // Sets an explicit component rather than only a package; if it is missing, this also
            // falls back to the chooser.
            shareIntent.setComponent(new ComponentName("com.snapchat.android","com.snapchat.android.LandingPageActivity"));

            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e2) {
                shareToWhatever();
            }
        }

        @JavascriptInterface
        public void shareToFaceBook() {
            Intent shareIntent;
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try best Memory game (Matching Pairs) on GooglePlay!");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.memorygame");
        // Searches the apps that accept this text share for an activity whose class name contains
        // the search string. The first match gets an explicit component and starts in a new task;
        // with no match, the chooser is used.
        boolean faceBookShared = false;
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.name).contains("facebook")) {
                        final ActivityInfo activity = app.activityInfo;
                        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        shareIntent.setComponent(name);
                        context.startActivity(shareIntent);
                        faceBookShared = true;
                        break;
                    }
                }
                if (!faceBookShared) {
                    shareToWhatever();
                }
        }

        @JavascriptInterface
        public void linkToDeveloperPage() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(i);}

        @JavascriptInterface
        public void linkToPrivacy() {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.memorygame.example/privacy_policy.html"));
            startActivity(i); }

        @JavascriptInterface
        public void SaveSPfromHTML(String status) {
            // Saves the page's status string, then sends it straight back through restoreState, so
            // the page receives it with the privacy and network suffixes applied.
            savePreference("status",status);  restoreState();
        }

        @JavascriptInterface
        public void FromHtmlLoad() {
            // The page asks for its saved state here; the reply comes through loadsharedpref, not
            // as a return value.
            restoreState();
        }

        @JavascriptInterface
        public void runTheScript(String script) {
            // Runs any script text the page passes by loading it as a javascript: URL on the UI
            // thread.
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() { webView.loadUrl("javascript:" + script); }
                    });
        }
    }

    /**
     * Visible to the page as AndroidFunction. It shows the passed message in a Game over dialog
     * whose OK button only dismisses it.
     */
    public class DialogBridge {
        @JavascriptInterface
        public void openAndroidDialog(String message){
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(MemorygameActivity.this);
            dlgAlert.setTitle("Game over"); dlgAlert.setMessage(message + "\n\nCan you do better?");
            dlgAlert.setPositiveButton("OK", null);
            dlgAlert.show();
        }
    }

    /**
     * Visible to the page as myfunctiomarket; it opens links the same way as MyFunctioMarket.
     */
    public class MarketBridge {
        @JavascriptInterface
        public void openAndroidDialog(String marketUrl){
           Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        }
    }

    /**
     * Visible to the page as AndroidFunctionX; it behaves the same as SaveSPfromHTML.
     */
    public class StatusBridge {
        @JavascriptInterface
        public void openAndroidDialog(String statusdata) {
            savePreference("status",statusdata);  restoreState();
        }
    }


/**
 * Reads the saved status, substitutes a default when it is empty, ensures a privacy marker is
 * present, appends the network flag and sends the result to the page.
 */
private void restoreState() {
        SharedPreferences savedStateInfo = getPreferences(MODE_PRIVATE);
        savedState = savedStateInfo.getString("status", "");
 networkStateText = String.valueOf(isNetworkAvailable());
      if (networkStateText == "true") networkState = "on";
        else networkState = "off";

        if (savedState.equals("")) {
            // The default already contains privacyon, so it is not saved by the block below.
            savedState = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^on^privacyon";
        }

       // Adds and persists privacyon only for strings that lack both markers. The network suffix
       // added next is never saved.
       if (savedState.indexOf("privacyon") == -1 && savedState.indexOf("privacyoff") == -1) {
            savedState += "^privacyon";
            savePreference("status", savedState);
        }

        // With a network available, the default string ends up as ...^on^privacyon^on.
        savedState += "^" + networkState;
        pushStateToWebView();
    }

private void pushStateToWebView() {
        // Copied to a final local so that the posted runnable sends the value as of this call,
        // even if savedState changes before it runs.
        final String state = savedState;
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
             // The state is placed inside single quotes as the only argument of the page's
             // loadsharedpref.
             webView.loadUrl("javascript:loadsharedpref('" + state + "')");
                          }
                      }
        );
    }

private void savePreference(String key, String value) {
        SharedPreferences statusPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor statusPrefsEditor = statusPrefs.edit();
        statusPrefsEditor.putString(key, value);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // restoreState called right after reads the new value.
        statusPrefsEditor.apply();
    }

private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The width is zero before layout, in which case the full screen width is used.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The ads library picks the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

/**
 * Returns the percent scale that makes wantedWidthInDP page units fill the screen width. For
 * example, 1080 / 360 = 3.0 gives 300; intValue truncates any fraction.
 */
private int computeZoomPercent(final Double wantedWidthInDP) {
        Double scale = Double.valueOf(screenWidth);
        scale = scale / wantedWidthInDP;
        scale = scale * 100.0;

        return scale.intValue();
    }

private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists; its connection state is not read.
        return (activeNetworkInfo != null);
    }

private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String bannerID = "YOUR_BANNER_AD_UNIT_ID";
        adView.setAdUnitId(bannerID);
        // The size must be set before loadAd, and it depends on the laid-out container width.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Shows the loaded ad if there is one, and in either case schedules a fresh load 8000 ms
     * later.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(MemorygameActivity.this);
        }
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                loadInterstitialAd();
            }}, 8000);
    }

    /**
     * Replaces interstitialAd when the load finishes. On failure the field is null until a later
     * scheduled load succeeds.
     */
    public void loadInterstitialAd() {
        String interstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        InterstitialAd.load(this,interstitialID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("MemorygameActivity", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.d("MemorygameActivity", loadAdError.toString());
                        interstitialAd = null;
                    }
                });
    }

  // Listen to button presses
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Menu and back are handed to page functions and reported as handled, so back does not close
      // the activity. All other keys get the default handling.
      Runnable runnable = null;
      switch (keyCode) {
          case KeyEvent.KEYCODE_MENU:
              runnable = new Runnable() {
                  @Override
                  public void run() {
                      webView.loadUrl("javascript:showMenu()");
                  }
              };
              break;

          case KeyEvent.KEYCODE_BACK:
              runnable = new Runnable() {
                  @Override
                  public void run() {
                      webView.loadUrl("javascript:exitPopup()");
                  }
              };
              break;

          default:
              return super.onKeyDown(keyCode, event);
      }
      runOnUiThread(runnable);
      return true;

	}

    @Override
    public void onPause() {
        super.onPause(); adView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from being stopped, so the next InterstitalCounter call
        // gives 1 and no ad, and the call after that shows one.
        interstitialCounter = 0;
    }

    @Override
    public void onResume() {
        super.onResume(); adView.resume();
    }

}
