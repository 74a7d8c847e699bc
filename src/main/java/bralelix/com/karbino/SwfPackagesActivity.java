/*
 * Lists SWF packages once storage access is granted and the data they need has been loaded.
 * onCreate checks access and either calls run() or asks for it. run() fetches the download base
 * links first if none are held yet. It then requests packages for Globals.fieldNumber through
 * packagesConnectionMaster, whose results arrive in the three callback methods registered with
 * setBaseActivityCallback. A first success stores that list and requests the public package field.
 * A second success appends to it, caches the result in Globals.packagesSwfList and calls
 * packagesReader, which shows the list or, in barcode mode, opens the scan result screen.
 */
package bralelix.com.karbino;

import android.Manifest;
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
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bralelix.com.karbino.adapterRecycler.AdapterRecyclerSwfPackages;
import bralelix.com.karbino.model.DownloadLink;
import bralelix.com.karbino.model.Packages;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwfPackagesActivity extends BaseActivity implements BaseActivityCallback{


    private AdapterRecyclerSwfPackages adapterRecycler;
    /**
     * Read from the "barcodeMode_key" extra; when true the question text is hidden and
     * packagesReader opens ScannedBarcodeSwfResultActivity instead of filling the list.
     */
    private Boolean barcodeMode = false;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView question;
    /**
     * Request code for the runtime read/write request used below Android 11;
     * onRequestPermissionsResult only acts on this code.
     */
    private static final int STORAGE_PERMISSION_CODE = 23;
    /**
     * Request code for the all-files-access settings screen opened on Android 11 and later;
     * matched in onActivityResult.
     */
    private static final int STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE = 2296;


    // Set once the field packages are loaded and the public package is being fetched
    boolean fieldNumberPublicPackage = false;
    /**
     * Holds the first field's packages, then has the public field's packages appended before it is
     * published as Globals.packagesSwfList.
     */
    List<Packages> packagesSwfList = null;

    /**
     * Sends back presses to backButtonHandler, so back from this screen always goes to
     * MainActivity.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swf_packages);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            barcodeMode = extras.getBoolean("barcodeMode_key");
        }
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        question = findViewById(R.id.question);
        menu();
        Globals.computingClickable = true;
        question.setText(getResources().getString(R.string.question_packages));

        if (barcodeMode) {
            question.setVisibility(View.GONE);
        } else {
            question.setVisibility(View.VISIBLE);
        }


        // With access already held, loading starts at once; otherwise it starts from the
        // permission or settings result handler once access is confirmed.
        if (checkPermissionReadStorage()){
            run();
        }
        else{
            requestPermission();
        }

        getOnBackPressedDispatcher().addCallback(this, callback);
        // Lets the package requests made through packagesConnectionMaster report back to the
        // callback methods below.
        setBaseActivityCallback(this);
    }



    @Override
    public void onPackagesConnectionSuccessReturned(List<Packages> packagesSwfList) {
        // Two-phase merge driven by the flag. If the first call brings 5 packages, they are kept,
        // the flag is set and the public field is requested. A second call with 2 packages appends
        // them, giving 7, which are cached globally and shown. The flag is never cleared, so any
        // later success also appends.
        if (fieldNumberPublicPackage) {
            for (int i = 0; i < packagesSwfList.size(); i++) {
                this.packagesSwfList.add(packagesSwfList.get(i));
            }
            Globals.packagesSwfList = this.packagesSwfList;
            packagesReader();
        } else {
            this.packagesSwfList=packagesSwfList;
            fieldNumberPublicPackage = true;
            packagesConnection(Globals.fieldNumberPublicPackage);
        }
    }

    @Override
    public void onPackagesConnectionNotSuccessReturned() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(context, getString(R.string.error_connect_package_swf), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPackagesConnectionFailureReturned(Call<List<Packages>> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

        new Alert(SwfPackagesActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
    }

    private void run() {
        // Base links must exist before packages are used, so an empty link list sends control
        // through downloadingLink, which ends in the same package-or-cache choice; a cached
        // package list skips the network entirely.
        if (Globals.downloadingLinkArray.size() > 0) {
            if (Globals.packagesSwfList == null) {
                packagesConnection(Globals.fieldNumber);
            } else {
                packagesReader();
            }
        } else {
            downloadingLink();
        }
    }

    /**
     * Asks for read and then write access one at a time, with request codes 1 and 2, and calls
     * run() only once both are held.
     */
    private void checkPermissionReadStorage2() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission ok
            checkPermissionWriteStorage();
        } else {
            // Permission not ok, ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    // FOR API >=30 AND <30 we need to change the flow a bit here. For API >=30 we need to allow MANAGE_EXTERNAL_STORAGE permission
    private void requestPermission() {
        // On Android 11 and later, file access means all-files access, which can only be granted
        // on a settings screen. The package-specific screen is tried first, and the general screen
        // is the fallback if that fails to start. Either way the answer arrives in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s",getApplicationContext().getPackageName())));
                startActivityForResult(intent, STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE);
            }
        } else {
            // Below Android 11 both permissions are requested together. The grant array follows
            // this order, so index 0 is read and index 1 is write.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * True on Android 11 and later only with all-files access; below that, both read and write
     * must be granted.
     */
    private boolean checkPermissionReadStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return Environment.isExternalStorageManager();
        } else {
            int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readCheck == PackageManager.PERMISSION_GRANTED && writeCheck == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Second step of the chain in checkPermissionReadStorage2; run() starts only when write access
     * is also held.
     */
    private void checkPermissionWriteStorage() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission ok
            run();
        } else {
            // Permission not ok, ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty result array means the request was interrupted with no answer, so nothing
            // happens and no toast is shown.
            if (grantResults.length > 0) {
                boolean READ = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean WRITE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (READ && WRITE) {
                    // Permission ok
                    run();
                } else {
                    Toast.makeText(this, "Allow permission for storage access(r & w)!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);
         if (result != null) {
             // The settings screen returns no grant result, so access is checked again on return;
             // loading starts only if it is now held.
             if (requestCode == STORAGE_ALL_FILES_ACCESS_PERMISSION_CODE) {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                     if (Environment.isExternalStorageManager()) {
                         // Permission OK
                         run();
                     } else {
                         Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                     }
                 }
             }
             super.onActivityResult(requestCode, resultCode, data);
         }
     }

    /**
     * Fetches the base download links and stores them in Globals.downloadingLinkArray. The player
     * screen builds file URLs from the first of these links. On success it goes on to fetch or
     * reuse packages, just as run() does.
     */
    private void downloadingLink() {
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<DownloadLink> call = apiInterface.link();
        call.enqueue(new Callback<DownloadLink>() {
            @Override
            public void onResponse(Call<DownloadLink> call, Response<DownloadLink> response) {
                if (response.isSuccessful()) {
                    Globals.downloadingLinkArray = response.body().data;
                    if (Globals.packagesSwfList == null) {
                        packagesConnection(Globals.fieldNumber);
                    } else {
                        packagesReader();
                    }
                } else {
                    // A non-success HTTP response stops loading here and shows a link error toast;
                    // packages are not requested.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, getString(R.string.error_connect_link), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DownloadLink> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

                new Alert(SwfPackagesActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });

    }

    /**
     * Shows the spinner and freezes the list's layout and scrolling while the "packageSwf" request
     * for the given field runs.
     */
    private void packagesConnection(String fieldNumber) {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutFrozen(true);

        packagesConnectionMaster("packageSwf", fieldNumber);
    }

    private void packagesReader() {
        // Prepares the SWF folder in app storage and calls setStatusDownloadToList before any
        // package is shown.
        getPathExternalStorageDirectory(Globals.swfFolder);
        createDirectory(getFilesDir().getAbsolutePath()+ File.separator,  Globals.swfFolder);
        setStatusDownloadToList("swfs");
        if (barcodeMode) {
            Intent ScannedSwfResult = new Intent(context, ScannedBarcodeSwfResultActivity.class);
            // Starts the scan result screen without finishing this one.
            context.startActivity(ScannedSwfResult);
        } else {
            List<Packages> packagesList = new ArrayList<>();
            // Packages from the public field stay in the global list for other screens but are
            // left out of these rows. For example, with 7 cached packages of which 2 belong to the
            // public field, 5 rows are shown.
            for (int i = 0; i < Globals.packagesSwfList.size(); i++) {
                if (!Globals.packagesSwfList.get(i).field.equals(Globals.fieldNumberPublicPackage)) {
                    packagesList.add(Globals.packagesSwfList.get(i));
                }
            }
            adapterRecycler = new AdapterRecyclerSwfPackages(packagesList, context);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // Rows are laid out right to left.
            recyclerView.setLayoutDirection(RecyclerView.LAYOUT_DIRECTION_RTL);
            recyclerView.setAdapter(adapterRecycler);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Back starts MainActivity and finishes this screen.
     */
    public void backButtonHandler() {
        Intent backToMain = new Intent(context, MainActivity.class);
        startActivity(backToMain);
        finish();
    }
}
