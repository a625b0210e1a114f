/*
 * Only a container for one callback interface of ten methods, one for each step of a word layer:
 * delete, plus down, move and up for each of rotate, scale and touch.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.view.View;

/**
 * Holds the callbacks of a word sticker layer; NameOnCake receives them.
 */
public class ResizableStickerView_Text {

    public interface TouchEventListener {
        void onDelete_Word(View view);

        void onRotateDown_Word(View view);

        void onRotateMove_Word(View view);

        void onRotateUp_Word(View view);

        void onScaleDown_Word(View view);

        void onScaleMove_Word(View view);

        void onScaleUp_Word(View view);

        void onTouchDown_Word(View view);

        void onTouchMove_Word(View view);

        void onTouchUp_Word(View view);
    }
}
