/*
 * Shows a list of film packages fetched from a web service, once storage access has been granted.
 * onCreate checks the storage permission and then calls run, or asks for access and waits for a
 * result callback to call run. run skips any network step whose data is already cached in Globals.
 * It may fetch the download links, then fetch packages for two field numbers and merge them, and
 * finally either fill the RecyclerView or open the scanned-barcode result screen. The merge
 * between the two package requests depends on the fieldNumberPublicPackage flag and the
 * packagesFilmList field. Every exit, whether the back button or the popup, goes to MainActivity.
 */
package bralelix.com.karbino;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerFilmPackages;
import bralelix.com.karbino.model.DownloadLink;
import bralelix.com.karbino.model.Packages;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilmPackagesActivity extends BaseActivity {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterRecyclerFilmPackages adapterRecycler;
    private TextView question;
    /**
     * Set from the intent extra in onCreate. When true, the question text is hidden and
     * packagesReader opens ScannedBarcodeFilmResultActivity instead of filling the list.
     */
    private Boolean barcodeMode = false;
    /**
     * Request code for the runtime read/write dialog used below Android 11;
     * onRequestPermissionsResult only acts on results carrying this code.
     */
    private static final int STORAGE_PERMISSION_CODE = 23;
    /**
     * Request code for the all-files-access settings screen started on Android 11 and above;
     * onActivityResult matches it.
     */
    private static final  int STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE = 2296 ;
    /**
     * Phase marker for packagesConnection. It is false until the first response has been stored,
     * then true so that the second response is appended instead of replacing the list. Nothing in
     * this class sets it back to false.
     */
    boolean fieldNumberPublicPackage = false;
    /**
     * Holds the first package response, and then the same list with the second response appended,
     * before it is published to Globals.packagesFilmList.
     */
    List<Packages> packagesFilmList = null;

    // For back Button handler
    OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            // Handle the back button event
            backButtonHandler();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_packages);

        //Barcode?
        Bundle extras = getIntent().getExtras();

        if(extras != null) {
            // getBoolean returns false when the key is absent, so barcodeMode keeps its list-mode
            // default.
            barcodeMode = extras.getBoolean("barcodeMode_key");
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        question = (TextView) findViewById(R.id.question);
        menu();
        Globals.computingClickable=true;

        question.setText(getResources().getString(R.string.question_packages));
        //If barcodeMode the question note must be invisible
        if(barcodeMode) { question.setVisibility(View.GONE);} else { question.setVisibility(View.VISIBLE);}

        // Loading only starts once storage access is held. Otherwise run is deferred until
        // onRequestPermissionsResult or onActivityResult reports that access was granted.
        if (checkPermissionReadStorage()) {
            // Permission is granted
            // Call functions
            run();

        } else {
            requestPermission();

        }

        //For back button
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Picks the first step whose data is not cached yet. If links and packages are both cached, it
     * goes straight to packagesReader with no request. If only the links are cached, it makes the
     * two package requests. If the links array is empty, it fetches links first, and that callback
     * makes the same packages choice.
     */
    private void run() {
        if(Globals.downloadingLinkArray.size()>0){

            if(Globals.packagesFilmList==null){

                packagesConnection(Globals.fieldNumber);

            }else{

                packagesReader();

            }

        }else{

            downloadingLink();

        }
    }

    /**
     * Checks read access and asks for it with request code 1 if it is missing. Once read access is
     * held, it hands off to checkPermissionWriteStorage, which calls run or asks for write access.
     */
    private void checkPermissionReadStorage2() {

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkPermissionWriteStorage();

        } else {
            ActivityCompat.requestPermissions(FilmPackagesActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void requestPermission() {

        // From Android 11, all-files access is granted on a system settings screen rather than in
        // a runtime dialog. The app-specific page is opened through a package URI, and if
        // launching it throws, the general settings list is opened instead. Older versions request
        // read and write together under STORAGE_PERMISSION_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android is 11 (R) or above
            try {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE);
            }

        } else {
            //Android is below 11 (R)
            ActivityCompat.requestPermissions(
                    FilmPackagesActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    STORAGE_PERMISSION_CODE
            );
        }


    }

    /**
     * On Android 11 and above, this returns the all-files-access state. Below that, both read and
     * write must be granted, for example read granted with write denied returns false.
     */
    private boolean checkPermissionReadStorage(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android is 11 (R) or above
            return Environment.isExternalStorageManager();

        } else {
            //Below android 11
            int readCheck = ContextCompat.checkSelfPermission(FilmPackagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck = ContextCompat.checkSelfPermission(FilmPackagesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return readCheck == PackageManager.PERMISSION_GRANTED
                    && writeCheck == PackageManager.PERMISSION_GRANTED;
        }



    }

    /**
     * Calls run if write access is already held. Otherwise it asks for it with request code 2.
     */
    private void checkPermissionWriteStorage() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            run();

        } else {
            ActivityCompat.requestPermissions(FilmPackagesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {

            // An empty result array leaves the screen without data and shows no toast. Index 0 is
            // read and index 1 is write, matching the order of the permissions requested in
            // requestPermission.
            if (grantResults.length > 0) {

                boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (readStorage && writeStorage) {
                    run();
                } else {
                    Toast.makeText(this, "Allow permission for storage access(r & w)!", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, intent) != null) {
            // The settings screen returns no grant flag, so the access state is read again after
            // the user comes back. run starts only if access is now held; otherwise a toast is
            // shown and nothing loads.
            if (requestCode == STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // Permission is granted
                        // Call functions
                        run();

                    } else {

                        Toast.makeText(FilmPackagesActivity.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    //Private methods
    private void downloadingLink() {

        //Start progressbar
        progressBar.setVisibility(View.VISIBLE);
        // Retrofit runs the request in the background and delivers the callbacks on the main
        // thread, so the views can be touched inside them.
        Call<DownloadLink> downloadLink = APIclient.getClient().create(APIInterface.class).link();

        downloadLink.enqueue(new Callback<DownloadLink>() {

            @Override
            public void onResponse(Call<DownloadLink> call, Response<DownloadLink> response) {

                if(response.isSuccessful()){

                    // Caching the links in Globals lets later calls to run skip this request.
                    // After that, the same cached-or-fetch choice for packages is made as in run.
                    Globals.downloadingLinkArray = response.body().data;

                    if(Globals.packagesFilmList==null){

                        packagesConnection(Globals.fieldNumber);

                    }else{

                        packagesReader();

                    }

                }else{

                    // On a non-success HTTP status, the spinner is hidden and a toast is shown; no
                    // retry is made.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FilmPackagesActivity.this.context,getString(R.string.error_connect_link),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DownloadLink> call, Throwable t) {

                // On a transport failure, the exception text is shown as a toast, and an Alert is
                // built with the internet-status title, message and two button labels.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(FilmPackagesActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });

    }

    /**
     * Makes two requests in a row. The first call, with Globals.fieldNumber and the flag false,
     * stores its body and calls this method again with Globals.fieldNumberPublicPackage. That
     * second response is appended to the first. For example, 3 packages followed by 2 give a
     * cached list of 5 with the first three in front. The spinner stays visible across both
     * requests.
     */
    private void packagesConnection(String fieldNumber) {

        //Start progressBar
        progressBar.setVisibility(View.VISIBLE);

        //Lock the recyclerView
        recyclerView.setLayoutFrozen(true);

        Call<List<Packages>> filmPackages = APIclient.getClient().create(APIInterface.class).packageFilm(fieldNumber);

        filmPackages.enqueue(new Callback<List<Packages>>() {

            @Override
            public void onResponse(Call<List<Packages>> call, Response<List<Packages>> response) {

                if(response.isSuccessful()){

                    if(fieldNumberPublicPackage){

                        for (int i = 0; i < response.body().size(); i++) {

                            // Appends to the list object taken from the first response, so Globals
                            // ends up referring to that same list.
                            packagesFilmList.add(response.body().get(i));

                        }

                        //insert the ArrayList
                        Globals.packagesFilmList = packagesFilmList;

                        // Reached only after both responses have arrived, so the display sees the
                        // merged list.
                        packagesReader();

                    }else{

                        packagesFilmList = response.body();
                        fieldNumberPublicPackage = true;
                        // The second request uses the public package field number; its response
                        // reaches the branch above because the flag is now true.
                        packagesConnection(Globals.fieldNumberPublicPackage);

                    }

                }else{

                    progressBar.setVisibility(View.GONE);
                    // An error in either request hides the spinner and stops the chain, and
                    // Globals.packagesFilmList stays null.
                    Toast.makeText(FilmPackagesActivity.this.context,getString(R.string.error_connect_package_film),Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<List<Packages>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

                new Alert(FilmPackagesActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });

    }

    private void packagesReader() {

        //Check for making dir for video files

        getPathExternalStorageDirectory(Globals.movieFolder);

        // Passes the movie folder and the "films" label to the two helper calls above before
        // anything is shown.
        setStatusDownloadToList("films");

        if(barcodeMode){

            // In barcode mode, the cached packages are not listed here; the result screen is
            // started instead.
            Intent barcodeResultActivity = new Intent(context, ScannedBarcodeFilmResultActivity.class);
            context.startActivity(barcodeResultActivity);

        }else{

            List<Packages> ar = new ArrayList<Packages>();

            // Drops every package whose field equals the public package field, so the items from
            // the second request stay cached but are not listed. For example, 5 cached packages
            // with 2 public ones give 3 rows.
            for(int k=0; k<Globals.packagesFilmList.size(); k++){

                if(!Globals.packagesFilmList.get(k).field.equals(Globals.fieldNumberPublicPackage)){ar.add(Globals.packagesFilmList.get(k));}

            }

            adapterRecycler = new AdapterRecyclerFilmPackages(ar, context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Lays the rows out right to left.
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // In list mode, the spinner is hidden only after the adapter is attached.
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Shows a dialog with one button. Pressing the button and cancelling the dialog, for example
     * with back or an outside tap, both lead to backButtonHandler.
     */
    public void popupMessage(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(FilmPackagesActivity.this);
        builder.setMessage(message);
        builder.setNegativeButton("تأیید", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                backButtonHandler();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                backButtonHandler();
            }
        });
        builder.create().show();

    }

    /**
     * Opens MainActivity and finishes this activity, so this screen is not kept on the back stack
     * behind it.
     */
    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
