package best.live_wallpapers.name_on_birthday_cake_pro.text;

public interface TextAdapterInterface {

    /**
     * source is a category tag, "gradient" from GradientAdapter; typePos is the tapped row index.
     */
    void colorClick(String source, int typePos);

}
