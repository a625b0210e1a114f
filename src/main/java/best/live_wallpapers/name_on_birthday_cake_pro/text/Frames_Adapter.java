/*
 * Binds a fixed array of image resource ids into square cells whose side is the screen width
 * divided by factor. Images load through Glide, with a placeholder shown until each one is ready.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import com.bumptech.glide.Glide;

public class Frames_Adapter extends RecyclerView.Adapter<Frames_Adapter.ViewHolder> {
    private final Context context;
    private final int[] imageIds;
    /**
     * The number of cells across the screen width; with a grid span count equal to this, one row
     * fills the width apart from rounding.
     */
    private final int factor;

    public Frames_Adapter(Context context, int[] imageIds, int factor) {
        this.context = context;
        this.imageIds = imageIds;
        this.factor = factor;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide shows load_img first, then a half-resolution thumbnail, then the full image in
        // this row's ImageView.
        Glide.with(context).load(imageIds[position])
                .placeholder(R.drawable.load_img)
                .thumbnail(0.5f)
                .into(holder.frameImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView frameImage;
        DisplayMetrics displayMetrics;

        ViewHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.frame_list);
            displayMetrics = context.getResources().getDisplayMetrics();
            // Integer division truncates: with factor 3, a screen 1080 pixels wide gives cells of
            // 360 by 360, and a screen 1081 pixels wide also gives 360.
            frameImage.getLayoutParams().width = (displayMetrics.widthPixels) / factor;
            frameImage.getLayoutParams().height = (displayMetrics.widthPixels) / factor;
        }

    }
}
