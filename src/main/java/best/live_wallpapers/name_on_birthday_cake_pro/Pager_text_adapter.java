/*
 * Supplies the four pages of the text-styling pager in tab order: fonts, colour, gradient and
 * shadow. getCount and getPageTitle both read tabTitles, while getItem maps the same positions to
 * new fragment instances, so adding a tab needs both a title and a case. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.Color_fragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.FontFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.GradientFragment;
import best.live_wallpapers.name_on_birthday_cake_pro.Fragments.Shadow_fragment;

public class Pager_text_adapter extends FragmentStatePagerAdapter
{

    private final  String[] tabTitles = new String[] { "Fonts","Color","Gradient","Shadow" };
    Pager_text_adapter(FragmentManager manager)
    {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount()
    {
        return tabTitles.length;
    }

    @Override
    @NonNull
    public Fragment getItem(int position)
    {

        switch (position)
        {
            case 0:
                return new FontFragment();

            case 1:
                return new Color_fragment();

            case 2:
                return new GradientFragment();

            case 3:
                return new Shadow_fragment();

            // Positions outside 0..3 fall back to a font page instead of failing.
            default:
                return new FontFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Throws for any position outside 0..3.
        return tabTitles[position];
    }
}
