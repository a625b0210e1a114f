/*
 * A RecyclerView adapter that shows one square thumbnail per drawable resource id in the given
 * array. Each bind loads thumbs[position] with Glide into the row's theme_img view, showing a
 * loading drawable first. isPaths is only printed.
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

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {



    private final Context context;
    /**
     * Kept as passed; getItemCount and onBindViewHolder index this array directly, so its length
     * is the item count.
     */
    private final int[] thumbs;


    public OfflineAdapter(Context context, boolean isPaths, int[] thumbs) {
        this.context = context;
        this.thumbs = thumbs;

        System.out.println("isPaths " + isPaths);


    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // thumbnail(0.5f) first shows a half-size version of the same image while the full one
        // loads.
        Glide.with(context)
                .load(thumbs[position])
                .thumbnail(0.5f)
                .placeholder(R.drawable.loading)
                .into(holder.thumbnail);


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.square_frame_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;



        MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so rebinding a recycled row only reloads the image.
            thumbnail = view.findViewById(R.id.theme_img);
        }

    }


}
