/*
 * Builds one Retrofit instance for the account server and caches it, rebuilding it on the next
 * getClient after the base URL changes. Every read and write of baseUrl and retrofit is
 * synchronized on the class, so setBaseUrl followed by getClient always returns a client built for
 * the new URL.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance of the account server (signup_signin.APIInterface). Its base URL is a
 * setting: the system property "folderlock.account.url", else setBaseUrl(...), else the local
 * stand-in address below; no fixed outside host is called.
 */
public class RetrofitClient {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8087/";

    private static String baseUrl = System.getProperty("folderlock.account.url", DEFAULT_BASE_URL);
    private static Retrofit retrofit;

    public static synchronized void setBaseUrl(String url) {
        // Adds a trailing slash when absent, because Retrofit needs base URLs to end in one:
        // ".../api" becomes ".../api/". Setting retrofit to null makes the next getClient build
        // again with the new URL.
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // The scalars factory is added before Gson, and Retrofit uses the first factory that
            // accepts a type, so String bodies and replies are sent and read as plain text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // replies reach the callers' Callbacks on the main thread, as on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * getInstance and getRetrofit are aliases and return the same cached instance as getClient.
     */
    public static Retrofit getInstance() {
        return getClient();
    }

    public static Retrofit getRetrofit() {
        return getClient();
    }
}
