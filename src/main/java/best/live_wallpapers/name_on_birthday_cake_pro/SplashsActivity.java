/*
 * Shows a splash layout, initialises interstitial ads, and after 1500 ms asks InterstitialAds to
 * display one. It opens PhotoOnCakeLaunch and finishes from the callback it passes. While the
 * splash is up, a HomeWatcher ends the process on Home or Recents. onDestroy cancels the pending
 * delayed call and stops the watcher.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.unified.InterstitialAds;

public class SplashsActivity extends AppCompatActivity
{
    HomeWatcher homeWatcher;
    private final Handler handler = new Handler();

    private void openMainScreen()
    {
        startActivity(new Intent(getApplicationContext(), PhotoOnCakeLaunch.class));
        // Finishing removes the splash, so Back from the main screen does not return to it.
        finish();
    }

    private void showInterstitialThenOpen() {
        InterstitialAds.displayInterstitial(this, () -> openMainScreen());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        homeWatcher = new HomeWatcher(this);

        // Initialised before the 1500 ms delay, so that time passes before display is requested.
        InterstitialAds.initInterstitial(this);
        handler.postDelayed(() -> {
            showInterstitialThenOpen();
        }, 1500);

        // Activate home key
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener()
        {
            @Override
            public void onHomePressed()
            {
                // System.exit ends the whole process at once, not only this activity.
                System.exit(0);
            }

            @Override
            public void onRecentAppPressed()
            {
                System.exit(0);
            }
        });
        homeWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed splash neither hands off nor keeps watching Home, which would end the app.
        handler.removeCallbacksAndMessages(null);
        homeWatcher.stopWatch();
    }
}
