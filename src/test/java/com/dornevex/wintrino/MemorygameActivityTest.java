/*
 * Drives the memory game activity under Robolectric through its lifecycle and through the objects
 * it hands to page scripts, then checks what each call leaves behind: URLs loaded in the WebView,
 * intents started, toasts and dialogs, stored preferences and lines logged under the "Ads" tag.
 * Each test starts from an activity that start() builds and brings to resumed, and reaches the
 * game bridge registered as "Android". Ad work is seen only through log lines, so the helpers
 * count exact messages. Delayed work runs by moving the main looper's clock forward with
 * waitMillis.
 */
package com.dornevex.wintrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemorygameActivityTest.DeviceWebView.class)
public class MemorygameActivityTest {
    /**
     * What the page is expected to receive when nothing is stored yet: a run of zero counters,
     * three "on" switches and the privacy marker. The network flag is not part of it and is added
     * after it on load.
     */
    private static final String DEFAULT_STATE =
            "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^on^privacyon";

    /**
     * Kept so that tests can drive the same activity through pause, stop, restart and destroy.
     */
    private ActivityController<MemorygameActivity> controller;
    private MemorygameActivity activity;
    /**
     * The object the activity registers for scripts under "Android"; most tests call its methods
     * as the page would.
     */
    private MemorygameActivity.AndroidBridge game;

    /** A WebView as on a device: force-dark starts at AUTO, and the initial scale is kept. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        /**
         * Holds the last value passed to setInitialScale, so a test can read the zoom the activity
         * chose for the screen.
         */
        int initialScale;
        private boolean started;

        @Implementation
        protected void setInitialScale(int scale) {
            initialScale = scale;
        }

        @Implementation
        protected WebSettings getSettings() {
            // Force-dark is set to AUTO only on the first request for the settings, so the
            // starting value is AUTO. The later FORCE_DARK_OFF check therefore shows that the
            // activity turned it off itself.
            if (!started) {
                started = true;
                super.getSettings().setForceDark(WebSettings.FORCE_DARK_AUTO);
            }
            return super.getSettings();
        }
    }

    @Before
    public void start() {
        // setup() runs create, start, postCreate and resume, so the activity is resumed. The
        // banner has already logged one resume by this point.
        controller = Robolectric.buildActivity(MemorygameActivity.class).setup();
        activity = controller.get();
        // Scripts can reach the activity only through these registered names, so the test gets
        // them from the shadow WebView rather than from the activity.
        game = (MemorygameActivity.AndroidBridge) bridge("Android");
    }

    private Object bridge(String name) {
        return shadowOf(activity.webView).getJavascriptInterface(name);
    }

    private String lastUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Counts the "Ads" log lines that match the message exactly. For example, "banner resume"
     * counts, but "banner resume " with a trailing space does not.
     */
    private long adLogs(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    private long interstitialsShown() {
        // One line is logged for each full-screen ad shown with this unit id.
        return adLogs("interstitial show YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due by then. A task
     * posted 500 ms ahead runs on waitMillis(500), but not on waitMillis(499).
     */
    private void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String storedState() {
        // The activity's own preferences, under the key "status", hold the saved game state. This
        // returns null until something has been saved.
        return activity.getPreferences(0).getString("status", null);
    }

    private Intent nextStarted() {
        // Takes the oldest started intent that has not been read yet, so each call in a test sees
        // the next launch in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startSetsUpLightModeAdsBridgesAndWebView() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(activity.findViewById(R.id.ad_view_container));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(bridge("AndroidFunction"));
        assertNotNull(bridge("myfunctiomarket"));
        assertNotNull(bridge("AndroidFunctionX"));
        assertNotNull(game);
        assertEquals(1, adLogs("initialized"));
        assertEquals(1, adLogs("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
        assertEquals(WebSettings.FORCE_DARK_OFF, activity.webView.getSettings().getForceDark());
    }

    @Test
    public void eachScreenGetsItsPageAndZoom() throws Exception {
        // Each row gives the screen qualifiers, the page expected under www/ and the expected
        // initial WebView scale. A scale of 0 means the activity either never set one or set 0.
        String[][] screens = {
            {"w240dp-h320dp-mdpi", "index_QVGA", "0"},
            {"w320dp-h470dp-mdpi", "index_HVGA", "0"},
            {"w480dp-h800dp-mdpi", "index", "0"},
            {"w411dp-h891dp-420dpi", "indexxxxl", "299"},
            {"w360dp-h680dp-xxhdpi", "indexxxx", "300"},
            {"w360dp-h640dp-xxhdpi", "indexxx", "300"},
            {"w400dp-h640dp-xxhdpi", "indexx", "333"},
            {"w600dp-h900dp-xhdpi", "indexxs", "333"},
            {"w900dp-h1200dp-xhdpi", "indexxss", "500"},
        };
        for (String[] screen : screens) {
            RuntimeEnvironment.setQualifiers(screen[0]);
            // A new activity is built for each row, because the page and the scale are chosen when
            // the activity is set up under the current qualifiers.
            activity = Robolectric.buildActivity(MemorygameActivity.class).setup().get();
            assertEquals(screen[0], "file:///android_asset/www/" + screen[1] + ".html", lastUrl());
            assertEquals(screen[0], Integer.parseInt(screen[2]),
                    ((DeviceWebView) Shadow.extract(activity.webView)).initialScale);
            // The page that the player sees ships in the app's assets.
            activity.getAssets().open("www/" + screen[1] + ".html").close();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerLoadsOnceAsWideAsItsContainerAndFollowsTheActivity() {
        // The layout event is sent twice, but only one banner load is expected. Its width, 360dp,
        // is the width of the screen set by the qualifiers.
        activity.findViewById(R.id.ad_view_container).getViewTreeObserver().dispatchOnGlobalLayout();
        activity.findViewById(R.id.ad_view_container).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, adLogs("banner YOUR_BANNER_AD_UNIT_ID 360dp"));
        controller.pause();
        assertEquals(1, adLogs("banner pause"));
        controller.resume();
        // The count is 2 because setup() already resumed the activity once before this explicit
        // resume.
        assertEquals(2, adLogs("banner resume"));
        controller.pause().stop().destroy();
        assertEquals(1, adLogs("banner destroy"));
    }

    @Test
    public void interstitialShowsNowAndReloadsEightSecondsLater() {
        game.androidJSInterstitial();
        assertEquals(1, interstitialsShown());
        // At 7999 ms only the load from startup has been logged. The reload falls due exactly 8000
        // ms after the show.
        waitMillis(7999);
        assertEquals(1, adLogs("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
        waitMillis(1);
        assertEquals(2, adLogs("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void counterShowsAnAdOnEverySecondCallAndRestartsWithTheActivity() {
        // Each ad from the counter is shown 500 ms after the call: nothing at 499 ms, one at 500
        // ms.
        game.InterstitalCounter();
        waitMillis(499);
        assertEquals(0, interstitialsShown());
        waitMillis(1);
        assertEquals(1, interstitialsShown());
        game.InterstitalCounter();
        waitMillis(500);
        assertEquals(1, interstitialsShown());

        // After the restart cycle, the first call shows nothing and the second one does. Before
        // the restart it was the other way round, with the first call showing and the second not.
        controller.pause().stop().restart().start().resume();
        game.InterstitalCounter();
        waitMillis(500);
        assertEquals(1, interstitialsShown());
        game.InterstitalCounter();
        waitMillis(500);
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void soundsPlayAtTheMusicVolumeOnceLoaded() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music volume is set to 9 before a new activity is built, so the new activity sees it
        // from its start.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        activity = Robolectric.buildActivity(MemorygameActivity.class).setup().get();
        game = (MemorygameActivity.AndroidBridge) bridge("Android");
        game.androidPlaySoundClick();
        // A click sound that is requested before the pool reports it loaded is not played.
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.soundclick));

        shadowOf(activity.soundPool).notifyResourceLoaded(R.raw.soundclick, true);
        game.androidPlaySoundClick();
        game.androidPlaySoundOpen();
        game.androidPlaySoundEndGame();
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.soundopen));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.soundend));
        // The playback volume is expected to be the music volume divided by its maximum, on both
        // channels. The delta of 0 requires an exact float match.
        float ratio = 9f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(ratio, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.soundclick).get(0).leftVolume, 0f);
        assertEquals(ratio, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.soundclick).get(0).rightVolume, 0f);
    }

    @Test
    public void scoreToastsShowTheTextCentredAndTheSecondAlsoAnAd() {
        game.ToastScore("New best: 9 moves");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals("New best: 9 moves",
                ((TextView) toast.getView().findViewById(R.id.textToShow)).getText().toString());

        game.ToastScoreOne("12 moves");
        assertEquals("12 moves", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.textToShow)).getText().toString());
        // Only the second kind of score toast also brings a full-screen ad, and it comes 500 ms
        // later.
        waitMillis(500);
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void gameOverDialogShowsTheMessage() {
        ((MemorygameActivity.DialogBridge) bridge("AndroidFunction")).openAndroidDialog("You found all pairs in 9 moves.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game over", shadowOf(dialog).getTitle().toString());
        // The activity shows the text from the page followed by a blank line and a fixed question.
        assertEquals("You found all pairs in 9 moves.\n\nCan you do better?",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void storeAndWebLinksOpenTheirPages() {
        ((MemorygameActivity.MarketBridge) bridge("myfunctiomarket")).openAndroidDialog("market://details?id=a");
        // Store links go out unchanged as the data of the started intent.
        assertEquals("market://details?id=a", nextStarted().getDataString());
        game.MyFunctioMarket("market://details?id=b");
        assertEquals("market://details?id=b", nextStarted().getDataString());
        game.linkToDeveloperPage();
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", nextStarted().getDataString());
        game.linkToPrivacy();
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.memorygame.example/privacy_policy.html", privacy.getDataString());
    }

    @Test
    public void sharesGoToTheirAppOrElseTheChooser() {
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // chooser is registered here, so each app-specific share has to end in ACTION_CHOOSER.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        game.shareToWhatever();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        game.shareToWhatsApp();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        game.shareToSapchat();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        game.shareToFaceBook();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        shadowOf(activity.getApplication()).checkActivities(false);
        // With checking off, the share for this app is expected to start with its package set,
        // even though nothing resolves it.
        game.shareToViber();
        assertEquals("com.viber.voip", nextStarted().getPackage());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        // The resolve info takes the app's own application info, so that it names a package the
        // package manager knows.
        facebook.activityInfo.applicationInfo = activity.getApplicationInfo();
        facebook.activityInfo.packageName = facebook.activityInfo.applicationInfo.packageName;
        facebook.activityInfo.name = "com.facebook.ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        // With a text/plain ACTION_SEND handler now registered under that class name, the share is
        // expected to target that component directly.
        game.shareToFaceBook();
        assertEquals("com.facebook.ShareActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void stateGoesBackToThePageWithDefaultsPrivacyMarkerAndNetworkFlag() {
        game.FromHtmlLoad();
        // Loading with nothing stored sends the defaults followed by "^on" for a connected
        // network, and writes nothing to the preferences.
        assertEquals("javascript:loadsharedpref('" + DEFAULT_STATE + "^on')", lastUrl());
        assertNull(storedState());

        game.SaveSPfromHTML("5^1^sound");
        // The privacy marker is appended when the saved text lacks one: "5^1^sound" becomes
        // "5^1^sound^privacyon". The page then receives that text followed by "^on".
        assertEquals("5^1^sound^privacyon", storedState());
        assertEquals("javascript:loadsharedpref('5^1^sound^privacyon^on')", lastUrl());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network turns the appended flag into "off".
        shadowOf(network).setActiveNetworkInfo(null);
        ((MemorygameActivity.StatusBridge) bridge("AndroidFunctionX")).openAndroidDialog("7^privacyoff");
        // Text that already ends in a privacy marker is saved as it is.
        assertEquals("7^privacyoff", storedState());
        assertEquals("javascript:loadsharedpref('7^privacyoff^off')", lastUrl());
        game.FromHtmlLoad();
        assertEquals("javascript:loadsharedpref('7^privacyoff^off')", lastUrl());
    }

    @Test
    public void menuAndBackKeysCallThePageAndOtherKeysAreNotTaken() {
        // Menu and back are consumed and passed to the page as script calls. Back does not finish
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("javascript:showMenu()", lastUrl());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:exitPopup()", lastUrl());
        assertFalse(activity.isFinishing());
        // Returning false for other keys leaves them to the default handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void exitClosesTheActivity() {
        game.ExitGameSmall();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scriptRunsInThePage() {
        // The text is loaded as a javascript: URL, so it runs inside the current page.
        game.runTheScript("newGame()");
        assertEquals("javascript:newGame()", lastUrl());
    }
}
