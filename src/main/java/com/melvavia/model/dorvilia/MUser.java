/*
 * Serializable bean for one person's profile as read from a data source: names, contact details,
 * location, professional details, pricing, availability flags, wallet and chat settings. Most
 * members are plain getters and setters. A few derive display values from stored fields: prices
 * with a currency sign chosen by country, a per-minute price, a full name, an absolute image
 * address, readiness to call and integer call counts. Those derived getters rely on country,
 * price, image and the call-count strings holding the expected text before they are called, and
 * getPriceForChat also writes back to its own field.
 */
package com.melvavia.model.dorvilia;

import com.melvavia.network.UtilityNetworkService;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serialization writes every non-transient field, so MEmotion, MRoleModel, Education,
 * Certification and ChatSubscription must all be serializable for an MUser to be written.
 */
public class MUser implements Serializable {

    private String firstName;
    private String lastName;
    /**
     * A primitive long, so unset minutes read as 0.
     */
    private long availableMinutes;
    private String dateOfBirth;
    private String email;
    private String gender;
    private String id;
    private String maritalStatus;
    private String phoneNumber;
    private String zipCode;
    private String[] specialities;
    private String country;
    private String companyId;

    private String description;
    private String[] employedToCompany;
    private String qualifications;
    private String state;
    private String bonusProfileId;
    private String rating;
    private String image;
    private String roleId;
    private String emotionId;
    private MEmotion emotion;
    private String selectedSpeciality;
    private String getPaidForQuickSurveys;
    /**
     * Stored and returned as plain text with no checks or transformation.
     */
    private String pin;

    public String getPrice() {
        return price;
    }

    /**
     * Appends the sign after the price text as stored, without parsing it: "90" becomes "90 ₹"
     * when country is exactly "India" and "90 $" otherwise, and an unset price prints as "null".
     * country must be non-null or equals throws NullPointerException.
     */
    public String getPriceWithSign() {
        if (country.equals("India"))
            return price + " ₹";
        else {
            return price + " $";

        }

    }

    /**
     * Treats price as an amount for 60 minutes and divides it by 60, then formats with at least
     * one integer digit and exactly two decimals: "90" gives "1.50 ₹" when country is "India", and
     * "100" gives "1.67 $" elsewhere, with 1.666… rounded up.
     */
    public String getPriceIninute() {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, and nothing in this method catches either.
        double doublePrice = Double.parseDouble(price);
        doublePrice = doublePrice / 60;
        // DecimalFormat built from a pattern alone takes its symbols from the default locale, so
        // in some locales the separator prints as a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // country must be non-null here as well, and only the exact text "India" selects the rupee
        // sign.
        if (country.equals("India"))
            return decimalFormat.format(doublePrice) + " ₹";
        else {
            return decimalFormat.format(doublePrice) + " $";

        }

    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Held as text; getPrice returns it unchanged, while the sign and per-minute getters read it.
     */
    private String price;
    private String numberOfReviews;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    private String loginType;
    private String websiteURL;
    private String selectedSpecialityCategory;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    /**
     * Read together with currentlyAvailable by isReadyToCall.
     */
    private boolean online;
    private String updatedAt;

    private boolean sessionChargeable;

    private String numberOfDeclinedCalls;
    private String numberOfMissedCalls;

    public Education[] getEducation() {
        return education;
    }

    public void setEducation(Education[] education) {
        this.education = education;
    }

    private Education[] education;
    private String refferedOrganisation;
    private String referredServices;
    private String reasonForTheCall;
    private String stripeAccountId;
    private ChatSubscription chatSubscription;

    public boolean isChatSubscriptionRequired() {
        return chatSubscriptionRequired;
    }

    public void setChatSubscriptionRequired(boolean chatSubscriptionRequired) {
        this.chatSubscriptionRequired = chatSubscriptionRequired;
    }

    private boolean chatSubscriptionRequired;

    /**
     * Replaces null or empty text with "0" and stores it, so after the first call the field itself
     * holds "0", and later reads and serialization see that value.
     */
    public String getPriceForChat() {
        if (priceForChat == null || priceForChat.equals("")) {
            priceForChat = "0";
        }
        return priceForChat;
    }

    public void setPriceForChat(String priceForChat) {
        this.priceForChat = priceForChat;
    }

    private String priceForChat;

    /**
     * Returns the Boolean wrapper, which stays null until set; unboxing a null result into a
     * boolean throws NullPointerException.
     */
    public Boolean getDisabled() {
        return isDisabled;
    }

    public void setDisabled(Boolean disabled) {
        isDisabled = disabled;
    }

    private Boolean isDisabled;

    public String getSelectedSpecialityCategory() {
        return selectedSpecialityCategory;
    }

    public void setSelectedSpecialityCategory(String selectedSpecialityCategory) {
        this.selectedSpecialityCategory = selectedSpecialityCategory;
    }

    public String getNumberOfDeclinedCalls() {
        return numberOfDeclinedCalls;
    }

    public void setNumberOfDeclinedCalls(String numberOfDeclinedCalls) {
        this.numberOfDeclinedCalls = numberOfDeclinedCalls;
    }

    public boolean isCurrentlyAvailable() {
        return currentlyAvailable;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    private boolean currentlyAvailable;
    private MRoleModel roleModel;
    private boolean termsAccepted;
    /**
     * Explicitly false at construction, the same value a primitive boolean would have by default.
     */
    private boolean chatEnabled = false;
    private boolean enableScheduling;
    private long qbid;
    /**
     * A float, so large balances or ones with many decimal places lose precision.
     */
    private float walletBalance;
    private String createdAt;

    public String getGetPaidForQuickSurveys() {
        return getPaidForQuickSurveys;
    }

    public void setGetPaidForQuickSurveys(String getPaidForQuickSurveys) {
        this.getPaidForQuickSurveys = getPaidForQuickSurveys;
    }

    public String getRefferedOrganisation() {
        return refferedOrganisation;
    }

    public void setRefferedOrganisation(String refferedOrganisation) {
        this.refferedOrganisation = refferedOrganisation;
    }

    public String getReferredServices() {
        return referredServices;
    }

    public void setReferredServices(String referredServices) {
        this.referredServices = referredServices;
    }

    public String getReasonForTheCall() {
        return reasonForTheCall;
    }

    public void setReasonForTheCall(String reasonForTheCall) {
        this.reasonForTheCall = reasonForTheCall;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String[] getEmployedToCompany() {
        return employedToCompany;
    }

    public void setEmployedToCompany(String[] employedToCompany) {
        this.employedToCompany = employedToCompany;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getQbid() {
        return qbid;
    }

    public void setQbid(long qbid) {
        this.qbid = qbid;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * Plain read of online; isReadyToCall combines it with currentlyAvailable.
     */
    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAvailableMinutes() {
        return availableMinutes;
    }

    public void setAvailableMinutes(long availableMinutes) {
        this.availableMinutes = availableMinutes;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String[] getSpecialities() {
        return specialities;
    }

    public void setSpecialities(String[] specialities) {
        this.specialities = specialities;
    }

    public float getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(float walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins first and last name with one space. Java string concatenation prints a null part as
     * "null", so a set first name with no last name yields the first name followed by " null".
     */
    public String getName() {
        return firstName + " " + lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBonusProfileId() {
        return bonusProfileId;
    }

    public void setBonusProfileId(String bonusProfileId) {
        this.bonusProfileId = bonusProfileId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSelectedSpeciality() {
        return selectedSpeciality;
    }

    public void setSelectedSpeciality(String selectedSpeciality) {
        this.selectedSpeciality = selectedSpeciality;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmotionId() {
        return emotionId;
    }

    public void setEmotionId(String emotionId) {
        this.emotionId = emotionId;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns an empty string when image is null. Any text containing "http", which includes every
     * "https" address, is returned unchanged. Other text is appended directly to
     * UtilityNetworkService.GLOBAL_IMAGE_URL, with no separator added.
     */
    public String getImageUrl() {
        String url = "";
        try {
            if (image != null) {
                if (image.contains("http") || image.contains("https")) {
                    url = image;
                } else {
                    url = UtilityNetworkService.GLOBAL_IMAGE_URL + image;
                }
            }
        } catch (Exception e) {

        }
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    /**
     * Reads the same field as isCurrentlyAvailable; both names return identical values.
     */
    public boolean getCurrentlyAvailable() {
        return currentlyAvailable;
    }

    /**
     * True only when both online and currentlyAvailable are true; any other combination, including
     * both unset, gives false.
     */
    public boolean isReadyToCall() {
        boolean isReady = false;
        try {
            if(online && currentlyAvailable){
                isReady = true;
            }

        }catch (Exception e){

        }
        return isReady;
    }

    public void setCurrentlyAvailable(boolean currentlyAvailable) {
        this.currentlyAvailable = currentlyAvailable;
    }

    public MRoleModel getRoleModel() {
        return roleModel;
    }

    public void setRoleModel(MRoleModel roleModel) {
        this.roleModel = roleModel;
    }

    public MEmotion getEmotion() {
        return emotion;
    }

    public void setEmotion(MEmotion emotion) {
        this.emotion = emotion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    private Certification[] certification;

    public Certification[] getCertification() {
        return certification;
    }

    /**
     * Returns null when no certification array is set. Otherwise it returns a new ArrayList
     * holding the same Certification objects, so the caller can change the list without affecting
     * the array.
     */
    public ArrayList<Certification> getCertificationList() {
        ArrayList<Certification> certificationArrayList = null;
        try {
            if (certification != null) {
                certificationArrayList = new ArrayList<>(Arrays.asList(certification));
            }
        } catch (Exception e) {

        }

        return certificationArrayList;
    }

    public void setCertification(Certification[] certification) {
        this.certification = certification;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean getEnableScheduling() {
        return enableScheduling;
    }

    public void setEnableScheduling(boolean enableScheduling) {
        this.enableScheduling = enableScheduling;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isSessionChargeable() {
        return sessionChargeable;
    }

    public void setSessionChargeable(boolean sessionChargeable) {
        this.sessionChargeable = sessionChargeable;
    }

    public String getNumberOfMissedCalls() {
        return numberOfMissedCalls;
    }

    /**
     * Integer.valueOf parses the stored text: "3" gives 3, while null, empty text or "3.0" throw
     * NumberFormatException, which this method does not catch.
     */
    public Integer getNumberOfMissedCallsInt() {
        return Integer.valueOf(numberOfMissedCalls);
    }

    /**
     * Parses numberOfDeclinedCalls the same way, with the same exceptions for null, empty or
     * non-integer text.
     */
    public Integer getNumberOfDeclinedCallsInt() {
        return Integer.valueOf(numberOfDeclinedCalls);
    }

    public void setNumberOfMissedCalls(String numberOfMissedCalls) {
        this.numberOfMissedCalls = numberOfMissedCalls;
    }

    public String getStripeAccountId() {
        return stripeAccountId;
    }

    public void setStripeAccountId(String stripeAccountId) {
        this.stripeAccountId = stripeAccountId;
    }

    public ChatSubscription getChatSubscription() {
        return chatSubscription;
    }

    public void setChatSubscription(ChatSubscription chatSubscription) {
        this.chatSubscription = chatSubscription;
    }



    /**
     * Returns an empty string, so logging or concatenating a user shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
