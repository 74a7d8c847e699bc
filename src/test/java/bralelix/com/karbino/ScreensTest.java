/*
 * Robolectric tests that launch the web page, image and film downloader screens through Intents
 * and read back their views, plus checks of Utility's time and percentage formatting. Each test
 * starts a screen with the inherited launch helper and then inspects the view it cares about,
 * often through its Robolectric shadow. The image test first writes a small PNG into the cache
 * folder and then polls until the PhotoView has a drawable, because the picture is not there yet
 * when launch returns.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The web page, image and downloader screens and the helpers (jobs 18-21). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Reads the text of the screen's title_textView; a screen without that view gives null from
     * findViewById and fails with a NullPointerException here.
     */
    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_textView)).getText().toString();
    }

    @Test
    public void webViewLoadsTheUrlWithJavaScriptAndCanHideTheToolbar() {
        // The extras carry the URL, the title and false for toolbar visibility, under the keys
        // WebViewActivity reads.
        WebViewActivity screen = launch(new Intent(app, WebViewActivity.class)
                .putExtra("webViewUrl_value", "https://example.org/help")
                .putExtra("webViewTitle_value", "Help")
                .putExtra("toolbarVisible_value", false));
        WebView webview = screen.findViewById(R.id.webview);
        assertEquals("https://example.org/help", shadowOf(webview).getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertEquals("Help", title(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());

        // Launched again with no extras the toolbar shows, so visible is what the screen does when
        // toolbarVisible_value is absent.
        screen = launch(WebViewActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void showImageShowsTheFileInItsPhotoView() throws Exception {
        File image = new File(app.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 20 by 10 bitmap, twice as wide as tall, gives the aspect check below a ratio of 2
            // to verify.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowImageActivity screen = launch(new Intent(app, ShowImageActivity.class)
                .putExtra("path_value", image.getPath())
                .putExtra("title_value", "Chart"));
        PhotoView photo = screen.findViewById(R.id.photo_view);
        waitUntil(() -> photo.getDrawable() != null);
        // Glide scales the 20 x 10 picture to the view, keeping its shape.
        assertEquals(2 * photo.getDrawable().getIntrinsicHeight(), photo.getDrawable().getIntrinsicWidth());
        assertEquals("Chart", title(screen));
    }

    @Test
    public void downloaderScreenStaysOpenOnBack() {
        FilmDownloaderActivity screen = launch(FilmDownloaderActivity.class);
        assertNotNull(screen.findViewById(R.id.navigation_view));
        // onBackPressed is called on the activity directly, and the screen is expected not to
        // finish, so back does not close the downloader.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void utilityFormatsTimesAndPercentages() {
        // 9000 ms is 9 s, shown as 0:09 with the seconds padded to two digits; 150000 ms is 2 min
        // 30 s, shown as 2:30.
        assertEquals("0:09", Utility.milliSecondsToTimer(9000));
        assertEquals("2:30", Utility.milliSecondsToTimer(150000));
        // 3665000 ms is 1 h 1 min 5 s; only once there is an hour does an hour field appear, and
        // the minutes are then padded to 01.
        assertEquals("1:01:05", Utility.milliSecondsToTimer(3665000));
        // 30000 out of 120000 is a quarter, so the result is 25.
        assertEquals(25, Utility.getProgressPercentage(30000, 120000));
    }
}
