/*
 * Shared base for the app's screens: it wires the toolbar and navigation drawer, shortens
 * path-style titles, builds storage paths and fetches package lists over the network.
 * packagesConnectionMaster reports its outcome only through the BaseActivityCallback stored by
 * setBaseActivityCallback, so a subclass must register the callback before starting a request, or
 * the result is dropped. setStatusDownloadToList reads and changes the shared Globals package
 * lists, flagging items whose hashed file is already on disk. For films it builds paths from
 * Globals.PathRoot_URL, which getPathExternalStorageDirectory assigns, so that method has to run
 * first.
 */
package bralelix.com.karbino;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import bralelix.com.karbino.model.Packages;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Receiver for the results of packagesConnectionMaster. It stays null until
     * setBaseActivityCallback is called, and while it is null every response is ignored.
     */
    private BaseActivityCallback callback;
    /**
     * Replaced with a new MenuSelect each time a drawer item is tapped, so it holds only the
     * latest selection.
     */
    public MenuSelect navigationSelect;
    /**
     * Refers to the activity itself, so it stays usable inside the anonymous drawer listener,
     * where this would mean the listener.
     */
    public Context context = this;

    /**
     * Step 1 reloads the current screen in place: it finishes the activity and relaunches it with
     * its own intent, with transitions turned off. Any other value closes every activity in the
     * task and ends the process.
     */
    public void statusClickedDialog(int step) {
        if (step == 1) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        } else {
            finishAffinity();
            System.exit(0);
        }
    }

    /**
     * Must be called after setContentView, because the toolbar, drawer and navigation view are
     * looked up by id in the inflated layout. It links the hamburger toggle to the drawer and
     * passes every top-level item and first-level submenu item to applyFontToMenuItem. It also
     * clears the icon tint so icons keep their own colours and puts the user's first and last name
     * from Globals into the header.
     */
    public void menu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        DrawerLayout drawer = findViewById(R.id.drawerlayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                0,
                0);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.color_button_hamburger));
        // Draws the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_view);
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            final SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(mi);
        }

        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                navigationSelect = new MenuSelect(context, item);
                return true;
            }
        });
        TextView obj = navigationView.getHeaderView(0).findViewById(R.id.nameHeader);
        obj.setText(Globals.name + " " + Globals.lastName);
    }

    private void applyFontToMenuItem(MenuItem mi) {

    }

    /**
     * Shows only the last two segments of a path split on " > ". For example, "Home > Courses >
     * Math > Algebra" splits into four parts and displays "Math > Algebra", while a path with one
     * or two segments is shown unchanged. Nothing happens if the layout has no title view.
     */
    public void viewTitlesActivity(String pathTitle) {
        // Find the TextView in the activity layout
        TextView textView = findViewById(R.id.title_textView);

        if (textView != null) {
            String[] parts = pathTitle.split(" > ");
            if (parts.length > 2) {
                String lastTwoParts = TextUtils.join(" > ", Arrays.copyOfRange(parts, parts.length - 2, parts.length));
                textView.setText(lastTwoParts);
            } else {
                // Display the full path if it contains two sections or less
                textView.setText(pathTitle);
            }
        }
    }

    /**
     * Joins the legacy external storage root with the app's display label used as a folder name;
     * no directory is created here.
     */
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory() + File.separator + this.getAppLabel();
    }

    @NonNull
    public CharSequence getAppLabel() {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = context.getApplicationInfo();
        return pm.getApplicationLabel(ai);
    }

    public void setBaseActivityCallback(BaseActivityCallback baseActivityCallback) {
        callback = baseActivityCallback;
    }

    /**
     * Chooses the request by path name ("packageFilm" or "packageSwf") and enqueues it
     * asynchronously, so this method returns before any result arrives. A successful HTTP status
     * passes the body to the success callback, and any other status calls the not-success
     * callback. If the call itself fails, the call and the error go to the failure callback.
     */
    public void packagesConnectionMaster(String path, String package_id) {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<List<Packages>> call = null;
        if (path.equals("packageFilm")) {
            call = apiInterface.packageFilm(package_id);
        } else if (path.equals("packageSwf")) {
            call = apiInterface.packageSwf(package_id);
        }

        call.enqueue(new Callback<List<Packages>>() {
            @Override
            public void onResponse(@NonNull Call<List<Packages>> call, @NonNull Response<List<Packages>> response) {
                if(response.isSuccessful()) {
                    if (callback != null) {
                        callback.onPackagesConnectionSuccessReturned(response.body());
                    }
                }else if (callback != null) {
                    callback.onPackagesConnectionNotSuccessReturned();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Packages>> call, @NonNull Throwable t) {
                if (callback != null) {
                    callback.onPackagesConnectionFailureReturned(call, t);
                }
            }
        });
    }
    /**
     * Walks every package, lesson and item of the chosen global list and sets statusDownload to
     * true when a file named after the item's hash exists. The flag is only ever set here, never
     * reset to false.
     */
    public void setStatusDownloadToList( String pakageType) {
        if (pakageType.equals("films")) {
            for (int i = 0; i < Globals.packagesFilmList.size(); i++) {
                for (int j = 0; j < Globals.packagesFilmList.get(i).lessons.size(); j++) {
                    for (int k = 0; k < Globals.packagesFilmList.get(i).lessons.get(j).films.size(); k++) {
                        // Film files sit under the shared storage root set by
                        // getPathExternalStorageDirectory, inside the movie folder.
                        String file = Globals.PathRoot_URL + Globals.movieFolder + "/" + Globals.packagesFilmList.get(i).lessons.get(j).films.get(k).file.hash ;
                        File fileVideoIfExists = new File(file);
                        if (fileVideoIfExists.exists()) {
                            Globals.packagesFilmList.get(i).lessons.get(j).films.get(k).statusDownload = true;
                        }
                    }
                }
            }
        }else if (pakageType.equals("swfs")) {
            for (int i = 0; i < Globals.packagesSwfList.size(); i++) {
                for (int j = 0; j < Globals.packagesSwfList.get(i).lessons.size(); j++) {
                    for (int k = 0; k < Globals.packagesSwfList.get(i).lessons.get(j).swfs.size(); k++) {
                        // Swf files live in app-private internal storage instead. createDirectory
                        // creates the folder if needed and returns it with a trailing separator,
                        // so the hash is appended directly.
                        String file = createDirectory(getFilesDir().getAbsolutePath() + File.separator, Globals.swfFolder)  + Globals.packagesSwfList.get(i).lessons.get(j).swfs.get(k).file.hash ;
                        File fileVideoIfExists = new File(file);
                        if (fileVideoIfExists.exists()) {
                            Globals.packagesSwfList.get(i).lessons.get(j).swfs.get(k).statusDownload = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates path+name, including any missing parents, when it is absent, and returns its
     * absolute path ending in a separator. For example, ("/data/files/", "swf") yields
     * "/data/files/swf/".
     */
    public String createDirectory(String path, String name) {

        File dir = new File(path + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
    /**
     * Sets the global root to a folder named by app_folder_name: inside the public Documents
     * directory on Android 10 and later, and directly under the external storage root on older
     * versions. It then creates folderName inside that root. The root keeps a trailing separator,
     * which the film paths above depend on.
     */
    public void getPathExternalStorageDirectory(String folderName){
        //in SDK 29 go create folder in documents
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            Globals.PathRoot_URL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + getResources().getString(R.string.app_folder_name) + File.separator;
        }else{
            Globals.PathRoot_URL = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_folder_name) + File.separator;
        }
        createDirectory(Globals.PathRoot_URL, folderName);
    }

}
