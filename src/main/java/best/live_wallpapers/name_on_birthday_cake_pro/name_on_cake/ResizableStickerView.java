package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

/**
 * One image layer of the cake (a sticker or a masked photo). setComponentInfo places it and shows
 * its bitmap; it is moved, turned, resized and removed like a text layer.
 */
public class ResizableStickerView extends MovableLayer {

    public interface TouchEventListener {
        void onDelete(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

    private final ImageView imageView;
    private TouchEventListener listener;

    public ResizableStickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addContent(imageView);
    }

    /**
     * Takes place, size, turn, bitmap and opacity from the component; a colour or hue of 0
     * leaves the bitmap's own colours.
     */
    void setComponentInfo(ComponentInfo info) {
        setLayerSize(info.getWidth(), info.getHeight());
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
        setRotationY(info.getYRotation());
        imageView.setImageBitmap(info.getBitmap());
        imageView.setImageAlpha(info.getStcOpacity());
        if (info.getStcColor() != 0) {
            imageView.setColorFilter(info.getStcColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ResizableStickerView setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void fire(int event) {
        if (listener == null) return;
        switch (event) {
            case TOUCH_DOWN: listener.onTouchDown(this); break;
            case TOUCH_MOVE: listener.onTouchMove(this); break;
            case TOUCH_UP: listener.onTouchUp(this); break;
            case ROTATE_DOWN: listener.onRotateDown(this); break;
            case ROTATE_MOVE: listener.onRotateMove(this); break;
            case ROTATE_UP: listener.onRotateUp(this); break;
            case SCALE_DOWN: listener.onScaleDown(this); break;
            case SCALE_MOVE: listener.onScaleMove(this); break;
            case SCALE_UP: listener.onScaleUp(this); break;
            case DELETE: listener.onDelete(this); break;
            default: break;
        }
    }
}
