/*
 * Shows a font picker list whose 32 rows preview AddText's main text in each bundled asset font,
 * and applies the picked font to that text. onCreateView fills one placeholder row per font and
 * binds the inner adapter. The adapter's getView inflates a fresh row, draws it in the font at
 * that index and checks the row whose index equals selectedPosition. A tap on a row's text, or on
 * its unchecked box, runs changeMainTextTypeFace with the row index, which loads the asset
 * typeface and sets it on AddText.mainText; it then records the asset path in the static
 * selectedFont and redraws the list. The fonts array and both switches share one index order, so
 * index i means the same file everywhere, and AddText.mainText and AddText.change_text must exist
 * before the view is built, since rows read them directly.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.ArrayList;
import java.util.Objects;

public class FontFragment extends Fragment {
    /**
     * Backing list for the adapter. Only its size matters to what is drawn, because getView reads
     * mainText itself instead of the row's stored string.
     */
    private final ArrayList<String> arrayList = new ArrayList();
    /**
     * Holds the typeface most recently loaded by changeMainTextTypeFace, or by row 31 in getView,
     * which writes it too.
     */
    private Typeface font_typeface;
    /**
     * Asset paths in the same order as the cases of both switches, 32 entries for indices 0 to 31.
     * A click stores fonts[i] in selectedFont, so reordering one without the others would record a
     * different file than the one shown and applied.
     */
    private final String[] fonts = {"fonts/moon.otf", "fonts/Adler.ttf", "fonts/Windsong.ttf", "fonts/Sail.ttf", "fonts/Arizonia-Regular.ttf", "fonts/arabella.ttf", "fonts/SEASRN.ttf", "fonts/brushscriptstd.ttf", "fonts/earwigfactoryrg.ttf", "fonts/GoodDog.ttf", "fonts/If.ttf", "fonts/Sickness.ttf", "fonts/forte.ttf",
            "fonts/glazkrak.ttf", "fonts/gladifilthefte.ttf", "fonts/punk_kid.ttf", "fonts/immortal.ttf", "fonts/BRICK.TTF", "fonts/MetalMacabre.ttf",
            "fonts/chant.ttf", "fonts/lithos.ttf", "fonts/Sniglet-ExtraBold.ttf", "fonts/modeschrift.ttf", "fonts/lvnm.ttf", "fonts/rumburak.ttf",
            "fonts/trajanpro.ttf", "fonts/rundkursiv.ttf", "fonts/Quikhand.ttf", "fonts/still time.ttf", "fonts/njnaruto.ttf", "fonts/blacker.text-regular.ttf", "fonts/barbatrick.ttf"};
    /**
     * Path of the last font picked through the adapter's text or check box listeners. It is
     * static, so other classes can read it without this fragment, and it starts as fonts[0]. The
     * ListView item click handler does not update it.
     */
    public static String selectedFont = "fonts/moon.otf";

    /**
     * API 19 is where java.util.Objects, used here for requireNonNull, first appears on Android.
     */
    @RequiresApi(api = 19)
    private void changeMainTextTypeFace(int i) {
        // Maps a row index to its asset and sets the result on mainText. Each call loads the font
        // from the activity's assets, and requireNonNull throws NullPointerException if the
        // fragment is not attached to an activity. For i = 5 the typeface comes from
        // fonts/arabella.ttf, the same path as fonts[5].
        switch (i) {
            case 0:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/moon.otf");
                break;
            case 1:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Adler.ttf");
                break;
            case 2:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Windsong.ttf");
                break;
            case 3:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Sail.ttf");
                break;
            case 4:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Arizonia-Regular.ttf");
                break;
            case 5:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/arabella.ttf");
                break;
            case 6:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/SEASRN.ttf");
                break;
            case 7:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/brushscriptstd.ttf");
                break;
            case 8:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/earwigfactoryrg.ttf");
                break;
            case 9:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/GoodDog.ttf");
                break;
            case 10:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/If.ttf");
                break;
            case 11:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Sickness.ttf");
                break;
            case 12:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/forte.ttf");
                break;
            case 13:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/glazkrak.ttf");
                break;
            case 14:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/gladifilthefte.ttf");
                break;
            case 15:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/punk_kid.ttf");
                break;
            case 16:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/immortal.ttf");
                break;
            case 17:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/BRICK.TTF");
                break;
            case 18:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/MetalMacabre.ttf");
                break;
            case 19:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/chant.ttf");
                break;
            case 20:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/lithos.ttf");
                break;
            case 21:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Sniglet-ExtraBold.ttf");
                break;
            case 22:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/modeschrift.ttf");
                break;
            case 23:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/lvnm.ttf");
                break;
            case 24:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/rumburak.ttf");
                break;
            case 25:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/trajanpro.ttf");
                break;
            case 26:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/rundkursiv.ttf");
                break;
            case 27:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/Quikhand.ttf");
                break;
            case 28:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/still time.ttf");
                break;
            case 29:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/njnaruto.ttf");
                break;
            case 30:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/blacker.text-regular.ttf");
                break;
            case 31:
                this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "fonts/barbatrick.ttf");
                break;
            // Any index outside 0 to 31 returns before the setTypeface below, so mainText keeps
            // its current font and font_typeface keeps its old value.
            default:
                return;
        }
        // Reached only after one of the 32 cases has loaded a typeface into font_typeface.
        AddText.mainText.setTypeface(this.font_typeface);
    }

    /**
     * Handler for the ListView's own item clicks. It changes only mainText's font; selectedFont and the
     * adapter's checked row are left unchanged.
     */
    private void onFontItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        changeMainTextTypeFace(position);
        // Requests a redraw of mainText so the new font shows.
        AddText.mainText.invalidate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Only defers to Fragment; no state of this class is set up on attach.
        super.onAttach(context);
    }

    @Override
    @RequiresApi(api = 19)
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = layoutInflater.inflate(R.layout.font_tab, viewGroup, false);
        // Adds one row per font: 32 rows for indices 0 to 31, matching fonts.length. Every row
        // holds the same string, the current main text, and only the typeface set in getView tells
        // the rows apart. If the fonts array changes, this bound and both switches must change
        // with it. The fragment can outlive its view, so the rows of an earlier view are dropped
        // first.
        this.arrayList.clear();
        for (int i = 0; i <= 31; i++) {
            this.arrayList.add(AddText.mainText.getText().toString());
        }
        ListView listView = view.findViewById(R.id.font_listview);
        // getView inflates its own row layout, so the single-choice resource passed here is used
        // only by the inherited drop-down view. The adapter's context is the fragment's activity.
        Fonts_Fragment_Adapter fonts_Fragment_Adapter = new Fonts_Fragment_Adapter(getActivity(), android.R.layout.simple_list_item_single_choice, this.arrayList);
        listView.setAdapter(fonts_Fragment_Adapter);
        fonts_Fragment_Adapter.notifyDataSetChanged();
        // Clicks on the list item itself go to onFontItemSelected, which changes only mainText's
        // font. The TextView and CheckBox listeners set in getView also update the checked row and
        // selectedFont.
        listView.setOnItemClickListener((adapterView, rowView, position, id) -> FontFragment.this.onFontItemSelected(adapterView, rowView, position, id));
        return view;
    }

    /**
     * Draws each row as the current main text in its own font with a check box, and keeps the
     * index of the checked row in selectedPosition. ArrayAdapter supplies the row count from the
     * list given to the constructor.
     */
    public class Fonts_Fragment_Adapter extends ArrayAdapter {
        /**
         * Field initializers run when onCreateView constructs the adapter, so the fragment's
         * activity is available to them then.
         */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FontFragment.this.getActivity());
        /**
         * Initial checked row: the int stored under "position" in default preferences, or 0 when
         * none is stored, so the first font starts checked. Later clicks update this field in
         * memory.
         */
        int selectedPosition = this.prefs.getInt("position", 0);

        Fonts_Fragment_Adapter(Context context, int resource, ArrayList arrayList) {
            super(context, resource, arrayList);
        }

         /**
          * Returns ArrayAdapter's own drop-down row, built from the resource passed to the
          * constructor. getDropDownView calls it, so drop-down rows come out the same as
          * ArrayAdapter's default.
          */
         View inflateDropDownView(int position, View view, ViewGroup viewGroup) {
            return super.getDropDownView(position, view, viewGroup);
        }

        /**
         * Builds row i. It inflates a new row on every call and ignores the recycled view
         * argument, so the listeners below are attached to that fresh row and capture its index i
         * and its checkBox.
         */
        @Override
        @RequiresApi(api = 19)
        @NonNull
        public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
            FragmentActivity activity = FontFragment.this.getActivity();
            // Throws NullPointerException if the fragment has been detached from its activity when
            // a row is drawn.
            Objects.requireNonNull(activity);
            View rowView = activity.getLayoutInflater().inflate(R.layout.font_list_layout1, viewGroup, false);
            TextView textView = rowView.findViewById(R.id.text_font1);
            CheckBox checkBox = rowView.findViewById(R.id.checkbox1);
            // The check state is derived from selectedPosition on each bind rather than kept in
            // the row. After notifyDataSetChanged, only the row whose index equals
            // selectedPosition shows checked; with selectedPosition 3, rows 0 to 2 and 4 to 31 are
            // unchecked.
            if (i == this.selectedPosition) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Rows preview the current main text. When change_text is empty, the branch below
            // replaces it with the textfont string resource, so every row shows that text instead.
            textView.setText(AddText.mainText.getText().toString());
            if (AddText.change_text.getText().toString().length() == 0) {
                textView.setText(FontFragment.this.getString(R.string.textfont));
            }
            // Case i must load the same file as fonts[i]. Otherwise the preview would not match
            // the font that a click applies to mainText and stores in selectedFont. A position past 31
            // matches no case and keeps the layout's default font.
            switch (i) {
                case 0:
                    // getContext here is the adapter's context, which onCreateView sets to the
                    // fragment's activity.
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/moon.otf"));
                    break;
                case 1:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Adler.ttf"));
                    break;
                case 2:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Windsong.ttf"));
                    break;
                case 3:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sail.ttf"));
                    break;
                case 4:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Arizonia-Regular.ttf"));
                    break;
                case 5:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/arabella.ttf"));
                    break;
                case 6:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SEASRN.ttf"));
                    break;
                case 7:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/brushscriptstd.ttf"));
                    break;
                case 8:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/earwigfactoryrg.ttf"));
                    break;
                case 9:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/GoodDog.ttf"));
                    break;
                case 10:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/If.ttf"));
                    break;
                case 11:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sickness.ttf"));
                    break;
                case 12:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/forte.ttf"));
                    break;
                case 13:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/glazkrak.ttf"));
                    break;
                case 14:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gladifilthefte.ttf"));
                    break;
                case 15:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/punk_kid.ttf"));
                    break;
                case 16:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/immortal.ttf"));
                    break;
                case 17:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BRICK.TTF"));
                    break;
                case 18:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetalMacabre.ttf"));
                    break;
                case 19:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/chant.ttf"));
                    break;
                case 20:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/lithos.ttf"));
                    break;
                case 21:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sniglet-ExtraBold.ttf"));
                    break;
                case 22:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/modeschrift.ttf"));
                    break;
                case 23:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/lvnm.ttf"));
                    break;
                case 24:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/rumburak.ttf"));
                    break;
                case 25:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/trajanpro.ttf"));
                    break;
                case 26:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/rundkursiv.ttf"));
                    break;
                case 27:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Quikhand.ttf"));
                    break;
                case 28:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/still time.ttf"));
                    break;
                case 29:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/njnaruto.ttf"));
                    break;
                case 30:
                    textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/blacker.text-regular.ttf"));
                    break;
                case 31:
                    // Row 31 also stores its typeface in the fragment's font_typeface field before
                    // using it. Rows 0 to 30 pass the typeface straight to setTypeface.
                    FontFragment.this.font_typeface = Typeface.createFromAsset(Objects.requireNonNull(FontFragment.this.getActivity()).getAssets(), "fonts/barbatrick.ttf");
                    textView.setTypeface(FontFragment.this.font_typeface);
                    break;
            }
            // Tapping the preview text selects the row, the same as tapping an unchecked box.
            textView.setOnClickListener(view2 -> {
                // Unchecking and then checking leaves the box checked, so the isChecked test below
                // holds whatever the row's state was before.
                checkBox.setChecked(false);
                checkBox.setChecked(true);
                if (checkBox.isChecked()) {
                    // Example: a tap on row 5 sets selectedPosition to 5, loads fonts/arabella.ttf
                    // onto mainText and stores fonts[5] in selectedFont.
                    this.selectedPosition = i;
                    FontFragment.this.changeMainTextTypeFace(i);
                    AddText.mainText.invalidate();
                    // fonts[i] follows the same index as the switch, so selectedFont names the file just
                    // applied to mainText. An index past 31 would throw
                    // ArrayIndexOutOfBoundsException here.
                    FontFragment.selectedFont = FontFragment.this.fonts[i];

                } else {
                    this.selectedPosition = 0;
                }
                // Rebinds every visible row through getView, so the previously checked row is
                // cleared and only row selectedPosition is checked.
                notifyDataSetChanged();
            });
            // A CheckBox has already toggled its own state when this listener runs. Tapping an
            // unchecked box selects its row. Tapping the checked box unchecks it instead; it is
            // checked again, so the row stays selected, matching mainText's font and selectedFont.
            checkBox.setOnClickListener(view2 -> {
                if (checkBox.isChecked()) {
                    this.selectedPosition = i;
                    FontFragment.this.changeMainTextTypeFace(i);
                    AddText.mainText.invalidate();
                    FontFragment.selectedFont = FontFragment.this.fonts[i];

                } else {
                    checkBox.setChecked(true);
                }
                // Rebinds rows in both cases. When the box was re-checked, selectedPosition is
                // unchanged and the same row stays checked.
                notifyDataSetChanged();
            });
            return rowView;
        }

        /**
         * Delegates to inflateDropDownView, which returns ArrayAdapter's default drop-down row for
         * position i.
         */
        @Override
        public View getDropDownView(int i, View view, @NonNull ViewGroup viewGroup) {
            return inflateDropDownView(i, view, viewGroup);
        }
    }
}
