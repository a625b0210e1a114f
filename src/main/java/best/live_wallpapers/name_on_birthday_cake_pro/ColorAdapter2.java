/*
 * Same swatch list as ColorAdapter1, but with its own static selected index and a callback to
 * ColorAdapterInterface2's colorChanged. changeColor swaps in a new palette, moves the selection
 * back to index 0 and rebinds everything.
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

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.MyHolder> {
    /**
     * Separate from ColorAdapter1.position. Only a tap or changeColor changes it.
     */
    public static int position = 0;
    public Context mcontext;
    private int[] colors;
    private final ColorAdapterInterface2 colorAdapterInterface2;


    public ColorAdapter2(ColorAdapterInterface2 colorAdapterInterface, Context mcontext, int[] colors) {
        this.mcontext = mcontext;
        this.colors = colors;
        this.colorAdapterInterface2 = colorAdapterInterface;

    }
    @SuppressLint("NotifyDataSetChanged")
    public void changeColor(int[] colors){
        // The array and the selection are replaced together so the marked index falls inside the
        // new palette; after picking index 7 and loading a 5-color palette, the first swatch is
        // marked.
        this.colors=colors;
        position = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyHolder holder,@SuppressLint("RecyclerView") final int i) {
        holder.background.setBackgroundColor(colors[i]);

        holder.upview.setVisibility(View.INVISIBLE);
        holder.upview.clearAnimation();
        if (i==position){
            holder.upview.setVisibility(View.VISIBLE);
        }

        holder.background.setOnClickListener(v -> selectColor(i, holder,v));

    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectColor(int i, MyHolder holder,View v) {
        position =i;
        notifyDataSetChanged();
        // The list is rebound before the callback runs, so the new selection is already queued for
        // display when the callback receives the index.
        colorAdapterInterface2.colorChanged(holder.background,i);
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

            // Holders are marked not recyclable, so RecyclerView does not put them back into its
            // pool for reuse.
            setIsRecyclable(false);
            background = itemView.findViewById(R.id.background);
            upview = itemView.findViewById(R.id.upview);
        }

    }
}
