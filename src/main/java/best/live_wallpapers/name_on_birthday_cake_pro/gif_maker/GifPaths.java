/*
 * Holds one grid entry: either a saved file path flagged as on disk, or a preview URL paired with
 * its layer archive URL and flagged as online.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.gif_maker;

public class GifPaths {
    private String path_value, layer;
    private boolean onDisk;

    public String getLayer() {
        return layer;
    }

    void setPathAndLayer(String path, String layer) {
        path_value = path;
        this.layer = layer;
        onDisk = false;
    }

    void setPathOnly(String path) {
        path_value = path;
        onDisk = true;
    }

    public boolean getBoolean() {
        return onDisk;
    }

    public String getPath() {
        return this.path_value;
    }
}
