/*
 * Drives GLMovieRecorder directly and probes what it writes. The call order is configOutput, start
 * with the frame count, addFrame for each frame, then finish with a music path (or release to drop
 * the recording). The Reports context collects progress percentages and the finished file, so the
 * test can check that percentages rise to 100 before the file is reported. It then checks three
 * things: that readWav reads every copy in a joined file, that unreadable music and an odd size
 * still give a video, and that a released recording leaves no file.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GLMovieRecorderTest {

    /**
     * The MP4 holds exactly the frames given, at the configured size and 30 fps; the music (the
     * tone joined three times, as cake.mp3 is) is looped to the video's length; progress rises to
     * 100 and then the file is reported. Music jcodec can't read leaves a silent video.
     */
    @Test
    public void writesTheGivenFramesWithTheMusic() throws Exception {
        // The Reports wrapper receives the recorder's progress and file callbacks. It also
        // supplies the external files directory used for every output here.
        VideoTestSupport.Reports reports = new VideoTestSupport.Reports(RuntimeEnvironment.getApplication());
        File dir = reports.getExternalFilesDir(null);
        File out = new File(dir, "Videos/video.mp4");
        GLMovieRecorder recorder = new GLMovieRecorder(reports);
        recorder.configOutput(40, 30, 4000000, 30, 1, out.getAbsolutePath());
        assertEquals(recorder, GLMovieRecorder.getRecorder());

        // start is told the number of frames up front, and exactly that many addFrame calls
        // follow.
        recorder.start(90);
        Bitmap red = VideoTestSupport.solid(40, 30, 0xFFFF0000);
        Bitmap big = VideoTestSupport.solid(80, 60, 0xFF0000FF);
        for (int i = 0; i < 90; i++) {
            // Every odd frame is 80×60, twice the configured size, yet the probe below reports
            // 40×30, so frames of another size are expected to be scaled to the output size.
            recorder.addFrame(i % 2 == 0 ? red : big);
        }
        File music = VideoTestSupport.joinedTone(reports, new File(dir, "cake.mp3"), 3);
        assertEquals(out, recorder.finish(music.getAbsolutePath()));
        // The progress and file callbacks are posted to the main looper, so they land in reports
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        double[] probe = VideoTestSupport.probe(out);
        assertEquals(90, (int) probe[0]);
        // 90 frames at 30 fps give 3.0 s, and the audio track is expected to match that length.
        assertEquals(3.0, probe[1], 0.01);
        assertEquals(40, (int) probe[2]);
        assertEquals(30, (int) probe[3]);
        assertEquals(3.0, probe[4], 0.01);
        assertEquals(out, reports.file);
        assertEquals(Integer.valueOf(100), reports.percents.get(reports.percents.size() - 1));
        // Each percentage must be strictly greater than the one before, so no value is reported
        // twice.
        for (int i = 1; i < reports.percents.size(); i++) {
            assertTrue(reports.percents.get(i) > reports.percents.get(i - 1));
        }

        // the three joined copies are all read
        GLMovieRecorder.Pcm pcm = GLMovieRecorder.readWav(music, 100);
        GLMovieRecorder.Pcm one = GLMovieRecorder.readWav(VideoTestSupport.joinedTone(reports, new File(dir, "one.wav"), 1), 100);
        // The joined file holds three byte-for-byte copies, and readWav must return three times
        // the samples of one copy instead of stopping after the first.
        assertEquals(3 * one.data.length, pcm.data.length);

        File silent = new File(dir, "Videos/silent.mp4");
        // 2048 bytes all set to 7 form no audio format that jcodec can read.
        File junk = new File(dir, "junk.ogg");
        try (FileOutputStream o = new FileOutputStream(junk)) {
            byte[] bytes = new byte[2048];
            Arrays.fill(bytes, (byte) 7);
            o.write(bytes);
        }
        // A 41×31 size is asked for, but the probe expects width 40, so an odd width is rounded
        // down to even.
        recorder.configOutput(41, 31, 4000000, 30, 1, silent.getAbsolutePath());
        recorder.start(3);
        for (int i = 0; i < 3; i++) {
            recorder.addFrame(red);
        }
        recorder.finish(junk.getAbsolutePath());
        probe = VideoTestSupport.probe(silent);
        assertEquals(3, (int) probe[0]);
        assertEquals(40, (int) probe[2]);
        // A value of -1 means no audio track: the unreadable music is dropped and the frames are
        // still written.
        assertEquals(-1, probe[4], 0);

        // a dropped recording leaves no file
        File dropped = new File(dir, "Videos/dropped.mp4");
        recorder.configOutput(40, 30, 4000000, 30, 1, dropped.getAbsolutePath());
        recorder.start(10);
        recorder.addFrame(red);
        // Releasing after one frame, without calling finish, must leave nothing at the output
        // path.
        recorder.release();
        assertFalse(dropped.exists());
    }
}
