/*
 * Shows a fixed list of ten gradient previews, each a TextView whose paint gets a linear or radial
 * shader, with a CheckBox marking the one selected row. A tap on either the text or the checkbox
 * stores the row in selectedPosition and reports it to the TextAdapterInterface listener with the
 * tag "gradient". It then calls notifyItemChanged on the previous and new rows, so rebinding
 * re-evaluates each row's checked state. oldPos carries the previous selection between taps. Both
 * positions start at 0, so row 0 shows as checked before any tap, and color_id supplies the colour
 * strings for rows 5 to 9.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.MyViewHolder> {

    private final Context context;
    private final TextAdapterInterface gradientItemClickListener;
    /**
     * Colour strings passed to Color.parseColor for rows 5 to 9; indices 1 to 6, 8 to 10 and 12
     * are read, so the array needs at least 13 entries and each of those must parse, or binding
     * that row throws.
     */
    private final String[] color_id;
    /**
     * Index of the checked row; binding checks a box only where its position equals this value.
     */
    private int selectedPosition = 0;
    /**
     * Row selected before the current tap, refreshed on the next tap so its box clears when it
     * rebinds.
     */
    private int oldPos = 0;


    public GradientAdapter(Context context, String[] color_id, TextAdapterInterface gradientItemClickListener) {
        this.context = context;
        this.color_id = color_id;
        this.gradientItemClickListener = gradientItemClickListener;
    }

    /**
     * Builds the shader for a row index and installs it on the TextView's Paint, so the glyphs are
     * filled with the gradient instead of a solid colour; rows 0 to 4 use fixed colours, rows 5 to
     * 9 take theirs from color_id, and each case also sets the view's layer type.
     */
    private void setGradientColor(int position, TextView fontView) {
        Shader shader = null;
        switch (position) {
            case 0:
                int[] linearColor1 = {Color.DKGRAY, Color.CYAN};
                float[] linearPos1 = {0.0f, 1.0f};
                // Vertical gradient from y=0 to y=50 in the view's local pixels; MIRROR reflects
                // it beyond that band, so text taller than 50 pixels alternates between the
                // colours, e.g. y=75 gets the colour of y=25.
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, linearColor1, linearPos1, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 1:
                int[] linearColor3 = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                float[] linearPos3 = {0.0f, 1.0f};
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, linearColor3, linearPos3, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 2:
                int[] linearColor4 = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                float[] linearPos4 = {0.0f, 1.0f};
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, linearColor4, linearPos4, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 3:
                int[] linearColor6 = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                float[] linearPos6 = {0.0f, 1.0f};
                shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, linearColor6, linearPos6, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_NONE, null);

                break;
            case 4:
                int[] linearColor7 = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                float[] linearPos7 = {0.0f, 1.0f};
                // Radial gradient centred on the view's top-left corner with radius 1, mirrored
                // outward, so the two colours repeat in one-pixel rings across the text, e.g.
                // distance 1.5 gets the colour of 0.5.
                shader = new RadialGradient(0.0f, 0.0f, 1.0f, linearColor7, linearPos7, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 5:
                int[] rainbowColorRa = {Color.parseColor(color_id[1]), Color.parseColor(color_id[2])};
                float[] rainbowPosRa = {0.0f, 1.0f};
                shader = new RadialGradient(0.0f, 0.0f, 1f, rainbowColorRa, rainbowPosRa, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 6:
                int[] rainbowColorRa3 = {Color.parseColor(color_id[3]), Color.parseColor(color_id[4])};
                float[] rainbowPosRa3 = {0.0f, 1.0f};
                // Same radial layout with radius 3, giving wider rings than row 4.
                shader = new RadialGradient(0.0f, 0.0f, 3f, rainbowColorRa3, rainbowPosRa3, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 7:
                int[] rainbowColorRa5 = {Color.parseColor(color_id[5]), Color.parseColor(color_id[6])};
                float[] rainbowPosRa5 = {0.0f, 1.0f};
                shader = new RadialGradient(0.0f, 0.0f, 3f, rainbowColorRa5, rainbowPosRa5, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 8:
                int[] rainbowColorRa6 = {Color.parseColor(color_id[12]), Color.parseColor(color_id[8])};
                float[] rainbowPosRa6 = {0.0f, 1.0f};
                shader = new RadialGradient(0.0f, 0.0f, 3f, rainbowColorRa6, rainbowPosRa6, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                break;
            case 9:
                int[] rainbowColorRa7 = {Color.parseColor(color_id[9]), Color.parseColor(color_id[10])};
                float[] rainbowPosRa7 = {0.0f, 1.0f};
                shader = new RadialGradient(0.0f, 0.0f, 3f, rainbowColorRa7, rainbowPosRa7, Shader.TileMode.MIRROR);
                fontView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
            // Positions outside 0 to 9 return before setShader, leaving whatever shader the Paint
            // already holds.
            default:
                return;
        }
        fontView.getPaint().setShader(shader);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View v = LayoutInflater.from(this.context).inflate(R.layout.gradient_list_layout1, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Fixed at ten to match the ten shader cases, independent of color_id's length.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Runs on every bind, so a recycled row always receives the shader of its new position.
        setGradientColor(position, holder.fontView);

        // Checked state comes from selectedPosition on each bind rather than from the view, which
        // is why the click handlers notify rows instead of unchecking boxes directly.
        holder.checkBox.setChecked(position == selectedPosition);

        // Tapping the text forces the box on and then takes the same selection path as the
        // checkbox handler.
        holder.fontView.setOnClickListener(view -> {
            holder.checkBox.setChecked(false);
            holder.checkBox.setChecked(true);
            if (holder.checkBox.isChecked()) {
                if (oldPos != -1) {
                    // uncheck the previous selected Item
                    notifyItemChanged(oldPos);
                }

                // Reads the position at click time rather than the bound one, since the row may
                // have moved after binding.
                selectedPosition = holder.getAdapterPosition();
                gradientItemClickListener.colorClick("gradient", (holder.getAdapterPosition()));

                // Rebinding the new row checks its box; the earlier notify on oldPos clears the
                // old one.
                notifyItemChanged(selectedPosition);

                // Update the old position with current position
                // so on next click we can remove the current Item
                oldPos = selectedPosition;
            } else {
                selectedPosition = 0;
            }

        });

        // The CheckBox toggles itself before this runs; tapping a checked box takes the else
        // branch, which checks it again, so the selected row and the applied gradient stay.
        holder.checkBox.setOnClickListener(v -> {
            if (holder.checkBox.isChecked()) {
                if (oldPos != -1) {
                    // uncheck the previous selected Item
                    notifyItemChanged(oldPos);
                }

                selectedPosition = holder.getAdapterPosition();
                gradientItemClickListener.colorClick("gradient", (holder.getAdapterPosition()));

                notifyItemChanged(selectedPosition);

                // Update the old position with current position
                // so on next click we can remove the current Item
                oldPos = selectedPosition;
            } else {
                holder.checkBox.setChecked(true);
            }
        });
    }

    /**
     * Caches the two child views so binding avoids repeated findViewById lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView fontView;
        CheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            fontView = itemView.findViewById(R.id.gradient_font1);
            checkBox = itemView.findViewById(R.id.gradient_checkbox1);
        }
    }
}
