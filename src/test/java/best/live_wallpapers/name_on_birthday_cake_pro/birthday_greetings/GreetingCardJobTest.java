/*
 * Follows a greeting card through the app by chaining intents by hand: home screen,
 * GreetingSelection, the BirthdayGreeting editor, BirthdayMaskFrame, AddSticker, and finally the
 * GalleryShare intent. Results come back through receiveResult. The photo travels through static
 * fields: BirthdayGreeting.finalBitmap into the mask screen, and BirthdayMaskFrame.bmp back out,
 * which the editor clears once it takes it. The saved JPEG is decoded and sampled at chosen points
 * against the card and sticker drawables, so layout or drag changes move those points. The second
 * test drives the mask screen alone, through its failure and cancel paths. idle, await, tapItem,
 * galleryPhoto, assertColor and awaitStarted come from PhotoCakeJobTest.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings;

import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.assertColor;
import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.await;
import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.awaitStarted;
import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.galleryPhoto;
import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.idle;
import static best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeJobTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.GalleryShare;
import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.text.AddSticker;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Greeting card, as a user does it: from the home screen a card is chosen, a gallery photo is cut
 * to a shape on the mask screen and put on the card, an image sticker is added, and the card is
 * saved and shown on the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingCardJobTest {

    @Test
    public void cardWithMaskedPhotoAndStickerIsSavedAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The editor picks a gallery photo, so the media-image permission is granted before the
        // flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        // Home screen: "Greetings".
        PhotoOnBirthdayCakeMain home = Robolectric.buildActivity(PhotoOnBirthdayCakeMain.class).setup().get();
        home.findViewById(R.id.name_greetings_button).performClick();
        idle(1000);
        Intent selectIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(GreetingSelection.class.getName(), selectIntent.getComponent().getClassName());

        // The third card.
        GreetingSelection select = Robolectric.buildActivity(GreetingSelection.class, selectIntent).setup().visible().get();
        idle(100);
        // Position 2 is the third card. It reaches the editor as imagepos 2, and the saved card is
        // later compared with R.drawable.greeting3.
        tapItem(select.findViewById(R.id.recyclerView), 2);
        Intent editIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(BirthdayGreeting.class.getName(), editIntent.getComponent().getClassName());
        assertEquals(2, editIntent.getIntExtra("imagepos", -1));

        // The editor: "Photo" opens the gallery; the picked photo goes to the mask screen.
        ActivityController<BirthdayGreeting> controller = Robolectric.buildActivity(BirthdayGreeting.class, editIntent).setup().visible();
        BirthdayGreeting greeting = controller.get();
        idle(100);
        greeting.findViewById(R.id.photo).performClick();
        idle(1000);
        ShadowActivity.IntentForResult pick = shadowOf(greeting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // galleryPhoto's URI comes back as the picked image. The editor then starts the mask
        // screen at once, leaving the bitmap the mask screen reads in the static finalBitmap.
        shadowOf(greeting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        ShadowActivity.IntentForResult maskRequest = shadowOf(greeting).getNextStartedActivityForResult();
        assertEquals(BirthdayMaskFrame.class.getName(), maskRequest.intent.getComponent().getClassName());
        assertNotNull(BirthdayGreeting.finalBitmap);

        // Mask screen: the diamond shape, then OK. The result is the photo cut to the diamond.
        ActivityController<BirthdayMaskFrame> maskController =
                Robolectric.buildActivity(BirthdayMaskFrame.class, maskRequest.intent).setup().visible();
        BirthdayMaskFrame mask = maskController.get();
        idle(100);
        RecyclerView shapes = mask.findViewById(R.id.bgrecyleview);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, which the
        // visible setup and the idle above provide.
        shapes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivThumb).performClick();
        idle(100);
        mask.findViewById(R.id.ok_mask).performClick();
        idle(500);
        // The cut-out is made asynchronously, so await polls until the mask screen has finished.
        assertNotNull(await(() -> mask.isFinishing() ? Boolean.TRUE : null));
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());
        Bitmap cut = BirthdayMaskFrame.bmp;
        assertNotNull(cut);
        // The point (2,2) lies in a corner outside the diamond and must be fully transparent. The
        // centre lies inside it and keeps the photo's blue.
        assertEquals("outside the diamond is cut away", 0, Color.alpha(cut.getPixel(2, 2)));
        assertColor(Color.BLUE, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        maskController.pause().stop().destroy();

        shadowOf(greeting).receiveResult(maskRequest.intent, Activity.RESULT_OK, null);
        // Delivering the result consumes the static bmp and sets it to null, so a later result
        // cannot reuse an old cut.
        assertNull("the cut photo is taken once", BirthdayMaskFrame.bmp);
        StickerView stickerView = greeting.findViewById(R.id.sticker_view);
        idle(100);
        // The single sticker is the cut photo the editor placed from the mask result.
        assertEquals(1, stickerView.getStickers().size());

        // An image sticker: the sticker screen opens and the sixth sticker is chosen.
        greeting.findViewById(R.id.sticker).performClick();
        idle(1000);
        ShadowActivity.IntentForResult stickerRequest = shadowOf(greeting).getNextStartedActivityForResult();
        assertEquals(AddSticker.class.getName(), stickerRequest.intent.getComponent().getClassName());
        AddSticker addSticker = Robolectric.buildActivity(AddSticker.class, stickerRequest.intent).setup().visible().get();
        idle(100);
        // Position 5 is the sixth sticker, later compared with R.mipmap.sticker6. Tapping it
        // finishes AddSticker, whose result code and intent are then relayed to the editor.
        tapItem(addSticker.findViewById(R.id.sticker_recycler_view), 5);
        assertTrue(addSticker.isFinishing());
        shadowOf(greeting).receiveResult(stickerRequest.intent, shadowOf(addSticker).getResultCode(),
                shadowOf(addSticker).getResultIntent());
        idle(100);
        assertEquals(2, stickerView.getStickers().size());
        // The sticker lands on the middle, over the photo: the user drags it 130 px down.
        View root = greeting.getWindow().getDecorView();
        int[] at = new int[2];
        stickerView.getLocationInWindow(at);
        // The gesture starts at the StickerView's centre in window coordinates, where the new
        // sticker lands. Events go through the decor view, so normal touch dispatch reaches the
        // StickerView.
        float x = at[0] + stickerView.getWidth() / 2f, y = at[1] + stickerView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Between down at t and up at t + 40 ms, the pointer moves 130 px straight down, dragging
        // the sticker below the photo.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 130, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 130, 0));

        // Save: the card is written and the share screen opens with it.
        greeting.findViewById(R.id.save).performClick();
        idle(1000);
        // Saving finishes asynchronously; awaitStarted waits for the GalleryShare intent rather
        // than reading it once.
        Intent share = awaitStarted(greeting, GalleryShare.class);
        assertNotNull("the share screen opens after the save", share);
        assertEquals(GalleryShare.class.getName(), share.getComponent().getClassName());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoOnBirthdayCake/Cakes").listFiles();
        // Exactly one file must be in the Cakes folder: the card just saved.
        assertEquals(1, saved.length);
        // The file name is URI-encoded before comparing, because saved names can contain spaces,
        // as in Happy Birthday-1.jpg.
        assertTrue(share.getStringExtra("uripath").endsWith(Uri.encode(saved[0].getName())));

        // The card shows around the stickers, the cut photo in the middle, the sticker below it.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap card = BitmapFactory.decodeResource(greeting.getResources(), R.drawable.greeting3);
        Bitmap sticker = BitmapFactory.decodeResource(greeting.getResources(), R.mipmap.sticker6);
        int w = picture.getWidth(), h = picture.getHeight();
        // Pixel (4,4) near the corner must show the card background, matched against greeting3's
        // own corner pixel.
        assertColor(card.getPixel(0, 0), picture.getPixel(4, 4));
        // 30 px above the centre lies inside the cut photo, which is blue.
        assertColor(Color.BLUE, picture.getPixel(w / 2, h / 2 - 30));
        // 150 px below the centre falls on the dragged sticker. It is matched against the sticker
        // drawable's pixel (100,100).
        assertColor(sticker.getPixel(100, 100), picture.getPixel(w / 2, h / 2 + 150));
        controller.pause().stop().destroy();
    }

    @Test
    public void maskScreenFailureClosesTheLoadingDialogAndCancelReturnsNothing() throws Exception {
        // The mask screen is built directly here, so its input bitmap is supplied first: a 200×200
        // bitmap filled with blue.
        BirthdayGreeting.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        BirthdayGreeting.finalBitmap.eraseColor(Color.BLUE);
        ActivityController<BirthdayMaskFrame> controller = Robolectric.buildActivity(BirthdayMaskFrame.class).setup().visible();
        BirthdayMaskFrame mask = controller.get();
        idle(100);
        // The picture area cannot be snapshotted (here: it has no size), so the cut-out fails.
        View area = mask.findViewById(R.id.main_image111);
        // The zero size takes effect at the next layout, hence the idle before OK is tapped.
        area.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        idle(100);
        mask.findViewById(R.id.ok_mask).performClick();
        idle(500);
        // The failure is reported asynchronously; await polls until this toast text appears.
        assertNotNull(await(() -> "Mask Creation Failed".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse("the loading dialog is closed", loading.isShowing());
        // On failure the screen stays open and leaves no cut photo in bmp.
        assertFalse(mask.isFinishing());
        assertNull(BirthdayMaskFrame.bmp);

        // The user can still cancel: no cut photo comes back.
        BirthdayMaskFrame.bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        mask.findViewById(R.id.cancel_mask).performClick();
        idle(500);
        assertTrue(mask.isFinishing());
        // Cancel finishes the screen with RESULT_CANCELED and sets bmp back to null.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mask).getResultCode());
        assertNull(BirthdayMaskFrame.bmp);
        controller.pause().stop().destroy();
    }
}
