package bralelix.com.karbino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stub.api.ApiStandIn;

/** Film packages, lessons, list, download and play, stream, and the film QR scan (jobs 9-14). */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest extends AppTestBase {

    @Test
    public void packagesListTheFieldsPackagesWithThumbnails() {
        FilmPackagesActivity screen = launch(FilmPackagesActivity.class);
        RecyclerView list = listOf(screen);
        assertEquals(List.of(api.origin + "/files"), Globals.downloadingLinkArray);
        // Three packages are cached but only two rows are shown. The one at index 2 carries field
        // "1000", while the current field is "1".
        assertEquals(3, Globals.packagesFilmList.size());
        assertEquals("1000", Globals.packagesFilmList.get(2).field);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("ریاضی پایه", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = list.getChildAt(i).findViewById(R.id.imageView);
            // Thumbnails arrive in the background, so each of the two rows is waited on until its
            // ImageView has a drawable.
            waitUntil(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void packagesHttpErrorShowsToast() {
        Globals.downloadingLinkArray.add(api.origin + "/files");
        // useServer also drops the cached Retrofit instance, so the packages call really goes to
        // the "missing/" path and fails there.
        useServer(api.baseUrl + "missing/");
        launch(FilmPackagesActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_connect_package_film), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStorageAccessOpensTheAllFilesSettings() {
        // With all-files access set to MODE_ERRORED, the first thing the screen starts is the
        // all-files access settings action.
        grantStorage(false);
        launch(FilmPackagesActivity.class);
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", nextStarted().getAction());
    }

    @Test
    public void tapsWalkToThePlayersAndTheStreamPlayerHoldsTheUrl() {
        // tap returns the screen it launched, so the nested call follows row 0 twice, from the
        // packages down to FilmListActivity.
        FilmListActivity films = tap(tap(launch(FilmPackagesActivity.class), 0), 0);
        // Row 0 starts FilmPlayerActivity, which is only checked by name here. Row 1 starts the
        // stream player, which tap launches.
        listOf(films).getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        assertEquals(FilmPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        FilmPlayerStreamActivity stream = tap(films, 1);
        PlayerView player = stream.findViewById(R.id.idExoPlayerView);
        assertEquals(api.origin + "/stream/f1002",
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void playerDownloadsReportsPlaysThroughStreamServerAndDeletes() throws Exception {
        FilmListActivity films = tap(tap(launch(FilmPackagesActivity.class), 0), 0);
        FilmPlayerActivity player = tap(films, 0);
        // The download is saved under Globals.PathRoot_URL + "Movie/" and named by its film id.
        File file = new File(Globals.PathRoot_URL + "Movie/f1001");
        waitUntil(file::exists);
        byte[] sent = ApiStandIn.media(15000);
        ApiStandIn.code(sent, "k3y1001");
        assertArrayEquals(sent, Files.readAllBytes(file.toPath()));
        waitUntil(() -> api.recorded.contains("film/store/download film_id=1001 system=device-1"));

        // mainPort stays 0 until the stream server is listening.
        waitUntil(() -> StreamServer.mainPort != 0);
        WebView webview = player.findViewById(R.id.webview);
        // The expected answer is the first Globals.VIDEO_BYTES_TO_DECODE bytes of the uncoded
        // media and no more, because assertArrayEquals also compares lengths.
        byte[] start = Arrays.copyOf(ApiStandIn.media(15000), Globals.VIDEO_BYTES_TO_DECODE);
        assertArrayEquals(start, streamedStart(webview, file));
        WebChromeClient chrome = shadowOf(webview).getWebChromeClient();
        // Entering full screen through the chrome client must leave a default poster that is 48
        // pixels wide.
        chrome.onShowCustomView(new View(player), null);
        assertEquals(48, chrome.getDefaultVideoPoster().getWidth());

        ((WebAppInterface) shadowOf(webview).getJavascriptInterface("AndroidApp")).deleteFile();
        // This waits instead of asserting at once, so the test does not depend on when the
        // deletion completes.
        waitUntil(() -> !file.exists());
        // Deleting also clears the download flag of the cached entry at package 0, lesson 0, film
        // 0.
        assertFalse(Globals.packagesFilmList.get(0).lessons.get(0).films.get(0).statusDownload);

        // Deleting closes the server; the film played next gets a new one.
        int closedPort = StreamServer.mainPort;
        // Playing again must bring up a server on a new port that still streams the same start.
        FilmPlayerActivity again = tap(films, 0);
        waitUntil(() -> StreamServer.mainPort != closedPort);
        assertArrayEquals(start, streamedStart(again.findViewById(R.id.webview), file));

        // The server runs beside the app's other background work: thumbnails still arrive.
        ImageView thumbnail = listOf(launch(FilmPackagesActivity.class)).getChildAt(0).findViewById(R.id.imageView);
        waitUntil(() -> thumbnail.getDrawable() != null);
    }

    /** What the player's page gets when its video element asks the address it was handed. */
    private static byte[] streamedStart(WebView webview, File file) throws Exception {
        // Three seconds of looper time let the player load its page before the URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String page = shadowOf(webview).getLastLoadedUrl();
        // The page is the bundled index.html. Its path parameter is the server's loopback address
        // and port, "/film", then the file's absolute path.
        assertEquals("file:///android_asset/index.html?path=http://127.0.0.1:" + StreamServer.mainPort + "/film" + file.getAbsolutePath(), page);
        HttpURLConnection video = (HttpURLConnection) new URL(page.split("\\?path=")[1]).openConnection();
        // A Range request from byte 0 must get 206 Partial Content.
        video.setRequestProperty("Range", "bytes=0-");
        assertEquals(206, video.getResponseCode());
        try (InputStream in = video.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void scannedFilmGoesThroughPackagesToItsResultWhoseButtonOpensThePlayer() {
        // A scan on the expected host starts the packages screen with barcodeMode_key set to true.
        scan("https://app.studio.example/movie=11_1001");
        Intent packages = nextStarted();
        assertTrue(packages.getBooleanExtra("barcodeMode_key", false));
        launch(packages);
        // Once launched, the packages screen starts the scanned film's result screen by itself.
        ScannedBarcodeFilmResultActivity result = launch(nextStarted());
        assertEquals("حد و پیوستگی", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("استاد رضایی", ((TextView) result.findViewById(R.id.teacher)).getText().toString());
        result.findViewById(R.id.downloadButton).performClick();
        assertEquals(FilmPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the result button is pressed, Globals.barcodeMode is true.
        assertTrue(Globals.barcodeMode);
    }

    @Test
    public void scannedUnknownFilmBadCodeAndCancelEachSayWhy() {
        listOf(launch(FilmPackagesActivity.class));
        // Code 999 matches no film, so the screen toasts that and starts MainActivity.
        scan("https://app.studio.example/movie=11_999");
        launch(nextStarted());
        assertEquals("فیلم مورد نظر یافت نشد.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same code on another host is refused with the invalid-barcode toast.
        scan("https://other.example/movie=11_1001");
        assertEquals(app.getString(R.string.error_invalid_scanned_barcode), ShadowToast.getTextOfLatestToast());

        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button_main_6).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scan is started for result with request code 101, and a cancelled result gives a
        // "Cancelled" toast.
        assertEquals(101, scan.requestCode);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }
}
