/*
 * Gives a cake layer its on-screen editing: content at child index 0 fills a RelativeLayout, with
 * a dashed border and three round handles drawn above it. One touch listener serves the body and
 * one serves each of the turn and size handles. Each listener records its starting state on
 * ACTION_DOWN in fields the listeners share, and works every ACTION_MOVE out from that start
 * rather than from the previous event. Turning and sizing measure the finger against the layer's
 * centre in screen coordinates, which are the same coordinates as the raw event positions. The
 * layer only calls fire(); subclasses decide what each step means.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A layer of the cake that the user drags, turns and resizes: its content fills the layer, and
 * while it is selected a border shows with three handles, "Del" (top left) removes the layer,
 * "Rot" (top right) turns it about its centre and "Size" (bottom right) scales it about its
 * centre. Dragging the layer itself moves it. Each step is reported through fire().
 */
abstract class MovableLayer extends RelativeLayout {
    /**
     * Codes passed to fire(), grouped by gesture. Subclasses switch on them, so each value must
     * stay distinct.
     */
    static final int TOUCH_DOWN = 0, TOUCH_MOVE = 1, TOUCH_UP = 2;
    static final int ROTATE_DOWN = 3, ROTATE_MOVE = 4, ROTATE_UP = 5;
    static final int SCALE_DOWN = 6, SCALE_MOVE = 7, SCALE_UP = 8;
    static final int DELETE = 9, TAP = 10, DOUBLE_TAP = 11;

    /**
     * Drawn over the whole layer; setBorderVisibility shows and hides it together with the
     * handles.
     */
    private final View border;
    private final TextView deleteHandle, rotateHandle, scaleHandle;
    /**
     * Twice the handle size, so the left and right handles (each handleSize wide) still fit side
     * by side once the layer is scaled down to its smallest.
     */
    private final int minSize;
    /**
     * Mirrors the last value given to setBorderVisibility, for getBorderVisibility.
     */
    private boolean borderVisible;

    /**
     * Start values written on ACTION_DOWN and read on each ACTION_MOVE. The move, rotate and scale
     * listeners each use their own subset.
     */
    private float downRawX, downRawY, startX, startY, startRotation, startAngle, startDistance;
    private int startWidth, startHeight;
    private boolean moved;
    /**
     * -1 means no first tap is waiting; otherwise it holds the event time, in ms, of the last tap.
     */
    private long lastTapTime = -1;

    /**
     * Moves the layer with the finger; a touch that does not move is a tap.
     */
    private final OnTouchListener moveTouch = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The masked action keeps pointer-index bits out of the switch.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    fire(TOUCH_DOWN);
                    // A touch selects the layer by showing the border and handles; this class
                    // hides them again only in its constructor.
                    setBorderVisibility(true);
                    // Raw positions are in screen coordinates, so they do not shift when setX
                    // moves the view under the finger. View-local positions would feed the
                    // movement back into the delta.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = getX();
                    startY = getY();
                    moved = false;
                    // Stops a parent from taking over the gesture, for example as a scroll.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Movement starts only once the finger passes the touch slop: with a 16px
                    // slop, a 10px jitter still ends as a tap. Once set, moved stays true for the
                    // rest of the gesture.
                    if (!moved && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    if (moved) {
                        // Offset from where the layer was on ACTION_DOWN: startX 100 with the
                        // finger 30px to the right gives x 130.
                        setX(startX + dx);
                        setY(startY + dy);
                        fire(TOUCH_MOVE);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fire(TOUCH_UP);
                    // A cancelled gesture never counts as a tap.
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        fire(TAP);
                        // The gap is measured between two ACTION_UP times. TAP fires for both taps
                        // of a pair. After a DOUBLE_TAP the reset to -1 makes a third tap start a
                        // new pair.
                        if (lastTapTime >= 0 && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            fire(DOUBLE_TAP);
                            lastTapTime = -1;
                        } else {
                            lastTapTime = event.getEventTime();
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    };

    /**
     * Turns the layer by the angle the finger sweeps around the layer's centre.
     */
    private final OnTouchListener rotateTouch = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float[] center = centerOnScreen();
            // atan2 gives -180..180 degrees. Screen y grows downward, so a larger angle means the
            // finger has gone clockwise.
            double angle = Math.toDegrees(Math.atan2(event.getRawY() - center[1], event.getRawX() - center[0]));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startAngle = (float) angle;
                    startRotation = getRotation();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    fire(ROTATE_DOWN);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Start rotation plus the angle swept since ACTION_DOWN: 10 degrees, down at 0
                    // and the finger now at 45 gives 55. Crossing the left of the centre jumps the
                    // sum by 360, which leaves the same on-screen angle.
                    setRotation((float) (startRotation + angle - startAngle));
                    fire(ROTATE_MOVE);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fire(ROTATE_UP);
                    return true;
                default:
                    return true;
            }
        }
    };

    /**
     * Scales the layer by how much farther from (or nearer to) its centre the finger is than
     * where it went down; the centre stays where it was.
     */
    private final OnTouchListener scaleTouch = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float[] center = centerOnScreen();
            float distance = (float) Math.hypot(event.getRawX() - center[0], event.getRawY() - center[1]);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Kept at least 1px, so the factor never divides by zero when the finger goes
                    // down exactly on the centre.
                    startDistance = Math.max(1f, distance);
                    startWidth = getWidth();
                    startHeight = getHeight();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    fire(SCALE_DOWN);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Skipped until the layer has a laid-out size, because a zero start size would
                    // make every scaled size zero.
                    if (startWidth > 0 && startHeight > 0) {
                        float factor = distance / startDistance;
                        // Ratio of the finger's current distance to its start distance: 100px at
                        // down and 150px now gives 1.5, so a 200px width becomes 300.
                        int width = Math.max(minSize, Math.round(startWidth * factor));
                        // Height follows the width actually chosen, after the minSize clamp, so
                        // the aspect ratio holds: 200x100 scaled to width 300 gives height 150.
                        int height = Math.max(minSize, Math.round(startHeight * (float) width / startWidth));
                        // The centre comes from the current laid-out size, before the new size is
                        // requested. x and y are then set so that the new size sits around that
                        // same point.
                        float centerX = getX() + getWidth() / 2f;
                        float centerY = getY() + getHeight() / 2f;
                        setLayerSize(width, height);
                        setX(centerX - width / 2f);
                        setY(centerY - height / 2f);
                    }
                    // Fired even while the size is still unknown, so the listener sees every move.
                    fire(SCALE_MOVE);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fire(SCALE_UP);
                    return true;
                default:
                    return true;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    MovableLayer(Context context) {
        super(context);
        // The handle diameter, converted to pixels for this screen.
        int handleSize = ImageUtils.dpToPx(context, 20);
        minSize = handleSize * 2;

        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        // Stroke at least 1px wide, dashed with 4dp dashes and 2dp gaps.
        frame.setStroke(Math.max(1, ImageUtils.dpToPx(context, 1)), Color.WHITE, ImageUtils.dpToPx(context, 4), ImageUtils.dpToPx(context, 2));
        border.setBackground(frame);
        // The border is added before the handles, and addContent later inserts the content at
        // index 0, so the content is drawn first and the handles last.
        addView(border, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        deleteHandle = addHandle(context, "Del", Color.parseColor("#D32F2F"), handleSize, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
        rotateHandle = addHandle(context, "Rot", Color.parseColor("#1976D2"), handleSize, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP);
        scaleHandle = addHandle(context, "Size", Color.parseColor("#388E3C"), handleSize, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM);

        // fire() runs before the removal, so the listener still sees the layer attached to its
        // parent.
        deleteHandle.setOnClickListener(v -> {
            fire(DELETE);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(MovableLayer.this);
            }
        });
        rotateHandle.setOnTouchListener(rotateTouch);
        scaleHandle.setOnTouchListener(scaleTouch);

        // Touches on a handle are consumed by that handle's own listener, so they turn or size the
        // layer without also moving it.
        setOnTouchListener(moveTouch);
        // A new layer starts unselected.
        setBorderVisibility(false);
    }

    /**
     * Makes one round coloured label pinned to a corner by two RelativeLayout alignment rules, and
     * returns it so a listener can be attached.
     */
    private TextView addHandle(Context context, String word, int color, int size, int horizontalRule, int verticalRule) {
        TextView handle = new TextView(context);
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        // 7sp text, small enough to fit inside the 20dp circle.
        handle.setTextSize(7);
        handle.setGravity(Gravity.CENTER);
        handle.setIncludeFontPadding(false);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        handle.setBackground(dot);
        // Square bounds turn the OVAL shape into a circle.
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(horizontalRule);
        lp.addRule(verticalRule);
        addView(handle, lp);
        return handle;
    }

    /**
     * Puts the layer's content under the border and the handles, filling the layer.
     */
    void addContent(View content) {
        // Index 0 is drawn first, so the border and handles stay on top of the content.
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The layer's own size in its parent RelativeLayout; its place is kept in x and y.
     */
    void setLayerSize(int width, int height) {
        // Reusing the current params keeps any rules and margins they carry; params of any other
        // kind are replaced by fresh RelativeLayout ones.
        ViewGroup.LayoutParams current = getLayoutParams();
        if (current instanceof RelativeLayout.LayoutParams) {
            current.width = width;
            current.height = height;
            setLayoutParams(current);
        } else {
            setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    /**
     * Screen coordinates, matching getRawX/getRawY. With no parent the offset stays 0. Rotation
     * does not move this point, because the default pivot is the view's centre.
     */
    private float[] centerOnScreen() {
        int[] parentOnScreen = new int[2];
        View parent = (View) getParent();
        if (parent != null) parent.getLocationOnScreen(parentOnScreen);
        return new float[]{parentOnScreen[0] + getX() + getWidth() / 2f, parentOnScreen[1] + getY() + getHeight() / 2f};
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // GONE rather than INVISIBLE, so the hidden handles take no touches.
        int visibility = visible ? View.VISIBLE : View.GONE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        rotateHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * With false the layer takes no touches, so a tap on it reaches the view underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setDefaultTouchListener(boolean enabled) {
        // null removes the body listener. The handles keep their own listeners, but they take
        // touches only while the border is visible.
        setOnTouchListener(enabled ? moveTouch : null);
    }

    /**
     * Reports one step of a gesture (TOUCH_DOWN ... DOUBLE_TAP) to the layer's listener.
     */
    abstract void fire(int event);
}
