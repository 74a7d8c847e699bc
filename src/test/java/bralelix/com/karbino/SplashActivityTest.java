package bralelix.com.karbino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private SplashActivity start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = launch(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void startShowsProgressAndGoesToFieldLoginWithoutSavedField() {
        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressbar).getVisibility());
        assertEquals("device-1", Globals.androidUniqueId);
        assertEquals(FieldLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
