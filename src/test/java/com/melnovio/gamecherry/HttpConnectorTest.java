/*
 * Downloads through MainActivity.connectGitHub from a local HTTP server, then checks ZipManager's
 * extract, compress and isZip rules on real files. Download tests poll RecordingEngine.calls,
 * which the download thread fills, for the success or error line. The expected strings follow
 * RecordingEngine's formats.
 */
package com.melnovio.gamecherry;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingEngine.class)
public class HttpConnectorTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // This is null when a test never served anything, as in zipManagerRules.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves body with this status on 127.0.0.1 and gives the URL of a file there. */
    private String serve(int status, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Giving body.length as the response length lets the download report percentages
            // rather than byte counts.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game/pack.zip";
    }

    /** A zip of these entries, given as name and content; a name ending in '/' is a folder. */
    private static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments come in name and content pairs; an odd count would fail on entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** Waits for the engine to hear how the download ended. */
    private static String awaitResult() throws InterruptedException {
        // 200 polls 50 ms apart give the download thread about 10 seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            // Iterating a synchronized list needs its lock, since the download thread may add to
            // it meanwhile.
            synchronized (RecordingEngine.calls) {
                for (String call : RecordingEngine.calls) {
                    if (call.startsWith("success") || call.startsWith("error")) {
                        return call;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no result: " + RecordingEngine.calls);
    }

    @Test
    public void connectGitHubDownloadsAndUnpacksAZip() throws Exception {
        RecordingEngine.startApp();
        String url = serve(200, zip("pack/", "", "pack/tiles.png", "\u0089PNG tiles", "pack/stage.json", "{\"stage\":1}"));

        MainActivity.connectGitHub(url, "pack.zip");

        String saved = MainActivity.getFilePath() + "pack.zip";
        assertEquals("success " + saved, awaitResult());
        List<String> calls = RecordingEngine.calls;
        // With a known length the last progress is 100%, and it comes just before the success
        // line.
        assertEquals("progress 100%", calls.get(calls.size() - 2));
        assertEquals("\u0089PNG tiles", new String(Files.readAllBytes(Paths.get(MainActivity.getFilePath(), "pack/tiles.png")), UTF_8));
        assertEquals("{\"stage\":1}", new String(Files.readAllBytes(Paths.get(MainActivity.getFilePath(), "pack/stage.json")), UTF_8));
    }

    @Test
    public void aMissingFileGivesTheEngineAnError() throws Exception {
        RecordingEngine.startApp();
        String url = serve(404, "Not here".getBytes(UTF_8));

        MainActivity.connectGitHub(url, "pack.zip");

        // The error text is the URL, then the status with the server's reason phrase.
        assertEquals("error " + url + " HTTP 404 Not Found", awaitResult());
        assertFalse(RecordingEngine.calls.stream().anyMatch(call -> call.startsWith("success")));
        // The status check comes before the output file opens, so nothing is saved.
        assertFalse(new File(MainActivity.getFilePath() + "pack.zip").exists());
    }

    @Test
    public void zipManagerRules() throws Exception {
        RecordingEngine.startApp();
        String base = MainActivity.getFilePath();
        ZipManager zipManager = new ZipManager(RuntimeEnvironment.getApplication());

        // Entries cover a path climbing out of the folder, a __MACOSX folder and a file in it, a
        // plain file, and a nested file with no folder entries.
        Files.write(Paths.get(base, "odd.zip"), zip("../x.png", "out", "__MACOSX/", "", "__MACOSX/y.png", "meta", "z.png", "in", "deep/img/w.png", "w"));
        zipManager.extract("odd.zip");
        assertFalse(new File(base, "../x.png").exists());
        assertFalse(new File(base, "__MACOSX").exists());
        assertTrue(new File(base, "z.png").exists());
        assertTrue(new File(base, "deep/img/w.png").exists());

        new File(base, "save/sub").mkdirs();
        Files.write(Paths.get(base, "save/a.json"), "a".getBytes(UTF_8));
        Files.write(Paths.get(base, "save/sub/b.png"), "b".getBytes(UTF_8));
        // The zip is written inside the folder it packs, yet it holds only the two files named
        // without folders. So sub/b.png is stored as b.png, and the archive leaves itself out.
        zipManager.compress("save/save.zip", "save");
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(base, "save/save.zip"))))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        names.sort(null);
        assertEquals(Arrays.asList("a.json", "b.png"), names);

        assertTrue(zipManager.isZip("pack/stage.zip"));
        // A name counts as a zip by its ending; .zip in the middle does not.
        assertFalse(zipManager.isZip("stage.zip.json"));
    }
}
