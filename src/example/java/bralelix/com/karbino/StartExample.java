package bralelix.com.karbino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.api.ApiStandIn;

/**
 * Starts the app from its launcher activity under Robolectric, as a device would, and prints each
 * screen it reaches with its visible texts. It does only the host's part: the device id, media
 * info for MediaPlayer and the looper clock; the app's own code does the rest.
 * -DbaseUrl=... points the app at a running API; without it the API stand-in is started here.
 * -DsavedField=N starts on a device where field N was chosen before.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // As on a device, so that Retrofit answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        String baseUrl = System.getProperty("baseUrl");
        ApiStandIn api = null;
        if (baseUrl == null) {
            api = new ApiStandIn(0);
            baseUrl = api.baseUrl;
        }
        Globals.BASE_URL = baseUrl;
        System.out.println("API: " + baseUrl);

        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "START-EXAMPLE");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String savedField = System.getProperty("savedField");
        if (savedField != null) {
            app.getSharedPreferences(Globals.MyPref, 0).edit().putString(Globals.savedFieldNumber, savedField).commit();
        }

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int second = 0; second < 10; second++) {
            if (next != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print("screen " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print("dialog", dialog.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (api != null) {
            System.out.println("API stand-in recorded: " + api.recorded);
            api.stop();
        }
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
