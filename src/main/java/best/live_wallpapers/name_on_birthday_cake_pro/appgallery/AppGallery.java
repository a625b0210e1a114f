/*
 * Hosts a three-tab pager of Photos, Videos and Gifs fragments and asks for a store rating when
 * Back is pressed. setupViewPager fills ViewPagerAdapter's two parallel lists. onCreate then binds
 * the TabLayout to the pager before setCustomFont walks the tabs it created. onBackPressed reads a
 * flag from the "rate_dailog_" preferences. While the flag is true, a rating dialog is shown and
 * its buttons decide whether the activity finishes. Once "No thanks" stores false, Back closes the
 * activity directly.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.appgallery;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.GifFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.PhotoFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.VideoFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppGallery extends AppCompatActivity {

    private TabLayout tabLayout;
    /**
     * Kept in a field so that the no-thanks listener writes to the same preferences later.
     */
    private SharedPreferences preftext;
    /**
     * Kept in a field so that every listener below can dismiss the same dialog.
     */
    private Dialog rate_dailog;

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs follow insertion order: index 0 is Photos, 1 is Videos, 2 is Gifs.
        adapter.addFragment(new PhotoFragment(), "Photos");
        adapter.addFragment(new VideoFragment(), "Videos");
        adapter.addFragment(new GifFragment(), "Gifs");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        preftext = getSharedPreferences("rate_dailog_", MODE_PRIVATE);
        // Defaults to true, so the dialog appears on every Back press until "rate_freference" is
        // stored as false.
        boolean remember = preftext.getBoolean("rate_freference", true);
        try {
            if (remember) {
                rate_dailog = new Dialog(AppGallery.this);

                rate_dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // getWindow can return null. requireNonNull turns that into an exception, which
                // the catch below handles with the default Back behaviour.
                Objects.requireNonNull(rate_dailog.getWindow()).getAttributes().windowAnimations =
                        R.style.DialogAnimation1;
                // The content must be set before findViewById on the dialog can find the buttons
                // below.
                rate_dailog.setContentView(R.layout.rate_dialog);
                rate_dailog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                Button remind_me_later, no_thanks;
                ImageView closeBtn, rate_us;
                closeBtn = rate_dailog.findViewById(R.id.rate_dialog_cancel);
                rate_us = rate_dailog.findViewById(R.id.rate_us_);
                remind_me_later = rate_dailog.findViewById(R.id.rate_dialog_remindlater);

                no_thanks = rate_dailog.findViewById(R.id.rate_dialog_no_thanks);
                // Opens this package's page in the store app. If nothing handles that scheme,
                // startActivity throws, and the fallback opens the store's web page instead. This
                // button closes only the dialog, not the activity.
                rate_us.setOnClickListener(v -> {
                    try {
                        Intent intent_rateus = new Intent(Intent.ACTION_VIEW);
                        intent_rateus.setData(Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro"));
                        startActivity(intent_rateus);
                    } catch (Exception e) {
                        Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.name_on_birthday_cake_pro");
                        Intent intent_rateus = new Intent(Intent.ACTION_VIEW);
                        intent_rateus.setData(webUri);
                        startActivity(intent_rateus);
                    }
                    rate_dailog.dismiss();
                });

                // Closes the dialog and the activity but leaves the flag true, so the dialog shows
                // again on the next Back; the close button and cancel do the same.
                remind_me_later.setOnClickListener(view -> {
                    rate_dailog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                });
                // The only path that stores false. apply writes it in the background, and from
                // then on Back skips the dialog.
                no_thanks.setOnClickListener(view -> {
                    SharedPreferences.Editor editor = preftext.edit();
                    editor.putBoolean("rate_freference", false);
                    editor.apply();
                    rate_dailog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                });

                closeBtn.setOnClickListener(view -> {
                    rate_dailog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                });

                // Cancelling the dialog, for example with Back, also finishes the activity.
                rate_dailog.setOnCancelListener(dialog -> {
                    rate_dailog.dismiss();
                    System.gc();
                    Runtime.getRuntime().gc();
                    finish();
                });
                rate_dailog.show();
            } else {
                System.gc();
                Runtime.getRuntime().gc();
                super.onBackPressed();
            }
        } catch (Exception ex) {
            System.gc();
            Runtime.getRuntime().gc();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_gallery);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per page, titled by getPageTitle. It must therefore
        // come after setupViewPager and before setCustomFont.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        setCustomFont();
    }

    public void setCustomFont() {
        // The TabLayout's first child is the strip holding one view per tab. Each tab's TextView
        // children lose all-caps, so titles show as given, e.g. "Photos" rather than "PHOTOS".
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setAllCaps(false);

                }
            }
        }
    }

    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            // With this behaviour, only the visible page's fragment is moved to the resumed state;
            // the others stay started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        }

        /**
         * Both lists grow together, so one position indexes a fragment and its title alike.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager rather than a new one.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }


}
