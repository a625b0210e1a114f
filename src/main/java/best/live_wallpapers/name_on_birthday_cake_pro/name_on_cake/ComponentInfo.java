/*
 * Holds the state of one placed component: its bitmap, resource id, size, position, rotation, type
 * and sticker colour settings. Callers fill it through the setters and read it back through the
 * getters. No method here checks its input or draws anything.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.graphics.Bitmap;
import android.net.Uri;

class ComponentInfo {
    private String RES_ID;
    private Bitmap BITMAP;
    /**
     * Only setTypeToSticker changes this field, so getType returns either its starting value or
     * "STICKER".
     */
    private String TYPE = "";
    private int WIDTH, HEIGHT;
    private float POS_X, POS_Y, ROTATION, Y_ROTATION;
    private Uri RES_URI;

    private String STKR_PATH="";
    private int feathervalue;

    private int STC_COLOR, STC_HUE,STC_OPACITY;
    /**
     * Only FIELD_TWO has an initializer here, so getColorType returns null until setColorType
     * runs.
     */
    private String COLORTYPE,FIELD_TWO="";

    /**
     * Returns the stored reference itself, so changes to that bitmap show through every later
     * call.
     */
    Bitmap getBitmap() {
        return BITMAP;
    }

    String getColorType() {
        return COLORTYPE;
    }

    String getFieldTwo() {
        return FIELD_TWO;
    }

    int getHeight() {
        return HEIGHT;
    }

    float getPosX() {
        return POS_X;
    }

    float getPosY() {
        return POS_Y;
    }

    String getResId() {
        return RES_ID;
    }

    float getRotation() {
        return ROTATION;
    }
    int getStcColor() {
        return STC_COLOR;
    }
    int getStcHue() {
        return STC_HUE;
    }
    int getStcOpacity() {
        return STC_OPACITY;
    }

    String getStkrPath() {
        return STKR_PATH;
    }

    String getType() {
        return TYPE;
    }

    int getWidth() {
        return WIDTH;
    }

    float getYRotation() {
        return Y_ROTATION;
    }

    int getFeatherValue() {
        return feathervalue;
    }

    void setBitmap(Bitmap bitmap) {
        this.BITMAP = bitmap;
    }

    void setColorType(String colorType) {
        this.COLORTYPE = colorType;
    }

    void setHeight(int height) {
        this.HEIGHT = height;
    }

    void setResId(String resId) {
        this.RES_ID = resId;
    }

    void setPosX(float posX) {
        this.POS_X = posX;
    }

    void setPosY(float posY) {
        this.POS_Y = posY;
    }

    void setRotation(float rotation) {
        this.ROTATION = rotation;
    }

    /**
     * Takes no argument, because the type can only be switched to "STICKER" and never back.
     */
    void setTypeToSticker() {
        this.TYPE = "STICKER";
    }

    void setStcOpacity(int stcOpacity) {
        this.STC_OPACITY = stcOpacity;
    }

    void setWidth(int width) {
        this.WIDTH = width;
    }
}
