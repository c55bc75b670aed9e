/*
 * Base for screen tests: before each test it resets the app's statics and host setup, then starts
 * an HTTP server that answers requests by path prefix and records every path asked for. Tests
 * register answers with answer, drive the activity, wait with waitFor while the main looper runs,
 * and read requests to check what the app asked for. The reflection helpers reach private state
 * the tests set up or inspect. The server is stopped after each test so the next one can bind the
 * same port.
 */
package com.lorrezo.infinitywords;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.utils.AdsSelector;
import com.lorrezo.infinitywords.utils.LangUtils;
import com.lorrezo.infinitywords.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host does (media info for MediaPlayer, the INTERNET permission) against a
 * server of the test's own on 127.0.0.1:4567, where the hosts file points game-server.example.
 * The app keeps state in statics, which outlive a test in Robolectric: they start afresh here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Answers by path prefix: {code, body}; a path no prefix matches gets 404. */
    protected final Map<String, Object[]> answers = new LinkedHashMap<>();
    /**
     * Server threads add paths while the test thread reads them, hence a concurrent list.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        prepareHost();
        // A fixed port: creation throws if it is still bound, which is why stopServer runs after
        // every test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 4567), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            Object[] answer = {404, "{}"};
            // The loop does not stop at the first match, so among matching prefixes the last one
            // registered wins; LinkedHashMap keeps registration order, and putting a prefix again
            // keeps its old place but takes the new answer.
            for (Map.Entry<String, Object[]> entry : answers.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    answer = entry.getValue();
                }
            }
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // For the HttpServer API a length of 0 means a chunked body of any length, so an empty
            // body is still sent correctly.
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** What the host does before it starts the app, and what a test must undo of the last one. */
    static void prepareHost() throws Exception {
        // Nulling these fields makes the app build them afresh on next use instead of reusing
        // objects from an earlier test.
        setStatic(Utils.class, "db", null);
        setStatic(LangUtils.class, "LANG", null);
        setStatic(MusicPlayer.class, "musicGame", null);
        setStatic(SoundEffectPlayer.class, "soundPool", null);
        setStatic(AdsSelector.class, "adView", null);
        // GameTest checks this counter counting down from 2, so every run must start from that
        // value.
        setStatic(MainActivity.class, "contadorPubliInter", 2);
        setStatic(MainActivity.class, "langSuffix", "");
        MusicPlayer.active = true;
        SoundEffectPlayer.soundActive = true;
        // Gives every data source an empty media info, so ShadowMediaPlayer accepts whatever file
        // the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // A device without Google Play services: the Facebook SDK's bind to its ad id service fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    protected void answer(String pathPrefix, int code, String body) {
        // A later call with the same prefix replaces the earlier answer, as GameTest does to turn
        // a 404 into a 200.
        answers.put(pathPrefix, new Object[] {code, body});
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // About five seconds of real time at most; each idle runs tasks posted to the main thread,
        // such as AsyncTask results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop so a timeout fails with a message instead of passing
        // quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setField(Object target, String name, Object value) throws Exception {
        // Looks the field up on the runtime class, so a field declared in a superclass throws
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
