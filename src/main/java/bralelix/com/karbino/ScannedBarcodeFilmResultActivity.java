/*
 * Shows the film that a scanned barcode points to and lets the user open it in a player. On
 * creation it asks for storage permissions, then takes the numeric id from the second part of
 * Globals.QRCodeSplit and searches the film packages for it. A match stores the package, lesson
 * and film positions in Globals, and the screen fills its title, teacher, description and icon
 * from that film. No match, or an id that is not a number, shows a toast and returns to
 * MainActivity. The button then picks a player by whether the film has a stream URL, and Back
 * always leads to MainActivity.
 */
package bralelix.com.karbino;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;

import bralelix.com.karbino.model.Films;

public class ScannedBarcodeFilmResultActivity extends BaseActivity {

    /**
     * Stays null until statusMovie assigns the matched film, so the button click does nothing when
     * the lookup failed.
     */
    Films movie = null;
    LinearLayout downloadButton;
    ImageView filmIcon;
    TextView title, teacher, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode_result);
        menu();//menu

        filmIcon = findViewById(R.id.filmIcon);

        title = findViewById(R.id.title);
        teacher = findViewById(R.id.teacher);
        description = findViewById(R.id.description);

        //download button
        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras; the chosen film is held only in the Globals
                // indices set during lookup. A film with no stream_url goes to FilmPlayerActivity
                // in barcode mode, and any other film goes to FilmPlayerStreamActivity.
                if (movie != null){
                    Intent intent ;
                    if (movie.stream_url == null){
                        intent = new Intent(context, FilmPlayerActivity.class);
                        // Barcode mode is set only on the local-file path and is left unchanged
                        // for streamed films.
                        Globals.barcodeMode = true;
                    }else {
                        intent = new Intent(context, FilmPlayerStreamActivity.class);
                    }
                    context.startActivity(intent);
                }
            }
        });

        // Permission requests are asynchronous, so findMovie below runs at once without waiting
        // for the user's answer.
        checkPermissionReadStorage();

        // Must run before the title is built, because it sets Globals.packagesFilmIndex and
        // lessonsFilmIndex, which the title line reads.
        findMovie();

        //title
        viewTitlesActivity(getResources().getString(R.string.title_films_button)
                + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).title);

        // Back always starts MainActivity and finishes this activity.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Checks the two permissions in a chain with request codes 1 and 2. Write is checked only when
     * read is already granted, so the first run asks for read alone.
     */
    private void checkPermissionReadStorage() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkPermissionWriteStorage();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void checkPermissionWriteStorage() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * A non-numeric part such as "abc" leaves id at -1 and takes the invalid-barcode branch.
     * Negative numbers are rejected the same way, while 0 and above go to the search.
     */
    private void findMovie() {
        int id = -1;
        try {
            id = Integer.parseInt(Globals.QRCodeSplit[1]);
        } catch (NumberFormatException ignored) {}

        if (id >= 0){
            boolean selected = finedPackagesFilmList(id);
            if (selected){
                statusMovie();
            }else {
                Toast.makeText(context, "فیلم مورد نظر یافت نشد.", Toast.LENGTH_SHORT).show();
                backButtonHandler();
            }
        }else {
            Toast.makeText(context, "بارکد خوانده شده معتبر نیست.", Toast.LENGTH_SHORT).show();
            backButtonHandler();
        }
    }

    /**
     * Searches only the first lesson of each package, so lessonsFilmIndex is always 0 and the
     * first match wins. For example, with package 0 holding ids 3 and 7 in its first lesson and
     * package 1 holding id 7, id 7 gives i=0 and j=1.
     */
    private boolean finedPackagesFilmList(int id) {
        for (int i = 0; i < Globals.packagesFilmList.size(); i++) {
            // Skips packages with no lessons, so lessons.get(0) is never called on an empty list.
            if (Globals.packagesFilmList.get(i).lessons.size() > 0){
                for (int j = 0; j < Globals.packagesFilmList.get(i).lessons.get(0).films.size(); j++) {
                    if (Globals.packagesFilmList.get(i).lessons.get(0).films.get(j).id == id){
                        Globals.packagesFilmIndex = i;
                        Globals.lessonsFilmIndex = 0;
                        Globals.filmIndex = j;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Streamed films and downloaded local films get select_film2_icon. A local film that is not
     * downloaded gets select_film_icon.
     */
    private void statusMovie() {
        movie = Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).films.get(Globals.filmIndex);

        if (movie.stream_url == null){
            if (movie.statusDownload){
                filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
            }else {
                filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film_icon, context.getTheme()));
            }
        }else {
            filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
        }

        title.setText(movie.title);
        // Null fields are set to GONE rather than shown empty, so they take no space in the
        // layout.
        if (movie.description != null) {
            description.setVisibility(View.VISIBLE);
            description.setText(movie.description);
        } else {
            description.setVisibility(View.GONE);
        }
        if (movie.teacher != null) {
            teacher.setVisibility(View.VISIBLE);
            teacher.setText(movie.teacher);
        } else {
            teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled from construction and registered against this activity's lifecycle. Every Back press
     * is therefore taken over by backButtonHandler.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };

    /**
     * Starts MainActivity and finishes this screen, so it does not stay on the back stack under
     * the new one.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
