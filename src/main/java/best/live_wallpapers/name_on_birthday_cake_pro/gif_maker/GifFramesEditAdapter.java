/*
 * Shows a list of GifPaths entries as square thumbnails in a RecyclerView. onCreateViewHolder
 * inflates each cell, and the holder sizes its card to a fifth of the width given to the
 * constructor. onBindViewHolder loads the entry's path with Glide and shows the play overlay only
 * for entries that are not flagged as on disk. The adapter keeps the caller's list itself rather
 * than a copy, so the caller must use the usual notify calls after changing it.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GifFramesEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    private final ArrayList<GifPaths> mRecyclerViewItems;
    /**
     * Base width for the cells; each card side is wid / 5 by integer division, e.g. 1080 gives 216
     * and 1083 also gives 216.
     */
    private final int wid;

    GifFramesEditAdapter(Context context, ArrayList<GifPaths> recyclerViewItems, int wid) {
        mContext = context;

        mRecyclerViewItems = recyclerViewItems;
        this.wid = wid;

    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
        GifPaths itemRecord = mRecyclerViewItems.get(position);

        // Both branches set visibility because a recycled holder keeps whatever the previous item
        // left. Entries made with setPathOnly report true here and hide the overlay.
        if (itemRecord.getBoolean()) {
            itemHolder.playButton.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.playButton.setVisibility(View.VISIBLE);
        }
        String imagePath = itemRecord.getPath();
        // The path may be a local file or a URL. Glide shows q_load first, then a 0.4-scale
        // thumbnail, then the full image.
        Glide.with(mContext).load(imagePath).thumbnail(0.4f).placeholder(R.drawable.q_load).animate(R.anim.zoom_in).into(itemHolder.menuItemImage);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_frames_edit_adapter, parent, false);
        return new MenuItemViewHolder(itemView);
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView menuItemImage;
        private final ImageView playButton;
        CardView cardView;


        MenuItemViewHolder(View itemView) {
            super(itemView);

            menuItemImage = itemView.findViewById(R.id.theme_img);
            playButton = itemView.findViewById(R.id.play_layout);
            cardView = itemView.findViewById(R.id.cardView);
            // This runs once per holder, not per bind, so every cell keeps the size from the width
            // passed at construction.
            cardView.getLayoutParams().height = wid / 5;
            cardView.getLayoutParams().width = wid / 5;

        }
    }


}
