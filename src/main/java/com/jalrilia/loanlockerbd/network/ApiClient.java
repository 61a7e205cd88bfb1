package com.jalrilia.loanlockerbd.network;

import android.content.Context;

import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the backend at WebClientService.getWebServiceUrl(), which the
 * system property "loanlocker.baseUrl" can point at another backend. Plain Gson is used on purpose:
 * some models carry fields without Expose.
 */
public class ApiClient {
    private static ApiClient mInstance;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiClient();
        }
        return mInstance;
    }

    public synchronized Retrofit getClient() {
        String baseUrl = WebClientService.getWebServiceUrl();
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Request bodies can carry Base64 images, so the timeouts are generous.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
