package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

/**
 * The video themes in the order the theme strip shows them. Mask type 1 is drawn by DummyView,
 * mask type 2 by DummyView2.
 */
public enum THEME_EFFECTS {
    Shine(R.drawable.theme_shine, 1),
    Whole3D_BT(R.drawable.theme_whole3d_bt, 2);

    private final int themeDrawable;
    private final int maskType;

    THEME_EFFECTS(int themeDrawable, int maskType) {
        this.themeDrawable = themeDrawable;
        this.maskType = maskType;
    }

    public int getThemeDrawable() {
        return themeDrawable;
    }

    public int getMaskType() {
        return maskType;
    }
}
