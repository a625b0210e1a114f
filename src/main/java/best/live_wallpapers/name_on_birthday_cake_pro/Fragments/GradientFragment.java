/*
 * Lets the user paint the shared AddText.mainText with one of ten gradient presets, or with a
 * random two-colour gradient, by setting a Shader on its Paint. onCreateView builds a ten-row
 * list. The adapter draws each row as a preview of the current text in that row's gradient, next
 * to a CheckBox. Tapping a row's text, or its unchecked box, stores the row in selectedPosition,
 * applies the matching shader to mainText and calls notifyDataSetChanged so the check mark moves.
 * Each preset is written out in four switches, so a change to a preset must be made in all four.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import best.live_wallpapers.name_on_birthday_cake_pro.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The chosen gradient lives in mainText's Paint, not in this fragment; the fragment's own record
 * of a choice is the adapter's selectedPosition, which starts at 0 with each new adapter.
 */
public class GradientFragment extends Fragment {
    /**
     * Points at the text view of whichever row getView built last. getView paints that row's
     * preview through it and the text watcher writes into it, so once the list is built it refers
     * to one row, not to every row.
     */
    private TextView textView;

    /**
     * Assigned in onCreateView before the adapter is set on the list, so the watcher created in
     * getView finds it set when it calls notifyDataSetChanged.
     */
    private Gradient_Adapter gradient_adapter;

    /**
     * Its size sets how many rows the adapter reports; getView reads the displayed text from
     * AddText.mainText itself and never reads these entries.
     */
    private final ArrayList<String> arrayList = new ArrayList<>();

    /**
     * The one watcher the rows keep on AddText.change_text; getView replaces it and onDestroyView
     * removes it.
     */
    private TextWatcher textWatcher;

    /**
     * Kept as a field so the click handler can animate the button it was wired to.
     */
    private ImageButton autochange;

    /**
     * Twenty-three hex colour strings read by Color.parseColor. The random button picks from the
     * whole array, and presets 5 to 9 use fixed indices 1, 2, 3, 4, 5, 6, 8, 9, 10 and 12, so
     * reordering or removing entries changes those presets.
     */
    private final String[] colorid = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gradient_tab, container, false);

        autochange = view.findViewById(R.id.autochange);
        // The handler reads the autochange field assigned just above, so the field must be set
        // before the first click can arrive.
        autochange.setOnClickListener(this::onAutoChangeClicked);


        // Exactly ten rows are added (i = 0..9) because each switch below handles only positions 0
        // to 9. A row beyond 9 would match no case and would leave the current shader untouched.
        // Each entry is a snapshot of the main text taken when the view is created; the fragment
        // can outlive its view, so the rows of an earlier view are dropped first.
        arrayList.clear();
        for (int i = 0; i <= 9; i++) {
            // AddText.mainText is dereferenced here, so it must already be assigned when this
            // tab's view is created.
            arrayList.add(AddText.mainText.getText().toString());
        }

        ListView listView = view.findViewById(R.id.gradient_listview);
        // The layout resource passed here is the adapter's default, but getView inflates
        // gradient_list_layout1 for every row, so this resource does not shape the rows.
        gradient_adapter = new Gradient_Adapter(getActivity(), android.R.layout.simple_list_item_single_choice, arrayList);
        listView.setAdapter(gradient_adapter);
        gradient_adapter.notifyDataSetChanged();


        // Passes the list position straight through; applyGradientAtPosition uses only that
        // position to choose the preset.
        listView.setOnItemClickListener((parent, rowView, position, id) -> applyGradientAtPosition(parent, rowView, position, id));


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // change_text belongs to the activity and outlives these rows.
        AddText.change_text.removeTextChangedListener(textWatcher);
    }

    /**
     * Draws two indices with nextInt(colorid.length), which returns 0 to 22 for the 23 entries,
     * and paints mainText with a vertical gradient between those two colours. The draws are
     * independent and may match; for example index1 = index2 = 4 puts one colour at both stops and
     * the text looks flat. The adapter's selectedPosition is not touched, so the list's check mark
     * stays where it was.
     */
    private void onAutoChangeClicked(View view) {
        autochange.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_animation));
        Random random = new Random();
        int index1 = random.nextInt(colorid.length);
        int index2 = random.nextInt(colorid.length);
        int[] colors = {Color.parseColor(colorid[index1]), Color.parseColor(colorid[index2])};
        // Stops at 0 and 1 put the first colour at the gradient's start point and the second at
        // its end point.
        float[] positions = {0.0f, 1.0f};
        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The ramp runs from y = 0 to y = 50 in the text's own coordinates, and MIRROR reflects it
        // beyond that, so the bands repeat every 100 pixels: at y = 75 the colour equals the one
        // at y = 25, and at y = 100 it is back to the first colour.
        AddText.mainText.getPaint().setShader(new LinearGradient(0, 0, 0, 50, colors, positions, Shader.TileMode.MIRROR));
        // Asks mainText to redraw so the new shader shows at once.
        AddText.mainText.invalidate();
    }

    /**
     * Chooses one of ten presets by list position and sets it as the shader of mainText's Paint
     * after switching that view to a software layer. Only position is read; parent, view and id
     * are ignored. selectedPosition is left as it was, so the list's check mark does not follow a
     * selection made through this path.
     */
    private void applyGradientAtPosition(AdapterView<?> parent, View view, int position, long id) {
        Shader currentGradientShader;

        switch (position) {
            case 0:
                int[] GraysBlack = {Color.DKGRAY, Color.CYAN};
                // A null positions array spreads the colours evenly, which for two colours gives
                // the same result as the {0, 1} arrays in the other cases.
                currentGradientShader = new LinearGradient(0, 0, 0, 50, GraysBlack, null, Shader.TileMode.MIRROR);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                AddText.mainText.invalidate();
                break;
            case 1:
                // Cases 1 to 3 use fixed hex colours rather than entries of colorid, so editing
                // colorid leaves them unchanged.
                int[] colors4 = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                float[] positions4 = {0.0f, 1.0f};
                Shader.TileMode mode4 = Shader.TileMode.MIRROR;
                currentGradientShader = new LinearGradient(0, 0, 0, 50, colors4, positions4, mode4);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 2:
                int[] colors5 = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                float[] positions5 = {0.0f, 1.0f};
                Shader.TileMode mode5 = Shader.TileMode.MIRROR;
                currentGradientShader = new LinearGradient(0, 0, 0, 50, colors5, positions5, mode5);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 3:
                int[] colors7 = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                float[] positions7 = {0.0f, 1.0f};
                Shader.TileMode mode7 = Shader.TileMode.MIRROR;
                currentGradientShader = new LinearGradient(0, 0, 0, 50, colors7, positions7, mode7);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 4:
                int[] colors10 = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                float[] positions10 = {0.0f, 1.0f};
                Shader.TileMode mode10 = Shader.TileMode.MIRROR;
                // From case 4 on the presets are radial, centred on the text's origin with radius
                // 3. MIRROR reflects the ramp, so the rings reverse direction every 3 pixels: a
                // point 4.5 pixels from the origin gets the same colour as one at 1.5 pixels.
                currentGradientShader = new RadialGradient(0, 0, 3, colors10, positions10, mode10);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 5:
                // Cases 5 to 9 take both colours from colorid by index; this one runs from
                // colorid[1] at the centre to colorid[2] at the radius.
                int[] colors11 = {Color.parseColor(colorid[1]), Color.parseColor(colorid[2])};
                float[] positions11 = {0.0f, 1.0f};
                Shader.TileMode mode11 = Shader.TileMode.MIRROR;
                currentGradientShader = new RadialGradient(0, 0, 3, colors11, positions11, mode11);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 6:
                int[] colors12 = {Color.parseColor(colorid[3]), Color.parseColor(colorid[4])};
                float[] positions12 = {0.0f, 1.0f};
                Shader.TileMode mode12 = Shader.TileMode.MIRROR;
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(new RadialGradient(0, 0, 3, colors12, positions12, mode12));
                break;
            case 7:
                int[] colors13 = {Color.parseColor(colorid[5]), Color.parseColor(colorid[6])};
                float[] positions13 = {0.0f, 1.0f};
                Shader.TileMode mode13 = Shader.TileMode.MIRROR;
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(new RadialGradient(0, 0, 3, colors13, positions13, mode13));
                break;
            case 8:
                // This preset pairs colorid[12] with colorid[8] in that order, so index 12 is the
                // colour at the centre.
                int[] colors6 = {Color.parseColor(colorid[12]), Color.parseColor(colorid[8])};
                float[] positions8 = {0.0f, 1.0f};
                Shader.TileMode mode8 = Shader.TileMode.MIRROR;
                currentGradientShader = new RadialGradient(0, 0, 3, colors6, positions8, mode8);
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(currentGradientShader);
                break;
            case 9:
                int[] colors9 = {Color.parseColor(colorid[9]), Color.parseColor(colorid[10])};
                float[] positions9 = {0.0f, 1.0f};
                Shader.TileMode mode9 = Shader.TileMode.MIRROR;
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                AddText.mainText.getPaint().setShader(new RadialGradient(0, 0, 3, colors9, positions9, mode9));
                break;
        }
    }

    /**
     * Adapter whose rows each show the current text drawn in one preset's gradient beside a
     * CheckBox. The click listeners change selectedPosition and call notifyDataSetChanged. Because
     * getView checks a box only when its position equals selectedPosition, one row shows as
     * checked after each rebuild.
     */
    public class Gradient_Adapter extends ArrayAdapter {

        /**
         * Starts at 0, so the first row is checked whenever onCreateView builds a new adapter,
         * whatever gradient mainText already carries.
         */
        int selectedPosition = 0;

        Gradient_Adapter(@NonNull Context context, int resource, @NonNull ArrayList<String> arrayList) {
            super(context, resource, arrayList);
        }

        View getCustomView(int position, View convertView, ViewGroup parent) {
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            Shader currentGradientShader;
            // getActivity() is dereferenced, so rows can be built only while the fragment is
            // attached to an activity.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // convertView is ignored, so every call inflates a fresh row and wires fresh
            // listeners. With notifyDataSetChanged called on taps and text changes, each visible
            // row is rebuilt after those events.
            View view = inflater.inflate(R.layout.gradient_list_layout1, parent, false);
            // Overwrites the fragment field with this row's text view; the rest of getView paints
            // through the field, which now refers to this row.
            textView = view.findViewById(R.id.gradient_font1);
            CheckBox checkBox = view.findViewById(R.id.gradient_checkbox1);
            // Only the row equal to selectedPosition is checked; rebuilding the rows is what moves
            // the check mark.
            checkBox.setChecked(position == selectedPosition);
            textView.setText(AddText.mainText.getText().toString());
            // The test reads change_text while the text shown comes from mainText. For example, an
            // empty input field makes every row show the R.string.abc resource instead.
            if (AddText.change_text.getText().toString().length() == 0) {
                textView.setText(getResources().getString(R.string.abc));
            }

            // Every getView call replaces the listener, so only one stays attached. It writes into
            // whatever row the textView field points to when the text changes.
            AddText.change_text.removeTextChangedListener(textWatcher);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the new input into the row the field points to. notifyDataSetChanged
                    // then makes the list rebuild its rows through getView, which reads mainText
                    // again and swaps in a new watcher.
                    textView.setText(AddText.change_text.getText().toString());
                    gradient_adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the finished text into the row the field points to once the edit is
                    // complete.
                    textView.setText(AddText.change_text.getText().toString());
                }
            };
            AddText.change_text.addTextChangedListener(textWatcher);

            // The preview switch repeats the presets applied to mainText with two differences.
            // Rows 4 and 5 use radius 1 instead of 3, so their rings are three times tighter than
            // on the main text. Row 3 is drawn with no layer instead of a software layer.
            switch (position) {
                case 0:
                    int[] GraysBlack = {Color.DKGRAY, Color.CYAN};
                    float[] positions = {0.0f, 1.0f};
                    Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                    LinearGradient GraysBlackgradientShader = new LinearGradient(0, 0, 0, 50, GraysBlack, positions, tileMode);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(GraysBlackgradientShader);
                    break;
                case 1:
                    int[] colors4 = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                    float[] positions4 = {0.0f, 1.0f};
                    Shader.TileMode mode4 = Shader.TileMode.MIRROR;
                    currentGradientShader = new LinearGradient(0, 0, 0, 50, colors4, positions4, mode4);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 2:
                    int[] colors5 = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                    float[] positions5 = {0.0f, 1.0f};
                    Shader.TileMode mode5 = Shader.TileMode.MIRROR;
                    currentGradientShader = new LinearGradient(0, 0, 0, 50, colors5, positions5, mode5);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 3:
                    int[] colors6 = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                    float[] positions6 = {0.0f, 1.0f};
                    Shader.TileMode mode6 = Shader.TileMode.MIRROR;
                    LinearGradient ColorfullgradientShader = new LinearGradient(0, 0, 0, 50, colors6, positions6, mode6);
                    textView.setLayerType(View.LAYER_TYPE_NONE, null);
                    textView.getPaint().setShader(ColorfullgradientShader);
                    break;
                case 4:
                    int[] colors9 = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                    float[] positions9 = {0.0f, 1.0f};
                    Shader.TileMode mode9 = Shader.TileMode.MIRROR;
                    // Radius 1 with MIRROR reverses the ramp every pixel: at 2.5 pixels from the
                    // origin the colour matches the one at 0.5 pixels.
                    currentGradientShader = new RadialGradient(0, 0, 1, colors9, positions9, mode9);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 5:
                    int[] colors10 = {Color.parseColor(colorid[1]), Color.parseColor(colorid[2])};
                    float[] positions10 = {0.0f, 1.0f};
                    Shader.TileMode mode10 = Shader.TileMode.MIRROR;
                    currentGradientShader = new RadialGradient(0, 0, 1, colors10, positions10, mode10);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 6:
                    int[] colors11 = {Color.parseColor(colorid[3]), Color.parseColor(colorid[4])};
                    float[] positions11 = {0.0f, 1.0f};
                    Shader.TileMode mode11 = Shader.TileMode.MIRROR;
                    // From row 6 on the preview uses the same radius 3 as the main text.
                    currentGradientShader = new RadialGradient(0, 0, 3, colors11, positions11, mode11);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 7:
                    int[] colors12 = {Color.parseColor(colorid[5]), Color.parseColor(colorid[6])};
                    float[] positions12 = {0.0f, 1.0f};
                    Shader.TileMode mode12 = Shader.TileMode.MIRROR;
                    currentGradientShader = new RadialGradient(0, 0, 3, colors12, positions12, mode12);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 8:
                    int[] colors8 = {Color.parseColor(colorid[12]), Color.parseColor(colorid[8])};
                    float[] positions8 = {0.0f, 1.0f};
                    Shader.TileMode mode8 = Shader.TileMode.MIRROR;
                    currentGradientShader = new RadialGradient(0, 0, 3, colors8, positions8, mode8);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
                case 9:
                    int[] colors13 = {Color.parseColor(colorid[9]), Color.parseColor(colorid[10])};
                    float[] positions13 = {0.0f, 1.0f};
                    Shader.TileMode mode13 = Shader.TileMode.MIRROR;
                    currentGradientShader = new RadialGradient(0, 0, 3, colors13, positions13, mode13);
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(currentGradientShader);
                    break;
            }

            // Tapping the preview text selects this row and applies its preset to mainText;
            // position is the value this getView call received.
            textView.setOnClickListener(v -> {

                // Clearing and then setting the box leaves it checked, so the test below passes
                // and the tap selects this row.
                checkBox.setChecked(false);

                checkBox.setChecked(true);
                if (checkBox.isChecked()) {
                    // Recorded before the rebuild so getView checks this row and clears the
                    // others.
                    selectedPosition = position;
                    Shader gradientShader;
                    // These cases repeat the presets of applyGradientAtPosition with the same
                    // colours, radius 3 and tile mode, so mainText looks the same whichever way a
                    // row is picked.
                    switch (position) {
                        case 0:
                            int[] GraysBlack = {Color.DKGRAY, Color.CYAN};
                            float[] positions1 = {0.0f, 1.0f};
                            Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                            LinearGradient GraysBlackgradientShader = new LinearGradient(0, 0, 0, 50, GraysBlack, positions1, tileMode);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(GraysBlackgradientShader);
                            AddText.mainText.invalidate();
                            break;
                        case 1:
                            int[] colors4 = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                            float[] positions4 = {0.0f, 1.0f};
                            Shader.TileMode mode4 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors4, positions4, mode4);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 2:
                            int[] colors5 = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                            float[] positions5 = {0.0f, 1.0f};
                            Shader.TileMode mode5 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors5, positions5, mode5);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 3:
                            int[] colors6 = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                            float[] positions6 = {0.0f, 1.0f};
                            Shader.TileMode mode6 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors6, positions6, mode6);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 4:
                            int[] colors7 = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                            float[] positions7 = {0.0f, 1.0f};
                            Shader.TileMode mode7 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors7, positions7, mode7);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 5:
                            int[] colors8 = {Color.parseColor(colorid[1]), Color.parseColor(colorid[2])};
                            float[] positions8 = {0.0f, 1.0f};
                            Shader.TileMode mode8 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors8, positions8, mode8);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 6:
                            int[] colors9 = {Color.parseColor(colorid[3]), Color.parseColor(colorid[4])};
                            float[] positions9 = {0.0f, 1.0f};
                            Shader.TileMode mode9 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors9, positions9, mode9);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 7:
                            int[] colors10 = {Color.parseColor(colorid[5]), Color.parseColor(colorid[6])};
                            float[] positions10 = {0.0f, 1.0f};
                            Shader.TileMode mode10 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors10, positions10, mode10);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 8:
                            int[] colors11 = {Color.parseColor(colorid[12]), Color.parseColor(colorid[8])};
                            float[] positions11 = {0.0f, 1.0f};
                            Shader.TileMode mode11 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors11, positions11, mode11);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 9:
                            int[] colors12 = {Color.parseColor(colorid[9]), Color.parseColor(colorid[10])};
                            float[] positions12 = {0.0f, 1.0f};
                            Shader.TileMode mode12 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors12, positions12, mode12);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                    }
                } else {
                    selectedPosition = 0;
                }
                // Triggers the rebuild that moves the check mark; the rebuilt rows also replace
                // the text watcher and the textView field.
                notifyDataSetChanged();
            });


            // By the time this runs the CheckBox has already toggled itself, so isChecked()
            // reflects the new state. A tap on the checked box checks it again, so the row stays
            // selected, matching the gradient on the main text.
            checkBox.setOnClickListener(v -> {
                if (checkBox.isChecked()) {
                    // A box that has just become checked changes the selection and mainText's
                    // shader.
                    selectedPosition = position;
                    Shader gradientShader;
                    // Same presets as the text-tap handler, so a box tap and a text tap on one row
                    // give mainText the same shader.
                    switch (position) {
                        case 0:
                            int[] GraysBlack = {Color.DKGRAY, Color.CYAN};
                            float[] positions1 = {0.0f, 1.0f};
                            Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                            LinearGradient GraysBlackgradientShader = new LinearGradient(0, 0, 0, 50, GraysBlack, positions1, tileMode);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(GraysBlackgradientShader);
                            AddText.mainText.invalidate();
                            break;
                        case 1:
                            int[] colors4 = {Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                            float[] positions4 = {0.0f, 1.0f};
                            Shader.TileMode mode4 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors4, positions4, mode4);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 2:
                            int[] colors5 = {Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                            float[] positions5 = {0.0f, 1.0f};
                            Shader.TileMode mode5 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors5, positions5, mode5);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 3:
                            int[] colors6 = {Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                            float[] positions6 = {0.0f, 1.0f};
                            Shader.TileMode mode6 = Shader.TileMode.MIRROR;
                            gradientShader = new LinearGradient(0, 0, 0, 50, colors6, positions6, mode6);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 4:
                            int[] colors7 = {Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                            float[] positions7 = {0.0f, 1.0f};
                            Shader.TileMode mode7 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors7, positions7, mode7);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 5:
                            int[] colors8 = {Color.parseColor(colorid[1]), Color.parseColor(colorid[2])};
                            float[] positions8 = {0.0f, 1.0f};
                            Shader.TileMode mode8 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors8, positions8, mode8);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 6:
                            int[] colors9 = {Color.parseColor(colorid[3]), Color.parseColor(colorid[4])};
                            float[] positions9 = {0.0f, 1.0f};
                            Shader.TileMode mode9 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors9, positions9, mode9);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 7:
                            int[] colors10 = {Color.parseColor(colorid[5]), Color.parseColor(colorid[6])};
                            float[] positions10 = {0.0f, 1.0f};
                            Shader.TileMode mode10 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors10, positions10, mode10);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 8:
                            int[] colors11 = {Color.parseColor(colorid[12]), Color.parseColor(colorid[8])};
                            float[] positions11 = {0.0f, 1.0f};
                            Shader.TileMode mode11 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors11, positions11, mode11);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                        case 9:
                            int[] colors12 = {Color.parseColor(colorid[9]), Color.parseColor(colorid[10])};
                            float[] positions12 = {0.0f, 1.0f};
                            Shader.TileMode mode12 = Shader.TileMode.MIRROR;
                            gradientShader = new RadialGradient(0, 0, 3, colors12, positions12, mode12);
                            AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            AddText.mainText.getPaint().setShader(gradientShader);
                            break;
                    }
                } else {
                    // selectedPosition and mainText's shader are left untouched on this path.
                    checkBox.setChecked(true);
                }
                // Rebuilds the rows in both branches, so the check marks are redrawn from
                // selectedPosition even when the selection did not change.
                notifyDataSetChanged();
            });


            // The ListView attaches this fresh row itself. Its two click listeners hold this row's
            // CheckBox and position.
            return view;
        }
    }
}
