/*
 * Shows a grid of 30 sticker images loaded with Glide, plus an adaptive banner ad when the device
 * is online, and hides the ad container otherwise. Tapping a sticker decodes it into the static
 * sticker field, sets RESULT_OK and finishes. The result carries no data, so the caller reads
 * StickersActivity.sticker once the result arrives. The back button finishes without setting a
 * result.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.unified.NativeAdsUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class StickersActivity extends AppCompatActivity
{
    // Method to get the size of the adaptive banner ad
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp; for example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        // Gives an anchored adaptive banner size for the current orientation at that dp width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * An inner, non-static class, so it can call the activity's getResources, setResult and
     * finish.
     */
    public class GridViewAdapter extends BaseAdapter
    {
        Context context;
        int[] resIds;
        LayoutInflater inflater;
        // Constructor
        GridViewAdapter(Context context, int[] resIds)
        {
            super();
            this.context = context;
            this.resIds = resIds;
        }

        @Override
        public int getCount()
        {
            return resIds.length;
        }

        @Override
        public Object getItem(
                int position)
        {
            // No item objects or stable ids are supplied; clicks go through the listener set in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        private void onStickerClicked(int position, View view)
        {
            // The full-size bitmap is decoded only when a sticker is tapped, and it replaces any
            // earlier pick.
            sticker = BitmapFactory.decodeResource(getResources(), resIds[position]);
            // RESULT_OK tells the caller a sticker was chosen; the bitmap itself travels through
            // the static field.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent)
        {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            if (inflater != null)
            {
                // convertView is never reused, so every call inflates a fresh cell.
                convertView = inflater.inflate(R.layout.sticker, parent, false);
                ImageView imageView = convertView.findViewById(R.id.newtag);
                // Shows the placeholder first, then a 10% thumbnail, then the full image with the
                // zoom-in animation.
                Glide.with(getApplicationContext())
                    .load(resIds[position])
                    .animate(R.anim.zoom_in)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.q_load)
                    .into(imageView);

                // The lambda captures position, so each cell reports its own sticker index.
                convertView.setOnClickListener(v -> onStickerClicked(position, v));
            }
            else
            {
                // Without an inflater, no cell is returned for this position.
                convertView = null;
            }
            return convertView;
        }
    }

    /**
     * Static, so it outlives this activity; it is null until the first pick and then holds the
     * last chosen sticker.
     */
    public static Bitmap sticker;

    /**
     * 30 drawable ids; their count is the grid's item count.
     */
    final int[] stickerResIds = {R.mipmap.sticker1, R.mipmap.sticker2,
            R.mipmap.sticker3, R.mipmap.sticker4,
            R.mipmap.sticker5, R.mipmap.sticker6,
            R.mipmap.sticker7, R.mipmap.sticker8,
            R.mipmap.sticker9, R.mipmap.sticker10,
            R.mipmap.sticker11, R.mipmap.sticker12,
            R.mipmap.sticker13, R.mipmap.sticker14,
            R.mipmap.sticker15, R.mipmap.sticker16,
            R.mipmap.sticker17, R.mipmap.sticker18,
            R.mipmap.sticker19, R.mipmap.sticker20,
            R.mipmap.sticker21, R.mipmap.sticker22,
            R.mipmap.sticker23, R.mipmap.sticker24,
            R.mipmap.sticker25, R.mipmap.sticker26,
            R.mipmap.sticker27, R.mipmap.sticker28,
            R.mipmap.sticker29, R.mipmap.sticker30};

    private void closeActivity(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_acivity);

        FrameLayout adContainer = findViewById(R.id.frameLayout);
        if (NativeAdsUtils.isOnline(getApplicationContext()))
        {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // AdView needs its size set before loadAd is called.
            mAdView.setAdSize(getAdSize());
            mAdView.loadAd(adRequest);
        }
        else
        {
            adContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(this::closeActivity);
        GridView gridPhoto = findViewById(R.id.sticker_grid);
        // The adapter gets the application context, which it uses to obtain the LayoutInflater for
        // each cell.
        gridPhoto.setAdapter(new GridViewAdapter(getApplicationContext(), stickerResIds));
    }
}
