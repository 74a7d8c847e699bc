/*
 * Contract through which BaseActivity delivers the outcome of an asynchronous package request. One
 * method is called per request: for a successful response, for a non-success HTTP status, or for a
 * failed call.
 */
package bralelix.com.karbino;

import androidx.annotation.NonNull;

import java.util.List;

import bralelix.com.karbino.model.Packages;

import retrofit2.Call;

public interface BaseActivityCallback {
    void onPackagesConnectionSuccessReturned(List<Packages> packagesList);
    void onPackagesConnectionNotSuccessReturned();
    void onPackagesConnectionFailureReturned(@NonNull Call<List<Packages>> call, @NonNull Throwable t);
}
