/*
 * Declares the account server's endpoints for Retrofit; each method POSTs to the path in its
 * annotation, resolved against RetrofitClient's base URL. The String methods send and receive
 * plain text through the scalars converter. getWrappingKey serializes its request object to JSON
 * and hands back an untyped reply parsed by Gson.
 */
package signup_signin;

import api.model.WrappingKeyRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the account server. Each body is a CryptoUtils.encrypt()ed string and each reply a
 * CryptoUtils.encrypt()ed string (or the plain JSON object of getWrappingKey).
 */
public interface APIInterface {

    @POST("readAuth")
    Call<String> readAuth(@Body String data);

    @POST("checkUserDevice")
    Call<String> checkUserDevice(@Body String data);

    @POST("addUserDevice")
    Call<String> addUserDevice(@Body String data);

    /**
     * Path spellings must match the server's routes exactly, so renaming a path string breaks that
     * call.
     */
    @POST("checkUserExistance")
    Call<String> checkUserExistance(@Body String data);

    @POST("SendPinCode")
    Call<String> SendPinCode(@Body String data);

    @POST("getUniqueFileID")
    Call<String> getUniqueFileID(@Body String data);

    @POST("createUser")
    Call<String> createUser(@Body String data);

    @POST("resetAccount")
    Call<String> resetAccount(@Body String data);

    @POST("changePassword")
    Call<String> changePassword(@Body String data);

    @POST("DeleteAccount")
    Call<String> DeleteAccount(@Body String data);

    @POST("readTrustedDevice")
    Call<String> readTrustedDevice(@Body String data);

    @POST("deleteDevice")
    Call<String> deleteDevice(@Body String data);

    @POST("feedback")
    Call<String> feedback(@Body String data);

    @POST("sendSuggestions")
    Call<String> sendSuggestions(@Body String data);

    @POST("activateProCode")
    Call<String> activateProCode(@Body String data);

    /**
     * With Object as the reply type, Gson may produce maps, lists or primitives, so callers must
     * check the shape themselves.
     */
    @POST("getWrappingKey")
    Call<Object> getWrappingKey(@Body WrappingKeyRequest request);
}
