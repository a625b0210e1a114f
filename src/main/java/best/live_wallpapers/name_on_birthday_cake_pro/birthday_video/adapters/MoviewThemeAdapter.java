/*
 * Lists every THEME_EFFECTS value as a tappable thumbnail for VideoPreview, which also serves as
 * the ThemeClick callback. Two selections are tracked: the static MyApplication.selectedTheme
 * drives the checkbox, while the local position drives the highlighted background. Tapping a theme
 * other than the current one clears the application's videoImages, stores the new theme both
 * statically and through setCurrentTheme, calls reset on the activity, calls themeOnClick with
 * type 1, and then rebinds all cells. Tapping the theme that is already selected does nothing.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.THEME_EFFECTS;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity.VideoPreview;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;

public class MoviewThemeAdapter extends RecyclerView.Adapter<MoviewThemeAdapter.Holder> {

    private View view;
    private final LayoutInflater inflater;

    private final ThemeClick themeClick;
    private final VideoPreview previewActivity;
    /**
     * Highlighted cell index; it starts at 0 and is set separately from selectedTheme, and only a
     * tap updates it.
     */
    private int position = 0;
    private final ArrayList<Object> list;

    public ArrayList<Object> getList() {
        return list;
    }

    public MoviewThemeAdapter(VideoPreview activity) {
        this.previewActivity = activity;
        this.themeClick = activity;
        // Copies the enum values into a mutable list, so cell order follows the enum's declaration
        // order.
        list = new ArrayList<>(Arrays.asList(THEME_EFFECTS.values()));
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Taken from the application singleton when the adapter is built; it serves as Glide's context
     * and holds videoImages.
     */
    private final MyApplication application = MyApplication.getInstance();

    private static void deleteThemeDir(String THEME) {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(final Holder holder, @SuppressLint("RecyclerView") final int adapterPosition) {
        final THEME_EFFECTS item = (THEME_EFFECTS) list.get(adapterPosition);

        // The checkbox follows the shared static selection, so each bind reflects the theme stored
        // there, wherever it was changed.
        holder.checkBox.setChecked(item == MyApplication.selectedTheme);

        System.out.println("vbj 222     "+(adapterPosition == position)+"-------"+adapterPosition);

        if (adapterPosition == position) {
            holder.clickableView.setBackgroundResource(R.drawable.bg_selected_color_frames_colorr);
        } else {
            holder.clickableView.setBackgroundResource(R.color.white);
            // Stops any animation left on a recycled view that is no longer highlighted.
            holder.clickableView.clearAnimation();
        }

        // Loads the theme's drawable resource id through Glide and shows anim32 until the image is
        // ready.
        Glide.with(application).load(Integer.valueOf(item.getThemeDrawable())).placeholder(R.drawable.anim32).into(holder.ivThumb);
        holder.ivThumb.setOnClickListener(v -> {
            // Identity comparison is exact for enum constants; re-tapping the current theme skips
            // the whole switch.
            if (list.get(adapterPosition) != MyApplication.selectedTheme) {
                position = adapterPosition;
                deleteThemeDir(MyApplication.selectedTheme.toString());
                // Order matters here: the images are cleared and the new theme is stored before
                // reset and themeOnClick run, so both calls happen after the switch is recorded.
                application.videoImages.clear();
                MyApplication.selectedTheme = (THEME_EFFECTS) list.get(adapterPosition);
                application.setCurrentTheme(MyApplication.selectedTheme.toString());
                previewActivity.reset();
                themeClick.themeOnClick(adapterPosition, 1);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.movie_theme_items2, parent, false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private final ImageView ivThumb;
        private final RelativeLayout clickableView;

        Holder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            clickableView = itemView.findViewById(R.id.clickableView);
            // The thumbnail spans the cell's width with a height taken from
            // PhotoOnCakeLaunch.height, centered, and these params replace the ones from the
            // layout XML.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PhotoOnCakeLaunch.height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            ivThumb.setLayoutParams(layoutParams);
        }
    }

    public interface ThemeClick {
        void themeOnClick(int position, int type);
    }
}
