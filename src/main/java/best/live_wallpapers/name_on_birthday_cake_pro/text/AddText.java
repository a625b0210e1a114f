/*
 * Runs a text-styling screen: whatever the user types, up to 15 characters, is copied into a
 * preview TextView, and four switchable panels restyle that preview with a font, a solid or
 * per-character colour, a shadow, or a gradient shader. The font, colour and gradient lists are
 * RecyclerView adapters that receive this activity, through a weak reference, as their callback,
 * and colorClick applies each selection according to its source key. Style choices live in shared
 * fields; picking a solid colour, moving a shadow offset or drawing random colours clears the
 * gradient, and editing or recolouring the text clears the random colours. Tapping done plays a
 * bounce animation, checks for non-empty text, then returns all style fields as RESULT_OK extras
 * and finishes.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Deprecation warnings are suppressed for the whole activity, which calls deprecated
 * Display.getMetrics, toggleSoftInput and onBackPressed; implementing TextAdapterInterface lets
 * the adapters report picks back into colorClick.
 */
@SuppressWarnings("deprecation")
public class AddText extends AppCompatActivity implements TextAdapterInterface {
    /**
     * Asset paths for the font list, indexed by the position the font adapter reports; entry 0 is
     * the same face onCreate loads by default, so picking it changes nothing visible.
     */
    private final String[] fonts = new String[]{
            "moon.otf", "fonts/Adler.ttf", "fonts/Windsong.ttf",
            "fonts/Sail.ttf", "fonts/Arizonia-Regular.ttf",
            "fonts/arabella.ttf", "fonts/SEASRN.ttf",
            "fonts/brushscriptstd.ttf", "fonts/earwigfactoryrg.ttf",
            "fonts/GoodDog.ttf", "fonts/If.ttf", "fonts/Sickness.ttf",
            "fonts/forte.ttf", "fonts/glazkrak.ttf",
            "fonts/gladifilthefte.ttf", "fonts/punk_kid.ttf",
            "fonts/immortal.ttf", "fonts/BRICK.TTF",
            "fonts/MetalMacabre.ttf", "fonts/chant.ttf", "fonts/lithos.ttf",
            "fonts/Sniglet-ExtraBold.ttf", "fonts/modeschrift.ttf",
            "fonts/lvnm.ttf", "fonts/rumburak.ttf", "fonts/trajanpro.ttf",
            "fonts/rundkursiv.ttf", "fonts/Quikhand.ttf",
            "fonts/still time.ttf", "fonts/njnaruto.ttf",
            "fonts/blacker.text-regular.ttf", "fonts/barbatrick.ttf"};
    /**
     * Colour resource IDs, not resolved colour ints, used only by random_color_change; YellowGreen
     * appears twice, so it is twice as likely to be drawn as any other entry.
     */
    private final int[] colors = new int[]{
            R.color.Aqua, R.color.Aquamarine, R.color.YellowGreen,
            R.color.Brown, R.color.Black, R.color.Blue, R.color.BurlyWood,
            R.color.CadetBlue, R.color.Chartreuse, R.color.Crimson,
            R.color.Chocolate, R.color.Coral, R.color.CornflowerBlue,
            R.color.DarkCyan, R.color.DarkGreen, R.color.YellowGreen,
            R.color.Yellow, R.color.GreenYellow, R.color.Khaki,
            R.color.FireBrick, R.color.ForestGreen, R.color.Fuchsia,
            R.color.Gold, R.color.Goldenrod, R.color.Gray,
            R.color.Green, R.color.HotPink, R.color.IndianRed, R.color.Indigo};
    /**
     * Shade palettes kept in the same order as the family palette, so the family colour at
     * position p loads the shades at color_differentiate[p]; that position must therefore also be
     * a valid index here.
     */
    private final int[] color_differentiate = new int[]{R.array.color_Grey,
            R.array.color_red, R.array.color_Pink,
            R.array.color_Purple, R.array.color_DeepPurple,
            R.array.color_Indigo, R.array.color_Blue,
            R.array.color_LightBlue, R.array.color_Cyan,
            R.array.color_Teal, R.array.color_Green,
            R.array.color_LightGreen, R.array.color_Lime,
            R.array.color_Yellow, R.array.color_Amber,
            R.array.color_Orange, R.array.color_DeepOrange,
            R.array.color_Brown, R.array.color_BlueGrey};
    /**
     * Hex colour strings parsed with Color.parseColor, used both by the random gradient button and
     * by fixed entries in changeGradient.
     */
    private final String[] gradient_color_id = new String[]{"#3F51B5", "#FF4081", "#000000",
            "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3",
            "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82",
            "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B", "#872657",
            "#FF1C00", "#002147"};
    /**
     * Asset path of the face shown in the preview, returned under "typeface" so the caller can
     * reload the same font.
     */
    private String current_typeface;
    private EditText change_text;
    private TextView mainText;
    /**
     * Last solid colour chosen from either palette as a resolved colour int; it stays 0 until a
     * palette is tapped and is returned under "color" either way.
     */
    private int text_color;
    private ColorAdapter2 colorAdapter2;

    /**
     * family_colors and shade_colors hold the two palettes' resolved colours; random_colors holds
     * one colour resource ID per character after a random recolour, and null otherwise.
     */
    private int[] family_colors, shade_colors, random_colors;
    private RecyclerView font_recycler;
    private ImageView color_picker2;
    private AmbilWarnaDialog ambilWarnaDialog;
    /**
     * Starting colour for the shadow colour dialog; it begins at 0 and then tracks the last colour
     * confirmed there.
     */
    private int initial_color;
    /**
     * Gate for passActivity: it stays 0 until the done animation finishes with valid text, and
     * passActivity returns without finishing unless it is 1.
     */
    private int click;

    // shadow parameter

    private int shd_x, shd_y, shd_radius;

    // shadow color
    private int shadow_color = Color.BLACK;

    // gradient color

    private int[] gradient_colors;
    /**
     * Every adapter built in the set-up methods gets the referent of this reference, so it must be
     * created in onCreate before those methods run.
     */
    private WeakReference<TextAdapterInterface> textAdapterInterfaceWeakReference;

    // animation

    private Animation bounce;
    private ImageView random_color;

    /**
     * Drops the weak reference once the activity is destroyed; the adapters already hold what
     * get() returned during onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        textAdapterInterfaceWeakReference = null;
    }

    /**
     * Builds the colour panel: a horizontal family palette, a horizontal shade palette, a
     * random-colour button and an opacity bar.
     */
    private void ColorViewSetUp() {
        random_color = findViewById(R.id.random);

        RecyclerView color_recycler = findViewById(R.id.recyclerView1);
        RecyclerView color_recycler2 = findViewById(R.id.recyclerView2);
        color_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        color_recycler2.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // The shade list starts on the first shade array, grey, until a family colour is picked
        // and colorClick swaps it through colorAdapter2.
        family_colors = getResources().getIntArray(R.array.color);
        shade_colors = getResources().getIntArray(color_differentiate[0]);
        // colorAdapter2 is kept in a field because colorClick later replaces its colours; the
        // family adapter never changes, so a local is enough.
        ColorAdapter1 colorAdapter = new ColorAdapter1(textAdapterInterfaceWeakReference.get(),
                getApplicationContext(), family_colors);
        colorAdapter2 = new ColorAdapter2(textAdapterInterfaceWeakReference.get(),
                getApplicationContext(), shade_colors);
        color_recycler.setAdapter(colorAdapter);
        color_recycler2.setAdapter(colorAdapter2);
        // The bounce plays while the recolour happens immediately; random_color_change does not
        // wait for the animation.
        random_color.setOnClickListener(v -> {
            random_color.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.btn_bounce));
            random_color_change();
        });

        SeekBar alpha = findViewById(R.id.alpha);
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Opacity is the bar's fraction of its maximum, so a bar with maximum 100 at
                // progress 25 makes the preview 0.25 opaque; the value is later returned as
                // "text_alpha".
                float alpha = (float) progress
                        / (float) seekBar.getMax();
                mainText.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Fills the vertical font list; font_recycler must already be looked up by onCreate, because
     * this method uses the field rather than calling findViewById.
     */
    private void FontViewSetUp() {
        font_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), fonts,
                textAdapterInterfaceWeakReference.get());
        font_recycler.setAdapter(fontAdapter);
    }

    /**
     * Sets up the gradient list and a button that builds a gradient from two randomly drawn
     * colours; both draws are independent, so they can land on the same colour and give a flat
     * fill.
     */
    private void GradientColorSetUp() {
        RecyclerView gradient_list = findViewById(R.id.gradient_listview);
        gradient_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        GradientAdapter gradientAdapter = new GradientAdapter(getApplicationContext(),
                gradient_color_id, textAdapterInterfaceWeakReference.get());
        gradient_list.setAdapter(gradientAdapter);
        ImageButton auto_change = findViewById(R.id.autochange);
        auto_change.setOnClickListener(v -> {
            auto_change.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.btn_bounce));
            Random rand = new Random();
            // Each index covers the whole array of 23 strings, so any colour can be first or
            // second.
            int colour_index1 = rand.nextInt(gradient_color_id.length);
            int colour_index2 = rand.nextInt(gradient_color_id.length);
            gradient_colors = new int[]{
                    Color.parseColor(gradient_color_id[colour_index1]),
                    Color.parseColor(gradient_color_id[colour_index2])};
            float[] position = {0, 1};
            Shader.TileMode tile_mode = Shader.TileMode.MIRROR;
            // The gradient runs vertically from y 0 to y 50 and MIRROR reflects it, so the text
            // reads first colour at 0, second at 50 and first again at 100.
            LinearGradient linear_gradient = new LinearGradient(0, 0, 0, 50, gradient_colors,
                    position, tile_mode);
            // The shader goes on the TextView's own Paint, and invalidate forces a redraw with it.
            mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mainText.getPaint().setShader(linear_gradient);
            mainText.invalidate();
        });
    }

    /**
     * Wires the shadow panel: a colour dialog, a colour seek bar and three bars for blur radius
     * and x and y offset, all feeding the same four shadow fields.
     */
    private void ShadowViewSetUp() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        color_picker2 = findViewById(R.id.picker2);
        color_picker2.setOnClickListener(v -> {
            color_picker2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.btn_bounce));
            // Each tap builds a new dialog seeded with initial_color, so the last confirmed colour
            // is preselected; cancelling leaves the shadow unchanged.
            ambilWarnaDialog = new AmbilWarnaDialog(AddText.this,
                    initial_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // The picked color becomes the dialog's starting color the next time it
                    // opens.
                    initial_color = color;
                    shadow_color = color;
                    mainText.setShadowLayer(shd_radius, shd_x, shd_y,
                            shadow_color);
                }
            });
            ambilWarnaDialog.show();
            // LightingColorFilter multiplies each channel by the first colour and adds the second,
            // so black times anything plus white turns the dialog background solid white; the
            // dialog must already be shown for getDialog's window to have a decor view.
            ambilWarnaDialog.getDialog().getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(Color.BLACK, Color.WHITE));
        });

        ColorPickerSeekBar colorPickerSeekBar = findViewById(R.id.sc);
        ViewGroup.LayoutParams lp = colorPickerSeekBar.getLayoutParams();
        // The colour seek bar is sized to 80 percent of the screen width, for example 864 px on a
        // display 1080 px wide.
        lp.width = (int) (width * 0.8);

        SeekBar shadow_radius = findViewById(R.id.radius);
        SeekBar shadow_x = findViewById(R.id.x);
        SeekBar shadow_y = findViewById(R.id.y);

        // Radius progress is used as the blur radius unchanged; a radius of 0 makes setShadowLayer
        // remove the shadow entirely.
        shadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                shd_radius = progress;
                mainText.setShadowLayer(shd_radius, shd_x, shd_y,
                        shadow_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Until every shadow value is non-zero, moving this bar ignores the chosen colour and
        // installs a visible default shadow instead; only later moves take the colour.
        colorPickerSeekBar
                .setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                    @Override
                    public void onColorChanged(SeekBar seekBar, int color,
                                               boolean fromUser) {
                        // Fields start at 0, so the first move takes this branch and sets radius
                        // 1, black, offset 2 by 2; the next move finds all four non-zero and
                        // applies its colour, which also clears any gradient.
                        if (shadow_color == 0 || shd_x == 0 || shd_y == 0
                                || shd_radius == 0) {
                            shd_radius = 1;
                            shadow_color = Color.BLACK;
                            shd_x = 2;
                            shd_y = 2;
                        } else {
                            shadow_color = color;
                            mainText.getPaint().setShader(null);
                            gradient_colors = null;
                        }
                        mainText.setShadowLayer(shd_radius, shd_x, shd_y,
                                shadow_color);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        shadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Moving an offset drops the gradient shader and its returned colours, so the
                // shadow shows against solid text.
                mainText.getPaint().setShader(null);
                gradient_colors = null;
                // Progress 0..20 is remapped to offsets between -10 and 10; for example, progress
                // 12 gives 2 px. A progress outside 0..20 keeps its raw value from this
                // assignment.
                shd_x = progress;
                switch (progress) {
                    case 0:
                        shd_x = -10;
                        break;
                    case 1:
                        shd_x = -9;
                        break;
                    case 2:
                        shd_x = -8;
                        break;
                    case 3:
                        shd_x = -7;
                        break;
                    case 4:
                        shd_x = -6;
                        break;
                    case 5:
                        shd_x = -5;
                        break;
                    case 6:
                        shd_x = -4;
                        break;
                    case 7:
                        shd_x = -3;
                        break;
                    case 8:
                        shd_x = -2;
                        break;
                    case 9:
                        shd_x = -1;
                        break;
                    case 10:
                        shd_x = 0;
                        break;
                    case 11:
                        shd_x = 1;
                        break;
                    case 12:
                        shd_x = 2;
                        break;
                    case 13:
                        shd_x = 3;
                        break;
                    case 14:
                        shd_x = 4;
                        break;
                    case 15:
                        shd_x = 5;
                        break;
                    case 16:
                        shd_x = 6;
                        break;
                    case 17:
                        shd_x = 7;
                        break;
                    case 18:
                        shd_x = 8;
                        break;
                    case 19:
                        shd_x = 9;
                        break;
                    case 20:
                        shd_x = 10;
                        break;
                }
                // All three shadow bars share the fields, so each change re-applies the full
                // shadow with the other bars' latest values.
                mainText.setShadowLayer(shd_radius, shd_x, shd_y,
                        shadow_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Moving the y offset also drops the gradient, just as the x bar does.
                mainText.getPaint().setShader(null);
                gradient_colors = null;
                // Same remapping as the x bar. Progress 0..20 becomes an offset between -10 and
                // 10, and any other progress stays raw.
                shd_y = progress;
                switch (progress) {
                    case 0:
                        shd_y = -10;
                        break;
                    case 1:
                        shd_y = -9;
                        break;
                    case 2:
                        shd_y = -8;
                        break;
                    case 3:
                        shd_y = -7;
                        break;
                    case 4:
                        shd_y = -6;
                        break;
                    case 5:
                        shd_y = -5;
                        break;
                    case 6:
                        shd_y = -4;
                        break;
                    case 7:
                        shd_y = -3;
                        break;
                    case 8:
                        shd_y = -2;
                        break;
                    case 9:
                        shd_y = -1;
                        break;
                    case 10:
                        shd_y = 0;
                        break;
                    case 11:
                        shd_y = 1;
                        break;
                    case 12:
                        shd_y = 2;
                        break;
                    case 13:
                        shd_y = 3;
                        break;
                    case 14:
                        shd_y = 4;
                        break;
                    case 15:
                        shd_y = 5;
                        break;
                    case 16:
                        shd_y = 6;
                        break;
                    case 17:
                        shd_y = 7;
                        break;
                    case 18:
                        shd_y = 8;
                        break;
                    case 19:
                        shd_y = 9;
                        break;
                    case 20:
                        shd_y = 10;
                        break;
                }
                mainText.setShadowLayer(shd_radius, shd_x, shd_y,
                        shadow_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds the editor: loads the default font, wires the text input and keyboard, runs the four
     * panel set-ups, sets up panel switching and the done flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the fullscreen flag keeps the status bar visible, so the layout is resized
        // around the keyboard rather than hidden behind it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_new);
        // Must come before the set-up calls below, which read this reference to hand the activity
        // to their adapters.
        textAdapterInterfaceWeakReference = new WeakReference<>(this);
        ImageView back_hom = findViewById(R.id.back_hom);
        mainText = findViewById(R.id.maintext);
        // The default face is loaded directly from the asset root, matching current_typeface and
        // the first fonts entry.
        mainText.setTypeface(Typeface.createFromAsset(
                getAssets(), "moon.otf"));
        current_typeface = "moon.otf";
        change_text = findViewById(R.id.changetext);
        change_text.requestFocus();
        RelativeLayout rl_footer = findViewById(R.id.edit);
        // Tapping the footer makes the input focusable, clears its hint and forces the soft
        // keyboard open.
        rl_footer.setOnClickListener(v -> {
            change_text.setFocusable(true);
            change_text.setFocusableInTouchMode(true);
            change_text.setHint("");
            change_text.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the keyboard state, so if the keyboard is already showing,
                // this tap can close it instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        RelativeLayout text_layout = findViewById(R.id.text_layout);

        //Font view
        font_recycler = findViewById(R.id.font_recycler);
        // Each set-up method looks up and wires its own views; they run once here, and their
        // listeners stay bound for the activity's life.
        FontViewSetUp();

        // color view

        ColorViewSetUp();

        // Gradient view

        GradientColorSetUp();

        // Shadow view

        ShadowViewSetUp();

        ScrollView colors_scroll = findViewById(R.id.color_scroll);
        ScrollView shadow_seek = findViewById(R.id.shadow_scroll);
        LinearLayout gradient_view = findViewById(R.id.gradient_view);
        TextView font_click = findViewById(R.id.font_click);
        TextView colorseeklinclick = findViewById(R.id.color_sek_lin_click);
        TextView shadwseeklinclick = findViewById(R.id.shadw_seek_lin_click);
        TextView gradient_click = findViewById(R.id.gradient_click);
        // The four tab labels act as an exclusive switch: a tab only acts when its panel is
        // hidden, and then shows it and hides the other three.
        font_click.setOnClickListener(v -> {
            if (font_recycler.getVisibility() == View.GONE) {
                font_recycler.setVisibility(View.VISIBLE);
                colors_scroll.setVisibility(View.GONE);
                shadow_seek.setVisibility(View.GONE);
                gradient_view.setVisibility(View.GONE);
            }
        });
        colorseeklinclick.setOnClickListener(v -> {
            if (colors_scroll.getVisibility() == View.GONE) {
                colors_scroll.setVisibility(View.VISIBLE);
                font_recycler.setVisibility(View.GONE);
                shadow_seek.setVisibility(View.GONE);
                gradient_view.setVisibility(View.GONE);
            }
        });
        shadwseeklinclick.setOnClickListener(v -> {
            if (shadow_seek.getVisibility() == View.GONE) {
                shadow_seek.setVisibility(View.VISIBLE);
                font_recycler.setVisibility(View.GONE);
                colors_scroll.setVisibility(View.GONE);
                gradient_view.setVisibility(View.GONE);
            }
        });
        gradient_click.setOnClickListener(v -> {
            if (gradient_view.getVisibility() == View.GONE) {
                gradient_view.setVisibility(View.VISIBLE);
                font_recycler.setVisibility(View.GONE);
                colors_scroll.setVisibility(View.GONE);
                shadow_seek.setVisibility(View.GONE);
            }
        });
        back_hom.setOnClickListener(v -> finish());
        // Tapping the preview area hides the keyboard; requireNonNull throws if no view holds
        // focus at that moment.
        text_layout.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
            }
        });
        // The done flow runs when this animation ends, not when the button is tapped, so the
        // result is sent only after the bounce finishes.
        bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Both the preview and the input must be non-empty; otherwise a toast asks for
                // text and the screen stays open.
                if (mainText.getText().toString().isEmpty() || change_text.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Something", Toast.LENGTH_SHORT).show();
                } else {
                    // Setting click to 1 is what lets passActivity build a result and finish;
                    // without it passActivity returns silently.
                    click = 1;
                    displayInterstitial();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        TextView done = findViewById(R.id.crop_done);
        // A tap during a running bounce restarts the animation, and the done check runs once it
        // ends.
        done.setOnClickListener(v -> done.startAnimation(bounce));

        // Input is capped at 15 characters, which also caps the preview and the random_colors
        // array length.
        change_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        change_text
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        mainText.setText(change_text.getText().toString());
                        // The preview is plain text again, so per-character colours no longer apply.
                        random_colors = null;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the result intent from the current style fields and closes the screen, only when
     * click is 1; for 901 it finishes with no result set, and for any other value it does nothing.
     */
    private void passActivity() {
        switch (click) {
            case 1:
                String s = mainText.getText().toString();
                Intent intent = new Intent();
                // The else branch only writes a boolean under "text", which the next line then
                // replaces with the string.
                if (!s.isEmpty()) {
                    intent.putExtra("text-sticker", s);
                } else {
                    intent.putExtra("text", false);
                }
                // The preview's plain string, without spans, so per-character colours travel
                // separately in "random_colors".
                intent.putExtra("text", mainText.getText().toString());
                intent.putExtra("color", text_color);
                intent.putExtra("shadow_color", shadow_color);
                intent.putExtra("shd_x", shd_x);
                intent.putExtra("shd_y", shd_y);
                intent.putExtra("shadow_radius", shd_radius);
                intent.putExtra("typeface", current_typeface);
                intent.putExtra("text_alpha", mainText.getAlpha());
                // Either array extra can be null: gradient_colors after any solid colour or shadow
                // change, random_colors after any edit or palette pick.
                intent.putExtra("gradient_colors", gradient_colors);
                intent.putExtra("random_colors", random_colors);
                // The result only reaches the caller if this activity was started for a result.
                setResult(Activity.RESULT_OK, intent);
                break;
            case 901:
                break;
            // Any click value besides 1 and 901 leaves the screen open.
            default:
                return;
        }
        finish();
    }

    /**
     * Only forwards to passActivity, so the result is sent as soon as the done check passes.
     */
    private void displayInterstitial() {
        passActivity();
    }

    /**
     * Turns a gradient list position from 0 to 9 into a shader on the preview and records its two
     * colours in gradient_colors for the result; positions 0 to 3 are vertical linear gradients,
     * and positions 4 to 9 are radial.
     */
    private void changeGradient(int position) {
        Shader shader;
        float[] positions = {0, 1};
        Shader.TileMode tile_mode = Shader.TileMode.MIRROR;
        switch (position) {
            // Position 0 applies its shader, switches to a software layer and redraws inside the
            // case, then returns before the shared code below.
            case 0:
                gradient_colors = new int[]{Color.DKGRAY, Color.CYAN};
                shader = new LinearGradient(0, 0, 0, 50, gradient_colors,
                        positions, tile_mode);
                mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mainText.getPaint().setShader(shader);
                mainText.invalidate();
                return;
            case 1:
                gradient_colors = new int[]{
                        Color.parseColor("#DD5E89"),
                        Color.parseColor("#F7BB97")};
                shader = new LinearGradient(0, 0, 0, 50, gradient_colors,
                        positions, tile_mode);
                break;
            case 2:
                gradient_colors = new int[]{
                        Color.parseColor("#4CB8C4"),
                        Color.parseColor("#3CD3AD")};
                shader = new LinearGradient(0, 0, 0, 50, gradient_colors,
                        positions, tile_mode);
                break;
            case 3:
                gradient_colors = new int[]{
                        Color.parseColor("#1D2B64"),
                        Color.parseColor("#F8CDDA")};
                shader = new LinearGradient(0, 0, 0, 50, gradient_colors,
                        positions, tile_mode);
                break;
            case 4:
                gradient_colors = new int[]{
                        Color.parseColor("#FF512F"),
                        Color.parseColor("#F09819")};
                // Radial gradients are centred on the view's top-left corner with a 3 px radius;
                // MIRROR then repeats the two colours outward in rings 3 px wide.
                shader = new RadialGradient
                        (0,0,3,gradient_colors,positions,tile_mode);
                break;
            case 5:
                // Positions 5 to 9 take their colour pairs from gradient_color_id; for example
                // position 5 uses entries 1 and 2, "#FF4081" then "#000000".
                gradient_colors = new int[]{Color.parseColor(gradient_color_id[1]),
                        Color.parseColor(gradient_color_id[2])};
                shader = new RadialGradient(0,0,3,gradient_colors,positions
                ,tile_mode);
                break;
            case 6:
                gradient_colors = new int[]{Color.parseColor(gradient_color_id[3]),
                        Color.parseColor(gradient_color_id[4])};
                shader = new RadialGradient(0,0,3,gradient_colors,positions
                        ,tile_mode);
                break;
            case 7:
                gradient_colors = new int[]{Color.parseColor(gradient_color_id[5]),
                        Color.parseColor(gradient_color_id[6])};
                shader = new RadialGradient(0,0,3,gradient_colors,positions
                        ,tile_mode);
                break;
            case 8:
                // Position 8 pairs entry 12 with entry 8 rather than following the consecutive
                // pattern of its neighbours.
                gradient_colors = new int[]{Color.parseColor(gradient_color_id[12])
                        ,Color.parseColor(gradient_color_id[8])};
                shader = new RadialGradient(0,0,3,gradient_colors,positions
                ,tile_mode);
                break;
            case 9:
                gradient_colors = new int[]{Color.parseColor(gradient_color_id[9]),
                        Color.parseColor(gradient_color_id[10])};
                shader = new RadialGradient(0,0,3,gradient_colors,positions,
                        tile_mode);
                break;
            // Positions outside 0 to 9 return with no shader change, but gradient_colors keeps its
            // previous value.
            default:
                return;
        }
        // Shared tail for positions 1 to 9; unlike the auto-change button, no invalidate follows
        // here.
        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mainText.getPaint().setShader(shader);
    }

    /**
     * Gives each character of the preview its own colour drawn from the colors array, clearing any
     * gradient first so the spans show through.
     */
    private void random_color_change() {
        mainText.getPaint().setShader(null);
        gradient_colors = null;
        mainText.setText(mainText.getText());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text = mainText.getText().toString();
        // One slot per character, so "Happy" yields 5 entries; an empty preview yields an empty
        // array and no spans.
        random_colors = new int[text.length()];
        Random rd = new Random();
        for (int i = 0; i < text.length(); i++) {
            int random_color_index = rd.nextInt(colors.length);
            SpannableString spannableString = new SpannableString(
                    text.charAt(i) + "");
            // Stores the resource ID rather than the resolved colour; only the span below resolves
            // it through ContextCompat.
            random_colors[i] = colors[random_color_index];
            spannableString
                    .setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(
                                    getApplicationContext(),
                                    colors[random_color_index])), 0,
                            1, 0);
            ssb.append(spannableString);
        }
        // Passing a null buffer type lets the TextView keep the default type while still showing
        // the spans in ssb.
        mainText.setText(ssb, null);
        mainText.invalidate();
    }

    /**
     * Applies a selection reported by an adapter, keyed by source: a font, a family colour, a
     * shade colour or a gradient; an unknown source does nothing.
     */
    @Override
    public void colorClick(String source, int position) {
        switch (source) {
            case "font":
                // The same index picks both the asset to load and the path stored for the result,
                // so the two stay in step.
                Typeface selected_typeface = Typeface.createFromAsset(
                        getAssets(), fonts[position]);
                current_typeface = fonts[position];
                mainText.setTypeface(selected_typeface);
                break;
            case "color1":
                // A family pick recolours every character with one span each, clears random and
                // gradient colouring, then swaps the shade palette to match this family.
                text_color = family_colors[position];
                mainText.setText(mainText.getText());
                random_colors = null;
                gradient_colors = null;
                mainText.getPaint().setShader(null);
                // Each character gets its own span, matching the structure random_color_change
                // builds, though every span here has the same colour.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String text = mainText.getText().toString();
                for (int i = 0; i < text.length(); i++) {
                    SpannableString spannableString = new SpannableString(
                            text.charAt(i) + "");
                    spannableString.setSpan(
                            new ForegroundColorSpan(family_colors[position])
                            , 0, 1, 0);
                    ssb.append(spannableString);
                }
                mainText.setText(ssb, null);
                mainText.invalidate();
                // Reloads the shade list from the palette at the same position, so later "color2"
                // picks index into the new shades.
                shade_colors = getResources().getIntArray(color_differentiate[position]);
                colorAdapter2.changeColor(shade_colors);
                return;
            case "color2":
                // A shade pick recolours the text like a family pick, but leaves the shade palette
                // unchanged.
                text_color = shade_colors[position];
                random_colors = null;
                gradient_colors = null;
                mainText.getPaint().setShader(null);
                mainText.setText(mainText.getText());
                SpannableStringBuilder ssb1 = new SpannableStringBuilder();
                String text1 = mainText.getText().toString();
                for (int i = 0; i < text1.length(); i++) {
                    SpannableString spannableString = new SpannableString(
                            text1.charAt(i) + "");
                    spannableString.setSpan(new ForegroundColorSpan(shade_colors[position]),
                            0, 1, 0);
                    ssb1.append(spannableString);
                }
                mainText.setText(ssb1, null);
                break;
            case "gradient":
                // Gradients are delegated to changeGradient, which sets gradient_colors; random
                // colours are not cleared here.
                changeGradient(position);
                return;
            default:
                return;
        }
        // Reached only by "font" and "color2"; "color1" and "gradient" return earlier.
        mainText.invalidate();
    }
}
