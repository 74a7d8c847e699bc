/*
 * Shows the interactive item that a scanned barcode points to, and lets the user open it or delete
 * its downloaded file. It uses the same flow as the film result screen: a storage permission
 * check, then an id parsed from Globals.QRCodeSplit[1] is searched in the first lesson of each swf
 * package. A match records package, lesson and item positions in Globals and fills the view. A
 * missing or invalid id shows a toast and returns to MainActivity. The delete button appears only
 * when a local file named by the item's hash exists in the swf folder under the app files
 * directory. Deleting removes that file after a one-second spinner.
 */
package bralelix.com.karbino;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;

import java.io.File;

import bralelix.com.karbino.model.Films;

public class ScannedBarcodeSwfResultActivity extends BaseActivity {

    /**
     * Null until statusMovie picks the match, so the icon and delete clicks do nothing after a
     * failed lookup.
     */
    Films interactive = null;
    LinearLayout downloadBodyButton, downloadButton;
    ImageView swfIcon, deleteButton;
    TextView title, teacher, description;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode_swf_result);
        menu();//menu

        // The icon is bound to the filmIcon id, so this screen's layout reuses the film screen's
        // view ids.
        swfIcon = findViewById(R.id.filmIcon);
        deleteButton = findViewById(R.id.deleteButton);
        title = findViewById(R.id.title);
        teacher = findViewById(R.id.teacher);
        description = findViewById(R.id.description);

        downloadButton = findViewById(R.id.downloadButton);
        downloadBodyButton = findViewById(R.id.downloadBodyButton);

        // Hidden until a delete starts. deleteFile_fun shows it and hides it again.
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        swfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the film screen, this always opens SwfPlayerActivity in barcode mode,
                // whatever stream_url holds. The selection is passed only through the Globals
                // indices.
                if (interactive != null){
                    Intent intent ;
                    intent = new Intent(context, SwfPlayerActivity.class);
                    Globals.barcodeMode = true;
                    context.startActivity(intent);
                }
            }
        });

        //delete button
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactive != null){
                    deleteFile_fun(interactive);
                }
            }
        });

        // The requests are asynchronous, so the lookup below runs without waiting for the user's
        // answer.
        checkPermissionReadStorage();

        // Must run before the title line, which reads Globals.packagesSwfIndex and lessonsSwfIndex
        // set by the lookup.
        findMovie();

        //title
        viewTitlesActivity(getResources().getString(R.string.title_swfs_button)
                + " > " + Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons.get(Globals.lessonsSwfIndex).title);

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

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
     * An unparsable or negative id stays below 0 and shows the invalid-barcode toast. An id that
     * is not found shows the not-found toast; both paths then leave for MainActivity.
     */
    private void findMovie() {
        int id = -1;
        try {
            id = Integer.parseInt(Globals.QRCodeSplit[1]);
        } catch (NumberFormatException ignored) {}

        if (id >= 0){
            boolean selected = finedPackagesSwfList(id);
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
     * Only lessons.get(0).swfs of each package is scanned, and packages with no lessons are
     * skipped. The first item with a matching id sets the three indices, with the lesson index
     * fixed at 0.
     */
    private boolean finedPackagesSwfList(int id) {
        for (int i = 0; i < Globals.packagesSwfList.size(); i++) {
            if (Globals.packagesSwfList.get(i).lessons.size() > 0){
                for (int j = 0; j < Globals.packagesSwfList.get(i).lessons.get(0).swfs.size(); j++) {
                    if (Globals.packagesSwfList.get(i).lessons.get(0).swfs.get(j).id == id){
                        Globals.packagesSwfIndex = i;
                        Globals.lessonsSwfIndex = 0;
                        Globals.swfIndex = j;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void statusMovie() {
        interactive = Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons.get(Globals.lessonsSwfIndex).swfs.get(Globals.swfIndex);

        // A streamed item or a downloaded local item gets select_film2_icon. Only a local item
        // that is not downloaded gets select_film_icon.
        if (interactive.stream_url == null){
            if (interactive.statusDownload){
                swfIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
            }else {
                swfIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film_icon, context.getTheme()));
            }
        }else {
            swfIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
        }

        title.setText(interactive.title);
        if (interactive.description != null) {
            description.setVisibility(View.VISIBLE);
            description.setText(interactive.description);
        } else {
            description.setVisibility(View.GONE);
        }
        if (interactive.teacher != null) {
            teacher.setVisibility(View.VISIBLE);
            teacher.setText(interactive.teacher);
        } else {
            teacher.setVisibility(View.GONE);
        }

        // The local file path is the swf folder path with the item's file hash appended directly,
        // as in deleteFile_fun.
        String folder_main = createDirectory(getFilesDir().getAbsolutePath() + File.separator, Globals.swfFolder);
        File f = new File(folder_main + interactive.file.hash);
        // Hidden first, then shown only when the file exists. When it is missing, the download
        // area instead gets equal padding on all four sides from the font_size_text_bank_test
        // dimension.
        deleteButton.setVisibility(View.GONE);
        if (f.exists()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            int size = getResources().getDimensionPixelOffset(R.dimen.font_size_text_bank_test);
            downloadBodyButton.setPadding(size, size, size, size);
        }
    }

    /**
     * Does nothing when the file is absent. Otherwise it shows the spinner and deletes the file
     * 1000 ms later on the thread whose looper the new Handler binds to. On success it clears
     * statusDownload on the passed item, calls statusClickedDialog(1) and shows a success toast.
     * On failure it shows only an error toast.
     */
    public void deleteFile_fun(Films interactive) {
        String folder_main = createDirectory(getFilesDir().getAbsolutePath() + File.separator, Globals.swfFolder);
        File deleteFile = new File(folder_main + interactive.file.hash);
        if (deleteFile.exists()) {
            progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (deleteFile.delete()) {
                        interactive.statusDownload = false;
                        ScannedBarcodeSwfResultActivity.this.statusClickedDialog(1);
                        Toast.makeText(context, getString(R.string.delete_success_file_message), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, getString(R.string.delete_un_success_file_message), Toast.LENGTH_LONG).show();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns true only if read permission is already granted. Otherwise it issues a request with
     * the caller's code and returns false, reflecting the state before the user answers rather
     * than the user's answer.
     */
    public boolean haveReadStoragePermission(int requestCode) {
        boolean result = true;
        if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            result = false;
        }
        return result;
    }

    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };

    /**
     * Opens MainActivity and finishes this screen. Back presses and failed lookups both end here.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
