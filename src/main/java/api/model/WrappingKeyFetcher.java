/*
 * Fetches a wrapping key from the server with a synchronous Retrofit call and returns the response
 * body as text.
 */
package api.model;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import signup_signin.APIInterface;

import network.RetrofitClient;

public abstract class WrappingKeyFetcher {

    /**
     * Blocks on the network, so Android requires that it is not called on the main thread. An I/O
     * failure, a non-2xx status or a null body all yield "".
     */
    public static String fetchWrappingKey(String accountId, String sessionKey) {
        SessionRegistry.getSession(accountId, sessionKey);

        APIInterface apiClient = RetrofitClient.getRetrofit().create(APIInterface.class);
        Call<Object> call = apiClient.getWrappingKey(new WrappingKeyRequest(accountId, sessionKey));
        Response<Object> response;
        try {
            response = call.execute();
        } catch (IOException ignored) {
            return "";
        }
        // isSuccessful covers status codes 200 to 299, and the body is turned into text with
        // toString.
        if (response.isSuccessful()) {
            Object body = response.body();
            return body == null ? "" : body.toString();
        }
        return "";
    }
}
