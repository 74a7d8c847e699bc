/*
 * Checks Alert on a launched MainActivity under Robolectric. The tests cover three things: the
 * four texts reach their views, a click runs only that button's listener and closes the dialog,
 * and a button without a listener still closes it.
 */
package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertTest extends AppTestBase {

    /**
     * Reads the shown text of a view inside the alert's dialog. The cast works for the buttons
     * too, since Button extends TextView.
     */
    private static String text(Alert alert, int id) {
        return ((TextView) alert.dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsRunsTheButtonsListenerAndCloses() {
        List<String> clicked = new ArrayList<>();
        Alert alert = new Alert(launch(MainActivity.class), "Title", "Message", "Yes", "No",
                view -> clicked.add("yes"), view -> clicked.add("no"));
        assertTrue(alert.dialog.isShowing());
        assertEquals("Title", text(alert, R.id.malertTitle));
        assertEquals("Message", text(alert, R.id.aleartMessage));
        assertEquals("Yes", text(alert, R.id.aleartYes));
        assertEquals("No", text(alert, R.id.aleartNo));
        // Clicking No must record only "no", so the yes listener never ran, and the dialog must be
        // closed afterwards.
        alert.dialog.findViewById(R.id.aleartNo).performClick();
        assertEquals(List.of("no"), clicked);
        assertFalse(alert.dialog.isShowing());
    }

    @Test
    public void buttonWithoutListenerCloses() {
        // This uses the constructor without listeners, so the click can only dismiss.
        Alert alert = new Alert(launch(MainActivity.class), "Title", "Message", "Yes", "No");
        alert.dialog.findViewById(R.id.aleartYes).performClick();
        assertFalse(alert.dialog.isShowing());
    }
}
