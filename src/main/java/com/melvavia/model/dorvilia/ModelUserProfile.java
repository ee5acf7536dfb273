/*
 * Holds one user's profile as parsed fields: names, contact details, role, pricing, rating, wallet
 * and minute balances, availability flags, and arrays of education, insurance and certification
 * entries. Beyond plain accessors, it derives a display name from the first and last name and
 * turns the stored image into a full URL using UtilityNetworkService.GLOBAL_IMAGE_URL. It also
 * offers ArrayList views of the three entry arrays. The list setters convert into arrays and the
 * list getters copy back out, so the arrays remain the stored form. RoleModel is an inner class
 * holding the role's id, label and timestamps.
 */
package com.melvavia.model.dorvilia;

import com.melvavia.network.UtilityNetworkService;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelUserProfile {

    private String qualifications;

    /**
     * Boxed, so it is null when never set, unlike the primitive fields that default to zero or
     * false.
     */
    private Long qbid;

    private Education[] education;

    private Insurance[] insurance;

    private String loginType;

    /**
     * A Boolean wrapper with three states, where null means no value was set. currentlyAvailable
     * and enableScheduling are plain booleans that read false until set.
     */
    private Boolean online;

    private String id;

    private long availableMinutes;

    private String phoneNumber;

    /**
     * Stored as a float, so amounts carry float precision; 0.1f, for example, widens to about
     * 0.100000001 as a double.
     */
    private float walletBalance;

    private String createdAt;

    private String description;

    private String gender;

    private String firstName;

    private String roleId;

    private String lastName;

    private String emotionId;

    private String websiteURL;

    private String image;

    private RoleModel roleModel;

    private MEmotion emotion;

    private String updatedAt;

    private Certification[] certification;

    /**
     * Price, rating and numberOfReviews are kept as strings, so any arithmetic needs the caller to
     * parse them first.
     */
    private String price;

    private String pin;

    private String numberOfReviews;

    private String address1;

    private String contactEmail;

    private String npi;

    /**
     * The setter and getter pass the same array object in and out, so the caller and this profile
     * share it.
     */
    private String[] languages;


    private String email;

    private boolean currentlyAvailable;
    private String companyId;

    private String rating;

    private String[] specialities;

    private String country;

    private String reasonForTheCall;

    private String maritalStatus;

    private String dateOfBirth;

    private String bonusProfileId;
    private String selectedSpeciality;
    private String selectedSpecialityCategory;

    private String stripeAccountId;

    private String state;

    private boolean enableScheduling;

    private String termsAccepted;

    /**
     * Converts the list into a new array. A null list is skipped and the previous array is kept,
     * whereas setEducation(Education[]) would store null.
     */
    public void setEducation(ArrayList<Education> education) {
        if (education != null) {
            this.education = education.toArray(new Education[education.size()]);
        }
    }

    /**
     * Returns a new mutable ArrayList holding the same Education objects, or null when no array is
     * held or copying throws. Adding to or removing from the list never changes the stored array.
     */
    public ArrayList<Education> getEducationList() {
        ArrayList<Education> list = null;
        try {
            if (education != null) {
                list = new ArrayList(Arrays.asList(education));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Copies the insurance array the same way as getEducationList and returns null when none is
     * held.
     */
    public ArrayList<Insurance> getInsurenceList() {
        ArrayList<Insurance> list = null;
        try {
            if (insurance != null) {
                list = new ArrayList(Arrays.asList(insurance));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Like setEducation(ArrayList), a null list leaves the current certifications in place.
     */
    public void setCertification(ArrayList<Certification> certification) {
        if (certification != null) {
            this.certification = certification.toArray(new Certification[certification.size()]);
        }
    }

    /**
     * Uses the same copy-out and null rules as getEducationList, applied to certifications.
     */
    public ArrayList<Certification> getCertificationList() {
        ArrayList<Certification> list = null;
        try {
            if (certification != null) {
                list = new ArrayList(Arrays.asList(certification));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public String[] getLanguages() {
        return languages;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public boolean getEnableScheduling() {
        return enableScheduling;
    }

    public void setEnableScheduling(boolean enableScheduling) {
        this.enableScheduling = enableScheduling;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    /**
     * These accessors read and write the stripeAccountId field even though their names do not
     * match it.
     */
    public String getStripe_AccountId() {
        return stripeAccountId;
    }

    public void setStripe_AccountId(String stripe_AccountId) {
        this.stripeAccountId = stripe_AccountId;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public Long getQbid() {
        return qbid;
    }

    public void setQbid(Long qbid) {
        this.qbid = qbid;
    }

    /**
     * The array getters and setters hand out and take the stored array itself, so element changes
     * on either side are shared.
     */
    public Education[] getEducation() {
        return education;
    }

    public void setEducation(Education[] education) {
        this.education = education;
    }

    public Insurance[] getInsurance() {
        return insurance;
    }

    public void setInsurance(Insurance[] insurance) {
        this.insurance = insurance;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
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

    public float getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(float walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String[] getSpecialities() {
        return specialities;
    }

    public void setSpecialities(String[] specialities) {
        this.specialities = specialities;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Joins first and last name with one space, and a null or empty lastName gives firstName
     * alone, which may be null. For example, "A" and "B" give "A B", and "A" and "" give "A". A
     * last name of only spaces is not treated as empty, so "A" and " " give "A" followed by two
     * spaces. A null firstName with a last name "B" gives "null B".
     */
    public String getName() {
        if (lastName == null || lastName.equals("")) {
            return firstName;
        }else {
            return firstName + " " + lastName;
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getReasonForTheCall() {
        return reasonForTheCall;
    }

    public void setReasonForTheCall(String reasonForTheCall) {
        this.reasonForTheCall = reasonForTheCall;
    }

    /**
     * Returns true only for a non-null string that still has characters after trimming, so null,
     * "" and "   " all give false. It reads no profile state and works on any string passed in.
     */
    public Boolean isValid(String s) {
        if (s != null && !s.trim().equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when image fails isValid. Otherwise, a value containing "http" anywhere is
     * returned unchanged, so a value beginning with https passes straight through. Anything else
     * gets the prefix, so "a.png" becomes GLOBAL_IMAGE_URL followed by "a.png". The test is a
     * substring match, not a prefix check.
     */
    public String getImageUrl() {
        if (isValid(this.image)) {
            if (image.contains("http") ||image.contains("https")) {
                return this.image;
            } else {
                // Relative paths are resolved against the image host
                return UtilityNetworkService.GLOBAL_IMAGE_URL + this.image;
            }
        }
        // This is also the result for an image made only of spaces, since isValid trims before
        // testing.
        return null;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RoleModel getRoleModel() {
        return roleModel;
    }

    /**
     * Stores the given RoleModel reference as is; no copy is made.
     */
    public void setRoleModel(RoleModel role) {
        this.roleModel = role;
    }

    public MEmotion getEmotion() {
        return emotion;
    }

    public void setEmotion(MEmotion emotion) {
        this.emotion = emotion;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Certification[] getCertification() {
        return certification;
    }

    public void setCertification(Certification[] certification) {
        this.certification = certification;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNumberOfReviews() {
        return numberOfReviews;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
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

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Lists most fields but leaves out insurance, languages, address1, contactEmail, npi, country,
     * state, dateOfBirth, maritalStatus, stripeAccountId, termsAccepted, both availability flags
     * and the selection and bonus fields.
     */
    @Override
    public String toString() {
        return "ClassPojo [qualifications = " + qualifications + ", qbid = " + qbid + ", education = " + education + ", loginType = " + loginType + ", online = " + online + ", id = " + id + ", availableMinutes = " + availableMinutes + ", phoneNumber = " + phoneNumber + ", walletBalance = " + walletBalance + ", specialities = " + specialities + ", createdAt = " + createdAt + ", description = " + description + ", gender = " + gender + ", firstName = " + firstName + ", roleId = " + roleId + ", lastName = " + lastName + ", emotionId = " + emotionId + ", websiteURL = " + websiteURL + ", image = " + image + ", roleModel = " + roleModel + ", emotion = " + emotion + ", updatedAt = " + updatedAt + ", certification = " + certification + ", price = " + price + ", pin = " + pin + ", numberOfReviews = " + numberOfReviews + ", email = " + email + ", companyId = " + companyId + ", rating = " + rating + "]";
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }


    public String getBonusProfileId() {
        return bonusProfileId;
    }

    public void setBonusProfileId(String bonusProfileId) {
        this.bonusProfileId = bonusProfileId;
    }

    public String getSelectedSpeciality() {
        return selectedSpeciality;
    }

    public void setSelectedSpeciality(String selectedSpeciality) {
        this.selectedSpeciality = selectedSpeciality;
    }

    public String getSelectedSpecialityCategory() {
        return selectedSpecialityCategory;
    }

    public void setSelectedSpecialityCategory(String selectedSpecialityCategory) {
        this.selectedSpecialityCategory = selectedSpecialityCategory;
    }

    public String getTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(String termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public boolean getCurrentlyAvailable() {
        return currentlyAvailable;
    }

    public void setCurrentlyAvailable(boolean currentlyAvailable) {
        this.currentlyAvailable = currentlyAvailable;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    /**
     * An inner, non-static class, so constructing one needs an enclosing ModelUserProfile, as in
     * profile.new RoleModel(). Its toString prints all four fields.
     */
    public class RoleModel {
        private String updatedAt;

        private String id;

        private String createdAt;

        private String label;

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "ClassPojo [updatedAt = " + updatedAt + ", id = " + id + ", createdAt = " + createdAt + ", label = " + label + "]";
        }
    }

}
