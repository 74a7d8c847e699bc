/*
 * Shows the film downloader layout, runs the inherited menu() afterwards, and routes back presses
 * to backButtonHandler instead of the default.
 */
package bralelix.com.karbino;

import android.os.Bundle;

public class FilmDownloaderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_downloader);
        menu();
    }

    @Override
    public void onBackPressed() {
        // Without super.onBackPressed(), the default back handling never runs, so the activity
        // stays open.
        backButtonHandler();
    }

    // Back presses are ignored on this screen.
    public void backButtonHandler () {
    }
}
