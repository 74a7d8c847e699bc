/*
 * Plays one film chosen by the Globals package, lesson and film indices, downloading it first when
 * it is not marked as downloaded. onCreate resolves the film, builds its remote URL and stores its
 * password as the decode key. It then either calls playMovie or starts a PRDownloader job, whose
 * progress fills a modal dialog and whose completion plays the film and registers the download
 * with the web API. Playback starts or reuses the shared StreamServer and loads a local asset page
 * into the WebView, passing it a loopback URL that streams the stored file. The page calls back
 * through a JavaScript bridge to change orientation or delete the file, and allowBack blocks
 * leaving while a download runs.
 */
package bralelix.com.karbino;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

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

public class FilmPlayerActivity extends BaseActivity {
    private Button showVideo;
    private WebView webview;
    /**
     * fileName is the film's hash; it is both the remote file name and the local file name under
     * the movie folder, which showVideo_fun and deleteFile_fun rebuild from the same hash.
     */
    private String fileUrl = "", fileName = "";
    /**
     * Static, so the film picked by the latest onCreate is shared by every instance of this
     * activity.
     */
    private static Films films;
    TextView question;
    /**
     * Stays -1 until onCreate reads the film id; downloadRegister is only called when it differs
     * from -1.
     */
    private int filmId = -1;
    /**
     * PRDownloader id of the current job; it starts at 0 and is reset to 0 on cancel or error.
     */
    int downloadID;
    private ProgressDialog progressDialog;
    private HorizontalScrollView horizontalScrollView;
    /**
     * False while a download is pending. It becomes true when playback starts, on download error
     * or on the dialog's Cancel button; backButtonHandler does nothing until then.
     */
    private boolean allowBack = false;
    private ProgressBar progressBar;
    /**
     * Kept static so the static runServer can hand a Context to the StreamServer it creates.
     */
    private static Context activityContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the film
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_film_player);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        activityContext = this;

        // Assumes the lists are loaded and all three indices are in range; otherwise the get calls
        // throw before anything is shown.
        films = Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).films.get(Globals.filmIndex);
        fileName = films.file.hash;
        filmId = films.id;
        // For example, a first link "base", folder "f1" and hash "abc" give "base/f1/abc".
        fileUrl = Globals.downloadingLinkArray.get(0) + "/" + films.file.folder + "/" + fileName;

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        question = (TextView) findViewById(R.id.question);
        question.setText(films.title);

        progressBar.setVisibility(View.VISIBLE);

        // Must be set before playMovie, because runServer passes this key to a newly built server.
        Globals.VIDEO_DECODE_KEY = films.password;

        menu();

        viewTitlesActivity(getResources().getString(R.string.title_films_button) + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).title + " > " + Globals.packagesFilmList.get(Globals.packagesFilmIndex).lessons.get(Globals.lessonsFilmIndex).title);

        if (films.statusDownload) {
            playMovie();
        } else {
            allowBack = false;
            downloadFile_fun();
        }

        // The WebView is looked up only after playMovie, which is safe because playMovie touches
        // it in a runnable posted for later, after onCreate returns.
        webview = findViewById(R.id.webview);

        final WebAppInterface myWebAppInterface = new WebAppInterface(this);
        myWebAppInterface.setCustomObjectListener(new WebAppInterface.MyCustomObjectListener() {
            @Override
            public void callbackOrientation(String orientation) {
                // Only "portrait" and "landscape" change the orientation; any other string is
                // ignored.
                if (orientation.equals("portrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation.equals("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void callbackDelete() {
                // deleteFile_fun changes views and posts a Handler runnable, so it is moved onto
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deleteFile_fun();
                    }
                });
            }
        });

        // Exposes the listener object to the page's JavaScript under the name AndroidApp.
        webview.addJavascriptInterface(myWebAppInterface, "AndroidApp");
        webview.setBackgroundColor(Color.TRANSPARENT);
        // MyChrome handles the page's fullscreen video view.
        webview.setWebChromeClient(new MyChrome());

        // Routes every back press to backButtonHandler instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a change to portrait acts: it asks the page to leave fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                unFullscreen();
            }
        }
    }

    private void unFullscreen() {
        // Runs the page's android.unFullscreen function; the result is ignored.
        webview.evaluateJavascript("android.unFullscreen()", null);
    }

    private void playMovie() {
        allowBack = true;
        // The server task runs on a pool thread, so loading the page that streams from it is
        // delayed 3000 ms after starting it.
        runServer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                showVideo_fun();
            }
        }, 3000);
    }

    /**
     * At most one server runs per process. It is kept in Globals, made again once closed, and reused by
     * later films; showVideo_fun updates its key for each film.
     */
    public static void runServer() {
        if (Globals.streamServer == null || Globals.streamServer.isCancelled()) {
            Globals.streamServer = new StreamServer(Globals.VIDEO_DECODE_KEY, Globals.VIDEO_BYTES_TO_DECODE, activityContext);
            Globals.streamServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void showVideo_fun() {
        String path = Globals.PathRoot_URL + Globals.movieFolder + "/" + films.file.hash;
        if (!new File(path).exists()) {
            // Returns only when the file is missing and the film is not marked downloaded; a
            // missing file still marked downloaded goes on to load.
            if (!films.statusDownload) return;
        }
        // The absolute path already starts with a slash; for example "/data/x/Movie/abc" becomes
        // the loopback URL with path "/film/data/x/Movie/abc" on StreamServer.mainPort.
        path = "http://127.0.0.1:" + StreamServer.mainPort + "/film" + (new File(path)).getAbsolutePath();

        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // The server is shared across films, so its key is replaced with this film's password
        // before the page requests the stream.
        Globals.streamServer.key = films.password;

        // The asset page reads the stream URL from its path query parameter.
        webview.loadUrl("file:///android_asset/index.html?path=" + path);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, calls the page's android.watermark with blank text and
                // fixed position and colour styling.
                webview.evaluateJavascript("android.watermark({innerHTML: ' ', style: {position: 'fixed', top: '30%', left: '30px', color: 'rgb(105, 105, 105, 0.6)'}})", null);
            }
        });
    }

    public void deleteFile_fun() {
        String path = Globals.PathRoot_URL + Globals.movieFolder + "/" + films.file.hash;
        File deleteFile = new File(path);
        // When the file is missing, nothing happens and no message is shown.
        if (deleteFile.exists()) {
            // The server is closed and the page cleared before the file is deleted; the delete
            // itself runs 1000 ms later.
            Globals.streamServer.close();
            progressBar.setVisibility(View.VISIBLE);
            webview.loadUrl("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (deleteFile.delete()) {
                        // Clearing statusDownload makes the next visit download the film again
                        // instead of playing it.
                        films.statusDownload = false;
                        Toast.makeText(context, getString(R.string.delete_success_file_message), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, getString(R.string.delete_un_success_file_message), Toast.LENGTH_LONG).show();
                    }
                }

            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the video request code, showVideo_fun runs again; other codes are ignored.
        if (requestCode == Globals.REQUEST_CODE_READ_STORAGE_VIDEO) {
            showVideo_fun();
        }
    }

    public boolean haveReadStoragePermission(int REQUEST_CODE) {
        int permissionStateRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without PERMISSION_GRANTED it requests the permission and returns false; the
        // answer comes to onRequestPermissionsResult.
        if (permissionStateRead != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            return false;
        }
        return true;
    }

    public void buttonClicked(final View view) {
        // Fades the tapped view from full to half opacity as click feedback.
        AlphaAnimation buttonClick = new AlphaAnimation(1.F, 0.5F);
        view.startAnimation(buttonClick);
        switch (view.getId()) {

        }
    }

    private void downloadFile_fun() {

        // Acts as a toggle: a call while the job runs pauses it, a call while paused resumes it,
        // and only otherwise is a new job started.
        if (Status.RUNNING == PRDownloader.getStatus(downloadID)) {
            PRDownloader.pause(downloadID);
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadID)) {
            PRDownloader.resume(downloadID);
            return;
        }

        String dirPath = Globals.PathRoot_URL + Globals.movieFolder;

        // Saves into PathRoot_URL plus movieFolder under fileName, the same path showVideo_fun and
        // deleteFile_fun check.
        downloadID = PRDownloader.download(fileUrl, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Keeps the screen on for the download, and builds and shows a new
                        // progress dialog on each start or resume.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
                        // Multiplies before dividing so integer division keeps the percent: 30 of
                        // 120 bytes gives 3000 / 120 = 25, whereas dividing first would give 0.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressDialog.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // Marks the film as downloaded so the next visit plays it directly, then
                        // plays it and reports the download when the film id is known.
                        films.statusDownload = true;
                        allowBack = true;
                        playMovie();
                        progressDialog.dismiss();
                        if (filmId != -1) {
                            downloadRegister();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        downloadID = 0;
                        Toast.makeText(context, "خطا در دانلود فیلم", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // Hides the spinner and lets the user leave, since no film will play.
                        progressBar.setVisibility(View.GONE);
                        allowBack = true;
                    }

                });
    }

    private void progressDialog_fun() {
        // The dialog can't be dismissed by touch or back; its Cancel button sets allowBack and
        // calls backButtonHandler, which cancels the job and leaves the screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبرکنید. درحال دانلود فیلم . . .");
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
                return;
            }
        });

        progressDialog.show();
    }

    private void downloadRegister() {
        // Reports the completed download for this film id and the device id; a successful response
        // body is not used.
        APIInterface apiService = APIclient.getClient().create(APIInterface.class);
        Call<Films> call = apiService.filmStoreDownload(filmId, Globals.androidUniqueId);
        call.enqueue(new Callback<Films>() {
            @Override
            public void onResponse(Call<Films> call, Response<Films> response) {
                if (response.isSuccessful()) {
                }
            }

            @Override
            public void onFailure(Call<Films> call, Throwable t) {
                // On failure, shows the exception text and then an Alert built from the
                // internet-status strings.
                Toast.makeText(FilmPlayerActivity.this.getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                new Alert(FilmPlayerActivity.this,
                        FilmPlayerActivity.this.getResources().getString(R.string.CheckTheInternetStatus_title),
                        FilmPlayerActivity.this.getResources().getString(R.string.CheckTheInternetStatus_message),
                        FilmPlayerActivity.this.getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        FilmPlayerActivity.this.getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    /**
     * Always enabled, so back presses never reach the default handler; while allowBack is false
     * they do nothing.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonHandler();
        }
    };

    public void backButtonHandler() {
        if (allowBack) {
            // Cancels any active download, then opens the list screen and finishes this
            // activity.
            PRDownloader.cancel(downloadID);

            Intent intent;
            // Returns to the barcode result screen when the film was opened in barcode mode,
            // otherwise to the film list.
            if (Globals.barcodeMode) {
                intent = new Intent(context, ScannedBarcodeFilmResultActivity.class);
            } else {
                intent = new Intent(context, FilmListActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A download left running would report to this closed screen.
        PRDownloader.cancel(downloadID);
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the page's fullscreen video by placing the WebView's custom view over the whole
     * window. It saves the system UI visibility and requested orientation on show and restores
     * them on hide.
     */
    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        @Nullable
        public Bitmap getDefaultVideoPoster() {
            // Returns null while no custom view is shown, and the poster drawable only during
            // fullscreen.
            if (this.mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.video_poster);
        }


        public void onHideCustomView() {
            ((FrameLayout) FilmPlayerActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            FilmPlayerActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            FilmPlayerActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            // Tells the WebView the custom view is gone and drops the callback, so the next show
            // starts clean.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // A show request while one view is already shown hides it instead of stacking a second
            // view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = FilmPlayerActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = FilmPlayerActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = customViewCallback;
            ((FrameLayout) FilmPlayerActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies a fixed system UI flag value; the value saved above is restored in
            // onHideCustomView.
            FilmPlayerActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
