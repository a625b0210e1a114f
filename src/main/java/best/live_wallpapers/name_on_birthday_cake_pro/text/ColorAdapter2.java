/*
 * Shows the same swatch list as ColorAdapter1 but reports taps under the key "color2", and the
 * palette can be swapped at runtime. Every tap and every palette change rebinds all rows, so no
 * previous position has to be tracked.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.MyHolder> {

    private int[] colors;
    public int select_position = 0;
    private final TextAdapterInterface textAdapterInterface;

    public ColorAdapter2(TextAdapterInterface textAdapterInterface, Context context, int[] colors) {
        this.colors = colors;
        this.textAdapterInterface = textAdapterInterface;
        System.out.println("ok" + " " + context);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void changeColor(int[] newColors) {
        this.colors = newColors;
        select_position = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.background.setBackgroundColor(colors[position]);
        // The highlight is cleared before the check so a reused row does not keep an old
        // highlight.
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();
        if (position == select_position) {
            holder.upView.setVisibility(View.VISIBLE);
        }
        holder.background.setOnClickListener(v -> {
            // The position is taken at tap time because the one captured at bind can be stale.
            select_position = holder.getAdapterPosition();
            textAdapterInterface.colorClick("color2", holder.getAdapterPosition());
            // Rebinding every row clears the old highlight without needing to remember where it
            // was.
            notifyDataSetChanged();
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
            // Marked non-recyclable, so RecyclerView does not return these holders to its pool for
            // reuse at other positions.
            setIsRecyclable(false);
            background = itemView.findViewById(R.id.background);
            upView = itemView.findViewById(R.id.upview);
        }
    }
}
