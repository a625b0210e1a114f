/*
 * Draws one frame by handing the encoder from the constructor the full-rectangle shape's program
 * handle, texture target, vertex buffer and strides, along with the caller's texture id and MVP
 * matrix.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.videorecord.recorder;

public class record2 {
    private final record1 drawable = new record1(record1.DrawableShape.FULL_RECTANGLE);
    private record5 encoder;

    public record2(record5 recordEncoder){
        encoder = recordEncoder;
    }

    public void drawFrame(int texture, float[] mvpMatrix){
        encoder.draw(drawable.getProgramHandle(), drawable.getTextureTarget(), drawable.getVertexBuffer(), drawable.getVertexStride(), mvpMatrix, drawable.getVertexBufferStride(), texture, drawable.getTextureStride());
    }
}
