/*
 * Scales design-time sizes and positions to the current screen, and sizes a RelativeLayout so it
 * shows a bitmap at the bitmap's own aspect ratio. The get-new methods fit the aspect ratio held
 * in aspectRatioWidth/Height into both the 1080x1519 designer screen and the currentScreen size
 * through getOptimumSize. They then multiply their input by the ratio of the two fitted sizes, so
 * callers must set the public currentScreen and aspect fields first. tree waits for one layout
 * pass, reads the layout and bitmap sizes into shared static fields, resizes and centres the
 * layout, and leaves the bitmap-to-layout scale in max.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class Resources {
    /**
     * Screen size the layout values were drawn for; its fitted size is the denominator of every
     * get-new scale.
     */
    private static int DesignerScreenHeight = 1519;
    private static int DesignerScreenWidth = 1080;
    public static int aspectRatioHeight = 1;
    public static int aspectRatioWidth = 1;
    public static int currentScreenHeight = 1;
    public static int currentScreenWidth = 1;
    public static Bitmap images_bitmap,bitmap;
    public static int layout_width;
    public static int layout_height;
    private static int bit_width;
    private static int bit_height;
    private static int  out_width;
    private static int out_height;
    private static boolean firstLayout = true;
    /**
     * Ratio of the laid-out width to the bitmap width, written by tree's listener.
     */
    public static float max;
   private static Matrix backup;

    /**
     * Decodes with the given inSampleSize, so a sample of 2 gives half the width and height; on an
     * out-of-memory or other failure the error is printed and null is returned, so callers must
     * handle null.
     */
    public static Bitmap decodeResource(android.content.res.Resources res, int id, int sample) {
        Bitmap b = null;
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            b = BitmapFactory.decodeResource(res, id, o);
        } catch (OutOfMemoryError er) {
            System.out.println(er + "obcua");

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Raises the aspect values above typical screen sizes, so a 1:1 ratio becomes 10000x10000 and
     * getOptimumSize takes its first branch because 10000 exceeds the screen width.
     */
    private static int multiplier = 10000;

    //  heght multiplied + width mult  aspect ratio
    //  heght multiplied + width mult  current screen
    public static int getNewHeight(float height) {
        // With a 1:1 ratio the designer fit is 1080x1080 and a 720x1280 screen fits to 720x720, so
        // getNewHeight(100) returns (int)(720/1080*100) = 66, with the fraction truncated.
        float den[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, DesignerScreenWidth, DesignerScreenHeight);
        float num[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, currentScreenWidth, currentScreenHeight);
        return (int) (num[1] / den[1] * height);
    }

    /**
     * Scales by the ratio of the fitted heights (index 1), as getNewHeight does, and truncates to
     * int.
     */
    public static int getNewWidth(float width) {
        float den[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, DesignerScreenWidth, DesignerScreenHeight);
        float num[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, currentScreenWidth, currentScreenHeight);
        return (int) (num[1] / den[1] * width);
    }

    /**
     * Scales by the ratio of the fitted widths (index 0); with a 1:1 ratio and a 720-wide screen,
     * x = 540 maps to 360.
     */
    public static float getNewX(float x) {
        float den[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, DesignerScreenWidth, DesignerScreenHeight);
        float num[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, currentScreenWidth, currentScreenHeight);
        return num[0] / den[0] * x;
    }

    /**
     * Same height ratio as getNewHeight, but the result keeps its fraction.
     */
    public static float getNewY(float newY) {
        float den[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, DesignerScreenWidth, DesignerScreenHeight);
        float num[] = getOptimumSize(aspectRatioWidth * multiplier, aspectRatioHeight * multiplier, currentScreenWidth, currentScreenHeight);
        return num[1] / den[1] * newY;
    }


    // Fits the wr:hr aspect ratio into a wd x hd area; returns {width, height}
    private static float[] getOptimumSize(int wr, int hr, int wd, int hd) {
        float result[] = new float[2];
        float width = wd;
        float height = hd;
        float ratioWidth = wr;
        float ratioHeight = hr;
        Log.i("testings", width + "  " + height + "  and  " + ratioWidth + "  " + ratioHeight);
        float widthPerHeight = ratioWidth / ratioHeight;
        float heightPerWidth = ratioHeight / ratioWidth;
        // When the ratio is wider than the area, fit by width, and if the derived height is too
        // tall fit by height instead; 10000x10000 into 1080x1519 gives height 1080, so the result
        // is {1080, 1080}.
        if (ratioWidth > width) {
            float fittedHeight = heightPerWidth * width;
            Log.i("testings", "if (wd > wr) " + width + "  " + fittedHeight);
            if (fittedHeight > height) {
                width = height * widthPerHeight;
                Log.i("testings", "  if (he > hr) " + width + "  " + height);
            } else {
                Log.i("testings", " in else " + width + "  " + fittedHeight);
                height = fittedHeight;
            }
        } else if (ratioHeight > height) {
            float fittedWidth = widthPerHeight * height;
            Log.i("testings", "  if (he > hr) " + fittedWidth + "  " + height);
            if (fittedWidth > width) {
                height = width * heightPerWidth;
            } else {
                Log.i("testings", " in else " + fittedWidth + "  " + height);
                width = fittedWidth;
            }
        } else if (widthPerHeight > 0.75f) {
            height = width * heightPerWidth;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (heightPerWidth > 1.5f) {
            width = height * widthPerHeight;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            float fittedHeight = heightPerWidth * width;
            Log.i("testings", " in else ");
            if (fittedHeight > height) {
                width = height * widthPerHeight;
                Log.i("testings", "  if (he > hr) " + width + "  " + height);
            } else {
                Log.i("testings", " in else " + width + "  " + fittedHeight);
                height = fittedHeight;
            }
        }
        result[0] = width;
        result[1] = height;
        return result;

    }

    public static void tree(final Bitmap image,final RelativeLayout layout) {
                        // The listener removes itself on its first callback, so its body runs once
                        // for each tree call, after the layout has a measured size.
                        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // The size of this call's layout is read on its first layout
                                // pass, so each screen gets its own.
                                if (firstLayout) {
                                    layout_width = layout.getWidth();
                                    layout_height = layout.getHeight();
                                }

                                // With a null image, the bitmap size left by an earlier call is
                                // reused; these fields start at 0.
                                if (image != null) {


                                    bit_width = image.getWidth();
                                    bit_height = image.getHeight();



                                }

                                // Removed before setLayoutParams below, which requests a new
                                // layout pass that would otherwise call this listener again.
                                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Landscape bitmap: fill the width and keep the ratio; a 1000x500
                                // bitmap in a 720x1000 layout gives 720x360.
                                if (bit_width > bit_height) {
                                    out_width = layout_width;
                                    out_height = (out_width * bit_height) / bit_width;


                                }
                                else if (bit_width >= bit_height) {
                                    // Reached only when the sides are equal, because the greater
                                    // case was handled above, so the output is a square of the
                                    // layout width.
                                    out_width = layout_width;
                                    out_height = layout_width;


                                } else {
                                    // Portrait bitmap: fill the height first; 500x1000 in a
                                    // 720x1000 layout gives 500x1000, while in a 400x1000 layout
                                    // the width of 500 is clamped to 400 and the height becomes
                                    // 800.
                                    out_width = (layout_height * bit_width) / bit_height;
                                    out_height = layout_height;



                                    if (out_width >layout_width) {
                                        out_width = layout_width;
                                        out_height = (bit_height * layout_width) / bit_width;


                                    }
                                }

                                System.out.println("lay    "+out_height+"nkkkkkkkkkk "+out_height);

                                // Replaces the layout's params with the fitted size, centred in
                                // its RelativeLayout parent.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(out_width, out_height);
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layout.setLayoutParams(lp);

                                // The float cast avoids integer division; for example, 720 / 1000
                                // gives 0.72.
                                max = (float) out_width / bit_width;
                                backup = new Matrix();
                                backup.setScale(max, max);


                                float[] values = new float[9];
                                backup.getValues(values);

                                // Indices 2 and 5 are the x and y translation, so subtracting them
                                // leaves the stored matrix a pure scale.
                                backup.postTranslate(-values[2], -values[5]);


                                // Redraws the layout at its new size.
                                layout.invalidate();

                            }
                        });
    }
}
