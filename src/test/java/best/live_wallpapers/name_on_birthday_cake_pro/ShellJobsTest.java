/*
 * Drives the app's shell screens under Robolectric: the splash and second splash, the launch and
 * exit screens, the home screen and its drawer, and the push-message service. Each is checked by
 * the intents it starts, the results it returns, and the receivers, dialogs and notifications it
 * leaves behind. Screens are chained by hand: an intent captured from one activity is used to
 * build the next, because Robolectric does not start activities by itself. Timed steps are
 * advanced with the main looper's idleFor, while the background template job is waited on with
 * real sleeps. The static MyApplication.openadDisplayed flag and the image permission are shared
 * state, and setUp resets both before each test.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_cake_pro.appgallery.AppGallery;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.GreetingSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.ListBirthdays;
import best.live_wallpapers.name_on_birthday_cake_pro.custom_gallery_multiple.GalleryActivity;
import best.live_wallpapers.name_on_birthday_cake_pro.exit.ExitActivity1;
import best.live_wallpapers.name_on_birthday_cake_pro.gif_maker.GifSelect;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.NameOnCakeSelect;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.ConsentPreference;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Before
    public void setUp() {
        // The flag is static on the application class, so it outlives a single test. The GIF test
        // sets it to true, and a leftover true would send the next GIF, greetings or photo-on-cake
        // tap down the path that skips the interstitial.
        MyApplication.openadDisplayed = false;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so every screen reached in these tests finds the media-image permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Returns the next intent the activity started. If none was started, it fails with a readable
     * message rather than a NullPointerException later at getComponent. Each call consumes the
     * intent it returns.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** The start: splash, consent, after 4 s the launch screen, whose Start opens the home screen. */
    @Test
    public void startReachesHomeScreen() {
        // Consent is cleared first, so the assertion after building the splash proves that the
        // splash itself records consent.
        ConsentPreference.getInstance(RuntimeEnvironment.getApplication()).setConsentGiven(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ConsentPreference.getInstance(splash).isConsentGiven());
        // Moves the main looper's clock forward four seconds so the splash's delayed step runs;
        // before that, no intent has been started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent launchIntent = nextStarted(splash);
        assertEquals(PhotoOnCakeLaunch.class.getName(), launchIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the launch screen from the captured intent passes along any extras the splash
        // put on it, just as a real start would.
        PhotoOnCakeLaunch launch = Robolectric.buildActivity(PhotoOnCakeLaunch.class, launchIntent).setup().get();
        launch.findViewById(R.id.start_b).performClick();
        Intent homeIntent = nextStarted(launch);
        assertEquals(PhotoOnBirthdayCakeMain.class.getName(), homeIntent.getComponent().getClassName());
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class, homeIntent).setup().get();
        assertNotNull(home.findViewById(R.id.name_on_cake_button));
    }

    /** The second splash opens the launch screen and then stops watching Home, which would end the app. */
    @Test
    public void secondSplashOpensLaunchAndStopsWatchingHome() {
        // This broadcast is how the Home key reaches apps. Here it is only used to ask whether any
        // receiver is registered for it.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ActivityController<SplashsActivity> splash = Robolectric.buildActivity(SplashsActivity.class).setup();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(home));
        // 1500 ms of looper time is enough for the second splash to start the launch screen, as
        // the next assertion shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(PhotoOnCakeLaunch.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
        // Driving the splash through pause, stop and destroy must unregister its receiver;
        // afterwards no receiver for the Home broadcast may remain.
        splash.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(home));
    }

    /** Back on the launch screen opens the exit screen; its close button closes the app. */
    @Test
    public void backOpensExitScreenAndCloseEndsApp() {
        PhotoOnCakeLaunch launch = Robolectric.buildActivity(PhotoOnCakeLaunch.class).setup().get();
        // Back starts the exit screen for a result, so the intent is read with
        // getNextStartedActivityForResult; getNextStartedActivity would not return it.
        launch.onBackPressed();
        Intent exitIntent = shadowOf(launch).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity1.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class, exitIntent).setup().get();
        // The placeholder button shows its word over it.
        ViewGroup closeButton = (ViewGroup) exit.findViewById(R.id.close_exit).getParent();
        assertEquals("Close", ((TextView) closeButton.getChildAt(1)).getText().toString());
        exit.findViewById(R.id.close_exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Delivers RESULT_OK to the launch screen as if the exit screen had returned it; the
        // launch screen must then finish.
        shadowOf(launch).receiveResult(exitIntent, Activity.RESULT_OK, null);
        assertTrue(launch.isFinishing());
    }

    /**
     * Clicks one home button, runs 500 ms of posted and delayed work on the main looper, then
     * returns the started intent, failing if none was started.
     */
    private Intent tapHomeButton(PhotoOnBirthdayCakeMain home, int buttonId) {
        home.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return nextStarted(home);
    }

    /** Each home button reaches its screen with the extras that screen reads. */
    @Test
    public void homeButtonsReachTheirScreens() {
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        // Each row pairs a button id with the screen it must open. The ids do not follow their
        // targets: name_rate opens ListBirthdays, name_share opens GalleryActivity and name_rate2
        // opens GifSelect.
        Object[][] buttons = {
                {R.id.name_creations, AppGallery.class},
                {R.id.name_greetings_button, GreetingSelection.class},
                {R.id.phot_on_cake_button, PhotoCakeSelection.class},
                {R.id.name_rate, ListBirthdays.class},
                {R.id.name_share, GalleryActivity.class},
                {R.id.name_agecalculator, AgeCalculator.class},
                {R.id.name_rate2, GifSelect.class},
        };
        // One home screen serves all the taps. nextStarted consumes each intent, so every
        // iteration reads only the screen its own tap opened.
        for (Object[] button : buttons) {
            Intent intent = tapHomeButton(home, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            // Photo on cake receives the four-letter string "null" as image_path, not a missing
            // extra.
            if (button[1] == PhotoCakeSelection.class) {
                assertEquals("null", intent.getStringExtra("image_path"));
            } else if (button[1] == GalleryActivity.class) {
                assertEquals("multi", intent.getStringExtra("type"));
            }
        }
        // rate2 opens the store page through a market: URI built from the app's own package name.
        Intent rate = tapHomeButton(home, R.id.rate2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
    }

    /** Like greetings and photo on cake, GIF skips the interstitial only right after the open ad. */
    @Test
    public void gifButtonShowsInterstitialUnlessOpenAdWasJustShown() throws Exception {
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        // A one-element array lets the anonymous InterstitialAd record the show call from inside
        // the inner class.
        boolean[] shown = new boolean[1];
        // Reflection places a fake loaded ad into GalaxyAdsUtils's private interstitialAd field,
        // so the home screen sees an ad as ready without loading one.
        Field loaded = GalaxyAdsUtils.class.getDeclaredField("interstitialAd");
        loaded.setAccessible(true);
        loaded.set(MyApplication.getInstance().getGalaxyAdsUtils(), new InterstitialAd() {
            @Override public void show(Activity activity) { shown[0] = true; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
        });
        // With the open-ad flag set, the first GIF tap goes straight to GifSelect without calling
        // show, and it clears the flag. The second tap therefore shows the ad.
        MyApplication.openadDisplayed = true;
        assertEquals(GifSelect.class.getName(), tapHomeButton(home, R.id.name_rate2).getComponent().getClassName());
        assertFalse(shown[0]);
        assertFalse(MyApplication.openadDisplayed);
        // tapHomeButton is not reused here because it insists on a started screen; this step
        // checks only that show was called.
        home.findViewById(R.id.name_rate2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown[0]);
    }

    /** Name on cake asks for a name, builds the templates, then opens the template grid with it. */
    @Test
    public void nameOnCakeAsksForNameAndPassesIt() throws InterruptedException {
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        home.findViewById(R.id.name_on_cake_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // OK with the name field still empty must leave the dialog open.
        nameDialog.findViewById(R.id.ok).performClick();
        assertTrue("an empty name is refused", nameDialog.isShowing());

        ((EditText) nameDialog.findViewById(R.id.edit)).setText("Anna");
        nameDialog.findViewById(R.id.ok).performClick();
        // The templates are built off the main thread, so this loop sleeps real time and drains
        // the main looper. It tries up to 100 times, about 5 s in all, until the template grid has
        // been started.
        Intent select = null;
        for (int i = 0; i < 100 && select == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            select = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(select);
        assertEquals(NameOnCakeSelect.class.getName(), select.getComponent().getClassName());
        assertEquals("Anna", select.getStringExtra("text"));
    }

    /** Closing the home screen while the templates are built ends the job without a crash. */
    @Test
    public void homeClosedWhileTemplatesAreBuiltStaysQuiet() throws InterruptedException {
        // The controller is kept so the home screen can be destroyed while the template job is
        // still running.
        ActivityController<PhotoOnBirthdayCakeMain> controller = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup();
        PhotoOnBirthdayCakeMain home = controller.get();
        home.findViewById(R.id.name_on_cake_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit)).setText("Anna");
        nameDialog.findViewById(R.id.ok).performClick();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // RxJava hands errors that can no longer reach a disposed subscriber to this global
        // handler. Collecting them shows whether destroying the screen mid-job raised anything.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            controller.pause().stop().destroy();
            // Gives the background job about 3 s (60 × 50 ms) to end, draining the main looper
            // each time.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
        } finally {
            // The handler is reset in finally so it cannot reach other tests, even if destroy
            // throws.
            RxJavaPlugins.reset();
        }
        assertTrue(errors.toString(), errors.isEmpty());
        // Besides raising no errors, the finished job must not open the template grid for a
        // destroyed screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The drawer's share sends the app's share text. */
    @Test
    public void drawerShareSendsShareText() {
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        NavigationView navigationView = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler as if it had been tapped, without
        // opening the drawer.
        navigationView.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = nextStarted(home);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the two string resources joined with nothing in between.
        assertEquals(home.getString(R.string.share_text_prefix) + home.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A push message posts a notification with its data that opens the splash. */
    @Test
    public void pushMessagePostsNotificationOpeningSplash() {
        MyFireBaseMessagingService service = Robolectric.setupService(MyFireBaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("party", "tonight");
        // The RemoteMessage carries only a data bundle with no notification part, so the service
        // has to build the notification from the data itself.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 1, and the content text is the data map
        // printed as a map, {party=tonight}.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("{party=tonight}", shadowOf(notification).getContentText().toString());
        // getSavedIntent unwraps the intent inside the notification's PendingIntent, which is the
        // screen a tap would open.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
