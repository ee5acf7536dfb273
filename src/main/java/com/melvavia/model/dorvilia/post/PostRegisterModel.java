/*
 * Request body built either with the no-argument constructor and setters for a profile edit, or
 * with the two-argument constructor for an emotion and a call reason. Gson writes only non-null
 * fields by default, which is why price and termsAccepted are boxed: an unset Integer or Boolean
 * stays null and is left out, while a primitive would always be sent as 0 or false.
 */
package com.melvavia.model.dorvilia.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.Certification;
import com.melvavia.model.dorvilia.Education;
import com.melvavia.model.dorvilia.Insurance;

import java.util.ArrayList;

/**
 * Profile fields sent as the "data" part of user/editprofile/{userId}. Only the fields set are
 * sent (unset ones are null and left out), so an edit changes just those.
 */
public class PostRegisterModel {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("loginType")
    @Expose
    private String loginType;
    /**
     * Boxed so it can stay null; setPrice takes an int and autoboxes it, so once a price is set it
     * can't be cleared on the same object.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("termsAccepted")
    @Expose
    private Boolean termsAccepted;
    /**
     * Arrays and lists are stored by reference, not copied, so a caller that changes one after
     * setting it changes what is sent.
     */
    @SerializedName("languages")
    @Expose
    private String[] languages;
    @SerializedName("states")
    @Expose
    private String[] states;
    @SerializedName("education")
    @Expose
    private ArrayList<Education> education;
    @SerializedName("certification")
    @Expose
    private ArrayList<Certification> certification;
    @SerializedName("insurance")
    @Expose
    private ArrayList<Insurance> insurance;
    @SerializedName("emotionId")
    @Expose
    private String emotionId;
    @SerializedName("reasonForTheCall")
    @Expose
    private String reasonForTheCall;

    public PostRegisterModel() {
    }

    /**
     * Sets only emotionId and reasonForTheCall; neither has a setter, so this constructor is the
     * only way they get values here.
     */
    public PostRegisterModel(String emotionId, String reasonForTheCall) {
        this.emotionId = emotionId;
        this.reasonForTheCall = reasonForTheCall;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setStates(String[] states) {
        this.states = states;
    }

    public void setEducation(ArrayList<Education> education) {
        this.education = education;
    }

    public void setCertification(ArrayList<Certification> certification) {
        this.certification = certification;
    }

    public void setInsurance(ArrayList<Insurance> insurance) {
        this.insurance = insurance;
    }
}
