/*
 * Drag state lives in mIsEditMode and mDragPosition. startEditMode sets both, dragTo moves the
 * dragged item through the adapter, which is cast to DynamicGridAdapterInterface, and stopEditMode
 * clears both. While editing, onTouchEvent consumes move, up and cancel events itself; every other
 * event, and all touches outside edit mode, go to GridView. On a drop, a drop listener that is set
 * decides when edit mode ends; without one the view ends it at once. The listeners and the
 * activity are all optional and are set through their setters.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.dynamicgrid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells are reordered by dragging: a long press starts edit mode on a cell, each
 * move over another cell swaps the dragged item into that place, and lifting the finger drops it.
 */
public class DynamicGridView extends GridView {

    public interface DestroyListener {
        void onDestroyRequested();
    }

    public interface ExceptionListener {
        void onException();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private boolean mIsEditMode = false;
    private int mDragPosition = INVALID_POSITION;
    private OnDragListener mDragListener;
    private OnDropListener mDropListener;
    private DestroyListener mDestroyListener;
    private Activity mActivity;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterface(DestroyListener listener) {
        this.mDestroyListener = listener;
    }

    public void sendActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.mDragListener = dragListener;
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.mDropListener = dropListener;
    }

    /**
     * An empty grid leaves nothing to arrange, so the screen is told to close.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The check runs after the adapter is installed, and only when a destroy listener was set
        // through setInterface; a null adapter never triggers it.
        if (adapter != null && adapter.getCount() == 0 && mDestroyListener != null) {
            mDestroyListener.onDestroyRequested();
        }
    }

    private DynamicGridAdapterInterface getAdapterInterface() {
        return (DynamicGridAdapterInterface) getAdapter();
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void startEditMode(int position) {
        // A touch that missed every cell, or a cell the adapter refuses to move, starts no edit
        // mode.
        if (position == INVALID_POSITION || !getAdapterInterface().canReorder(position)) {
            return;
        }
        mIsEditMode = true;
        mDragPosition = position;
        // This stops ancestors, such as a scrolling parent, from taking the touch stream while a
        // cell is dragged; stopEditMode hands it back.
        requestDisallowInterceptTouchEvent(true);
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        mIsEditMode = false;
        mDragPosition = INVALID_POSITION;
        requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Moves the dragged item to the cell under (x, y), if that is another reorderable cell.
     */
    void dragTo(int x, int y) {
        int target = pointToPosition(x, y);
        // mDragPosition follows the item after each swap, so the next move compares against its
        // new cell. For example, dragging from 1 over cell 3 reorders 1 to 3, sets mDragPosition
        // to 3, and reports (1, 3).
        if (target != INVALID_POSITION && target != mDragPosition && getAdapterInterface().canReorder(target)) {
            int old = mDragPosition;
            getAdapterInterface().reorderItems(old, target);
            mDragPosition = target;
            if (mDragListener != null) {
                mDragListener.onDragPositionsChanged(old, target);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (mIsEditMode) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        dragTo((int) event.getX(), (int) event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The lift point is applied once more, so the item ends in the cell under
                        // the finger when it is raised.
                        dragTo((int) event.getX(), (int) event.getY());
                        if (mDropListener != null) {
                            mDropListener.onActionDrop();
                        } else {
                            stopEditMode();
                        }
                        return true;
                    default:
                        break;
                }
            }
            return super.onTouchEvent(event);
        } catch (RuntimeException e) {
            // A failed drag closes the screen through its own handler rather than crashing it.
            stopEditMode();
            // The activity is told only if it implements ExceptionListener; in either case the
            // event is reported as unhandled.
            if (mActivity instanceof ExceptionListener) {
                ((ExceptionListener) mActivity).onException();
            }
            return false;
        }
    }
}
