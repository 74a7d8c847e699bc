package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import bralelix.com.karbino.webService.APIclient;
import stub.api.ApiStandIn;

/**
 * The device's part for every test: the API stand-in on a free loopback port behind
 * Globals.BASE_URL, the device id, media info for MediaPlayer and all-files storage access.
 */
public abstract class AppTestBase {

    static ApiStandIn api;
    Application app;

    @Before
    public void setUpDevice() throws IOException {
        // As on a device, so that Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        if (api == null) api = new ApiStandIn(0);
        api.recorded.clear();
        app = RuntimeEnvironment.getApplication();
        useServer(api.baseUrl);
        Globals.packagesFilmList = null;
        Globals.packagesSwfList = null;
        Globals.downloadingLinkArray = new ArrayList<>();
        Globals.fieldNumber = "1";
        Globals.barcodeMode = false;
        Globals.androidUniqueId = "device-1";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "DEVICE-1");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowEnvironment.addExternalDir("external");
        grantStorage(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void useServer(String baseUrl) {
        Globals.BASE_URL = baseUrl;
        APIclient.retrofit = null;
    }

    void grantStorage(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Runs the main looper, and waits for background work, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A text of the dialog shown last. */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The next screen the app starts, once it is started. */
    Intent nextStarted() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static RecyclerView listOf(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /** Taps row i of the screen's list and starts the screen it asks for. */
    <T extends Activity> T tap(Activity screen, int i) {
        listOf(screen).getChildAt(i).findViewById(R.id.relativeLayout).performClick();
        return launch(nextStarted());
    }

    /** Starts the scan from the main menu and hands in what the camera read. */
    MainActivity scan(String contents) {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button_main_6).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(scan, shadowOf(app).getNextStartedActivity());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        return main;
    }
}
