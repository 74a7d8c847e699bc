/*
 * Robolectric tests that walk the interactive (swf) screens against ApiStandIn. One path runs from
 * a scanned link through the packages screen in barcode mode to a result screen. Another goes down
 * the package list through lessons and items to a download and the loader page. The download test
 * rebuilds the bytes ApiStandIn sends to check the saved file, waits for the download report in
 * ApiStandIn's record, and then drives the loader's WebView client by hand. Downloaded items are
 * stored under interactive/ in the app's files folder, each named by its file hash.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import stub.api.ApiStandIn;

/** Interactive (swf) packages, lessons, list, download, loader, scan and delete (jobs 15-17). */
@RunWith(RobolectricTestRunner.class)
public class SwfTest extends AppTestBase {

    /**
     * Where a downloaded item is stored: named by the hash from the API data, with no extension.
     */
    private File swfFile(String hash) {
        return new File(app.getFilesDir(), "interactive/" + hash);
    }

    @Test
    public void scannedItemGoesThroughPackagesInBarcodeModeToItsResult() {
        scan("https://app.studio.example/interactive=12_3001");
        Intent packages = nextStarted();
        assertEquals(SwfPackagesActivity.class.getName(), packages.getComponent().getClassName());
        assertTrue(packages.getBooleanExtra("barcodeMode_key", false));
        // Launching the packages screen in barcode mode starts the result screen itself, which
        // nextStarted picks up on the next line.
        launch(packages);
        ScannedBarcodeSwfResultActivity result = launch(nextStarted());
        assertEquals(2, Globals.packagesSwfList.size());
        assertEquals("معادله درجه دو", ((TextView) result.findViewById(R.id.title)).getText().toString());
        result.findViewById(R.id.filmIcon).performClick();
        assertEquals(SwfPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void packagesHttpErrorShowsToast() {
        // downloadingLinkArray is given the same files URL that ApiStandIn's g/link answer holds;
        // under the missing/ prefix the packages call then gets a 404.
        Globals.downloadingLinkArray.add(api.origin + "/files");
        useServer(api.baseUrl + "missing/");
        launch(SwfPackagesActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_connect_package_swf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listWalkDownloadsReportsAndOpensTheLoader() throws Exception {
        SwfPackagesActivity packages = launch(SwfPackagesActivity.class);
        // There is a single package in the list, so row 0 is the only one to tap.
        assertEquals(1, listOf(packages).getAdapter().getItemCount());
        // Each tap opens the screen for the given row: package to lessons, lesson to items, and
        // item to the player, which starts the download.
        SwfLessonsActivity lessons = tap(packages, 0);
        SwfListActivity list = tap(lessons, 0);
        SwfPlayerActivity player = tap(list, 0);
        Intent loaderIntent = nextStarted();
        File file = swfFile("s3001");
        // The expected file is rebuilt as ApiStandIn serves it: 12000 plain bytes whose first
        // 10240 are coded with the item's password, so the app keeps the download still coded.
        byte[] sent = ApiStandIn.media(12000);
        ApiStandIn.code(sent, "s3y3001");
        assertArrayEquals(sent, Files.readAllBytes(file.toPath()));
        // The loader receives the file path and the password, so the page itself can read the
        // coded file.
        assertEquals(file.getPath(), loaderIntent.getStringExtra("path_str"));
        assertEquals("s3y3001", loaderIntent.getStringExtra("pass_str"));
        // The report is recorded as the path after /api/ followed by the form fields, and it may
        // arrive after the file, hence the wait.
        waitUntil(() -> api.recorded.contains("swf/store/download swf_id=3001 system=device-1"));

        SwfLoaderActivity loader = launch(loaderIntent);
        WebView webView = loader.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://appassets.androidplatform.net/assets/serverSWF/index.html"));
        // shouldInterceptRequest is called directly, as a WebView would call it for the appassets
        // URL, and must answer with the APK asset serverSWF/index.html.
        WebResourceResponse page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                request("https://appassets.androidplatform.net/assets/serverSWF/index.html"));
        try (InputStream expected = app.getAssets().open("serverSWF/index.html"); InputStream served = page.getData()) {
            assertArrayEquals(expected.readAllBytes(), served.readAllBytes());
        }
        // onPageFinished is called by hand because Robolectric loads no real page; it is this call
        // that makes the loader evaluate the config script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // The replace undoes escaped slashes, so the check does not depend on how the URL was
        // escaped; param1 is the item under the appassets interactive/ path and param2 is the
        // password.
        assertEquals("window.swfConfig = {param1: \"https://appassets.androidplatform.net/interactive/s3001\", param2: \"s3y3001\"};",
                shadowOf(webView).getLastEvaluatedJavascript().replace("\\/", "/"));

        loader.findViewById(R.id.closeButton).performClick();
        assertEquals(SwfListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back leaves each screen for the one above it.
        for (BaseActivity screen : new BaseActivity[]{player, list, lessons}) {
            // Back goes through the OnBackPressedDispatcher, so what finishes each screen is a
            // callback registered there.
            screen.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void scannedResultShowsDeleteOnlyForAFileOnDiskAndDeletesIt() throws Exception {
        // The packages screen is launched and its list read before the scan, so the package data
        // is already loaded when the result screen starts.
        listOf(launch(SwfPackagesActivity.class));
        scan("https://app.studio.example/interactive=12_3001");
        ScannedBarcodeSwfResultActivity result = launch(nextStarted());
        // No file exists on disk yet, so there is no delete button.
        assertEquals(View.GONE, result.findViewById(R.id.deleteButton).getVisibility());

        File file = swfFile("s3001");
        // Three bytes are enough because only the file's existence matters; the screen is
        // relaunched with the same Intent so that it sees the file.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        result = launch(result.getIntent());
        assertEquals(View.VISIBLE, result.findViewById(R.id.deleteButton).getVisibility());
        result.findViewById(R.id.deleteButton).performClick();
        // Deletion is polled until the file is gone, and only then is the toast checked.
        waitUntil(() -> !file.exists());
        assertEquals(app.getString(R.string.delete_success_file_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A minimal main-frame GET for shouldInterceptRequest, whose headers are empty and whose URL
     * is the only value that varies.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
