/*
 * Shows one saved image and lets the user share it, set it as wallpaper or delete it. onCreate
 * reads the "uripath" extra, decodes it into a bitmap for the wallpaper action and shows it with
 * Glide. It also places a native ad when the device is online and consent is given. Each button
 * stores a code in `click` and then calls ShareBitmap, which switches on that code. The delete
 * button asks for confirmation, deletes the file named by the "filepath" extra and returns the
 * outcome to the caller. onDestroy releases whichever ad path onCreate took.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryShare extends AppCompatActivity {

    /**
     * Full-size bitmap decoded in onCreate. Only the wallpaper action reads it, and it stays null
     * if decoding failed.
     */
    private Bitmap photoshare;
    /**
     * Target code that a button listener writes just before it calls ShareBitmap, which reads it
     * in a switch.
     */
    private int click;
    private boolean save;

    //Ad Network
    GalaxyAdsUtils galaxyAdsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    /**
     * Set only when a preloaded native ad was shown, so onDestroy destroys it only in that case.
     */
    NativeAdView nativeAdView;
    /**
     * Gives the delete dialog its activity context. onDestroy clears it.
     */
    WeakReference<GalleryShare> activityRef;
    /**
     * True when onCreate asked for a fresh ad instead of reusing a preloaded one. onDestroy uses
     * it to choose which ad cleanup to run.
     */
    boolean adRefreshed;
    private Uri mainimageuri;

    /**
     * Reports whether a package is installed. getPackageInfo throws when the package is absent,
     * and this method maps any exception to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        boolean app_installed;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void ShareBitmap() {

        // Codes are 1, 2, 3, 7 for the fixed share targets, 4 for the generic chooser and 8 for
        // wallpaper. Any other value does nothing.
        switch (click) {
            case 1:
                boolean appInstallOrNot = appInstalledOrNot("com.twitter.android");
                if (appInstallOrNot) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
                        intent.setType("image/jpeg");
                        intent.setPackage("com.twitter.android");
                        // The package is set, so the chooser resolves only within that app.
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case 2:
                boolean isappInstallOrNot = appInstalledOrNot("com.instagram.android");
                if (isappInstallOrNot) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case 3:
                boolean isAppInstallOrNot = appInstalledOrNot("com.whatsapp");
                if (isAppInstallOrNot) {
                    try {
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
                        whatsappIntent.setType("image/jpeg");
                        // Lets the receiving app read the content URI without holding its own
                        // permission.
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(whatsappIntent);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                }

                break;

            case 4:
                share("image/*", "");
                break;

            case 5:
                try {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    // Read and write access is granted to every activity that matches the
                    // plain/text send intent, before the chooser is shown.
                    List<ResolveInfo> resInfoList =
                            getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        grantUriPermission(resolveInfo.activityInfo.packageName, mainimageuri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The stream is attached only when a URI exists. Otherwise the email intent
                    // goes out without an attachment.
                    if (mainimageuri != null) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
                    }

                    startActivity(Intent.createChooser(emailIntent, "Sending email..."));
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "Request failed try again: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;

            case 7:
                boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
                if (isAppInstalled) {
                    try {
                        // Any exception in this block, including no matching activity, shows the
                        // not-updated toast.
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
                        shareIntent.setType("image/jpeg");
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Facebook Not Updated", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case 8:
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                try {
                    // An IOException is logged and shown as a toast.
                    if (photoshare == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        // Leaves the switch early when decoding in onCreate failed, so setBitmap
                        // never receives null.
                        break;
                    }
                    wallpaperManager.setBitmap(photoshare);
                    Toast.makeText(getApplicationContext(), "Wallpaper has changed successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        activityRef = new WeakReference<>(this);
        //AdNetwork
        CardView half_ad = findViewById(R.id.half_ad);
        // The ad card is shown only when the device is online and consent is given. Otherwise the
        // whole card is hidden.
        if (Constants.isOnline(getApplicationContext()) && galaxyAdsUtils.isConsentGiven()) {

            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView adLoad = findViewById(R.id.adload);
            // Reuses an ad that was already loaded if there is one. Otherwise it requests a new
            // one and flags that choice for onDestroy.
            if (galaxyAdsUtils.shareNativeAd != null && galaxyAdsUtils.shareNativeAd.isAdLoaded()) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View adView = inflater.inflate(R.layout.ad_unified, null);
                nativeAdView = adView.findViewById(R.id.ad);
                galaxyAdsUtils.showSingleNativeAd(frameLayout, nativeAdView, adLoad, galaxyAdsUtils.shareNativeAd.getNativeAd());
            } else {
                adRefreshed = true;
                galaxyAdsUtils.refreshAd(frameLayout, adLoad);
            }
        } else
            half_ad.setVisibility(View.GONE);

        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        String uripath = getIntent().getStringExtra("uripath");
        mainimageuri = Uri.parse(uripath);
        final ImageView pager = findViewById(R.id.pager);

        try {
            // Decodes synchronously on the calling thread. If an IOException occurs, photoshare
            // stays null and the wallpaper action shows its error toast.
            photoshare = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mainimageuri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Glide loads from the raw path string. thumbnail(0.6f) shows a copy at 60% size first,
        // then the full image.
        Glide.with(getApplicationContext()).load(uripath)
            .placeholder(R.drawable.q_load)
            .thumbnail(0.6f).into(pager);

        final ImageView go_home = findViewById(R.id.home_button);
        go_home.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
            go_home.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Intent intent = new Intent(getApplicationContext(), PhotoOnBirthdayCakeMain.class);
                    // If the main screen is already in the back stack, the activities above it are
                    // finished rather than a new copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });


        // Callers must pass "delete" as true to show the delete button. It defaults to hidden.
        boolean canDelete = getIntent().getBooleanExtra("delete", false);

        final ImageView delete = findViewById(R.id.ic_delete);

        if (!canDelete)
            delete.setVisibility(View.INVISIBLE);

        delete.setOnClickListener(v -> {

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce_animation);

            delete.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    final Dialog dialog = new Dialog(activityRef.get(), R.style.CustomDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.delete_dialog);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        // A transparent background lets only the dialog layout's own shape show.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // The dialog ignores back presses and outside taps, so only the yes and no
                    // buttons close it.
                    dialog.setCancelable(false);
                    dialog.show();

                    dialog.findViewById(R.id.btn_yes).setOnClickListener(v1 -> {
                        String filePath = getIntent().getStringExtra("filepath");
                        File file = new File(filePath);
                        // RESULT_OK carries "deleted" as delete() reports it. If the file is
                        // already gone, the dialog closes and this activity stays open.
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            System.out.println(deleted);
                            Intent ret = new Intent();
                            ret.putExtra("deleted", deleted);
                            setResult(RESULT_OK, ret);
                            finish();
                        }
                        dialog.dismiss();
                    });

                    dialog.findViewById(R.id.btn_no).setOnClickListener(v12 -> dialog.dismiss());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        CardView ratio = findViewById(R.id.cardview);

        ViewTreeObserver vto = ratio.getViewTreeObserver();
        // Fires on every layout pass. The flag only ever moves from false to true.
        vto.addOnGlobalLayoutListener(() -> {

            if (!save) {
                save = true;
            }

        });

        LinearLayout setwall = findViewById(R.id.setwall_layout);
        LinearLayout twitter = findViewById(R.id.twitter_layout);
        LinearLayout instagram = findViewById(R.id.instagram_layout);
        LinearLayout whatsapp = findViewById(R.id.whatsapp_layout);
        LinearLayout facebook = findViewById(R.id.facebook_layout);
        LinearLayout more = findViewById(R.id.more_layout);

        // A path ending in ".gif" hides the wallpaper option, because setBitmap stores a still
        // image. The check is case-sensitive, so "x.GIF" keeps the option.
        if (uripath != null && uripath.endsWith(".gif")) {
            setwall.setVisibility(View.GONE);
            setwall.startAnimation(anim1);
        }

        // One Animation object drives all five buttons, so they bounce in step.
        twitter.startAnimation(anim1);
        instagram.startAnimation(anim1);
        whatsapp.startAnimation(anim1);
        facebook.startAnimation(anim1);
        more.startAnimation(anim1);

        twitter.setOnClickListener(v -> {
            click = 1;
            ShareBitmap();
        });

        instagram.setOnClickListener(v -> {
            click = 2;
            ShareBitmap();
        });

        whatsapp.setOnClickListener(v -> {
            click = 3;
            ShareBitmap();
        });
        facebook.setOnClickListener(v -> {
            click = 7;
            ShareBitmap();
        });

        more.setOnClickListener(v -> {
            click = 4;
            ShareBitmap();

        });


        setwall.setOnClickListener(v -> {
            click = 8;
            ShareBitmap();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRef = null;
        // The refreshed-ad path cleans up through the utility and then drops the reference. The
        // preloaded path instead destroys its own NativeAdView below.
        if (adRefreshed && galaxyAdsUtils != null) {
            galaxyAdsUtils.destroyRefreshNative();
            galaxyAdsUtils = null;
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    /**
     * Sends the image URI together with the given text through a system chooser. The type decides
     * which apps are offered.
     */
    public void share(String type, String tooltip) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(type);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, mainimageuri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, tooltip);
        startActivity(Intent.createChooser(sharingIntent, "Share to"));
    }
}
