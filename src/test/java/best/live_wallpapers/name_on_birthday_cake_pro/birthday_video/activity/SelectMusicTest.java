/*
 * Checks that picking a row in SelectMusic stores it as MyApplication's music and finishes with
 * RESULT_OK. The first pick is the shipped tone at position 0, whose chosen file must match the
 * asset byte for byte. For the second pick, the Songs provider is registered under the MediaStore
 * authority so the activity lists one device song after the tone, and picking it must keep the
 * song's own path and duration.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.video_maker.data.MusicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicTest {

    /**
     * MediaStore as the device has it: one song, whose file exists.
     */
    public static class Songs extends ContentProvider {
        /**
         * This field is static because Robolectric creates the provider itself. The test sets the
         * path before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The query ignores the uri, selection and sort order and always returns the same
            // single row. MatrixCursor.addRow throws IllegalArgumentException unless the
            // projection has exactly five columns, here taken as id, title, path, duration and
            // file name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Party Song", path, 185000L, "party.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Builds a fresh activity and idles so the list is filled. The RecyclerView is measured and
     * laid out at 480×800 because it binds no view holders before layout, and
     * findViewHolderForAdapterPosition would return null.
     */
    private static SelectMusic pick(int position) {
        ActivityController<SelectMusic> controller = Robolectric.buildActivity(SelectMusic.class).setup();
        SelectMusic activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.music_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        return activity;
    }

    /**
     * The shipped tone comes first; chosen, it is copied to a file whose path becomes the music.
     * A device song (listed from MediaStore after the tones) is used at its own path.
     */
    @Test
    public void theChosenTrackBecomesTheMusic() throws Exception {
        // The music is cleared first, so the later check cannot pass on a value left by an earlier
        // test.
        MyApplication.getInstance().setMusicData(null);
        SelectMusic activity = pick(0);
        MusicData music = MyApplication.getInstance().getMusicData();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copied = new File(music.track_data);
        // The copy must hold the asset's bytes unchanged, compared with the whole asset read by
        // readAll.
        assertArrayEquals(readAll(activity, "ringtones/birthday_tone.wav"), Files.readAllBytes(copied.toPath()));
        assertEquals("Birthday tone", music.track_Title);

        // These three bytes are only a real file at the path the provider reports; they are not
        // valid audio.
        File song = new File(activity.getFilesDir(), "party.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        Songs.path = song.getAbsolutePath();
        // Only the second pick sees this provider, so position 1 is the song, just after the
        // single shipped tone.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        activity = pick(1);
        RecyclerView list = activity.findViewById(R.id.music_list);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_title);
        assertEquals("Party Song", title.getText().toString());
        music = MyApplication.getInstance().getMusicData();
        assertEquals(song.getAbsolutePath(), music.track_data);
        // The duration, 185000 ms, is taken from the cursor row.
        assertEquals(185000L, music.track_duration);
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the whole asset into memory; the loop stops when read returns -1 at the end of the
     * stream.
     */
    private static byte[] readAll(Activity activity, String asset) throws Exception {
        try (InputStream in = activity.getAssets().open(asset)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
