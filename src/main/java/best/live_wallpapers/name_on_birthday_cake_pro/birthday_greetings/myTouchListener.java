package best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and pinch-scales it with two. The change is kept in the
 * view's translation and scale, so a snapshot of the parent (drawing cache or draw(canvas)) shows
 * the view where the user put it.
 */
public class myTouchListener implements View.OnTouchListener {
    /**
     * Limits of the pinch, so the photo can neither vanish nor grow without end.
     */
    public static final float MIN_SCALE = 0.2f;
    public static final float MAX_SCALE = 8f;
    /**
     * Two fingers closer than this (in pixels) give no usable distance to scale by.
     */
    private static final float MIN_PINCH_DISTANCE = 10f;

    // Offset of the finger from the view's translation, in screen pixels.
    private float offsetX, offsetY;
    // Screen distance of the two fingers and the view's scale when the pinch started.
    private float startDistance, startScale;
    private boolean pinching;
    // Set when a finger of a pinch lifts: the next one-finger move starts a new drag from there.
    private boolean rebase;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(v);
                startDrag(v, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(v, event);
                    startScale = v.getScaleX();
                    pinching = startDistance >= MIN_PINCH_DISTANCE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float scale = startScale * distance(v, event) / startDistance;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    if (rebase) {
                        rebase = false;
                        startDrag(v, event);
                    } else {
                        moveTo(v, event.getRawX() - offsetX, event.getRawY() - offsetY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                rebase = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                rebase = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called when a gesture starts.
     */
    protected void onDown(View v) {
    }

    /**
     * Puts the view at the given translation.
     */
    protected void moveTo(View v, float translationX, float translationY) {
        v.setTranslationX(translationX);
        v.setTranslationY(translationY);
    }

    private void startDrag(View v, MotionEvent event) {
        offsetX = event.getRawX() - v.getTranslationX();
        offsetY = event.getRawY() - v.getTranslationY();
    }

    /**
     * Distance of the first two fingers on screen. Event coordinates are local to the scaled
     * view, so they are multiplied back by its scale.
     */
    private static float distance(View v, MotionEvent event) {
        float dx = (event.getX(0) - event.getX(1)) * v.getScaleX();
        float dy = (event.getY(0) - event.getY(1)) * v.getScaleY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
