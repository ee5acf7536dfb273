/*
 * Retrofit declaration of a multipart POST to requestAccess that sends an image body, a file-part
 * array and a data string; callers must enqueue or execute the returned Call.
 */
package com.dorvilia.pacifyrproviderapp.network;

import com.melvavia.model.response.ResponseMessage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    @Headers("enctype: multipart/form-data")
    @Multipart
    @POST("requestAccess")
    Call<ResponseMessage> uploadFile(@Part("image") RequestBody file, @Part MultipartBody.Part[] files, @Part("data") String file_user_data);
}
