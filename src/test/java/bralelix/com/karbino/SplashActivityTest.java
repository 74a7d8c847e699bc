/*
 * Robolectric tests of the launcher screen: it is started through the package's launch Intent, the
 * main looper is run two seconds ahead, and the test then checks which screen comes next or which
 * dialog or toast appears. The version check goes to the API server held by the base class. One
 * test adds a newer version to that server's data and takes it out again. Other tests point the
 * client at a bad path or a closed port to reach the error branches. One test checks the hostname
 * verifier of the Retrofit client on its own.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import bralelix.com.karbino.webService.APIclient;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Shared start for every test below: launch through the launcher Intent, then let delayed
     * main-thread work run.
     */
    private SplashActivity start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = launch(launcher);
        // Running the main looper two seconds ahead lets tasks posted with a delay of up to two
        // seconds run before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void startShowsProgressAndGoesToFieldLoginWithoutSavedField() {
        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressbar).getVisibility());
        // After start, Globals.androidUniqueId holds device-1, the same id the API calls send as
        // system in SwfTest.
        assertEquals("device-1", Globals.androidUniqueId);
        // The screen's resources are Persian.
        assertEquals("لغو", splash.getString(android.R.string.cancel));
        // With no field number saved in preferences, the splash goes on to the field login.
        assertEquals(FieldLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void savedFieldGoesToCheckActivity() {
        // A saved field number of 2 sends the splash to CheckActivity instead, and the number is
        // copied into Globals.fieldNumber.
        app.getSharedPreferences(Globals.MyPref, 0).edit().putString(Globals.savedFieldNumber, "2").commit();
        start();
        assertEquals(CheckActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", Globals.fieldNumber);
    }

    @Test
    public void newVersionShowsUpdateAlertWhoseYesOpensTheLinkAndNoGoesOn() {
        JsonObject newer = new JsonObject();
        newer.addProperty("version_code", 5);
        newer.addProperty("message", "new version 5");
        newer.addProperty("link", "https://example.org/app-5.apk");
        // ApiStandIn answers as new_version the highest version_code above the code the app sends,
        // so this entry becomes the offered update whenever the app's own code is lower than 5.
        api.data.getAsJsonArray("versions").add(newer);
        try {
            start();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(app.getString(R.string.updateMessage_title_text), dialogText(R.id.malertTitle));
            assertEquals("new version 5", dialogText(R.id.aleartMessage));
            // Yes starts an Intent whose data is the entry's link, so the update is opened by its
            // URL.
            ShadowDialog.getLatestDialog().findViewById(R.id.aleartYes).performClick();
            assertEquals("https://example.org/app-5.apk", shadowOf(app).getNextStartedActivity().getDataString());
            // No, on the same dialog, lets the splash go on to the field login as though no update
            // had been offered.
            ShadowDialog.getLatestDialog().findViewById(R.id.aleartNo).performClick();
            assertEquals(FieldLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Removing the entry in finally means a failed assertion cannot leave the extra
            // version in api.data.
            api.data.getAsJsonArray("versions").remove(newer);
        }
    }

    @Test
    public void apiClientChecksTheServersHostName() {
        // callFactory of the Retrofit client is its OkHttpClient, whose hostname verifier is
        // called directly below.
        OkHttpClient client = (OkHttpClient) APIclient.getClient().callFactory();
        // Every method of this SSLSession proxy throws SSLPeerUnverifiedException, so the session
        // yields no peer certificate; the assertion holds only if the verifier rejects a session
        // it cannot read.
        SSLSession noCertificate = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("no certificate");
                });
        assertFalse(client.hostnameVerifier().verify("api.example.org", noCertificate));
    }

    @Test
    public void httpErrorShowsVersionToastAndStays() {
        // Under the missing/ prefix no path of ApiStandIn matches, so the version check gets a
        // 404, which leads to a toast and no next screen.
        useServer(api.baseUrl + "missing/");
        start();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_connect_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noServerShowsInternetAlert() {
        // Normally nothing listens on port 1 of loopback, so the call fails to connect instead of
        // getting an HTTP error, and a dialog appears instead of a toast.
        useServer("http://127.0.0.1:1/api/");
        start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.CheckTheInternetStatus_title), dialogText(R.id.malertTitle));
        // Yes only dismisses the dialog; no other screen is started.
        dialog.findViewById(R.id.aleartYes).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
