/*
 * Gives each grid item a stable id by mapping the item object to a rising counter, so getItemId
 * stays the same while items are reordered. Subclasses register items with the add methods. Ids
 * are never reissued, because clearing or removing entries leaves the counter unchanged.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private int nextStableId;
    private HashMap<Object, Integer> mIdMap;

    public AbstractDynamicGridAdapter() {
        this.mIdMap = new HashMap<>();
        this.nextStableId = 0;
    }

    void addStableIds(List<?> list) {
        for (Object item : list) {
            addStableId(item);
        }
    }

    void addStableId(Object obj) {
        this.mIdMap.put(obj, Integer.valueOf(this.nextStableId));
        this.nextStableId++;
    }

    void clearStableIds() {
        this.mIdMap.clear();
    }

    void removeStableId(Object obj) {
        this.mIdMap.remove(obj);
    }

    @Override
    public final long getItemId(int position) {
        // The bound comes from the map size, so every item that getItem can return must be
        // registered first.
        if (position < 0 || position >= this.mIdMap.size()) {
            return -1;
        }
        return (long) this.mIdMap.get(getItem(position)).intValue();
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
