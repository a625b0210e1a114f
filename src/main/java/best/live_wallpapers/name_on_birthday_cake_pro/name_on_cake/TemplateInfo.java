/*
 * A plain value holder. The constructor fills every field except the id, and each getter returns
 * its field as stored, with no checks or conversions.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

/**
 * One cake template: its thumbnail and frame names, its crop ratio and the kind of template it
 * is. The id is the database row id, set when the row is read back.
 */
public class TemplateInfo {
    /**
     * 0 for a template built in code, until TemplateStore reads the row back and calls setId.
     */
    private int TEMPLATE_ID;
    private String THUMB_URI;
    private String FRAME_NAME;
    private String RATIO;
    private String PROFILE_TYPE;
    private String SEEK_VALUE;
    private String TYPE;
    private String TEMP_PATH;
    private String TEMP_COLOR;
    private String OVERLAY_NAME;
    /**
     * Stored in an INTEGER column, as is OVERLAY_BLUR below.
     */
    private int OVERLAY_OPACITY;
    private int OVERLAY_BLUR;

    /**
     * The argument order matches TEMPLATE_COLUMNS indices 1..11, which readTemplates relies on
     * when it rebuilds a template from a cursor.
     */
    public TemplateInfo(String thumbUri, String frameName, String ratio, String profileType,
                        String seekValue, String type, String tempPath, String tempColor,
                        String overlayName, int overlayOpacity, int overlayBlur) {
        this.THUMB_URI = thumbUri;
        this.FRAME_NAME = frameName;
        this.RATIO = ratio;
        this.PROFILE_TYPE = profileType;
        this.SEEK_VALUE = seekValue;
        this.TYPE = type;
        this.TEMP_PATH = tempPath;
        this.TEMP_COLOR = tempColor;
        this.OVERLAY_NAME = overlayName;
        this.OVERLAY_OPACITY = overlayOpacity;
        this.OVERLAY_BLUR = overlayBlur;
    }

    public int getId() {
        return TEMPLATE_ID;
    }

    /**
     * Package-private, so only code in this package can assign the id.
     */
    void setId(int templateId) {
        this.TEMPLATE_ID = templateId;
    }

    public String getThumbUri() {
        return THUMB_URI;
    }

    public String getFrameName() {
        return FRAME_NAME;
    }

    public String getRatio() {
        return RATIO;
    }

    public String getProfileType() {
        return PROFILE_TYPE;
    }

    public String getSeekValue() {
        return SEEK_VALUE;
    }

    public String getType() {
        return TYPE;
    }

    public String getTempPath() {
        return TEMP_PATH;
    }

    public String getTempColor() {
        return TEMP_COLOR;
    }

    public String getOverlayName() {
        return OVERLAY_NAME;
    }

    public int getOverlayOpacity() {
        return OVERLAY_OPACITY;
    }

    public int getOverlayBlur() {
        return OVERLAY_BLUR;
    }
}
