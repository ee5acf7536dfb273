/*
 * One parse yields status, message, url and token from the parent classes plus the nested access
 * request.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET requestAccess/signup/{token}: the signup answer plus the stored access request.
 */
public class DorviLiaRegTokenValidate extends DorviLiaRegisterRequestResponce {

    @SerializedName("requestAccess")
    @Expose
    private RequestAccess requestAccess;

    public RequestAccess getRequestAccess() {
        return requestAccess;
    }

    public static class RequestAccess {

        @SerializedName("firstName")
        @Expose
        private String firstName;
        /**
         * A boxed Boolean that is null when the key is absent, which differs from false; unboxing
         * a null throws NullPointerException.
         */
        @SerializedName("registrationRequestCompleted")
        @Expose
        private Boolean registrationRequestCompleted;

        public String getFirstName() {
            return firstName;
        }

        public Boolean getRegistrationRequestCompleted() {
            return registrationRequestCompleted;
        }
    }
}
