/*
 * Robolectric tests of StreamServer, the local HTTP server that returns coded media files as plain
 * bytes. Each test starts a server on a pool thread with port 0 and waits until the server
 * publishes its real port in the static mainPort. The test then writes a coded file into the cache
 * folder and fetches it over loopback, with or without a Range header. Answers are compared byte
 * for byte with the plain content, along with the 206 and 416 headers, a PDF under a name with a
 * space, an asset, and the loopback-only binding.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stub.api.ApiStandIn;

/** The local stream server (job 12), started as FilmPlayerActivity.runServer starts it. */
@RunWith(RobolectricTestRunner.class)
public class StreamServerTest extends AppTestBase {

    /**
     * The password each server is built with; codedFile codes its files with the same one, so the
     * bytes served back are plain.
     */
    private static final String KEY = "k3y1001";

    /** A film file as the stand-in sends it, in the app's cache folder; its absolute path. */
    private static String codedFile(String name, byte[] plain) throws Exception {
        // The copy keeps the caller's array plain for the comparisons, because ApiStandIn.code
        // XORs in place.
        byte[] coded = plain.clone();
        ApiStandIn.code(coded, KEY);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), coded);
        return file.getAbsolutePath();
    }

    private static HttpURLConnection get(String path, String range) throws Exception {
        // mainPort must already have been set by startServer; otherwise the URL would point at
        // port 0.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StreamServer.mainPort + path).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static StreamServer startServer() {
        // Reset to 0 before each start, so the wait below sees the port of this server and not one
        // left over from an earlier test.
        StreamServer.mainPort = 0;
        StreamServer server = new StreamServer(KEY, Globals.VIDEO_BYTES_TO_DECODE, RuntimeEnvironment.getApplication());
        // The server's loop runs in the AsyncTask's background, and the test thread meanwhile
        // polls mainPort.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> StreamServer.mainPort != 0);
        return server;
    }

    @Test
    public void filmAnswersThePlainBytesWithAndWithoutRange() throws Exception {
        startServer();
        // 15000 plain bytes, of which ApiStandIn.code codes only the first 10240, so the file has
        // a coded part followed by a plain one.
        byte[] plain = ApiStandIn.media(15000);
        String film = "/film" + codedFile("long", plain);

        HttpURLConnection whole = get("/film" + codedFile("short", Arrays.copyOf(plain, 5000)), null);
        assertEquals(200, whole.getResponseCode());
        assertEquals(5000, whole.getContentLength());
        assertArrayEquals(Arrays.copyOf(plain, 5000), Arrays.copyOf(body(whole), 5000));

        // An open range from 100 gets back 10240 bytes, 100 through 10339, so the answer holds one
        // coded-prefix length of bytes and not the rest of the file.
        HttpURLConnection prefix = get(film, "bytes=100-");
        assertEquals(206, prefix.getResponseCode());
        assertEquals("bytes 100-10339/15000", prefix.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(plain, 100, 10340), body(prefix));

        // The next open range starts at 10340, where the last answer ended, and runs to the end:
        // 4660 bytes, because fewer than 10240 remain.
        HttpURLConnection rest = get(film, "bytes=10340-");
        assertEquals("bytes 10340-14999/15000", rest.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(plain, 10340, 15000), body(rest));

        // Without a Range header all 15000 plain bytes come back.
        assertArrayEquals(plain, body(get(film, null)));
        // A start past the 15000-byte file gets 416, with the total size after the star in
        // Content-Range.
        HttpURLConnection beyond = get(film, "bytes=20000-");
        assertEquals(416, beyond.getResponseCode());
        assertEquals("bytes */15000", beyond.getHeaderField("Content-Range"));
    }

    @Test
    public void onlyThisDeviceConnectsAndCloseStopsTheServer() throws Exception {
        StreamServer server = startServer();
        int port = StreamServer.mainPort;
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.2", port).close());
        server.close();
        // The server stops on its own thread after close, so the port is polled until a connection
        // to it fails.
        waitUntil(() -> {
            try (Socket taken = new Socket("127.0.0.1", port)) {
                return false;
            } catch (IOException e) {
                return true;
            }
        });
    }

    @Test
    public void rangeInsideTheCodedPrefixOfAShortFile() throws Exception {
        startServer();
        byte[] plain = ApiStandIn.media(5000);
        // A 5000-byte file is shorter than the coded prefix, so the range from 100 lies entirely
        // inside coded bytes and ends at the file's last byte, 4999.
        HttpURLConnection part = get("/film" + codedFile("short-range", plain), "bytes=100-");
        assertEquals(206, part.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(plain, 100, 5000), body(part));
    }

    @Test
    public void pdfAnswersTheWholeFileDecodedUnderItsEncodedName() throws Exception {
        startServer();
        byte[] plain = ApiStandIn.media(300);
        byte[] coded = plain.clone();
        byte[] key = KEY.getBytes("UTF-8");
        // Every byte of the PDF is coded, with the key read from its last byte backwards, so the
        // check below requires the server to decode the whole file for /pdf and not only a prefix.
        for (int i = 0; i < coded.length; i++) coded[i] ^= key[key.length - 1 - i % key.length];
        File book = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a book.pdf");
        Files.write(book.toPath(), coded);
        // The space in the path goes out as %20, which the server must decode to find a book.pdf.
        HttpURLConnection pdf = get("/pdf" + book.getAbsolutePath().replace(" ", "%20"), null);
        assertEquals("application/pdf", pdf.getContentType());
        assertArrayEquals(plain, body(pdf));
    }

    @Test
    public void assetIsServedWithItsMimeType() throws Exception {
        // The shadow MimeTypeMap is given the html mapping, because the server looks up the type
        // by extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");
        startServer();
        HttpURLConnection asset = get("/asset/index.html", null);
        assertEquals("text/html", asset.getContentType());
        // The served bytes must equal the asset index.html read through the app's AssetManager.
        try (InputStream expected = RuntimeEnvironment.getApplication().getAssets().open("index.html")) {
            assertArrayEquals(expected.readAllBytes(), body(asset));
        }
    }
}
