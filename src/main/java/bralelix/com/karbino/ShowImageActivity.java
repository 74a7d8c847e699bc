/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the path passed in the
 * "path_value" extra, with the "title_value" extra as the screen title.
 */
package bralelix.com.karbino;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class ShowImageActivity extends BaseActivity {

    Bundle extras = null;
    /**
     * Without extras this stays empty, Glide is given an empty path, and no title is set.
     */
    String imagePath = "";
    String titleActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        menu();//menu

        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("path_value");
            titleActivity = extras.getString("title_value");
            //title
            viewTitlesActivity(titleActivity);
        }

        PhotoView photoView = findViewById(R.id.photo_view);
        Glide.with(this).load(imagePath).into(photoView);
    }

    public void backButtonHandler() {

    }
}
