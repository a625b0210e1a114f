/*
 * Shows a list of solid color swatches from an array of colors and marks the selected one with an
 * overlay view. The selected index lives in the static field position, so every ColorAdapter1
 * shares it and it outlives any one adapter. A tap stores the new index, rebinds all items so only
 * that swatch shows its overlay, then reports the swatch view and its index to the
 * ColorAdapterInterface passed in.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.Color_fragment;

public class ColorAdapter1 extends RecyclerView.Adapter<ColorAdapter1.MyHolder> {
    /**
     * Starts at 0 and is static, so a new adapter shows the last selection. An index at or past
     * colors.length leaves no overlay visible.
     */
    public static int position = 0;
    public Context mcontext;
    private final int[] colors;
    private final ColorAdapterInterface colorAdapterInterface;


    public ColorAdapter1(ColorAdapterInterface colorAdapterInterface, Context mcontext, int[] colors) {
        this.mcontext = mcontext;
        this.colors = colors;
        this.colorAdapterInterface = colorAdapterInterface;

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyHolder holder, @SuppressLint("RecyclerView") final int i) {
        holder.background.setBackgroundColor(colors[i]);

        // The overlay is reset on every bind because a recycled holder may still show a previous
        // item's selected state.
        holder.upview.setVisibility(View.INVISIBLE);
        holder.upview.clearAnimation();
        if (i == position) {
            holder.upview.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's index, so a tap reports the position the item had when
        // it was bound.
        holder.background.setOnClickListener(v -> selectColor(i, holder, v));

    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectColor(int i, MyHolder holder, View v) {
        position = i;
        notifyDataSetChanged();
        colorAdapterInterface.colorClick(holder.background, i);
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_view_layout, viewGroup, false);
        return new MyHolder(view);
    }


    class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        LinearLayout upview;

        MyHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            upview = itemView.findViewById(R.id.upview);
        }

    }
}
