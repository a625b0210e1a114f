/*
 * A plain value holder for one row of TEXT_INFO. The constructor sets every field except TEXT_ID,
 * and each getter returns its field unchanged. Field types match the column types TemplateStore
 * creates: colours, alpha, shadow and the three rotate progress values are ints, positions and
 * rotation are floats, and TEXT_ROTATION and TYPE are strings.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

/**
 * One text layer of a template: what it says, how it looks and where it sits. The row id is set
 * by the database when the row is read back, and it is both getId and getTextId.
 */
public class TextInfo {
    /**
     * 0 until setTextId is called with the row id.
     */
    private int TEXT_ID;
    /**
     * The id of the TemplateInfo this text belongs to; TemplateStore selects rows by it.
     */
    private int TEMPLATE_ID;
    private String TEXT;
    private String FONT_NAME;
    private int TEXT_COLOR;
    private int TEXT_ALPHA;
    private int SHADOW_COLOR;
    private int SHADOW_PROG;
    private int STROKE_COLOR;
    /**
     * Stored in a TEXT column, unlike the numeric rotation in ROTATION.
     */
    private String TEXT_ROTATION = "0";
    private int TEXT_ALIGNMENT;
    private int TEXT_SPACING;
    /**
     * Layer position, kept in REAL columns so fractional pixels survive.
     */
    private float POS_X, POS_Y;
    private int WIDTH, HEIGHT;
    private float ROTATION;
    private String TYPE;
    /**
     * Written to the ORDER_ column.
     */
    private int ORDER;
    /**
     * Stored as INTEGER progress values, separate from the float ROTATION.
     */
    private int X_ROTATE_PROG, Y_ROTATE_PROG, Z_ROTATE_PROG;
    private int TEXT_CURVE;
    /**
     * FIELD_ONE is an int in an INTEGER column; the other three are strings in TEXT columns.
     */
    private int FIELD_ONE;
    private String FIELD_TWO, FIELD_THREE, FIELD_FOUR;

    /**
     * The argument order is the one every template seeding call uses.
     */
    public TextInfo(int templateId, String text, String fontName, int textColor, int textAlpha,
                    int shadowColor, int shadowProg, int strokeColor, String textRotation,
                    int textAlignment, int textSpacing, float posX, float posY, int width,
                    int height, float rotation, String type, int order, int xRotateProg,
                    int yRotateProg, int zRotateProg, int textCurve, int fieldOne,
                    String fieldTwo, String fieldThree, String fieldFour) {
        this.TEMPLATE_ID = templateId;
        this.TEXT = text;
        this.FONT_NAME = fontName;
        this.TEXT_COLOR = textColor;
        this.TEXT_ALPHA = textAlpha;
        this.SHADOW_COLOR = shadowColor;
        this.SHADOW_PROG = shadowProg;
        this.STROKE_COLOR = strokeColor;
        this.TEXT_ROTATION = textRotation;
        this.TEXT_ALIGNMENT = textAlignment;
        this.TEXT_SPACING = textSpacing;
        this.POS_X = posX;
        this.POS_Y = posY;
        this.WIDTH = width;
        this.HEIGHT = height;
        this.ROTATION = rotation;
        this.TYPE = type;
        this.ORDER = order;
        this.X_ROTATE_PROG = xRotateProg;
        this.Y_ROTATE_PROG = yRotateProg;
        this.Z_ROTATE_PROG = zRotateProg;
        this.TEXT_CURVE = textCurve;
        this.FIELD_ONE = fieldOne;
        this.FIELD_TWO = fieldTwo;
        this.FIELD_THREE = fieldThree;
        this.FIELD_FOUR = fieldFour;
    }

    public int getId() {
        return TEXT_ID;
    }

    public int getTextId() {
        return TEXT_ID;
    }

    /**
     * Package-private, so only code in this package can set the row id.
     */
    void setTextId(int textId) {
        this.TEXT_ID = textId;
    }

    public int getTemplateId() {
        return TEMPLATE_ID;
    }

    public String getText() {
        return TEXT;
    }

    public String getFontName() {
        return FONT_NAME;
    }

    public int getTextColor() {
        return TEXT_COLOR;
    }

    public int getTextAlpha() {
        return TEXT_ALPHA;
    }

    public int getShadowColor() {
        return SHADOW_COLOR;
    }

    public int getShadowProg() {
        return SHADOW_PROG;
    }

    public int getStrokeColor() {
        return STROKE_COLOR;
    }

    public String getTextRotation() {
        return TEXT_ROTATION;
    }

    public int getTextAlignment() {
        return TEXT_ALIGNMENT;
    }

    public int getTextSpacing() {
        return TEXT_SPACING;
    }

    public float getPosX() {
        return POS_X;
    }

    public float getPosY() {
        return POS_Y;
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public float getRotation() {
        return ROTATION;
    }

    public String getType() {
        return TYPE;
    }

    public int getOrder() {
        return ORDER;
    }

    public int getXRotateProg() {
        return X_ROTATE_PROG;
    }

    public int getYRotateProg() {
        return Y_ROTATE_PROG;
    }

    public int getZRotateProg() {
        return Z_ROTATE_PROG;
    }

    public int getTextCurve() {
        return TEXT_CURVE;
    }

    public int getFieldOne() {
        return FIELD_ONE;
    }

    public String getFieldTwo() {
        return FIELD_TWO;
    }

    public String getFieldThree() {
        return FIELD_THREE;
    }

    public String getFieldFour() {
        return FIELD_FOUR;
    }
}
