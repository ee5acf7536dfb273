/*
 * Retrofit endpoint declarations for provider registration, access requests, file upload and
 * profile editing. Each method returns a Call that the caller must enqueue or execute. Six of the
 * seven methods send a multipart body with a data part for the text fields, plus optional file
 * parts. The three profile methods add an AccessToken header; the registration and access methods
 * send none.
 */
package com.dorvilia.pacifyrproviderapp.network;

import com.google.gson.JsonObject;
import com.melvavia.model.response.ResponseMessage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface TestApiService {
    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("register/provider")
    Call<ResponseMessage> uploadforPam(@Part MultipartBody.Part file, @Part("data") RequestBody file_user_data);

    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("requestAccess")
    Call<ResponseMessage> uploadFile(@Part MultipartBody.Part[] files, @Part MultipartBody.Part file, @Part("data") RequestBody file_user_data);


    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("register/provider")
    Call<JsonObject> uploadFileWithMembershipID(@Part MultipartBody.Part[] files, @Part("data") RequestBody file_user_data);

    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("requestAccess")
    Call<JsonObject> newProviderSigUp(@Part MultipartBody.Part[] files, @Part("data") RequestBody file_user_data);



    /**
     * Both parts are plain RequestBody values named file and format, so no filename goes with
     * either part.
     */
    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("upload/file")
    Call<JsonObject> editProfileWithDocuments(@Part("file") RequestBody userId, @Part("format") RequestBody files, @Header("AccessToken") String accessToken);


    /**
     * userId fills the {userId} path segment; editProfileOnlyTextContent posts to the same
     * endpoint without any file parts.
     */
    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("user/editprofile/{userId}")
    Call<JsonObject> editProfile(@Path("userId") String userId, @Part MultipartBody.Part[] files, @Part MultipartBody.Part file, @Part("data") RequestBody file_user_data, @Header("AccessToken") String accessToken);

    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("user/editprofile/{userId}")
    Call<JsonObject> editProfileOnlyTextContent(@Path("userId") String userId, @Part("data") RequestBody file_user_data, @Header("AccessToken") String accessToken);

}
