/*
 * Contract for a grid adapter: which positions may move, column count, and moving items.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid;

public interface DynamicGridAdapterInterface {
    boolean canReorder(int position);

    int getColumnCount();

    void reorderItems(int originalPosition, int newPosition);
}
