/*
 * Answers count, item and column queries straight from the list the caller passed in, held as a
 * List<Object>. reorderItems edits that same list and then notifies the grid. canReorder allows
 * every position.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid;

import android.content.Context;

import java.util.List;

/**
 * A reorderable grid adapter over the caller's own list: a reorder moves the item in that list, so
 * the caller always sees the grid's order.
 */
public abstract class BaseDynamicGridAdapter extends AbstractDynamicGridAdapter {
    private final Context mContext;
    private final List<Object> mItems;
    private final int mColumnCount;

    @SuppressWarnings("unchecked")
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.mContext = context;
        this.mItems = (List<Object>) items;
        this.mColumnCount = columnCount;
        addStableIds(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // A target at or past the end is ignored. Otherwise remove-then-add shifts the items in
        // between: moving 0 to 2 in [A, B, C] removes A to leave [B, C], then inserts it at 2,
        // giving [B, C, A].
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    public List<Object> getItems() {
        return mItems;
    }

    public Context getContext() {
        return mContext;
    }
}
