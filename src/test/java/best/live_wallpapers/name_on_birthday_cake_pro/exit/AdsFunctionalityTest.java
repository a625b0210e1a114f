/*
 * Tests that run AdsFunctionality, a thread that fetches promo lists from two URLs held in static
 * fields of PhotoOnCakeLaunch, against a local HttpServer. run starts the thread, records the
 * listener callbacks in the order they arrive, and joins for up to twenty seconds. serve maps one
 * path to a fixed 200 response. The URL fields are static and shared across tests, so their values
 * are saved when the test object is built and restored in tearDown, which also stops any server
 * still set.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnCakeLaunch;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsFunctionalityTest {

    /**
     * These fields are read when the test instance is created, before a test points the static
     * URLs at the local server.
     */
    private final String urlServer = PhotoOnCakeLaunch.URL_SERVER;
    private final String urlNumbersServer = PhotoOnCakeLaunch.URL_NUMBERS_SERVER;
    private HttpServer server;

    @After
    public void tearDown() {
        PhotoOnCakeLaunch.URL_SERVER = urlServer;
        PhotoOnCakeLaunch.URL_NUMBERS_SERVER = urlNumbersServer;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The list is filled from the worker thread. join makes those writes visible here. If the
     * thread has not ended within twenty seconds, join returns anyway and the list holds only what
     * arrived by then.
     */
    private List<String> run(Context context) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        AdsFunctionality thread = new AdsFunctionality(context, new ThreadCompleteListener() {
            @Override
            public void notifyOfExitThreadComplete() {
                calls.add("exit");
            }

            @Override
            public void notifyOfMainThreadComplete() {
                calls.add("main");
            }
        });
        thread.start();
        thread.join(20000);
        return calls;
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The declared length equals the body length. Closing the stream in try-with-resources
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The promo lists land in the files the launch and exit screens read, icons beside them. */
    @Test
    public void writesMainAndExitListsFromServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Template fields are app name, package id and version number. Every entry's icon link
        // points at /icon.png on the same server.
        String app = "{\"app_name\":\"%s\",\"app_icon_link\":\"" + base + "/icon.png\","
                + "\"app_play_store_link\":\"market://details?id=%s\",\"version_number\":%d}";
        serve("/apps.txt", ("[" + String.format(app, "Cards", "a.cards", 1) + ","
                + String.format(app, "Candles", "a.candles", 2) + "]").getBytes(StandardCharsets.UTF_8));
        // main holds index 1, which selects the second entry, Candles. exit holds 0, 1 and 7, and
        // 7 lies past the two-entry list.
        serve("/numbers.txt", "{\"main\":[1],\"exit\":[0,1,7]}".getBytes(StandardCharsets.UTF_8));
        serve("/icon.png", new byte[]{1, 2, 3});
        server.start();
        PhotoOnCakeLaunch.URL_SERVER = base + "/apps.txt";
        PhotoOnCakeLaunch.URL_NUMBERS_SERVER = base + "/numbers.txt";
        Context context = RuntimeEnvironment.getApplication();

        // The main list finishes before the exit list, so callbacks arrive in that order.
        assertEquals(List.of("main", "exit"), run(context));
        File dir = new File(context.getFilesDir(), "Glauncherads");
        JSONObject main = new JSONObject(new String(Files.readAllBytes(new File(dir, "mainAds.txt").toPath())));
        assertEquals(1, main.getJSONArray("main_ads").length());
        JSONObject candles = main.getJSONArray("main_ads").getJSONObject(0);
        assertEquals("Candles", candles.getString("app_name"));
        // Each written entry points to its downloaded icon file on local storage.
        assertTrue(new File(candles.getString("local_path_for_app_icon")).isFile());
        JSONObject exit = new JSONObject(new String(Files.readAllBytes(new File(dir, "exitAds.txt").toPath())));
        // Indices 0 and 1 are written and 7 is dropped, which leaves two entries.
        assertEquals("an index past the list is skipped", 2, exit.getJSONArray("exit_ads").length());
    }

    /** Without the server the thread ends at once, writes nothing and still releases the exit screen. */
    @Test
    public void unreachableServerWritesNothing() throws Exception {
        // A port is bound and then released, so the URL names a port where nothing listens. Only
        // URL_SERVER is changed here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        PhotoOnCakeLaunch.URL_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.txt";
        server.stop(0);
        // Cleared so tearDown does not stop the server a second time.
        server = null;
        Context context = RuntimeEnvironment.getApplication();

        // Only the exit callback fires, so the exit screen is not left waiting.
        assertEquals(List.of("exit"), run(context));
        assertFalse(new File(context.getFilesDir(), "Glauncherads/mainAds.txt").exists());
    }
}
