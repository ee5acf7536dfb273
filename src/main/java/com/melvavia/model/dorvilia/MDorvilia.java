/*
 * Holds one profile record with contact, pricing, availability, chat and rating data, exposed
 * through plain getters and setters that store and return values unchanged. A few methods derive
 * values from the stored fields: isReadyToCall combines the two availability flags, getImageUrl
 * turns the stored image into a full address using a shared base from UtilityNetworkService,
 * getPriceWithSign appends a currency sign chosen by country, getName joins the two name parts and
 * getNumberOfMissedCallsInt parses the missed-call count. No setter checks or normalizes its
 * input, so those derived methods depend on the fields having been filled first. Ratings are kept
 * in the nested Rating class, whose instances each belong to an enclosing MDorvilia.
 */
package com.melvavia.model.dorvilia;

import com.melvavia.network.UtilityNetworkService;

public class MDorvilia {
    /**
     * Starts false and is read together with currentlyAvailable by isReadyToCall, so both must be
     * set true before that method reports true.
     */
    private boolean online  =false ;
    /**
     * Second flag checked by isReadyToCall; it defaults to false like online, so a freshly built
     * object is never ready to call.
     */
    private boolean currentlyAvailable  =false ;
    private String id;
    private MRoleModel roleModel;
    private long availableMinutes;
    private String phoneNumber;
    private String description;
    private boolean sessionChargeable = false;
    /**
     * Kept as text; getNumberOfMissedCallsInt parses it again on every call rather than storing a
     * number.
     */
    private String numberOfMissedCalls;
    private String firstName;
    private String bonusProfileId;
    private String roleId;
    private String selectedSpeciality;
    private String lastName;
    private String emotionId;
    private String websiteURL;
    /**
     * Raw image value as set; getImageUrl decides whether it is already a full address or needs
     * the shared base put in front.
     */
    private String image;
    private boolean termsAccepted;
    private MEmotion emotion;
    /**
     * Read by getPriceWithSign, which compares it against the exact text India, case-sensitively,
     * to pick the currency sign.
     */
    private String country;
    private String updatedAt;
    private String numberOfReviews;
    private String pin;
    private String companyId;
    /**
     * Holds an instance of the nested Rating class defined below, not a number.
     */
    private Rating rating;
    /**
     * Date of Birth.
     */
    private String dateOfBirth;
    private String qualifications;
    /**
     * getEmployedToCompany returns this array itself rather than a copy, so changes made through
     * the returned array show up in this object; education, specialities and certification behave
     * the same way.
     */
    private String[] employedToCompany;
    private String maritalStatus;
    private Education[] education;
    /**
     * Stored as text and concatenated as is by getPriceWithSign, so any formatting such as
     * decimals must already be present in the string.
     */
    private String price;

    public String getReasonForTheCall() {
        return reasonForTheCall;
    }

    public void setReasonForTheCall(String reasonForTheCall) {
        this.reasonForTheCall = reasonForTheCall;
    }

    private String state;
    private String reasonForTheCall ;


    private boolean chatEnabled = false ;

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

    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    private long qbid;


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

    public Education[] getEducation() {
        return education;
    }

    public void setEducation(Education[] education) {
        this.education = education;
    }

    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Named with a get prefix rather than is, unlike isChatEnabled, so callers must use getOnline
     * to read this flag.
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
    private String[] specialities;

    public String[] getSpecialities() {
        return specialities;
    }

    public void setSpecialities(String[] specialities) {
        this.specialities = specialities;
    }

    /**
     * Stored as float, so decimal amounts are binary approximations; for example 0.1f is not
     * exactly one tenth.
     */
    private float walletBalance;

    public float getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(float walletBalance) {
        this.walletBalance = walletBalance;
    }


    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String gender;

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
     * Joins the names with one space and no null check: firstName Ann with lastName null gives Ann
     * null, and both null give null null.
     */
    public String getName(){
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
    public String getImageUrl() {
        // Starts as the empty string, which is what the method returns when image is null.
        String imageValue = "";
        try {
            if (image != null) {
                // Any value containing http anywhere, which already covers every https value, is
                // treated as a full address and returned unchanged.
                if (image.contains("http") || image.contains("https")) {
                    imageValue = image;
                } else {
                    // Otherwise the value is taken as relative: an image of a.png becomes
                    // GLOBAL_IMAGE_URL followed directly by a.png, with no separator added here.
                    imageValue  = UtilityNetworkService.GLOBAL_IMAGE_URL + image;
                }
            }
        }catch ( Exception ex ){}
        return imageValue;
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

    public boolean getCurrentlyAvailable() {
        return currentlyAvailable;
    }
    /**
     * Check if online and currentlyAvailable.
     * @return boolean
     */
    public boolean isReadyToCall(){
        boolean valueToRETURN = false;
        try {
            // True only when both flags hold; online true with currentlyAvailable false still
            // returns false.
            if (online && currentlyAvailable) {
                valueToRETURN = true;
            }
        }catch( Exception ex){

        }
        return valueToRETURN;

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

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    private Certification[] certification;

    public Certification[] getCertification() {
        return certification;
    }

    public void setCertification(Certification[] certification) {
        this.certification = certification;
    }

    public String getPrice() {
        return price;
    }
    public String getPriceWithSign() {
        String priceToReturn = price;
        // country must be non-null, because equals is called on it; a null country throws
        // NullPointerException.
        if(country.equals("India")) {
            // Example: price 250 with country India gives 250 ₹, with a space before the sign.
            priceToReturn =  price +   " ₹";
        }else{
            // Every other country, including india in lower case, gets the dollar sign: price 10
            // gives 10 $.
            priceToReturn =    price +   " $";
        }
        return priceToReturn;
    }

    public void setPrice(String price) {
        this.price = price;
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

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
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
    public Integer getNumberOfMissedCallsInt() {
        // Integer.valueOf throws NumberFormatException when the stored text is null, empty or not
        // a whole number; the text 3 gives 3.
        return Integer.valueOf(numberOfMissedCalls);
    }

    public void setNumberOfMissedCalls(String numberOfMissedCalls) {
        this.numberOfMissedCalls = numberOfMissedCalls;
    }


    public String toString ()
    {
        // Returns an empty string for every instance, so printing or logging an MDorvilia shows
        // none of its fields.
        return "";
    }

    /**
     * Non-static inner class, so every Rating holds a reference to an enclosing MDorvilia. Creating
     * one by hand needs outer.new Rating(). Its values are all text, with no numeric checks.
     */
    public class  Rating
    {
        /**
         * Distinct from the enclosing class's rating field, which holds the Rating object itself;
         * inside Rating, the name rating refers to this String.
         */
        private String rating;

        private String numberOfSessions;

        private String fiveStarRatingCount;

        public String getFiveStarRatingCount() {
            return fiveStarRatingCount;
        }

        public void setFiveStarRatingCount(String fiveStarRatingCount) {
            this.fiveStarRatingCount = fiveStarRatingCount;
        }

        public String getNumberOfSessions() {
            return numberOfSessions;
        }

        public void setNumberOfSessions(String numberOfSessions) {
            this.numberOfSessions = numberOfSessions;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        @Override
        public String toString() {
            // Lists all three fields on one line; unset fields print as null.
            return "ClassPojo [fiveStarRatingCount = " + fiveStarRatingCount + ", numberOfSessions = " +
                    numberOfSessions + ", rating = " + rating + "]";
        }
    }

    /**
     * Boxed Integer, so it can be null when unset, unlike the primitive fields that default to 0
     * or false; unboxing a null value into an int throws NullPointerException.
     */
    private Integer priceForChat;

    public Integer getPriceForChat() {
        return priceForChat;
    }

    public void setPriceForChat(Integer priceForChat) {
        this.priceForChat = priceForChat;
    }

    private boolean chatSubscriptionRequired;

    public boolean isChatSubscriptionRequired() {
        return chatSubscriptionRequired;
    }

    public void setChatSubscriptionRequired(boolean chatSubscriptionRequired) {
        this.chatSubscriptionRequired = chatSubscriptionRequired;
    }

    /**
     * Stored and returned as the same object reference, with no copy on get or set.
     */
    private ChatSubscription chatSubscription;

    public ChatSubscription getChatSubscription() {
        return chatSubscription;
    }

    public void setChatSubscription(ChatSubscription chatSubscription) {
        this.chatSubscription = chatSubscription;
    }

    private String stripeAccountId;

    public String getStripeAccountId() {
        return stripeAccountId;
    }

    public void setStripeAccountId(String stripeAccountId) {
        this.stripeAccountId = stripeAccountId;
    }
}
