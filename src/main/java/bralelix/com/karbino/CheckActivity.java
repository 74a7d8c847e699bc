/*
 * Shows a progress bar while one check-in request is sent. The request carries
 * BuildConfig.VERSION_CODE, Build.MODEL and Globals.androidUniqueId, and the answer is handled in
 * the Retrofit callback. A 2xx answer starts MainActivity, and an HTTP error shows a long toast. A
 * call that gets no answer at all shows an Alert with the internet-status texts. The bar is hidden
 * in each of these three outcomes.
 */
package bralelix.com.karbino;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import bralelix.com.karbino.model.StoreHistory;
import bralelix.com.karbino.webService.APIInterface;
import bralelix.com.karbino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the device in with the app's version code, the device name and Globals.androidUniqueId,
 * then opens MainActivity.
 */
public class CheckActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        storeHistory();
    }

    private void storeHistory() {
        // A new APIInterface proxy is created from APIclient's Retrofit on each call. enqueue is
        // asynchronous, so onCreate returns before any answer arrives.
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<StoreHistory> call = apiInterface.setInformationDevice(BuildConfig.VERSION_CODE, Build.MODEL, Globals.androidUniqueId);
        call.enqueue(new Callback<StoreHistory>() {
            @Override
            public void onResponse(@NonNull Call<StoreHistory> call, @NonNull Response<StoreHistory> response) {
                progressBar.setVisibility(View.GONE);
                // isSuccessful is true only for codes 200 to 299. An answer such as 404 still
                // lands here, not in onFailure, so it gets the toast.
                if (response.isSuccessful()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, getString(R.string.error_connect_store_serial), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StoreHistory> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                // This is the four-argument Alert, so both buttons only close the dialog and
                // nothing is retried.
                new Alert(CheckActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }
}
