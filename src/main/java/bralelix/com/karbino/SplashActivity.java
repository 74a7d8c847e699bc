/*
 * Shows the launch screen, sets the app locale to Persian (Iran), stores the device's ANDROID_ID
 * in lower case, and plays a sound after one second. After two seconds it asks the server about
 * version code 4 and routes by the reply. A newer version opens an update dialog. Otherwise the
 * user goes to CheckActivity if a field number is saved, or to FieldLoginActivity if not. The
 * shared Handler runs both timed tasks, and onDestroy clears it so a closed splash starts nothing
 * more.
 */
package bralelix.com.karbino;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.Locale;

import bralelix.com.karbino.model.Version;
import bralelix.com.karbino.model.VersionData;
import bralelix.com.karbino.model.VersionNew;
import bralelix.com.karbino.model.VersionOld;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Static and stays "0.0.0" until the two-second task sets it, right after it starts the
     * version request.
     */
    public static String versionName = "0.0.0";
    private MediaPlayer splashSound;
    private ProgressBar progressBar;
    private final Handler handler = new Handler(); // runs the delayed tasks below; cleared in onDestroy

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Lower-cased before it is stored in Globals, so every reader sees one consistent form.
        Globals.androidUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toLowerCase();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashSound = MediaPlayer.create(SplashActivity.this, R.raw.sound);
                splashSound.start();
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVersion(4);
                versionName = "0.0.4";
            }
        }, 2000);

        // Runs synchronously in onCreate, so the locale is in place before either delayed task
        // fires.
        Locale locale = new Locale("fa", "ir");
        setLocale(locale);
    }

    @Override
    protected void onDestroy() {
        // A splash closed early plays no sound and starts no version check or next screen.
        handler.removeCallbacksAndMessages(null);
        // Null when the screen closes before the one-second sound task has run.
        if (splashSound != null) splashSound.release();
        super.onDestroy();
    }

    /**
     * Sends the request asynchronously. A success with no new_version goes straight to
     * checkSavedVariable. A new version opens an Alert whose yes button opens
     * versionProperties.link with ACTION_VIEW. Its no button continues only when old_version.force
     * is 0, and otherwise calls statusClickedDialog(0). An unsuccessful HTTP status shows only a
     * toast and moves on nowhere. A network failure shows the connection Alert.
     */
    private void updateVersion(int versionCode) {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<Version> call = apiInterface.versionUpdate(versionCode);
        call.enqueue(new Callback<Version>() {
            @Override
            public void onResponse(@NonNull Call<Version> call, @NonNull Response<Version> response) {
                if (response.isSuccessful()) {
                    final VersionData versionData = response.body().data;
                    if (versionData.new_version == null) {
                        checkSavedVariable();
                        return;
                    }
                    final VersionNew versionProperties = versionData.new_version;
                    final VersionOld versionOldProperties = versionData.old_version;

                    new Alert(SplashActivity.this, getResources().getString(R.string.updateMessage_title_text),
                            versionProperties.message,
                            getResources().getString(R.string.updateMessage_buttonYES_text),
                            getResources().getString(R.string.updateMessage_buttonNO_text),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(versionProperties.link);
                                    Intent goToMarket = new Intent();
                                    goToMarket.setData(uri);
                                    goToMarket.setAction(Intent.ACTION_VIEW);
                                    startActivity(goToMarket);
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (versionOldProperties.force == 0) {
                                checkSavedVariable();
                            } else {
                                SplashActivity.this.statusClickedDialog(0);
                            }
                        }
                    }
                    );

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_connect_version), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Version> call, @NonNull Throwable t) {
                new Alert(SplashActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    private void checkSavedVariable() {
        SharedPreferences sp = getSharedPreferences(Globals.MyPref, MODE_PRIVATE);

        // Checks the key with contains rather than a null result, then copies the saved value into
        // Globals.fieldNumber before CheckActivity starts. The splash itself is not finished on
        // either branch.
        if (sp.contains(Globals.savedFieldNumber)) {
            Globals.fieldNumber = sp.getString(Globals.savedFieldNumber, null);
            Intent iCheck = new Intent(context, CheckActivity.class);
            startActivity(iCheck);
        } else {
            Intent iField = new Intent(SplashActivity.this, FieldLoginActivity.class);
            SplashActivity.this.startActivity(iField);
        }
    }

    /**
     * Updates the configuration of this activity's Resources in place, so strings fetched
     * afterwards use the given locale.
     */
    private void setLocale(Locale locale){
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        resources.getDisplayMetrics();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
