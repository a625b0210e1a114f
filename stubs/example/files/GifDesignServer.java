/*
 * Stand-in for the GIF design server (not served; the app names it by the placeholder hosts
 * files.example / cdn.example, see GifSelect.URL_GIF_SERVER). Plain JDK code, runs on the host.
 * Serves <base>/ic<N>.gif (an animated preview) and <base>/<N>.zip (the design's frame layers,
 * PNGs with a transparent window for the photo) for N = 1..15. The designs live in a folder,
 * one sub-folder per design (<dir>/<N>/*.png, zipped in name order, and <dir>/ic<N>.gif); a
 * design missing there is built as a small placeholder on first request.
 *
 * Run:  java -cp <build>/classes example.files.GifDesignServer [port=8089] [designs dir]
 * Tests: GifDesignServer.start(0, dir), then GifSelect.URL_GIF_SERVER = server.baseUrl().
 */
package example.files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves generated design files over HTTP on the loopback address. A path ending in ic<N>.gif or
 * <N>.zip first calls ensureDesign, which writes design N when its sub-folder is empty and N is
 * 1..DESIGNS. The server then returns the GIF if it exists, or an in-memory zip of the
 * sub-folder's files in name order; any other path gets 404. The files come from hand-built
 * encoders: png packs unfiltered RGBA rows, and previewGif emits 9-bit literal LZW codes with a
 * clear code every 250 pixels. Design 4, for example, gets 2 + 4 % 3 = 3 frames and hue 96.
 */
public class GifDesignServer {

    public static final String PATH = "/photoonbirthdaycake/bdaygifs/";
    public static final int DESIGNS = 15;
    private static final int SIZE = 200;
    private static final Pattern PREVIEW = Pattern.compile(".*/ic(\\d+)\\.gif");
    private static final Pattern LAYERS = Pattern.compile(".*/(\\d+)\\.zip");

    private final HttpServer server;
    private final File designs;
    private ExecutorService executor;

    private GifDesignServer(HttpServer server, File designs) {
        this.server = server;
        this.designs = designs;
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free port) serving the designs in dir.
     */
    public static GifDesignServer start(int port, File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GifDesignServer s = new GifDesignServer(http, dir);
        http.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "gif-design-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(s.executor);
        http.start();
        return s;
    }

    /**
     * The address to give the app, ending with a slash: files are named after it.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public synchronized void stop() {
        if (!executor.isShutdown()) {
            server.stop(0);
            executor.shutdown();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/octet-stream";
        try {
            Matcher m;
            if ((m = PREVIEW.matcher(path)).matches() && ensureDesign(Integer.parseInt(m.group(1)))) {
                File gif = new File(designs, "ic" + Integer.parseInt(m.group(1)) + ".gif");
                if (gif.isFile()) {
                    body = Files.readAllBytes(gif.toPath());
                    type = "image/gif";
                }
            } else if ((m = LAYERS.matcher(path)).matches() && ensureDesign(Integer.parseInt(m.group(1)))) {
                body = zipLayers(new File(designs, String.valueOf(Integer.parseInt(m.group(1)))));
                type = "application/zip";
            }
        } catch (NumberFormatException ignored) {
            body = null;
        }
        System.out.println("GifDesignServer " + ex.getRequestMethod() + " " + path + " -> " + (body == null ? 404 : 200));
        if (body == null) {
            body = "not found".getBytes();
            ex.sendResponseHeaders(404, body.length);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * True when design n exists in the folder; designs 1..DESIGNS are built there when missing.
     */
    private synchronized boolean ensureDesign(int n) throws IOException {
        File folder = new File(designs, String.valueOf(n));
        File[] layers = folder.listFiles();
        if (layers != null && layers.length > 0) {
            return true;
        }
        if (n < 1 || n > DESIGNS) {
            return false;
        }
        buildPlaceholder(n, folder, new File(designs, "ic" + n + ".gif"));
        return true;
    }

    private static byte[] zipLayers(File folder) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- placeholder designs

    /**
     * Design n: 2 to 4 square frame layers, a border of the design's colour around a transparent
     * window, and a white marker that moves round the border from frame to frame. The preview
     * shows the same frames over a grey stand-in photo.
     */
    private static void buildPlaceholder(int n, File folder, File preview) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        int frames = 2 + n % 3;
        int hue = (n * 360 / DESIGNS) % 360;
        int colour = 0xFF000000 | hsvToRgb(hue);
        int[][] previewFrames = new int[frames][];
        for (int k = 0; k < frames; k++) {
            int[] argb = new int[SIZE * SIZE];
            int border = 30;
            int mx = border / 2 + k * (SIZE - border) / frames, my = border / 2;
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    boolean window = x >= border && y >= border && x < SIZE - border && y < SIZE - border;
                    boolean marker = Math.abs(x - mx) < 10 && Math.abs(y - my) < 10;
                    argb[y * SIZE + x] = marker ? 0xFFFFFFFF : window ? 0 : colour;
                }
            }
            try (FileOutputStream fos = new FileOutputStream(new File(folder, String.format("frame_%02d.png", k + 1)))) {
                fos.write(png(argb, SIZE, SIZE));
            }
            previewFrames[k] = argb;
        }
        try (FileOutputStream fos = new FileOutputStream(preview)) {
            fos.write(previewGif(previewFrames, SIZE, colour));
        }
    }

    private static int hsvToRgb(int hue) {
        float h = hue / 60f;
        int i = (int) h;
        float f = h - i;
        int p = 64, q = (int) (64 + 191 * (1 - f)), t = (int) (64 + 191 * f), v = 255;
        switch (i % 6) {
            case 0: return v << 16 | t << 8 | p;
            case 1: return q << 16 | v << 8 | p;
            case 2: return p << 16 | v << 8 | t;
            case 3: return p << 16 | q << 8 | v;
            case 4: return t << 16 | p << 8 | v;
            default: return v << 16 | p << 8 | q;
        }
    }

    /**
     * RGBA PNG, 8 bits per channel, no filtering.
     */
    static byte[] png(int[] argb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
                raw.write(c >>> 24);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 6, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /**
     * Looping GIF89a with a 4-colour palette (grey photo, design colour, white marker). The LZW
     * data is "uncompressed": 9-bit literal codes with a clear code before the table would grow.
     */
    private static byte[] previewGif(int[][] frames, int size, int colour) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('G'); out.write('I'); out.write('F'); out.write('8'); out.write('9'); out.write('a');
        le(out, size);
        le(out, size);
        out.write(0xF7);
        out.write(0);
        out.write(0);
        int[] palette = {0x9E9E9E, colour & 0xFFFFFF, 0xFFFFFF};
        for (int i = 0; i < 256; i++) {
            int c = i < palette.length ? palette[i] : 0;
            out.write(c >> 16);
            out.write(c >> 8);
            out.write(c);
        }
        out.write(0x21); out.write(0xFF); out.write(11);
        for (char ch : "NETSCAPE2.0".toCharArray()) out.write(ch);
        out.write(3); out.write(1); le(out, 0); out.write(0);
        for (int[] argb : frames) {
            out.write(0x21); out.write(0xF9); out.write(4); out.write(0); le(out, 20); out.write(0); out.write(0);
            out.write(0x2C); le(out, 0); le(out, 0); le(out, size); le(out, size); out.write(0);
            out.write(8);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            long[] acc = new long[2];
            nineBits(data, acc, 256);
            int run = 0;
            for (int c : argb) {
                if (run == 250) {
                    nineBits(data, acc, 256);
                    run = 0;
                }
                nineBits(data, acc, c == 0xFFFFFFFF ? 2 : (c >>> 24) == 0 ? 0 : 1);
                run++;
            }
            nineBits(data, acc, 257);
            if (acc[1] > 0) {
                data.write((int) (acc[0] & 0xFF));
            }
            byte[] d = data.toByteArray();
            for (int off = 0; off < d.length; off += 255) {
                int len = Math.min(255, d.length - off);
                out.write(len);
                out.write(d, off, len);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /**
     * Appends a 9-bit code; acc holds the pending bits and their count.
     */
    private static void nineBits(ByteArrayOutputStream data, long[] acc, int code) {
        acc[0] |= (long) code << acc[1];
        acc[1] += 9;
        while (acc[1] >= 8) {
            data.write((int) (acc[0] & 0xFF));
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    private static void le(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "gif-designs");
        GifDesignServer s = start(port, dir);
        System.out.println("GIF design server stand-in: " + s.baseUrl() + " (designs in " + dir.getAbsolutePath() + ")");
        System.out.println("Point the app at it: GifSelect.URL_GIF_SERVER = \"" + s.baseUrl() + "\"");
    }
}
