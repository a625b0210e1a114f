/*
 * Gives the video tests three helpers. solid builds mutable solid-colour bitmaps. Reports is one
 * context object that receives the recorder's and both theme views' callbacks into public lists
 * and counters the tests read directly. probe and joinedTone build and inspect the media files the
 * tests compare.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.interfaces.Interfaceclass;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared pieces of the video tests: solid bitmaps, a context that records the recorder's reports,
 * and what an MP4 holds.
 */
public class VideoTestSupport {

    /**
     * createBitmap from a pixel array gives an immutable bitmap, so it is copied with isMutable
     * true to get one whose pixels can be changed.
     */
    public static Bitmap solid(int w, int h, int colour) {
        int[] px = new int[w * h];
        Arrays.fill(px, colour);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * A context that stands where VideoPreview stands for the recorder and the frame views.
     */
    public static class Reports extends ContextWrapper implements Interfaceclass, DummyView.TIME, DummyView2.TIME {
        /**
         * Holds progress values in the order they arrive. Both views' time and stop callbacks feed
         * the same times list and stops counter, so a test cannot tell which view reported.
         */
        public final List<Integer> percents = new ArrayList<>();
        public final List<Integer> times = new ArrayList<>();
        /**
         * Stays null until the recorder reports its finished file, so tests poll it for non-null.
         */
        public File file;
        public int stops;
        /**
         * Only the destroy callback sets this flag.
         */
        public boolean destroyed;

        public Reports(Context base) {
            super(base);
        }

        @Override
        public void onframecapture(int number_of_frames) {
            percents.add(number_of_frames);
        }

        @Override
        public void onframecapture(File reacctdir) {
            file = reacctdir;
        }

        @Override
        public void time(int i) {
            times.add(i);
        }

        @Override
        public void stop() {
            stops++;
        }

        @Override
        public void loadingScreen(boolean b) {
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void time2(int i) {
            times.add(i);
        }

        @Override
        public void stop2() {
            stops++;
        }

        @Override
        public void loadingScreen2(boolean b) {
        }
    }

    /**
     * Frame count, duration (s), width, height of the video track, and the audio duration (s, -1
     * without audio).
     */
    public static double[] probe(File mp4) throws Exception {
        // The result is indexed [0] frames, [1] duration, [2] width, [3] height, [4] audio
        // duration. Only the first audio track is read. The demuxer is closed in finally, even
        // when the file has no video track and reading it throws.
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4));
        try {
            DemuxerTrackMeta video = demuxer.getVideoTrack().getMeta();
            double audio = -1;
            List<? extends DemuxerTrack> audioTracks = demuxer.getAudioTracks();
            if (!audioTracks.isEmpty()) {
                audio = audioTracks.get(0).getMeta().getTotalDuration();
            }
            return new double[]{video.getTotalFrames(), video.getTotalDuration(),
                    video.getVideoCodecMeta().getSize().getWidth(), video.getVideoCodecMeta().getSize().getHeight(), audio};
        } finally {
            demuxer.close();
        }
    }

    /**
     * The shipped tone joined copies times byte for byte, as VideoPreview builds cake.mp3.
     */
    public static File joinedTone(Context context, File dest, int copies) throws Exception {
        // The first ringtone RingtoneHelper lists gives the asset name, which is opened under the
        // ringtones/ folder.
        String name = best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Audio.RingtoneHelper
                .getAllRingtones(context).get(0).getAudioFilename();
        try (FileOutputStream out = new FileOutputStream(dest)) {
            // The asset is reopened for each copy and its bytes appended unchanged, so the result
            // holds copies full files back to back, each with its own header. Copies of 0 leaves
            // dest empty.
            for (int i = 0; i < copies; i++) {
                try (InputStream in = context.getAssets().open("ringtones/" + name)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
        return dest;
    }
}
