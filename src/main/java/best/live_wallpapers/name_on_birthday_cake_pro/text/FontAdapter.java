/*
 * Lists font samples, each drawn in a typeface loaded from an asset path, with a checkbox marking
 * the single selected font. Tapping either the text or the box reports the position through
 * colorClick under the key "font". It then rebinds only the old and new selected rows, so their
 * checkboxes follow selectedPosition.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Asset-relative paths given to Typeface.createFromAsset, one per row.
     */
    private final String[] fonts;
    TextAdapterInterface textAdapterInterface;
    /**
     * Starts at 0, so the first font shows as checked before any tap.
     */
    private int selectedPosition = 0;
    private int oldPos = 0;

    public FontAdapter(Context context,String[] fonts, TextAdapterInterface textAdapterInterface) {
        this.context = context;
        this.textAdapterInterface = textAdapterInterface;
        this.fonts = fonts;
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The checked state comes from selectedPosition on every bind, so a recycled row never
        // keeps another row's check.
        holder.checkBox.setChecked(position == selectedPosition);
        // A new Typeface is created from the asset on each bind, and that includes the two rebinds
        // each selection triggers.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fonts[position]);
        holder.fontText.setTypeface(typeface);

        holder.fontText.setOnClickListener(v -> {
            holder.checkBox.setChecked(false);
            // Turning the box on here makes the check below pass, so a tap on the text always
            // selects this row.
            holder.checkBox.setChecked(true);
            if (holder.checkBox.isChecked()) {
                // Example: with font 0 selected, tapping row 4 rebinds row 0 unchecked, reports 4,
                // rebinds row 4 checked and stores 4 in oldPos.
                if (oldPos != -1)
                    notifyItemChanged(oldPos);
                selectedPosition = holder.getAdapterPosition();
                textAdapterInterface.colorClick("font", holder.getAdapterPosition());
                notifyItemChanged(selectedPosition);
                oldPos = selectedPosition;
            } else {
                selectedPosition = 0;
            }
        });

        // Tapping the box itself toggles it. Tapping the checked box checks it again, so the
        // selected row and the applied font stay as they were.
        holder.checkBox.setOnClickListener(view -> {
            if (holder.checkBox.isChecked()) {
                if (oldPos != -1)
                    notifyItemChanged(oldPos);
                selectedPosition = holder.getAdapterPosition();
                textAdapterInterface.colorClick("font", holder.getAdapterPosition());
                notifyItemChanged(selectedPosition);
                oldPos = selectedPosition;
            } else
                holder.checkBox.setChecked(true);
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_list_layout1, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;
        CheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.text_font1);
            checkBox = itemView.findViewById(R.id.checkbox1);
        }
    }
}
