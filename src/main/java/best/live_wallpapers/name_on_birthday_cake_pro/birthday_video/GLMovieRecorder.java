/*
 * Turns a series of bitmaps into a video file, with an optional PCM music track, using jcodec.
 * Callers set size, frame rate and path with configOutput, which also makes this instance the one
 * getRecorder returns. They then call start, call addFrame once per frame, and end with either
 * finish, which writes the music and closes the file, or release, which drops it; both clear the
 * static registration. Frame pixels go from ARGB ints to jcodec's signed RGB picture, are
 * converted to the sink's colour space and passed to the muxer, while progress and the finished
 * file are posted to the main thread.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.interfaces.Interfaceclass;

import org.jcodec.api.transcode.AudioFrameWithPacket;
import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.codecs.mpa.Mp3Decoder;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioDecoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.Demuxer;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.Format;
import org.jcodec.common.JCodecUtil;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.AudioBuffer;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The video recorder. The app's GL surface and hardware codec path is not rebuilt; frames arrive
 * as bitmaps and are encoded to H.264 in an MP4 by jcodec (pure Java). The chosen music is decoded
 * (WAV, MP3, or AAC in MP4/M4A) and muxed as uncompressed PCM, looped or cut to the video's
 * length; music jcodec can't read leaves the video silent. Progress (0-100) and the finished file
 * are reported on the main thread through Interfaceclass.onframecapture.
 */
public class GLMovieRecorder {

    private static final String TAG = "GLMovieRecorder";
    /**
     * Set by configOutput; forget clears it only while it still points to the same instance.
     */
    private static GLMovieRecorder recorder;

    private final Context context;
    /**
     * Listener calls run on the main thread whatever thread does the recording.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;
    private int bitRate;
    /**
     * Used until configOutput; a non-positive rate there also falls back to 30.
     */
    private int frameRate = 30;
    private int iFrameInterval;
    private String outputPath;

    /**
     * Non-null only between start and finish or release; release uses it to tell an unfinished
     * recording from a finished one.
     */
    private SeekableByteChannel channel;
    private SinkImpl sink;
    private Transform transform;
    /**
     * These buffers are sized in start from width and height and reused for every frame, so the
     * size must not change between start and finish.
     */
    private Picture rgb;
    private Picture yuv;
    private int[] argb;
    private int frameCount;
    private int totalFrames;
    /**
     * -1 lets the first report through.
     */
    private int lastPercent = -1;

    public GLMovieRecorder(Context context) {
        this.context = context;
    }

    /**
     * The recorder last configured, which the frame views' save() draws into.
     */
    public static GLMovieRecorder getRecorder() {
        return recorder;
    }

    /**
     * Sets the output size (made even, as YUV 4:2:0 needs), frame rate and file. The bit rate and
     * key-frame interval are kept for the record; jcodec chooses its own.
     */
    public boolean configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        // & ~1 clears the lowest bit, so odd sizes round down: 721 becomes 720, and 1 or any
        // non-positive value ends at the minimum of 2.
        this.width = Math.max(2, width & ~1);
        this.height = Math.max(2, height & ~1);
        this.bitRate = bitRate;
        this.frameRate = frameRate > 0 ? frameRate : 30;
        this.iFrameInterval = iFrameInterval;
        this.outputPath = outputPath;
        recorder = this;
        // Always returns true; nothing is opened until start.
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Opens the output file for totalFrames frames (used for the progress).
     */
    public synchronized void start(int totalFrames) throws IOException {
        // configOutput must come first; a null path makes new File throw NullPointerException.
        File out = new File(outputPath);
        File parent = out.getParentFile();
        // Missing parent directories are created, and if that fails an IOException is thrown
        // before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        this.totalFrames = totalFrames;
        this.frameCount = 0;
        this.lastPercent = -1;
        channel = NIOUtils.writableChannel(out);
        // Muxes H.264 video and PCM audio into a MOV-format container; audio packets come only
        // from finish.
        sink = SinkImpl.createWithStream(channel, Format.MOV, Codec.H264, Codec.PCM);
        sink.init();
        transform = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
        rgb = Picture.create(width, height, ColorSpace.RGB);
        yuv = Picture.create(width, height, sink.getInputColor());
        argb = new int[width * height];
    }

    /**
     * Encodes one frame, shown for 1 / frame rate seconds. A bitmap of another size is scaled.
     */
    public synchronized void addFrame(Bitmap frame) throws IOException {
        Bitmap source = frame;
        // start must have run. A scaled copy is made only when the sizes differ and is recycled as
        // soon as its pixels are read; the caller's bitmap is never recycled here.
        if (frame.getWidth() != width || frame.getHeight() != height) {
            source = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        source.getPixels(argb, 0, width, 0, 0, width, height);
        if (source != frame) {
            source.recycle();
        }
        // jcodec keeps samples as signed bytes, value - 128.
        byte[] data = rgb.getPlaneData(0);
        // Each ARGB int becomes three bytes R, G, B and alpha is dropped: 0xFFFF8000 gives 127, 0,
        // -128.
        for (int i = 0, j = 0; i < argb.length; i++, j += 3) {
            int c = argb[i];
            data[j] = (byte) (((c >> 16) & 0xff) - 128);
            data[j + 1] = (byte) (((c >> 8) & 0xff) - 128);
            data[j + 2] = (byte) ((c & 0xff) - 128);
        }
        transform.transform(rgb, yuv);
        // The timestamp is frameCount in a timescale of frameRate with a duration of 1, so frame
        // 45 at 30 fps sits at 1.5 s; every frame is flagged KEY.
        Packet packet = Packet.createPacket(null, frameCount, frameRate, 1, frameCount, Packet.FrameType.KEY, null);
        sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
        frameCount++;
        // Integer percent: frame 150 of 300 gives 50, and 300 of 300 is capped to 99. With
        // totalFrames of 0 nothing is reported.
        if (totalFrames > 0) {
            // 100 is left for the finished file.
            reportProgress(Math.min(99, frameCount * 100 / totalFrames));
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Adds the music at musicPath (null for none), closes the file and reports it.
     */
    public synchronized File finish(String musicPath) throws IOException {
        // The music takes the video's length, frameCount / frameRate, so 300 frames at 30 fps ask
        // for 10.0 s.
        if (musicPath != null) {
            // Any failure while decoding or writing the music is logged, and the video is still
            // closed, without sound.
            try {
                addMusic(new File(musicPath), (double) frameCount / frameRate);
            } catch (Exception e) {
                Log.w(TAG, "music not added: " + musicPath, e);
            }
        }
        // start must have run. sink and channel are cleared here, so a second finish without a new
        // start fails on the null sink.
        sink.finish();
        channel.close();
        channel = null;
        sink = null;
        final File file = new File(outputPath);
        forget();
        // Both posts go to the same main-thread queue, so listeners see 100 before the file
        // callback.
        reportProgress(100);
        mainHandler.post(() -> {
            if (context instanceof Interfaceclass) {
                ((Interfaceclass) context).onframecapture(file);
            }
        });
        return file;
    }

    /**
     * Drops an unfinished recording and its partial file.
     */
    public synchronized void release() {
        // After finish the channel is null, so only the registration is dropped and the finished
        // file stays. An open channel means an unfinished recording, which is closed without
        // sink.finish and then deleted.
        forget();
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            channel = null;
            sink = null;
            File partial = new File(outputPath);
            if (partial.exists() && !partial.delete()) {
                Log.w(TAG, "partial file kept: " + partial);
            }
        }
    }

    /**
     * A finished or dropped recording no longer holds its screen in the static field.
     */
    private void forget() {
        // A recorder configured later stays registered when an older one finishes.
        if (recorder == this) {
            recorder = null;
        }
    }

    private void reportProgress(final int percent) {
        // Many frames share one percent (3000 frames give 30 per step), so each value is posted
        // once.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        mainHandler.post(() -> {
            if (context instanceof Interfaceclass) {
                ((Interfaceclass) context).onframecapture(percent);
            }
        });
    }

    /**
     * Writes the music as a PCM track of the given length, repeating it when it is shorter.
     */
    private void addMusic(File file, double seconds) throws IOException {
        // Decodes roughly the video's length at most; if nothing decodes, the video has no sound.
        Pcm pcm = decodeAudio(file, seconds);
        if (pcm == null || pcm.data.length == 0) {
            Log.w(TAG, "no audio decoded from " + file);
            return;
        }
        AudioFormat format = pcm.format;
        int frameSize = format.getFrameSize();
        // needed counts sample frames, one sample per channel: 10 s at 44100 Hz needs 441000,
        // written as ten one-second chunks of sampleRate frames.
        long needed = (long) Math.ceil(seconds * format.getSampleRate());
        int chunkFrames = format.getSampleRate();
        long written = 0;
        int source = 0;
        int sourceFrames = pcm.data.length / frameSize;
        while (written < needed) {
            int frames = (int) Math.min(chunkFrames, needed - written);
            ByteBuffer chunk = ByteBuffer.allocate(frames * frameSize);
            for (int i = 0; i < frames; i++) {
                chunk.put(pcm.data, source * frameSize, frameSize);
                // Wraps back to the music's first frame at its end, so a 4 s clip under a 10 s
                // video plays two and a half times.
                source = (source + 1) % sourceFrames;
            }
            chunk.flip();
            // pts and duration are counted in samples with a timescale of sampleRate; the frame
            // number is the chunk index.
            Packet packet = Packet.createPacket(chunk, written, format.getSampleRate(), frames, written / chunkFrames, Packet.FrameType.KEY, null);
            sink.outputAudioFrame(new AudioFrameWithPacket(new AudioBuffer(chunk, format, frames), packet));
            written += frames;
        }
    }

    static class Pcm {
        final AudioFormat format;
        final byte[] data;

        Pcm(AudioFormat format, byte[] data) {
            this.format = format;
            this.data = data;
        }
    }

    /**
     * Decodes up to maxSeconds of audio to PCM. A WAV file (also several joined end to end, as the
     * app's looped track is) is read directly; other files through jcodec's demuxers and MP3 or AAC
     * decoders. Returns null for a format jcodec doesn't read.
     */
    static Pcm decodeAudio(File file, double maxSeconds) throws IOException {
        // Only the first four bytes decide: a RIFF header goes to readWav, and anything else goes
        // to jcodec's format detection.
        byte[] magic = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(magic) == 4 && magic[0] == 'R' && magic[1] == 'I' && magic[2] == 'F' && magic[3] == 'F') {
                return readWav(file, maxSeconds);
            }
        }
        Format format = JCodecUtil.detectFormat(file);
        if (format == null) {
            return null;
        }
        Demuxer demuxer = JCodecUtil.createDemuxer(format, file);
        if (demuxer == null || demuxer.getAudioTracks().isEmpty()) {
            return null;
        }
        try {
            // Only the first audio track is decoded.
            DemuxerTrack track = demuxer.getAudioTracks().get(0);
            DemuxerTrackMeta meta = track.getMeta();
            Codec codec = meta.getCodec();
            // MP3 gets its decoder built directly; other codecs go through JCodecUtil with the
            // track's codec private data, and an unsupported one gives null.
            AudioDecoder decoder = codec == Codec.MP3 ? new Mp3Decoder() : JCodecUtil.createAudioDecoder(codec, meta.getCodecPrivate());
            if (decoder == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AudioFormat audioFormat = null;
            long limit = Long.MAX_VALUE;
            Packet packet;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
            while (out.size() < limit && (packet = track.nextFrame()) != null) {
                if (audioFormat == null) {
                    // The format comes from the first packet. duplicate() gives getCodecMeta its
                    // own position, so the same packet can still be decoded in full below.
                    AudioCodecMeta codecMeta = decoder.getCodecMeta(packet.getData().duplicate());
                    audioFormat = codecMeta.getFormat();
                    // Byte limit for maxSeconds: 10 s of 44100 Hz 16-bit stereo is 441000 * 4 =
                    // 1764000 bytes. It is checked before each packet, so the output may pass it
                    // by up to one decoded packet.
                    limit = (long) Math.ceil(maxSeconds * audioFormat.getSampleRate()) * audioFormat.getFrameSize();
                }
                // The 64 KiB buffer is reused, so each packet's decoded bytes are copied out
                // before the next decode.
                buffer.clear();
                AudioBuffer decoded = decoder.decodeFrame(packet.getData(), buffer);
                ByteBuffer pcm = decoded.getData();
                byte[] bytes = new byte[pcm.remaining()];
                pcm.get(bytes);
                out.write(bytes);
            }
            // With no packet at all the format stays unknown, and null is returned.
            return audioFormat == null ? null : new Pcm(audioFormat, out.toByteArray());
        } finally {
            demuxer.close();
        }
    }

    /**
     * Reads the PCM of a RIFF/WAVE file. When another RIFF header follows the data (files joined
     * byte for byte), its data is appended too.
     */
    static Pcm readWav(File file, double maxSeconds) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            AudioFormat format = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long limit = Long.MAX_VALUE;
            byte[] id = new byte[4];
            while (out.size() < limit) {
                try {
                    // End of file while reading a chunk id ends the loop; end of file later in a
                    // header or in a fmt body throws.
                    in.readFully(id);
                } catch (EOFException end) {
                    break;
                }
                String chunk = new String(id, "US-ASCII");
                // WAV sizes are little-endian while readInt reads big-endian, so the bytes are
                // reversed and widened to an unsigned long.
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                if ("RIFF".equals(chunk)) {
                    // The RIFF size covers the whole body, so only the form type is read and
                    // reading continues into the subchunks; this is what lets a second joined
                    // file's header be read like any other chunk.
                    in.readFully(id); // WAVE
                } else if ("fmt ".equals(chunk)) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    // The fmt fields in order are format tag, channels, sample rate, byte rate and
                    // block align (both skipped), and bits per sample.
                    int audioFormat = b.getShort() & 0xffff;
                    int channels = b.getShort() & 0xffff;
                    int sampleRate = b.getInt();
                    b.getInt();
                    b.getShort();
                    int bits = b.getShort() & 0xffff;
                    // Only tag 1, integer PCM, is accepted. Any other tag, or zero channels or
                    // bits, rejects the whole file even after data was read.
                    if (audioFormat != 1 || channels == 0 || bits == 0) {
                        return null;
                    }
                    // WAV stores 8-bit samples unsigned and wider ones signed, all little-endian,
                    // hence signed = bits > 8 and bigEndian false.
                    format = new AudioFormat(sampleRate, bits, channels, bits > 8, false);
                    // Recomputed at each fmt chunk and checked only between chunks, so a data
                    // chunk is always read whole.
                    limit = (long) Math.ceil(maxSeconds * sampleRate) * format.getFrameSize();
                    // RIFF pads an odd-sized chunk with one byte, which is skipped here and after
                    // data.
                    if ((size & 1) == 1) {
                        in.skipBytes(1);
                    }
                } else if ("data".equals(chunk) && format != null) {
                    byte[] buf = new byte[8192];
                    long left = size;
                    while (left > 0) {
                        int read = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (read < 0) {
                            break;
                        }
                        out.write(buf, 0, read);
                        left -= read;
                    }
                    if ((size & 1) == 1) {
                        in.skipBytes(1);
                    }
                } else {
                    // Unknown chunks are skipped together with their pad byte; skipBytes returns 0
                    // at end of file, which stops the loop.
                    long skip = size + (size & 1);
                    while (skip > 0) {
                        int skipped = in.skipBytes((int) Math.min(Integer.MAX_VALUE, skip));
                        if (skipped <= 0) {
                            break;
                        }
                        skip -= skipped;
                    }
                }
            }
            if (format == null) {
                return null;
            }
            // Whole frames only.
            int length = out.size() - out.size() % format.getFrameSize();
            // addMusic copies whole frames, so a leftover partial frame is cut: 10 bytes of 16-bit
            // stereo keep 8.
            byte[] data = out.toByteArray();
            if (length != data.length) {
                byte[] trimmed = new byte[length];
                System.arraycopy(data, 0, trimmed, 0, length);
                data = trimmed;
            }
            return new Pcm(format, data);
        }
    }
}
