/*
 * Plays one SWF item selected by three global indices, downloading it into the app's SWF folder
 * first when it is not marked as downloaded. onCreate resolves the item and builds its URL from
 * the first download link, then either plays it or starts a PRDownloader download. A finished
 * download marks the item, plays it and reports the download to the server. Playing checks read
 * permission, then hands the file path and password to SwfLoaderActivity. allowBack blocks back
 * navigation while a download is in progress.
 */
package bralelix.com.karbino;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;

import bralelix.com.karbino.model.Films;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwfPlayerActivity extends BaseActivity {



    /**
     * Every back press goes through backButtonHandler, which does nothing while allowBack is
     * false.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private String
            fileUrl = "",
            fileName = "";

    /**
     * PRDownloader request id. It is reset to 0 on cancel or error, so the next downloadFile_fun
     * call starts a new download instead of pausing or resuming.
     */
    int downloadID;
    /**
     * Static, so it is shared by all instances; each onCreate replaces it with the item picked by
     * the global indices.
     */
    private static Films swfs;
    private int
            swfId = -1;
    private HorizontalScrollView horizontalScrollView;
    private Button showVideo;
    private boolean
            allowBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks screenshots and screen recording of this screen and hides its content in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_swf_player);
        progressBar = findViewById(R.id.progressbar);

        // Relies on Globals.packagesSwfIndex, lessonsSwfIndex and swfIndex having been set by the
        // screen that launched this one.
        swfs = Globals.packagesSwfList.get(Globals.packagesSwfIndex).lessons.get(Globals.lessonsSwfIndex).swfs.get(Globals.swfIndex);
        fileName = swfs.file.hash;
        swfId = swfs.id;
        // For a first link L, folder F and hash H the URL is L/F/H. The file is saved locally
        // under the same hash H.
        fileUrl = Globals.downloadingLinkArray.get(0) + "/" + swfs.file.folder+ "/"+fileName;

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        progressBar.setVisibility(View.VISIBLE);

        Globals.VIDEO_DECODE_KEY = swfs.password;
        // Only the in-memory flag decides here; whether the file actually exists is checked later
        // in showSwf_fun.
        if (swfs.statusDownload) {
            playMovie();
        } else {
            allowBack = false;
            downloadFile_fun();
        }
        getOnBackPressedDispatcher().addCallback(this, callback);

    }




    private void playMovie() {
        allowBack = true;
        progressBar.setVisibility(View.GONE);
        // Play movie
        if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
            showSwf_fun();
        }
    }


    public void showSwf_fun() {
        // Same folder and file name the download writes to, so a completed download is found here.
        String filePath = createDirectory(getFilesDir().getAbsolutePath()+ File.separator,  Globals.swfFolder) + swfs.file.hash;
        File f = new File(filePath);
        // The loader is opened if either the file exists or the item is flagged as downloaded.
        if (f.exists() || swfs.statusDownload) {
            Intent intent = new Intent(context, SwfLoaderActivity.class);
            intent.putExtra("path_str", filePath);
            intent.putExtra("pass_str", swfs.password);
            startActivity(intent);
        } else {
            Log.e("Show File", "Not Show File ");
        }
    }








    /**
     * Removes the item's local file after a one-second delay while the spinner shows. On success
     * it clears statusDownload, so opening the item again downloads it anew.
     */
    public void deleteFile_fun() {
        final String filePath = createDirectory(getFilesDir().getAbsolutePath()+ File.separator,  Globals.swfFolder) + swfs.file.hash;
        final File deleteFile = new File(filePath);
        if (deleteFile.exists()) {
            progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (haveReadStoragePermission(Globals.REQUEST_CODE_READ_STORAGE_VIDEO)) {
                        if (deleteFile.delete()) {
                            //*** Delete Finish
                            swfs.statusDownload = false;
                            Toast.makeText(context, getString(R.string.delete_success_file_message), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(context, getString(R.string.delete_un_success_file_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, 1000);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to the storage request, granted or not, leads to showSwf_fun.
        if (requestCode == Globals.REQUEST_CODE_READ_STORAGE_VIDEO) {
            showSwf_fun();
        }
    }




    /**
     * Returns true only when read access is already held. Otherwise it sends the request with the
     * given code and returns false, so the caller must continue in onRequestPermissionsResult.
     */
    public boolean haveReadStoragePermission(int requestCode) {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        } else {
            return true;
        }
    }


    // ===================================================================
    // ===================================================================
    // ===================================================================
    //                     For downloading file section
    // ===================================================================
    // ===================================================================
    // ===================================================================


    private void downloadFile_fun() {
        // Calling this while a download runs pauses it, and calling it while paused resumes it;
        // only otherwise does a new download start.
        if (Status.RUNNING == PRDownloader.getStatus(downloadID)) {
            PRDownloader.pause(downloadID);
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadID)) {
            PRDownloader.resume(downloadID);
            return;
        }
        String dirPath = createDirectory(getFilesDir().getAbsolutePath()+ File.separator,  Globals.swfFolder);
        downloadID = PRDownloader.download(fileUrl, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Keeps the screen awake during the transfer; the flag is cleared again on
                        // cancel, completion and error.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // A new dialog is created on every start or resume.
                        progressDialog_fun();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        downloadID = 0;
                        progressDialog.setProgress(0);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying before dividing keeps integer precision: 3,000,000 of
                        // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressDialog.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // Marks the shared model object held in Globals.packagesSwfList, so other
                        // screens reading that list see the item as downloaded.
                        swfs.statusDownload = true;
                        allowBack = true;
                        playMovie();
                        progressDialog.dismiss();
                        // The download is reported only when the item id is known.
                        if (swfId != -1) {
                            downloadRegister();
                        }
                    }


                    @Override
                    public void onError(com.downloader.Error error) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        downloadID = 0;
                        Toast.makeText(context, "خطا در دانلود فایل", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        progressBar.setVisibility(View.GONE);
                        // Back is allowed again after an error so the user can leave the screen.
                        allowBack = true;
                    }


                });
    }

    /**
     * Fixed 0–100 progress dialog that only the Cancel button can close. Cancel enables back and
     * calls backButtonHandler, which cancels the download and leaves the screen.
     */
    private void progressDialog_fun() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبرکنید. درحال دانلود فایل . . .");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                allowBack = true;
                backButtonHandler();
            }
        });
        progressDialog.show();
    }


    /**
     * Reports the download of swfId for this device id. A response of any kind is ignored; only a
     * network failure shows the toast and alert.
     */
    private void downloadRegister() {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<Films> call = apiInterface.swfStoreDownload(swfId, Globals.androidUniqueId);
        call.enqueue(new Callback<Films>() {
            @Override
            public void onResponse(Call<Films> call, Response<Films> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<Films> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(SwfPlayerActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title), getResources().getString(R.string.CheckTheInternetStatus_message), getResources().getString(R.string.CheckTheInternetStatus_okButton), getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }


    public void backButtonHandler() {
        // While not allowed, back is swallowed. Once allowed, any download is cancelled and the
        // next screen is chosen by the global barcodeMode flag.
        if (allowBack) {
            PRDownloader.cancel(downloadID);


            //=== Start Activity
            Intent intent;
            if (Globals.barcodeMode) {
                intent = new Intent(context, ScannedBarcodeSwfResultActivity.class);

            } else {
                intent = new Intent(context, SwfListActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A download left running would report to this closed screen; a new screen starts it again.
        PRDownloader.cancel(downloadID);
        // Dismissing the dialog here keeps it from outliving its window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
