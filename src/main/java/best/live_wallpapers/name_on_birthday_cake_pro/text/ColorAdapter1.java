/*
 * Lists color swatches and keeps one highlighted as the current selection. Each tap is reported to
 * a TextAdapterInterface under the key "color1". A tap then rebinds only the previously selected
 * row and the newly selected row, and oldPos remembers which row must be cleared next time.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

public class ColorAdapter1 extends RecyclerView.Adapter<ColorAdapter1.MyHolder> {

    private final int[] colors;
    /**
     * Starts at 0, so the first swatch is highlighted before any tap.
     */
    public int select_position = 0;
    private final TextAdapterInterface textAdapterInterface;
    public int oldPos = 0;

    public ColorAdapter1(TextAdapterInterface textAdapterInterface, Context context,int[] colors) {
        this.colors = colors;
        this.textAdapterInterface = textAdapterInterface;
        System.out.println("ok" + " " + context);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.background.setBackgroundColor(colors[position]);
        // The highlight is reset first because a recycled holder may still show another row's
        // highlight.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();
        if (position == select_position) {
            holder.upView.setVisibility(View.VISIBLE);
        }
        holder.background.setOnClickListener(v -> {
            // Example: with row 2 selected, tapping row 5 rebinds row 2 without its highlight,
            // reports 5, rebinds row 5 with the highlight and sets oldPos to 5.
            if (oldPos != -1)
                notifyItemChanged(oldPos);
            // The position is read at tap time rather than captured at bind, because the bound
            // position can be stale once the list shifts.
            select_position = holder.getAdapterPosition();
            textAdapterInterface.colorClick("color1",holder.getAdapterPosition());
            notifyItemChanged(select_position);
            oldPos = select_position;
        });

    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false);
        return new MyHolder(view);
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        LinearLayout upView;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            upView = itemView.findViewById(R.id.upview);
        }
    }
}
