/*
 * Declares the Retrofit endpoints the app calls; each path is relative to the base URL set in
 * APIclient, and each JSON response is parsed into the model type named in its Call. A Call sends
 * nothing until it is executed or enqueued.
 */
package bralelix.com.karbino.webService;

import java.util.List;

import bralelix.com.karbino.model.DownloadLink;
import bralelix.com.karbino.model.Films;
import bralelix.com.karbino.model.Packages;
import bralelix.com.karbino.model.StoreHistory;
import bralelix.com.karbino.model.Version;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIInterface {

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("package/film")
    Call<List<Packages>> packageFilm(@Field("field") String field);

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("package/swf")
    Call<List<Packages>> packageSwf(@Field("field") String field);

    /**
     * Sends version, pc_name and system_serial_1 as form fields and returns a StoreHistory.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("g/store/history")
    Call<StoreHistory> setInformationDevice(@Field("version") int version, @Field("pc_name") String pc_name, @Field("system_serial_1") String system_serial_1);

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("film/store/download")
    Call<Films> filmStoreDownload(@Field("film_id") int film_id, @Field("system") String system);

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("swf/store/download")
    Call<Films> swfStoreDownload(@Field("swf_id") int swf_id, @Field("system") String system);

    @GET("g/link")
    @Headers({"Accept: application/json"})
    Call<DownloadLink> link();

    /**
     * Unlike the form posts above, the version goes in the query string and this POST has no body.
     */
    @POST("version/app/check")
    @Headers({"Accept: application/json"})
    Call<Version> versionUpdate(@Query("version") int version);
}
