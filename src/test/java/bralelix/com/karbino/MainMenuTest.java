package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CheckActivity (job 3), MainActivity (job 5), the drawer (job 6) and ContactActivity (job 8). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestBase {

    /**
     * This waits through nextStarted until a screen has been started, then consumes that intent,
     * so repeated calls see successive starts.
     */
    private String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void checkInReachesTheServerAndOpensMain() {
        // Launching runs onCreate, which enqueues the check-in, and started waits until
        // MainActivity is started from the callback.
        launch(CheckActivity.class);
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(1, api.recorded.size());
        // Exactly one request is recorded. It carries version 4, any non-empty device model and
        // the "device-1" id set by the base class.
        assertTrue(api.recorded.get(0), api.recorded.get(0).matches("g/store/history version=4 pc_name=.+ system_serial_1=device-1"));
    }

    @Test
    public void checkInHttpErrorShowsToast() {
        // Under "missing/" the answer is unsuccessful rather than missing, so CheckActivity shows
        // its toast and not the Alert that a failed call shows.
        useServer(api.baseUrl + "missing/");
        launch(CheckActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_connect_store_serial), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainButtonsOpenTheirScreensAndExitAsks() {
        MainActivity main = launch(MainActivity.class);
        // Buttons 1 and 5 each start a screen, while button 7 shows the exit Alert instead.
        main.findViewById(R.id.button_main_1).performClick();
        assertEquals(FilmPackagesActivity.class.getName(), started());
        main.findViewById(R.id.button_main_5).performClick();
        assertEquals(ContactActivity.class.getName(), started());
        main.findViewById(R.id.button_main_7).performClick();
        assertEquals(app.getString(R.string.exitMessage_title), dialogText(R.id.malertTitle));
        // Dismissing first means the dialog found after Back must be showing anew. Otherwise
        // getLatestDialog would still return button 7's dialog, still open.
        ShadowDialog.getLatestDialog().dismiss();
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showAlertExitExtraOpensTheExitAlertAtOnce() {
        // The extra alone, with no tap, must show the exit Alert as the screen starts.
        launch(new Intent(app, MainActivity.class).putExtra("showAlertExit", true));
        assertEquals(app.getString(R.string.exitMessage_text), dialogText(R.id.aleartMessage));
    }

    @Test
    public void drawerItemsDoWhatMenuSelectSays() {
        // The drawer header shows the first and last name joined by one space.
        Globals.name = "Sara";
        Globals.lastName = "Karimi";
        ContactActivity screen = launch(ContactActivity.class);
        NavigationView navigation = screen.findViewById(R.id.navigation_view);
        assertEquals("Sara Karimi", ((TextView) navigation.getHeaderView(0).findViewById(R.id.nameHeader)).getText().toString());
        // These are parallel arrays: item i must start screens[i]. Only menuitem7 also carries
        // showAlertExit=true, which the previous test shows opens the exit Alert.
        int[] items = {R.id.menuitem1, R.id.menuitem4, R.id.menuitem5, R.id.menuitem7};
        Class<?>[] screens = {MainActivity.class, FieldActivity.class, ContactActivity.class, MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(items[i] == R.id.menuitem7, intent.getBooleanExtra("showAlertExit", false));
        }
        // menuitem6 starts nothing and toasts a text ending in SplashActivity.versionName.
        navigation.getMenu().performIdentifierAction(R.id.menuitem6, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(SplashActivity.versionName));
    }

    @Test
    public void titleKeepsTheLastTwoParts() {
        ContactActivity screen = launch(ContactActivity.class);
        // Of the three parts joined by " > ", only the last two are kept: "A > B > C" shows "B >
        // C".
        screen.viewTitlesActivity("A > B > C");
        assertEquals("B > C", ((TextView) screen.findViewById(R.id.title_textView)).getText().toString());
    }

    @Test
    public void contactRowsOpenTheirAddresses() {
        ContactActivity screen = launch(ContactActivity.class);
        screen.findViewById(R.id.contactSiteP).performClick();
        assertEquals("https://sampleacademy.example", nextStarted().getDataString());
        screen.findViewById(R.id.contactTelegramP).performClick();
        assertEquals("https://telegram.me/sampleacademy", nextStarted().getDataString());
        // No Instagram app on this device: only a browser answers the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sampleacademy"));
        // With a browser registered and checkActivities on, the start only succeeds if something
        // resolves the web page intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.contactInstagramP).performClick();
        assertEquals(page.getDataString(), nextStarted().getDataString());
        // Checking is turned off again so the e-mail chooser below can start without a registered
        // resolver.
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.contactEmailP).performClick();
        Intent chooser = nextStarted();
        // E-mail goes through a chooser wrapping a mailto intent, whose scheme-specific part is
        // the contact address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("contact@sampleacademy.example", email.getData().getSchemeSpecificPart());
    }
}
