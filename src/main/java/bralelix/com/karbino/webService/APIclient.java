/*
 * Lazily builds and caches one Retrofit instance using Globals.BASE_URL, a default OkHttpClient
 * and Gson conversion.
 */
package bralelix.com.karbino.webService;

import bralelix.com.karbino.Globals;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIclient {

    /**
     * Public and mutable; setting it to null makes the next getClient call rebuild the client.
     */
    public static Retrofit retrofit = null;


    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.
                    Builder().
                    baseUrl(Globals.BASE_URL).
                    client(new OkHttpClient()).
                    addConverterFactory(GsonConverterFactory.create()).
                    build();
        }
        return retrofit;
    }
}
