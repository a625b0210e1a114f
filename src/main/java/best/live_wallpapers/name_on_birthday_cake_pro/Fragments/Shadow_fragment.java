/*
 * Lets the user edit the drop shadow of the shared text view AddText.mainText with three sliders,
 * a color bar and a color dialog. Four fields hold the shadow state: color, x offset, y offset and
 * blur radius. Every control changes one or more of them and then calls setShadowLayer with all
 * four, so the text always shows the latest value of each. Listeners are attached in onCreateView.
 * AddText.mainText must exist before any control is touched, because every callback uses it.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.Fragments;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import best.live_wallpapers.name_on_birthday_cake_pro.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.color_picker_and_stickers.ColorPickerSeekBar;

import java.util.Objects;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Shadow_fragment extends Fragment {

    /**
     * Shared by all listeners and the dialog. shadow_color starts black and the other fields start
     * at 0, so the radius stays 0 until the radius slider or the color bar's fallback sets it.
     * Android's setShadowLayer removes the shadow when the radius is 0.
     */
    private int shadow_color =  Color.BLACK,initialcolor,shd_x,shd_y,shd_radius;
    private ImageView color_picker2;
    private AmbilWarnaDialog ambilWarnaDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.shadow_fragment,container,false);


        // The screen width in pixels is read only to size the color bar below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        color_picker2 = view.findViewById(R.id.picker2);
        // A tap on the picker icon runs openColorDialog with the tapped view, which that method
        // does not use.
        color_picker2.setOnClickListener(this::openColorDialog);
        ColorPickerSeekBar sc = view.findViewById(R.id.sc);




        ViewGroup.LayoutParams params = sc.getLayoutParams();
        // The color bar gets 80% of the screen width. For example, 1080 px gives (int) 864.0 = 864
        // px.
        params.width = (int) (width * 0.8);






        SeekBar shadow_radius = view.findViewById(R.id.radius);
        SeekBar shadow_x = view.findViewById(R.id.x);
        SeekBar shadow_y = view.findViewById(R.id.y);

        shadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the blur radius, with no scaling.
                shd_radius =progress;
                AddText.mainText.setShadowLayer(shd_radius,shd_x,shd_y,shadow_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        sc.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                // A color from the bar is accepted only when all four fields are non-zero. For
                // example, once the x slider sits at progress 10, shd_x is 0. The next color bar
                // move then takes the else branch and throws the picked color away.
                if (shadow_color != 0 && shd_x != 0 && shd_y != 0 && shd_radius != 0){
                    // The text paint's shader is cleared only in this branch, before the new color
                    // is stored.
                    AddText.mainText.getPaint().setShader(null);
                    shadow_color=color;
                } else {
                    // No complete shadow yet: fall back to a default black shadow
                    shd_radius=1;
                    shadow_color= Color.BLACK;
                    shd_x=2;
                    shd_y=2;
                }
                // Both branches reach this call, so even the fallback shadow shows at once.
                AddText.mainText.setShadowLayer(shd_radius,shd_x,shd_y,shadow_color);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Each move of this slider clears any shader on the text paint before the shadow
                // is applied again.
                AddText.mainText.getPaint().setShader(null);


                // Map progress 0..20 to a horizontal shadow offset
                shd_x =(progress);
                // Progress 10 maps to 0, 11..20 map to 1..10 and 0..9 map to -10..-1. Any other
                // progress value is used as-is.
                switch(progress){
                    // Every case equals progress minus 10. For example, progress 3 gives -7 and
                    // progress 17 gives 7.
                    case 0:
                        shd_x=-10;
                        break;
                    case 1:
                        shd_x=-9;
                        break;
                    case 2:
                        shd_x=-8;
                        break;
                    case 3:
                        shd_x=-7;
                        break;
                    case 4:
                        shd_x=-6;
                        break;
                    case 5:
                        shd_x=-5;
                        break;
                    case 6:
                        shd_x=-4;
                        break;
                    case 7:
                        shd_x=-3;
                        break;
                    case 8:
                        shd_x=-2;
                        break;
                    case 9:
                        shd_x=-1;
                        break;
                    case 10:
                        shd_x=0;
                        break;
                    case 11:
                        shd_x=1;
                        break;
                    case 12:
                        shd_x=2;
                        break;
                    case 13:
                        shd_x=3;
                        break;
                    case 14:
                        shd_x=4;
                        break;
                    case 15:
                        shd_x=5;
                        break;
                    case 16:
                        shd_x=6;
                        break;
                    case 17:
                        shd_x=7;
                        break;
                    case 18:
                        shd_x=8;
                        break;
                    case 19:
                        shd_x=9;
                        break;
                    case 20:
                        shd_x=10;
                        break;


                }

                // The radius and color stay as they are. If the radius is still 0, moving this
                // slider shows no shadow.
                AddText.mainText.setShadowLayer(shd_radius,shd_x,shd_y,shadow_color);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The shader is cleared here too, just as the horizontal slider does.
                AddText.mainText.getPaint().setShader(null);


                // Map progress 0..20 to a vertical shadow offset
                shd_y =(progress);
                // This uses the same progress-to-offset table as the horizontal slider: 10 → 0, 2
                // → -8, 0 → -10.
                if (progress == 10) {
                    // Each branch again gives progress minus 10. For example, progress 14 gives 4
                    // and progress 6 gives -4.
                    shd_y = 0;
                } else if (progress == 11) {
                    shd_y = 1;
                } else if (progress == 12) {
                    shd_y = 2;
                } else if (progress == 13) {
                    shd_y = 3;
                } else if (progress == 14) {
                    shd_y = 4;
                } else if (progress == 15) {
                    shd_y = 5;
                } else if (progress == 16) {
                    shd_y = 6;
                } else if (progress == 17) {
                    shd_y = 7;
                } else if (progress == 18) {
                    shd_y = 8;
                } else if (progress == 19) {
                    shd_y = 9;
                } else if (progress == 20) {
                    shd_y = 10;

                } else if (progress == 9) {

                    shd_y = -1;
                } else if (progress == 8) {
                    shd_y =  -2;
                } else if (progress == 7) {
                    shd_y =  -3;
                } else if (progress == 6) {
                    shd_y =  -4;
                } else if (progress == 5) {
                    shd_y =  -5;
                } else if (progress == 4) {
                    shd_y =  -6;
                } else if (progress == 3) {
                    shd_y =  -7;
                } else if (progress == 2) {
                    shd_y =  -8;
                } else if (progress == 1) {

                    shd_y = -9;

                } else if (progress == 0) {

                    shd_y = -10;

                }


                // The current x offset, radius and color are used, so both sliders together set
                // the shadow's final position.
                AddText.mainText.setShadowLayer(shd_radius,shd_x,shd_y,shadow_color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });




        return view;
    }



    /**
     * Plays the bounce animation on the icon, then opens the color dialog. Until the first OK,
     * initialcolor is 0, the fully transparent color, so the dialog starts there.
     */
    private void openColorDialog(View view) {

        color_picker2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_animation));
        // The dialog opens on initialcolor, the color last confirmed in it.
        ambilWarnaDialog = new AmbilWarnaDialog(getActivity(), initialcolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {

                // Save the picked color, so the next dialog starts from it.
                initialcolor=color;
                // Unlike the color bar, the dialog color is stored with no check that the other
                // fields are non-zero. With radius 0, it is saved but shows no shadow until a
                // radius is set.
                shadow_color=color;
                AddText.mainText.setShadowLayer(shd_radius,shd_x,shd_y,shadow_color);

            }
        });
        // The dialog must be shown first, before its window's decor background is changed below.
        ambilWarnaDialog.show();


        Window window = ambilWarnaDialog.getDialog().getWindow();
        // Throws NullPointerException if the dialog has no window, rather than failing later on
        // the next line.
        Objects.requireNonNull(window);
        // LightingColorFilter multiplies each channel by the black multiplier, which is 0, and
        // then adds white, which is 255. Every background pixel therefore ends up white. For
        // example, a channel value of 120 gives 120 * 0 + 255 = 255.
        window.getDecorView().getBackground().setColorFilter(new LightingColorFilter(Color.BLACK, Color.WHITE));

    }
}
