/*
 * Each row's kind is picked from the item's runtime type. A NativeAd gets the ad_unified layout
 * with its headline bound. Any other item gets the content layout and a Glide load into theme_img:
 * it is cast to an Integer resource id when isDrawables is set, and to a String path otherwise.
 * Subclasses change the row layout through contentLayout, and they add per-row work through
 * bindContent, which runs after the image load is started.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * Grid of pictures with native ads between them. Items are drawable ids (or file paths when
 * isDrawables is false) and NativeAd objects; an ad spans the whole row.
 */
public class UnifiedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int CONTENT_VIEW_TYPE = 0;
    static final int AD_VIEW_TYPE = 1;

    protected final Context context;
    private List<Object> items;
    private final boolean isDrawables;

    public UnifiedRecyclerViewAdapter(Context context, List<Object> items, boolean isDrawables) {
        this.context = context;
        this.items = items;
        this.isDrawables = isDrawables;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows; destroyNativeAd relies on this.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a NativeAd counts as an ad; Integers and Strings both take the content type.
        return items.get(position) instanceof NativeAd ? AD_VIEW_TYPE : CONTENT_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AD_VIEW_TYPE) {
            return new AdViewHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        return new ContentViewHolder(inflater.inflate(contentLayout(), parent, false));
    }

    /**
     * Any override must still hold a theme_img view, because ContentViewHolder looks that view up.
     */
    protected int contentLayout() {
        return R.layout.square_frame_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof AdViewHolder) {
            NativeAdView adView = ((AdViewHolder) holder).adView;
            TextView headline = adView.findViewById(R.id.ad_headline);
            // The headline is filled and registered before the ad is attached to the view.
            headline.setText(((NativeAd) item).getHeadline());
            adView.setHeadlineView(headline);
            adView.setNativeAd((NativeAd) item);
            return;
        }
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        // The cast must match the flag: a String item with isDrawables set throws
        // ClassCastException.
        if (isDrawables) {
            Glide.with(context).load((Integer) item).into(contentHolder.thumbnail);
        } else {
            Glide.with(context).load((String) item).into(contentHolder.thumbnail);
        }
        bindContent(contentHolder.itemView);
    }

    /**
     * Empty hook; the base rows need nothing beyond the thumbnail.
     */
    protected void bindContent(View itemView) {
    }

    /** Lets go of the items and the ads' views; the shared ads themselves stay loaded. */
    public void destroyNativeAd() {
        items = null;
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ContentViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.theme_img);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final NativeAdView adView;

        AdViewHolder(View view) {
            super(view);
            // R.id.ad inside ad_unified is the NativeAdView that the ad is bound to.
            adView = view.findViewById(R.id.ad);
        }
    }
}
