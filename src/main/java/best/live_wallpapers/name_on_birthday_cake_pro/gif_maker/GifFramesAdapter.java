/*
 * Binds a list of GifPaths to RecyclerView cells inflated from gif_frames_adapter, each with a
 * picture and an overlay image. onBindViewHolder reads the item at the position, shows the overlay
 * only for items whose flag is false and loads the item's path through Glide into the cell's
 * picture.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The design grid of GifSelect: one cell per GIF, a downloaded file or a remote preview URL.
 * Remote items (GifPaths.getBoolean() false) show the download overlay. Taps are handled by the
 * RecyclerItemClickListener on the RecyclerView.
 */
public class GifFramesAdapter extends RecyclerView.Adapter<GifFramesAdapter.MenuItemViewHolder> {

    private final Context mContext;
    /**
     * Held as passed, not copied, so the owner's changes show once it calls a notify method.
     */
    private final ArrayList<GifPaths> mRecyclerViewItems;

    GifFramesAdapter(Context context, ArrayList<GifPaths> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        GifPaths itemRecord = mRecyclerViewItems.get(position);
        // INVISIBLE keeps the overlay's space, so cells keep the same layout either way.
        holder.playButton.setVisibility(itemRecord.getBoolean() ? View.INVISIBLE : View.VISIBLE);
        // The path may be a file or a URL; a copy at 40 percent size loads first, the placeholder
        // shows until then, and the zoom_in animation plays when the image arrives.
        Glide.with(mContext).load(itemRecord.getPath()).thumbnail(0.4f).placeholder(R.drawable.q_load).animate(R.anim.zoom_in).into(holder.menuItemImage);
    }

    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_frames_adapter, parent, false);
        return new MenuItemViewHolder(itemView);
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView menuItemImage;
        final ImageView playButton;

        /**
         * The views are found once per cell and reused on every later bind.
         */
        MenuItemViewHolder(View itemView) {
            super(itemView);
            menuItemImage = itemView.findViewById(R.id.theme_img);
            playButton = itemView.findViewById(R.id.play_layout);
        }
    }
}
