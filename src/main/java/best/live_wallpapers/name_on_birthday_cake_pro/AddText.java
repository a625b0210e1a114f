/*
 * Lets the user type a short name, shows it live in a preview label drawn with a font from the
 * app's assets, and offers four styling tabs backed by a ViewPager. onCreate wires everything: an
 * optional adaptive banner, an input field capped at 15 characters, a watcher that copies each
 * edit into the preview, and custom tab labels that are rebuilt on every tab selection. The next
 * button goes on only when both the preview and the input hold text. It then passes
 * returnTextResult to the interstitial helper, which sets RESULT_OK and finishes. The preview and
 * input views sit in static fields, so other classes can reach them without an AddText instance.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.name_on_birthday_cake_pro.unified.InterstitialAds;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.NativeAdsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class AddText extends AppCompatActivity implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static TextView mainText;
    @SuppressLint("StaticFieldLeak")
    public static EditText change_text;
    /**
     * Tab strip whose four tabs get custom label views in onCreate and again on each selection.
     */
    private TabLayout tabLayout1;
    /**
     * Banner view. It stays null when the device was offline during onCreate, which is why
     * onDestroy checks it before destroying.
     */
    private AdView adView;

    /**
     * Computes the anchored adaptive banner size for the full screen width in the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width from pixels to density-independent pixels and truncates; for example,
        // 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the result for the caller. The "text" extra is a boolean that is true when the
     * preview is non-empty, not the text itself, and the activity then finishes with RESULT_OK.
     */
    private void returnTextResult() {
        String s = mainText.getText().toString();
        Intent data = new Intent();
        data.putExtra("text", !s.isEmpty());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Back button handler. It finishes without setting a result, so the caller receives the
     * default cancelled result.
     */
    private void closeScreen(View view) {
        finish();
    }

    /**
     * Handler for taps on the preview area. It hides the soft keyboard using the window token of
     * whichever view currently has focus.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Despite its name, it only turns off all-caps on the TextViews it finds. It treats the
     * TabLayout's first child as the container of tab views, and each of those as a ViewGroup,
     * checking only their direct children.
     */
    private void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout1.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.next:
                // Both the preview and the input must be non-empty. Otherwise a toast asks for
                // input and the screen stays open.
                if (!mainText.getText().toString().isEmpty() && !change_text.getText().toString().isEmpty()) {
                    // returnTextResult is handed to the interstitial helper as the action to run,
                    // so setting the result and finishing happen from there.
                    InterstitialAds.displayInterstitial(AddText.this, this::returnTextResult);

                } else {
                    Toast.makeText(AddText.this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                }
                break;

            // Makes the input focusable by touch, clears its hint, focuses it and forces the soft
            // keyboard open for it.
            case R.id.edit:
                change_text.setFocusable(true);
                change_text.setFocusableInTouchMode(true);
                change_text.setHint("");
                change_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(change_text, InputMethodManager.SHOW_FORCED);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_);
        FrameLayout adContainerView = findViewById(R.id.frameLayout);
        // The banner is built only when the device is online, and its size is set before loadAd as
        // the ads library requires. When offline, the container is set to GONE so it takes no
        // layout space.
        if (NativeAdsUtils.isOnline(getApplicationContext())) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(this::closeScreen);

        mainText = findViewById(R.id.maintext);
        // Loads the preview typeface from the assets folder. If the file is missing,
        // createFromAsset throws and onCreate fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/moon.otf");
        mainText.setTypeface(font);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full screen height in pixels, used below to size the preview area.
        int height = displayMetrics.heightPixels;

        change_text = findViewById(R.id.changetext);
        // Gives the input focus as soon as the screen opens.
        change_text.requestFocus();

        RelativeLayout edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        RelativeLayout text_layout = findViewById(R.id.text_layout);
        ViewGroup.LayoutParams layoutParams = text_layout.getLayoutParams();
        // The preview area becomes a quarter of the screen height, truncated; a 2000 px screen
        // gives 500 px.
        layoutParams.height = (int) (height * 0.25);

        text_layout.setOnClickListener(this::hideKeyboard);

        CardView next = findViewById(R.id.next);
        next.setOnClickListener(this);

        tabLayout1 = findViewById(R.id.tabLayout1);
        ViewPager viewPager1 = findViewById(R.id.pager1);
        // The pager adapter must supply at least four pages. Tabs 0 to 3 are fetched below, and
        // requireNonNull throws NullPointerException on a missing tab.
        Pager_text_adapter adapterViewPager1 = new Pager_text_adapter(getSupportFragmentManager());
        viewPager1.setAdapter(adapterViewPager1);
        // setupWithViewPager creates one tab per page, and the blocks below then decorate those
        // tabs.
        tabLayout1.setupWithViewPager(viewPager1);

        // Each tab gets a label inflated from tabtext with its icon drawn above the text. Because
        // it is inflated with a null parent, the layout root's own layout parameters are dropped.
        TextView font_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        font_text.setText(R.string.font);
        // These first labels match the tab-0 state of the selection listener below: only the font
        // label takes its color from the white color resource.
        font_text.setTextColor(getResources().getColor(R.color.white));
        font_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(font_text);

        TextView color_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        color_text.setText(R.string.color);
        color_text.setTextColor(Color.parseColor("#ffffff"));
        color_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(color_text);

        TextView gradient_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        gradient_text.setText(R.string.gradient);
        gradient_text.setTextColor(Color.parseColor("#ffffff"));
        gradient_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(gradient_text);

        TextView shadow_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        shadow_text.setText(R.string.shadow);
        shadow_text.setTextColor(Color.parseColor("#ffffff"));
        shadow_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(shadow_text);

        // Runs after the custom views are attached, so it walks the current tab children.
        setCustomFont();
        InputFilter[] filterArray = new InputFilter[1];
        // Limits input to 15 characters; typed or pasted text beyond that is cut off by the
        // filter.
        filterArray[0] = new InputFilter.LengthFilter(15);
        change_text.setFilters(filterArray);

        change_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole input into the preview on each change rather than applying only
                // the changed range.
                mainText.setText(change_text.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Extends the pager-syncing listener, so the super calls keep the ViewPager page in step
        // with the selected tab.
        tabLayout1.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager1) {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Calling super first moves the pager to this tab before the labels are rebuilt.
                super.onTabSelected(tab);

                // Each case rebuilds all four tab labels. The selected tab's label takes its color
                // from the white color resource, while the others use the parsed literal. Each
                // tab's old custom view is cleared before the new one is set.
                switch (tab.getPosition()) {
                    case 0:
                        // Tab 0 selected: only the font label uses the resource color.
                        TextView font1_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        font1_text.setText(R.string.font);
                        font1_text.setTextColor(getResources().getColor(R.color.white));
                        font1_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(font1_text);

                        TextView color1_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        color1_text.setText(R.string.color);
                        color1_text.setTextColor(Color.parseColor("#ffffff"));
                        color1_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(color1_text);

                        TextView gradient1_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        gradient1_text.setText(R.string.gradient);
                        gradient1_text.setTextColor(Color.parseColor("#ffffff"));
                        gradient1_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(gradient1_text);

                        TextView shadow1_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        shadow1_text.setText(R.string.shadow);
                        shadow1_text.setTextColor(Color.parseColor("#ffffff"));
                        shadow1_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(shadow1_text);
                        break;

                    // Tab 1 selected: only the color label uses the resource color.
                    case 1:

                        TextView font2_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        font2_text.setText(R.string.font);
                        font2_text.setTextColor(Color.parseColor("#ffffff"));
                        font2_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(font2_text);

                        TextView color2_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        color2_text.setText(R.string.color);
                        color2_text.setTextColor(getResources().getColor(R.color.white));
                        color2_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(color2_text);

                        TextView gradient2_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        gradient2_text.setText(R.string.gradient);
                        gradient2_text.setTextColor(Color.parseColor("#ffffff"));
                        gradient2_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(gradient2_text);

                        TextView shadow2_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        shadow2_text.setText(R.string.shadow);
                        shadow2_text.setTextColor(Color.parseColor("#ffffff"));
                        shadow2_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(shadow2_text);
                        break;
                    // Tab 2 selected: only the gradient label uses the resource color.
                    case 2:

                        TextView font3_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        font3_text.setText(R.string.font);
                        font3_text.setTextColor(Color.parseColor("#ffffff"));
                        font3_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(font3_text);

                        TextView color3_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        color3_text.setText(R.string.color);
                        color3_text.setTextColor(Color.parseColor("#ffffff"));
                        color3_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(color3_text);

                        TextView gradient3_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        gradient3_text.setText(R.string.gradient);
                        gradient3_text.setTextColor(getResources().getColor(R.color.white));
                        gradient3_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(gradient3_text);

                        TextView shadow3_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        shadow3_text.setText(R.string.shadow);
                        shadow3_text.setTextColor(Color.parseColor("#ffffff"));
                        shadow3_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(shadow3_text);
                        break;
                    // Tab 3 selected: only the shadow label uses the resource color.
                    case 3:
                        TextView font4_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        font4_text.setText(R.string.font);
                        font4_text.setTextColor(Color.parseColor("#ffffff"));
                        font4_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(0)).setCustomView(font4_text);

                        TextView color4_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        color4_text.setText(R.string.color);
                        color4_text.setTextColor(Color.parseColor("#ffffff"));
                        color4_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(1)).setCustomView(color4_text);

                        TextView gradient4_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        gradient4_text.setText(R.string.gradient);
                        gradient4_text.setTextColor(Color.parseColor("#ffffff"));
                        gradient4_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(2)).setCustomView(gradient4_text);

                        TextView shadow4_text = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        shadow4_text.setText(R.string.shadow);
                        shadow4_text.setTextColor(getResources().getColor(R.color.white));
                        shadow4_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(null);
                        Objects.requireNonNull(tabLayout1.getTabAt(3)).setCustomView(shadow4_text);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only defers to the pager listener; the labels are refreshed on the next
                // selection instead.
                super.onTabUnselected(tab);


            }
        });


    }

    @Override
    protected void onDestroy() {
        // The banner's web view and timers end with the screen.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
