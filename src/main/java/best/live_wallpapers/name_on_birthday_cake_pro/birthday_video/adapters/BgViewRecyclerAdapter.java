/*
 * Shows a list of bitmaps in a RecyclerView and highlights at most one selected cell. Each bound
 * cell's click handler stores its position, forwards the view and position to the listener given
 * through setClickListener, and then rebinds every cell so only the new selection keeps the
 * selection background. setClickListener must be called before the first tap, because the handler
 * calls the listener directly.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.ArrayList;
import java.util.List;

public class BgViewRecyclerAdapter extends RecyclerView.Adapter<BgViewRecyclerAdapter.MyViewHolder> {

    private final List<Bitmap> mData;
    private LayoutInflater inflater;
    /**
     * -1 matches no index, so no cell gets the selection background until the first tap.
     */
    private int selectedPosition = -1;
    private OnEffectsImageClicked mClickListener;
    // data is passed into the constructor
    public BgViewRecyclerAdapter(Context context, ArrayList<Bitmap> mData) {
        this.mData = mData;
        init(context);
    }

    private void init(Context context){
        inflater = LayoutInflater.from(context);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return mData.size();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (selectedPosition==position){
            holder.root_layout.setBackgroundResource(R.drawable.selection_bg);
        }
        else {
            // Resource 0 clears the background; recycled views would otherwise keep a highlight
            // bound for another position.
            holder.root_layout.setBackgroundResource(0);
        }
        holder.root_layout.setOnClickListener(view -> {
            selectedPosition=position;
            mClickListener.OnEffectsImageClick(view,position);
            // Rebinding everything is what removes the highlight from the previously selected
            // cell.
            notifyDataSetChanged();
        });
        holder.img.setImageBitmap(mData.get(position));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item layout's root are not applied.
        View view = inflater.inflate(R.layout.sticker2,null);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final RelativeLayout root_layout;

        MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_view_item);
            root_layout = itemView.findViewById(R.id.root_layout);
        }
    }

    public void setClickListener(OnEffectsImageClicked itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface OnEffectsImageClicked {
        void OnEffectsImageClick(View view, int position);
    }
}
