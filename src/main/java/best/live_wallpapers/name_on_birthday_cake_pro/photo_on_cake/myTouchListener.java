package best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake;

import android.view.View;
import android.widget.ImageView;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Moves and pinch-scales the user's photo under the cake frame. A touch on the photo deselects the
 * stickers, and the photo's centre is kept inside the frame, so some of the photo always shows
 * through it.
 */
public class myTouchListener extends best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.myTouchListener {
    private final StickerView stickerView;
    private final ImageView frameImage;

    public myTouchListener(StickerView stickerView, ImageView frameImage) {
        this.stickerView = stickerView;
        this.frameImage = frameImage;
    }

    @Override
    protected void onDown(View v) {
        stickerView.disable();
    }

    @Override
    protected void moveTo(View v, float translationX, float translationY) {
        // Both views lie in the same capture layout; the frame's box is in that layout's
        // coordinates. Before the frame is laid out there is no box to keep to.
        if (frameImage.getWidth() > 0 && frameImage.getHeight() > 0) {
            float centerX = v.getLeft() + v.getWidth() / 2f;
            float centerY = v.getTop() + v.getHeight() / 2f;
            translationX = Math.max(frameImage.getLeft() - centerX, Math.min(frameImage.getRight() - centerX, translationX));
            translationY = Math.max(frameImage.getTop() - centerY, Math.min(frameImage.getBottom() - centerY, translationY));
        }
        super.moveTo(v, translationX, translationY);
    }
}
