/*
 * Drives the field spinner on FieldLoginActivity and FieldActivity and checks what each choice
 * leaves behind. That covers the preference under Globals.savedFieldNumber, Globals.fieldNumber,
 * the cached package lists, toasts and the next started screen. choose selects a position, waits
 * until the spinner reports it, then presses the sign-in button. The base class sets
 * Globals.fieldNumber to "1" before each test, and position 1 is refused as the current field.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** FieldLoginActivity (job 2) and FieldActivity (job 7). */
@RunWith(RobolectricTestRunner.class)
public class FieldChoiceTest extends AppTestBase {

    private void choose(Activity screen, int position) {
        Spinner spinner = screen.findViewById(R.id.gradeSpinner);
        spinner.setSelection(position);
        // Waiting until the position reads back ensures the click acts on the new selection and
        // not the old one.
        waitUntil(() -> spinner.getSelectedItemPosition() == position);
        screen.findViewById(R.id.sign_in_button).performClick();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Globals.MyPref, 0);
    }

    @Test
    public void loginSavesAnotherFieldAndOpensCheck() {
        // This overrides the base default of "1" before the screen is launched.
        Globals.fieldNumber = "0";
        FieldLoginActivity screen = launch(FieldLoginActivity.class);
        // The spinner has three entries. Position 0 is the no-field entry, which the next test
        // shows is refused with the field_text toast.
        assertEquals(3, ((Spinner) screen.findViewById(R.id.gradeSpinner)).getCount());
        choose(screen, 2);
        assertEquals("2", prefs().getString(Globals.savedFieldNumber, null));
        assertEquals("2", Globals.fieldNumber);
        assertEquals(CheckActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginRefusesNoFieldAndTheCurrentField() {
        FieldLoginActivity screen = launch(FieldLoginActivity.class);
        choose(screen, 0);
        assertEquals(app.getString(R.string.field_text), ShadowToast.getTextOfLatestToast());
        choose(screen, 1);
        assertEquals(app.getString(R.string.field_error_message), ShadowToast.getTextOfLatestToast());
        // After both refusals nothing has been saved and no screen has been started.
        assertFalse(prefs().contains(Globals.savedFieldNumber));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginBackAsksToExit() {
        FieldLoginActivity screen = launch(FieldLoginActivity.class);
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(app.getString(R.string.exitMessage_title), dialogText(R.id.malertTitle));
    }

    @Test
    public void fieldChangeSavesDropsCachedListsAndBackGoesToMain() {
        // The lists start non-null so the assertions below can show that a field change sets both
        // to null.
        Globals.packagesFilmList = new ArrayList<>();
        Globals.packagesSwfList = new ArrayList<>();
        FieldActivity screen = launch(FieldActivity.class);
        choose(screen, 2);
        assertEquals("2", prefs().getString(Globals.savedFieldNumber, null));
        assertEquals("2", Globals.fieldNumber);
        assertNull(Globals.packagesFilmList);
        assertNull(Globals.packagesSwfList);
        assertEquals(app.getString(R.string.field_success_message), ShadowToast.getTextOfLatestToast());
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
