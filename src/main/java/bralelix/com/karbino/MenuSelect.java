/*
 * Turns an options-menu selection into navigation: the two-argument constructor acts on the item
 * at once, opening the main, field or contact screen, showing the version, or starting the exit
 * flow. That flow reopens MainActivity with showAlertExit set, so its exit dialog appears.
 * restartApp relaunches the app's launch activity in a fresh task and then ends the current
 * process.
 */
package bralelix.com.karbino;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

public class MenuSelect {

    Context context;
    /**
     * Holds the intent of the last screen this object opened; it stays null for the version and
     * logout items.
     */
    public Intent intent;

    public MenuSelect(Context context) {
        this.context = context;
    }

    /**
     * Dispatch happens inside the constructor; an unmatched item id does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    public MenuSelect(Context context, MenuItem item) {
        this.context = context;

        switch (item.getItemId()) {
            case R.id.menuitem1:
                intent = new Intent(this.context, MainActivity.class);
                this.context.startActivity(intent);
                break;
            case R.id.menuitem4:
                intent = new Intent(this.context, FieldActivity.class);
                this.context.startActivity(intent);
                break;
            case R.id.menuitem5:
                intent = new Intent(this.context, ContactActivity.class);
                this.context.startActivity(intent);
                break;
            case R.id.menuitem6:

                // Shows a label followed by the version name that SplashActivity holds.
                Toast.makeText(this.context, "نسخه برنامه: " + SplashActivity.versionName, Toast.LENGTH_SHORT).show();
                break;
            case R.id.menuitem7:
                logoutClick();
                break;
        }
    }

    /**
     * The dialog is shown by MainActivity rather than here, since it reads showAlertExit on
     * creation.
     */
    public void logoutClick() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showAlertExit", true);
        context.startActivity(intent);
    }

    public void restartApp() {
        // The new task is started before the exit so the relaunch is already queued when the
        // process stops.
        Intent mStartActivity = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        context.startActivity(mStartActivity);
        Runtime.getRuntime().exit(0);
    }
}
