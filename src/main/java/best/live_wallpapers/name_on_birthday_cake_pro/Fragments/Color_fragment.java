/*
 * Text-colouring tab with a top row of colour families, a bottom row of shades, a random-colour
 * button and an alpha seek bar, all acting on the shared static AddText.mainText. Each colour
 * change rebuilds the text as one ForegroundColorSpan per character and clears any paint shader.
 * Tapping a family in colorClick loads that family's shade array into shade_colors, hands it to
 * the second adapter and scrolls that row back to its start. Tapping a shade in colorChanged reads
 * from that same array. onAttach must run before onCreateView, since text_activity is the context
 * for the adapters and the animation.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.AddText;
import best.live_wallpapers.name_on_birthday_cake_pro.ColorAdapter1;
import best.live_wallpapers.name_on_birthday_cake_pro.ColorAdapter2;
import best.live_wallpapers.name_on_birthday_cake_pro.ColorAdapterInterface;
import best.live_wallpapers.name_on_birthday_cake_pro.ColorAdapterInterface2;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import java.util.Objects;
import java.util.Random;

/**
 * Receives family taps through colorClick and shade taps through colorChanged, and passes itself
 * to both adapters as the callback.
 */
public class Color_fragment extends Fragment implements ColorAdapterInterface, ColorAdapterInterface2
{

    private ImageView random_color;
    /**
     * Colour ints read from R.array.color, one per family swatch; position i here pairs with
     * color_diffrentiate[i].
     */
    private int[] family_colors;
    /**
     * Shade row currently shown; it starts as the first family's array and is replaced on each
     * family tap.
     */
    private int[] shade_colors;
    private ColorAdapter1 colorAdapter1;
    private ColorAdapter2 colorAdapter2;
    /**
     * Slide-in animation loaded once in onCreateView and replayed on every tapped family swatch.
     */
    private Animation bounce;

    private RecyclerView recyclerView2;
    /**
     * Kept as a field so colorClick can smooth-scroll the shade row.
     */
    private LinearLayoutManager linearLayoutManager2;


    /**
     * Colour resource ids the random button draws from uniformly; YellowGreen appears twice in the
     * 29 entries, so its chance per character is 2/29.
     */
    private final int[] colors = {
            R.color.Aqua,
            R.color.Aquamarine,
            R.color.YellowGreen,
            R.color.Brown,
            R.color.Black,
            R.color.Blue,
            R.color.BurlyWood,
            R.color.CadetBlue,
            R.color.Chartreuse,
            R.color.Crimson,
            R.color.Chocolate,
            R.color.Coral,
            R.color.CornflowerBlue,
            R.color.DarkCyan,
            R.color.DarkGreen,
            R.color.YellowGreen,
            R.color.Yellow,
            R.color.GreenYellow,
            R.color.Khaki,
            R.color.FireBrick,
            R.color.ForestGreen,
            R.color.Fuchsia,
            R.color.Gold,
            R.color.Goldenrod,
            R.color.Gray2,
            R.color.Green,
            R.color.HotPink,
            R.color.IndianRed,
            R.color.Indigo
    };

    /**
     * Shade array resources, one per family; 19 entries, so a family position must be below 19 to
     * load its shades.
     */
    private final int[] color_diffrentiate = {
            R.array.color_Grey,
            R.array.color_red,
            R.array.color_Pink,
            R.array.color_Purple,
            R.array.color_DeepPurple,
            R.array.color_Indigo,
            R.array.color_Blue,
            R.array.color_LightBlue,
            R.array.color_Cyan,
            R.array.color_Teal,
            R.array.color_Green,
            R.array.color_LightGreen,
            R.array.color_Lime,
            R.array.color_Yellow,
            R.array.color_Amber,
            R.array.color_Orange,
            R.array.color_DeepOrange,
            R.array.color_Brown,
            R.array.color_BlueGrey
    };
    /**
     * Host activity; it stays null if the host is not an AddText, because the cast failure is only
     * logged.
     */
    private AddText text_activity;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try
        {
            text_activity = (AddText)getActivity();
        }
        catch(ClassCastException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.color_fragment, container, false);

        random_color = v.findViewById(R.id.random);
        RecyclerView recyclerView1 = v.findViewById(R.id.recyclerView1);
        recyclerView2 = v.findViewById(R.id.recyclerView2);

        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager2);

        // Uses text_activity as the context, so onAttach must already have assigned it.
        bounce = AnimationUtils.loadAnimation(text_activity,R.anim.slide_in_left);
        family_colors = getResources().getIntArray(R.array.color);
        // Until a family is tapped, the shade row shows index 0 of color_diffrentiate.
        shade_colors = getResources().getIntArray(color_diffrentiate[0]);

        colorAdapter1 = new ColorAdapter1(this, text_activity, family_colors);
        colorAdapter2 = new ColorAdapter2(this, text_activity, shade_colors);

        recyclerView1.setAdapter(colorAdapter1);
        recyclerView2.setAdapter(colorAdapter2);

        random_color.setOnClickListener(this::onRandomColorClicked);
        /*change alpha*/

        SeekBar seekBar = v.findViewById(R.id.alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Scales progress to 0..1; for example, progress 50 with a max of 100 gives an
                // alpha of 0.5.
                float alpha = (float) progress / (float) seekBar.getMax();
                // Alpha applies to the whole view, so it combines with any span colours already
                // set.
                AddText.mainText.setAlpha( alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        return v;
    }

    private void onRandomColorClicked(View v)
    {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.bounce_animation);
        random_color.startAnimation(animation);
        random_color_change();
    }

    /**
     * Clears the shader, then gives each character its own independently drawn colour, so "Hi" may
     * come out in two different colours; empty text yields an empty builder.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void random_color_change()
    {
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.setText(AddText.mainText.getText());
        SpannableStringBuilder str= new SpannableStringBuilder();
        // toString drops the existing spans, so earlier colouring is discarded before the rebuild.
        String s=AddText.mainText.getText().toString();
        Random rand = new Random();
        for(int i=0;i<s.length();i++)
        {
            int randomNum = rand.nextInt(colors.length);
            String st=Character.toString(s.charAt(i));
            SpannableString spannableString=new SpannableString(st);
            // requireNonNull throws if the fragment is no longer attached to an activity.
            int color = ContextCompat.getColor(Objects.requireNonNull(getActivity()), colors[randomNum]);
            // The span covers exactly the single character in this one-character string.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, 0);
            str.append(spannableString);
        }
        AddText.mainText.setText(str,null);
        AddText.mainText.invalidate();
    }

    /**
     * Paints every character in the tapped family's colour, then swaps the shade row to that
     * family.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void colorClick(View v, int position)
    {
        LinearLayout mainLayout = (LinearLayout)v;
        mainLayout.startAnimation(bounce);
        mainLayout.setBackgroundColor(Color.CYAN);
        SpannableStringBuilder str= new SpannableStringBuilder();
        String s = AddText.mainText.getText().toString();
        for(int i = 0; i < s.length(); i++)
        {
            SpannableString spannableString=new SpannableString(String.valueOf(s.charAt(i)));
            // Every character gets the same family colour.
            spannableString.setSpan(new ForegroundColorSpan(family_colors[position]), 0, 1, 0);
            str.append(spannableString);
        }
        AddText.mainText.setText(str,null);
        // A shader left on the paint would be drawn instead of the span colours, so it is removed.
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.invalidate();
        colorAdapter1.notifyDataSetChanged();
        // The same position picks the shade array; for example, position 1 loads color_red.
        shade_colors = getResources().getIntArray(color_diffrentiate[position]);
        // changeColor gives the shade adapter the new array, and notifyDataSetChanged redraws it.
        colorAdapter2.changeColor(shade_colors);
        colorAdapter2.notifyDataSetChanged();
        // Snaps to the start, so the first shade of the new family lines up with the row's left
        // edge.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(text_activity)
        {
            @Override
            protected int getHorizontalSnapPreference()
            {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(0);
        linearLayoutManager2.startSmoothScroll(smoothScroller);
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void colorChanged(View v, int position)
    {
        SpannableStringBuilder str= new SpannableStringBuilder();
        String s = AddText.mainText.getText().toString();
        for(int i = 0; i < s.length(); i++)
        {
            SpannableString spannableString=new SpannableString(String.valueOf(s.charAt(i)));
            // The position indexes the current shade_colors, which holds the family last picked in the
            // top row, or the first family if none has been picked.
            spannableString.setSpan(new ForegroundColorSpan(shade_colors[position]), 0, 1, 0);
            str.append(spannableString);
        }
        AddText.mainText.setText(str,null);
        AddText.mainText.getPaint().setShader(null);
        AddText.mainText.invalidate();

        // Rebinds the shade row after the text colour changes; the invalidate that follows only
        // requests a redraw.
        colorAdapter2.notifyDataSetChanged();
        recyclerView2.invalidate();
    }
}
