/*
 * Lists a fixed array of frame drawables, with frame_none first, and reports the tapped array
 * index to the owning VideoPreview through setFrame. The tapped index is kept in position, and
 * only that cell shows the marker view. After a tap, every cell is rebound so the marker moves.
 * Index 0 starts out marked because the int field defaults to zero.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity.VideoPreview;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final LayoutInflater inflater;
    private final int[] drawable = {
            R.drawable.frame_none,
            R.drawable.f1,
            R.drawable.f2,
            R.drawable.f3,
            R.drawable.f4,
            R.drawable.f5,
            R.drawable.f6,
            R.drawable.f7,
            R.drawable.f8,
            R.drawable.f9,
            R.drawable.f10,
            R.drawable.f11,
            R.drawable.f12};

    private final VideoPreview activity;
    /**
     * Selected index; it is 0 until the first tap, so the first cell shows the marker at start.
     */
    private int position;

    public int getItem(int position) {
        return drawable[position];
    }

    public FrameAdapter(VideoPreview activity) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return drawable.length;
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(final Holder holder, @SuppressLint("RecyclerView") final int position) {
        getItem(position);
        holder.ivThumb.setImageResource(drawable[position]);
        // GONE rather than just unmarked, so recycled cells drop a marker bound for another index.
        holder.clickableView.setVisibility( position==this.position?View.VISIBLE: View.GONE);
        holder.ivThumb.setOnClickListener(v -> {
            this.position = position;
            // Passes the array index, not the drawable id that getItem would return.
            activity.setFrame(position);
            notifyDataSetChanged();
        });
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // Passing the parent with attachToRoot false keeps the item's layout params without adding
        // the view to the parent.
        final View view = inflater.inflate(R.layout.movie_theme_items, parent, false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView ivThumb;
        private final ImageView clickableView;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            clickableView = itemView.findViewById(R.id.right);
        }
    }
}
