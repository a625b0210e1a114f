/*
 * Binds a list of image or video file paths into a grid of square thumbnails, loading each with
 * Glide from its path string. The list is held by reference, so a caller that clears or refills it
 * and then calls notifyDataSetChanged sees the grid follow. The isVideo flag, fixed at
 * construction, shows a play icon on every cell or on none.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.appgallery;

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

public class OfflineGalleryAdapter extends RecyclerView.Adapter<OfflineGalleryAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The caller's list itself; getItemCount and onBindViewHolder read it live.
     */
    private final ArrayList<String> paths;
    private final boolean isVideo;

    public OfflineGalleryAdapter(Context context, ArrayList<String> paths, boolean isVideo) {
        this.paths = paths;
        this.context = context;
        this.isVideo = isVideo;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Set on every bind because holders are recycled between rows.
        holder.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Shows q_load until the image is ready, loads a half-size preview first, and plays
        // zoom_in when it appears.
        Glide.with(context)
                .load(paths.get(position))
                .thumbnail(0.5f)
                .animate(R.anim.zoom_in)
                .placeholder(R.drawable.q_load)
                .into(holder.thumbnail);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.square_frame_itemgal, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView playIcon;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.theme_img);
            // The play icon overlay that onBindViewHolder shows or hides.
            playIcon = view.findViewById(R.id.paly_layout);
        }
    }
}
