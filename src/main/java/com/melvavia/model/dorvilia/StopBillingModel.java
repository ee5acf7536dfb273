/*
 * Maps a JSON reply made of a status string, a message string and a session object onto plain Java
 * objects, which Gson fills by reflection and Java serialization can store. The data nests
 * downward: the outer object holds one Session, the Session holds a User and a Dorvilia, each of
 * those may hold a RoleModel, and only the User may hold a CouponCode. No method computes, checks
 * or converts anything. Every getter returns the stored field and every setter overwrites it. Any
 * rule about which values are present or consistent therefore lives in the code that reads these
 * objects.
 */
package com.melvavia.model.dorvilia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StopBillingModel implements Serializable {

    /**
     * Java serialization compares this number with the one stored in the stream and throws
     * InvalidClassException when they differ, so changing it makes previously stored instances
     * unreadable. Gson ignores it because the field is static.
     */
    private final static long serialVersionUID = 40222192420786182L;
    /**
     * Stays null when the reply has no session key or sends it as JSON null. Any chain such as
     * getSession().getId() needs a check on this value first.
     */
    @SerializedName("session")

    @Expose
    private Session session;
    /**
     * Free text kept exactly as sent. A missing key leaves null, not an empty string.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Held as a raw String rather than an enum or a boolean, so any value the reply sends is
     * accepted unchecked. Compare it with equals, not ==, which compares references.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Returns the stored Session itself, not a copy, so changes made through it show up in this
     * model.
     */
    public Session getSession() {
        return session;
    }

    /**
     * Accepts null and any Session, including one created under a different StopBillingModel.
     * Nothing rebinds it, so the model it is set on does not become its enclosing instance.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * This is a non-static inner class, as are CouponCode, User, Dorvilia and Session. Every
     * instance holds a hidden reference to an enclosing StopBillingModel. Code outside this file
     * can only create one as outer.new RoleModel(). Java serialization writes that enclosing
     * instance out together with the object.
     */
    public class RoleModel implements Serializable {

        /**
         * RoleModel has its own stream identifier. Its serialized form also carries the enclosing
         * StopBillingModel, so reading one back needs that outer class's identifier to match as
         * well.
         */
        private final static long serialVersionUID = -8010036306040808673L;
        /**
         * Kept as text with no conversion, so leading zeros or non-digit characters survive
         * unchanged.
         */
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * label and mainLabel below are separate strings with no rule linking them, and either may
         * be null on its own.
         */
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("mainLabel")
        @Expose
        private String mainLabel;
        /**
         * Timestamps here, as in every class of this model, stay raw strings. No format is checked
         * on read, so a caller that needs a date must parse it and handle a malformed or null
         * value itself.
         */
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getMainLabel() {
            return mainLabel;
        }

        public void setMainLabel(String mainLabel) {
            this.mainLabel = mainLabel;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    /**
     * Coupon data, reachable only through User.couponCode. The numeric fields are boxed Integers,
     * so each is null when its key is missing. Unboxing one, as in int days = getValidityInDays(),
     * then throws NullPointerException.
     */
    public class CouponCode implements Serializable {

        private final static long serialVersionUID = -429140096618726697L;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        /**
         * Gson reads this with an integer parse: 15 and 15.0 both give 15, while 12.5 makes the
         * whole reply fail with JsonSyntaxException instead of being rounded. No range is
         * enforced, so values below 0 or above 100 are stored as sent.
         */
        @SerializedName("discountPercentage")
        @Expose
        private Integer discountPercentage;
        /**
         * A value above 2147483647, such as 3000000000, does not wrap around. The integer parse
         * rejects it and the whole reply fails to parse.
         */
        @SerializedName("freeMinutes")
        @Expose
        private Integer freeMinutes;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * A plain count held as sent. Null, zero and negative values all pass through without any
         * check.
         */
        @SerializedName("validityInDays")
        @Expose
        private Integer validityInDays;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value. A string gives
         * String, true gives Boolean, a number gives Double (2 becomes 2.0), an object gives a Map
         * and an array gives a List. Callers must test with instanceof before casting.
         */
        @SerializedName("type")
        @Expose
        private Object type;


        /**
         * Returns the boxed value. Null means the key was absent or null, which differs from a
         * discount of 0.
         */
        public Integer getDiscountPercentage() {
            return discountPercentage;
        }

        public void setDiscountPercentage(Integer discountPercentage) {
            this.discountPercentage = discountPercentage;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getValidityInDays() {
            return validityInDays;
        }

        public void setValidityInDays(Integer validityInDays) {
            this.validityInDays = validityInDays;
        }

        public Integer getFreeMinutes() {
            return freeMinutes;
        }

        public void setFreeMinutes(Integer freeMinutes) {
            this.freeMinutes = freeMinutes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getType() {
            return type;
        }

        /**
         * Accepts any object. If it is not Serializable, writing the enclosing model with
         * ObjectOutputStream throws NotSerializableException.
         */
        public void setType(Object type) {
            this.type = type;
        }
    }

    /**
     * A User shares most JSON keys with Dorvilia, but rating is an Integer and walletBalance a
     * Double here. It alone carries couponCode, couponCodeId, loginType and
     * selectedSpecialityCategory. Dorvilia has platformId and specialities instead.
     */
    public class User implements Serializable {

        private final static long serialVersionUID = 3412326745613113388L;
        /**
         * accountDisabled and disabled are two independent flags. Nothing here derives one from
         * the other or keeps them equal.
         */
        @SerializedName("accountDisabled")
        @Expose
        private Boolean accountDisabled;
        @SerializedName("age")
        @Expose
        private Integer age;
        /**
         * Boxed, so null when the key is missing. A test such as availableMinutes > 0 on a null
         * value throws NullPointerException through auto-unboxing, so check for null first.
         */
        @SerializedName("availableMinutes")
        @Expose
        private Integer availableMinutes;
        @SerializedName("chatSubscriptionRequired")
        @Expose
        private Boolean chatSubscriptionRequired;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * A full CouponCode object. couponCodeId below is a separate string and is never compared
         * with couponCode.getId().
         */
        @SerializedName("couponCode")
        @Expose
        private CouponCode couponCode;
        @SerializedName("couponCodeId")
        @Expose
        private String couponCodeId;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        /**
         * currentlyAvailable and online are separate flags. Neither is computed from the other, so
         * all four true/false combinations can arrive.
         */
        @SerializedName("currentlyAvailable")
        @Expose
        private Boolean currentlyAvailable;
        /**
         * Kept as sent. The age field is a separate number and is not computed from this date, so
         * the two can disagree.
         */
        @SerializedName("dateOfBirth")
        @Expose
        private String dateOfBirth;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("deviceType")
        @Expose
        private String deviceType;
        @SerializedName("disabled")
        @Expose
        private Boolean disabled;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("emotionId")
        @Expose
        private String emotionId;
        @SerializedName("enableScheduling")
        @Expose
        private Boolean enableScheduling;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("freeChatAvailable")
        @Expose
        private Boolean freeChatAvailable;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        /**
         * The three call and review counts are taken as sent. Nothing here increments them or
         * checks that they are non-negative.
         */
        @SerializedName("numberOfDeclinedCalls")
        @Expose
        private Integer numberOfDeclinedCalls;
        @SerializedName("numberOfMissedCalls")
        @Expose
        private Integer numberOfMissedCalls;
        @SerializedName("numberOfReviews")
        @Expose
        private Integer numberOfReviews;
        @SerializedName("online")
        @Expose
        private Boolean online;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        /**
         * Whole numbers only. A reply sending 9.99 here fails the integer parse, while 10 or 10.0
         * both give 10.
         */
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("qbid")
        @Expose
        private Integer qbid;
        /**
         * A reply sending 4.5 for a user fails with JsonSyntaxException, while the same 4.5 on a
         * Dorvilia is kept. Changing either field's type changes which replies parse.
         */
        @SerializedName("rating")
        @Expose
        private Integer rating;
        @SerializedName("roleId")
        @Expose
        private String roleId;
        /**
         * roleId alongside is plain text, with no check that it matches roleModel.getId().
         */
        @SerializedName("roleModel")
        @Expose
        private RoleModel roleModel;
        @SerializedName("sessionChargeable")
        @Expose
        private Boolean sessionChargeable;
        @SerializedName("termsAccepted")
        @Expose
        private Boolean termsAccepted;
        @SerializedName("unreadBadgeCount")
        @Expose
        private Integer unreadBadgeCount;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        /**
         * Null means the key was absent. The primitive float used for the same key in Dorvilia can
         * never be null.
         */
        @SerializedName("walletBalance")
        @Expose
        private Double walletBalance;
        /**
         * The = null initializer gives the value the field would have anyway. An absent key leaves
         * the list null, not empty, so iteration needs a null check. Elements are untyped: each
         * JSON object inside arrives as a Map and each number as a Double.
         */
        @SerializedName("insurance")
        @Expose
        private List<Object> insurance = null;
        @SerializedName("education")
        @Expose
        private List<Object> education = null;
        @SerializedName("document")
        @Expose
        private List<Object> document = null;
        @SerializedName("employedToCompany")
        @Expose
        private List<Object> employedToCompany = null;
        @SerializedName("states")
        @Expose
        private List<Object> states = null;
        @SerializedName("certification")
        @Expose
        private List<Object> certification = null;
        /**
         * Raw text. No fixed set of login values is checked here.
         */
        @SerializedName("loginType")
        @Expose
        private String loginType;
        @SerializedName("selectedSpecialityCategory")
        @Expose
        private String selectedSpecialityCategory;


        /**
         * Returns the stored list itself, not a copy. Adding to it changes this User's data and,
         * if the list came in through the setter, the caller's list too.
         */
        public List<Object> getInsurance() {
            return insurance;
        }

        public void setInsurance(List<Object> insurance) {
            this.insurance = insurance;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public List<Object> getEducation() {
            return education;
        }

        public void setEducation(List<Object> education) {
            this.education = education;
        }

        public Integer getUnreadBadgeCount() {
            return unreadBadgeCount;
        }

        public void setUnreadBadgeCount(Integer unreadBadgeCount) {
            this.unreadBadgeCount = unreadBadgeCount;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public Integer getNumberOfReviews() {
            return numberOfReviews;
        }

        public void setNumberOfReviews(Integer numberOfReviews) {
            this.numberOfReviews = numberOfReviews;
        }

        public List<Object> getDocument() {
            return document;
        }

        public void setDocument(List<Object> document) {
            this.document = document;
        }

        public Integer getRating() {
            return rating;
        }

        public void setRating(Integer rating) {
            this.rating = rating;
        }

        public Boolean getFreeChatAvailable() {
            return freeChatAvailable;
        }

        public void setFreeChatAvailable(Boolean freeChatAvailable) {
            this.freeChatAvailable = freeChatAvailable;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Boolean getCurrentlyAvailable() {
            return currentlyAvailable;
        }

        public void setCurrentlyAvailable(Boolean currentlyAvailable) {
            this.currentlyAvailable = currentlyAvailable;
        }

        public List<Object> getEmployedToCompany() {
            return employedToCompany;
        }

        public void setEmployedToCompany(List<Object> employedToCompany) {
            this.employedToCompany = employedToCompany;
        }

        public Boolean getChatSubscriptionRequired() {
            return chatSubscriptionRequired;
        }

        public void setChatSubscriptionRequired(Boolean chatSubscriptionRequired) {
            this.chatSubscriptionRequired = chatSubscriptionRequired;
        }

        public List<Object> getStates() {
            return states;
        }

        public void setStates(List<Object> states) {
            this.states = states;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public RoleModel getRoleModel() {
            return roleModel;
        }

        public void setRoleModel(RoleModel roleModel) {
            this.roleModel = roleModel;
        }

        /**
         * Assigning this to a double local unboxes it and throws NullPointerException when the
         * reply had no walletBalance.
         */
        public Double getWalletBalance() {
            return walletBalance;
        }

        public void setWalletBalance(Double walletBalance) {
            this.walletBalance = walletBalance;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getQbid() {
            return qbid;
        }

        public void setQbid(Integer qbid) {
            this.qbid = qbid;
        }

        public Boolean getDisabled() {
            return disabled;
        }

        public void setDisabled(Boolean disabled) {
            this.disabled = disabled;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getAvailableMinutes() {
            return availableMinutes;
        }

        public void setAvailableMinutes(Integer availableMinutes) {
            this.availableMinutes = availableMinutes;
        }

        public String getSelectedSpecialityCategory() {
            return selectedSpecialityCategory;
        }

        public void setSelectedSpecialityCategory(String selectedSpecialityCategory) {
            this.selectedSpecialityCategory = selectedSpecialityCategory;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCouponCodeId() {
            return couponCodeId;
        }

        public void setCouponCodeId(String couponCodeId) {
            this.couponCodeId = couponCodeId;
        }

        public Integer getNumberOfMissedCalls() {
            return numberOfMissedCalls;
        }

        public void setNumberOfMissedCalls(Integer numberOfMissedCalls) {
            this.numberOfMissedCalls = numberOfMissedCalls;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public Boolean getEnableScheduling() {
            return enableScheduling;
        }

        public void setEnableScheduling(Boolean enableScheduling) {
            this.enableScheduling = enableScheduling;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public List<Object> getCertification() {
            return certification;
        }

        public void setCertification(List<Object> certification) {
            this.certification = certification;
        }

        public Boolean getSessionChargeable() {
            return sessionChargeable;
        }

        public void setSessionChargeable(Boolean sessionChargeable) {
            this.sessionChargeable = sessionChargeable;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Boolean getTermsAccepted() {
            return termsAccepted;
        }

        public void setTermsAccepted(Boolean termsAccepted) {
            this.termsAccepted = termsAccepted;
        }

        public String getEmotionId() {
            return emotionId;
        }

        public void setEmotionId(String emotionId) {
            this.emotionId = emotionId;
        }

        public Boolean getAccountDisabled() {
            return accountDisabled;
        }

        public void setAccountDisabled(Boolean accountDisabled) {
            this.accountDisabled = accountDisabled;
        }

        public Boolean getOnline() {
            return online;
        }

        public void setOnline(Boolean online) {
            this.online = online;
        }

        public Integer getNumberOfDeclinedCalls() {
            return numberOfDeclinedCalls;
        }

        public void setNumberOfDeclinedCalls(Integer numberOfDeclinedCalls) {
            this.numberOfDeclinedCalls = numberOfDeclinedCalls;
        }

        /**
         * May return null when the reply has no couponCode key. Callers reading coupon values such
         * as getDiscountPercentage() must check this first.
         */
        public CouponCode getCouponCode() {
            return couponCode;
        }

        /**
         * Stores the reference as given. The CouponCode keeps whatever enclosing StopBillingModel
         * it was created under.
         */
        public void setCouponCode(CouponCode couponCode) {
            this.couponCode = couponCode;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

    }

    /**
     * The dorvilia object nested in Session. See User for how the two classes differ in field
     * types.
     */
    public class Dorvilia implements Serializable {

        private final static long serialVersionUID = -288718425858511688L;
        @SerializedName("accountDisabled")
        @Expose
        private Boolean accountDisabled;
        @SerializedName("age")
        @Expose
        private Integer age;
        @SerializedName("availableMinutes")
        @Expose
        private Integer availableMinutes;
        @SerializedName("chatSubscriptionRequired")
        @Expose
        private Boolean chatSubscriptionRequired;
        @SerializedName("companyId")
        @Expose
        private String companyId;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("currentlyAvailable")
        @Expose
        private Boolean currentlyAvailable;
        @SerializedName("dateOfBirth")
        @Expose
        private String dateOfBirth;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("deviceType")
        @Expose
        private String deviceType;
        @SerializedName("disabled")
        @Expose
        private Boolean disabled;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("emotionId")
        @Expose
        private String emotionId;
        @SerializedName("enableScheduling")
        @Expose
        private Boolean enableScheduling;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("freeChatAvailable")
        @Expose
        private Boolean freeChatAvailable;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        /**
         * Counts with the same integer-only parsing as in User: 3 is accepted and 3.5 fails the
         * whole parse.
         */
        @SerializedName("numberOfDeclinedCalls")
        @Expose
        private Integer numberOfDeclinedCalls;
        @SerializedName("numberOfMissedCalls")
        @Expose
        private Integer numberOfMissedCalls;
        @SerializedName("numberOfReviews")
        @Expose
        private Integer numberOfReviews;
        @SerializedName("online")
        @Expose
        private Boolean online;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        /**
         * Only Dorvilia has this key. A platformId sent inside user is ignored, because Gson drops
         * keys that have no matching field.
         */
        @SerializedName("platformId")
        @Expose
        private String platformId;
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("qbid")
        @Expose
        private Integer qbid;
        /**
         * Accepts fractional values such as 4.5. A whole value such as 4 arrives as 4.0, and the
         * field is null when absent.
         */
        @SerializedName("rating")
        @Expose
        private Double rating;
        @SerializedName("roleId")
        @Expose
        private String roleId;
        /**
         * Gson builds a separate RoleModel for each JSON object. Setting one instance on both a
         * User and a Dorvilia makes later changes to it visible through both.
         */
        @SerializedName("roleModel")
        @Expose
        private RoleModel roleModel;
        @SerializedName("sessionChargeable")
        @Expose
        private Boolean sessionChargeable;
        @SerializedName("termsAccepted")
        @Expose
        private Boolean termsAccepted;
        @SerializedName("unreadBadgeCount")
        @Expose
        private Integer unreadBadgeCount;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        /**
         * A primitive float, so an absent key or JSON null leaves it at 0.0f, and a missing
         * balance cannot be told apart from a zero one. It also keeps only about seven significant
         * digits: 16777217 is stored as 16777216, and 0.1 is not held exactly.
         */
        @SerializedName("walletBalance")
        @Expose
        private float walletBalance;
        @SerializedName("insurance")
        @Expose
        private List<Object> insurance = null;
        @SerializedName("education")
        @Expose
        private List<Object> education = null;
        @SerializedName("document")
        @Expose
        private List<Object> document = null;
        @SerializedName("employedToCompany")
        @Expose
        private List<Object> employedToCompany = null;
        @SerializedName("states")
        @Expose
        private List<Object> states = null;
        /**
         * Unlike the other lists, elements are typed as String. A JSON number such as 3 is read as
         * the text 3, while a JSON object inside the array makes the parse fail.
         */
        @SerializedName("specialities")
        @Expose
        private List<String> specialities = null;
        @SerializedName("certification")
        @Expose
        private List<Object> certification = null;

        public List<Object> getInsurance() {
            return insurance;
        }

        public void setInsurance(List<Object> insurance) {
            this.insurance = insurance;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public List<Object> getEducation() {
            return education;
        }

        public void setEducation(List<Object> education) {
            this.education = education;
        }

        public Integer getUnreadBadgeCount() {
            return unreadBadgeCount;
        }

        public void setUnreadBadgeCount(Integer unreadBadgeCount) {
            this.unreadBadgeCount = unreadBadgeCount;
        }

        public Integer getNumberOfReviews() {
            return numberOfReviews;
        }

        public void setNumberOfReviews(Integer numberOfReviews) {
            this.numberOfReviews = numberOfReviews;
        }

        public List<Object> getDocument() {
            return document;
        }

        public void setDocument(List<Object> document) {
            this.document = document;
        }

        public Double getRating() {
            return rating;
        }

        public void setRating(Double rating) {
            this.rating = rating;
        }

        public Boolean getFreeChatAvailable() {
            return freeChatAvailable;
        }

        public void setFreeChatAvailable(Boolean freeChatAvailable) {
            this.freeChatAvailable = freeChatAvailable;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Boolean getCurrentlyAvailable() {
            return currentlyAvailable;
        }

        public void setCurrentlyAvailable(Boolean currentlyAvailable) {
            this.currentlyAvailable = currentlyAvailable;
        }

        public List<Object> getEmployedToCompany() {
            return employedToCompany;
        }

        public void setEmployedToCompany(List<Object> employedToCompany) {
            this.employedToCompany = employedToCompany;
        }

        public Boolean getChatSubscriptionRequired() {
            return chatSubscriptionRequired;
        }

        public void setChatSubscriptionRequired(Boolean chatSubscriptionRequired) {
            this.chatSubscriptionRequired = chatSubscriptionRequired;
        }

        public List<Object> getStates() {
            return states;
        }

        public void setStates(List<Object> states) {
            this.states = states;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public RoleModel getRoleModel() {
            return roleModel;
        }

        public void setRoleModel(RoleModel roleModel) {
            this.roleModel = roleModel;
        }

        /**
         * Never null, unlike User.getWalletBalance(). A 0.0f result may mean the key was missing.
         */
        public float getWalletBalance() {
            return walletBalance;
        }

        /**
         * Takes a float, so passing a double needs an explicit cast, which drops any digits beyond
         * float precision.
         */
        public void setWalletBalance(float walletBalance) {
            this.walletBalance = walletBalance;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getQbid() {
            return qbid;
        }

        public void setQbid(Integer qbid) {
            this.qbid = qbid;
        }

        public Boolean getDisabled() {
            return disabled;
        }

        public void setDisabled(Boolean disabled) {
            this.disabled = disabled;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getAvailableMinutes() {
            return availableMinutes;
        }

        public void setAvailableMinutes(Integer availableMinutes) {
            this.availableMinutes = availableMinutes;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Returns the stored list, which is null rather than empty when the key was absent.
         */
        public List<String> getSpecialities() {
            return specialities;
        }

        public void setSpecialities(List<String> specialities) {
            this.specialities = specialities;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getNumberOfMissedCalls() {
            return numberOfMissedCalls;
        }

        public void setNumberOfMissedCalls(Integer numberOfMissedCalls) {
            this.numberOfMissedCalls = numberOfMissedCalls;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public Boolean getEnableScheduling() {
            return enableScheduling;
        }

        public void setEnableScheduling(Boolean enableScheduling) {
            this.enableScheduling = enableScheduling;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public List<Object> getCertification() {
            return certification;
        }

        public void setCertification(List<Object> certification) {
            this.certification = certification;
        }

        public Boolean getSessionChargeable() {
            return sessionChargeable;
        }

        public void setSessionChargeable(Boolean sessionChargeable) {
            this.sessionChargeable = sessionChargeable;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public Boolean getTermsAccepted() {
            return termsAccepted;
        }

        public void setTermsAccepted(Boolean termsAccepted) {
            this.termsAccepted = termsAccepted;
        }

        public String getEmotionId() {
            return emotionId;
        }

        public void setEmotionId(String emotionId) {
            this.emotionId = emotionId;
        }

        public Boolean getAccountDisabled() {
            return accountDisabled;
        }

        public void setAccountDisabled(Boolean accountDisabled) {
            this.accountDisabled = accountDisabled;
        }

        public Boolean getOnline() {
            return online;
        }

        public void setOnline(Boolean online) {
            this.online = online;
        }

        public Integer getNumberOfDeclinedCalls() {
            return numberOfDeclinedCalls;
        }

        public void setNumberOfDeclinedCalls(Integer numberOfDeclinedCalls) {
            this.numberOfDeclinedCalls = numberOfDeclinedCalls;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

    }

    /**
     * Holds the two parties both as nested objects (dorvilia, user) and as ids (dorviliaId, userId).
     * Nothing here keeps the ids and the nested objects in agreement, and either may be null on
     * its own.
     */
    public class Session implements Serializable {

        private final static long serialVersionUID = -1602135234446789668L;
        /**
         * Declared Object, so the Java type follows the JSON value. A numeric id such as 7 comes
         * back as the Double 7.0, and its toString gives 7.0, not 7.
         */
        @SerializedName("afterSessionCustomerEmotionId")
        @Expose
        private Object afterSessionCustomerEmotionId;
        @SerializedName("afterSessionDorviliaEmotionId")
        @Expose
        private Object afterSessionDorviliaEmotionId;
        /**
         * Same Object rule as the emotion ids above: the caller finds out the actual type only at
         * run time.
         */
        @SerializedName("aggregationSessionId")
        @Expose
        private Object aggregationSessionId;
        @SerializedName("anonymousCall")
        @Expose
        private Boolean anonymousCall;
        /**
         * Raw text. Any value is accepted, and no list of sources is checked here.
         */
        @SerializedName("appSource")
        @Expose
        private String appSource;
        /**
         * billedSession, connected, declined, forwarded, missed and stopped are independent
         * Boolean flags. Nothing rules out combinations such as missed and connected both true,
         * and each is null rather than false when absent. if (getStopped()) throws
         * NullPointerException on null, while Boolean.TRUE.equals(getStopped()) does not.
         */
        @SerializedName("billedSession")
        @Expose
        private Boolean billedSession;
        /**
         * billingStartTime, startTime and endTime are separate raw strings. No order between them
         * is checked, and duration is not derived from them.
         */
        @SerializedName("billingStartTime")
        @Expose
        private String billingStartTime;
        @SerializedName("connected")
        @Expose
        private Boolean connected;
        /**
         * The session's country is held apart from the User and Dorvilia country fields. Nothing
         * ties the three together.
         */
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        /**
         * creditCardCharges, dorviliaEarnings and sessionCost are separate Double amounts taken as
         * sent. Nothing computes one from the others or checks that they add up.
         */
        @SerializedName("creditCardCharges")
        @Expose
        private Double creditCardCharges;
        /**
         * Integer, so a fractional rating in the reply fails the parse, as with User.rating.
         */
        @SerializedName("customerRating")
        @Expose
        private Integer customerRating;
        @SerializedName("declined")
        @Expose
        private Boolean declined;
        /**
         * Text, not a number, so a value sent as 125 arrives as the string 125. Comparing or
         * summing durations needs parsing first.
         */
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        /**
         * Object-typed. A text error arrives as a String, a structured one as a Map, and no error
         * as null.
         */
        @SerializedName("errorMessage")
        @Expose
        private Object errorMessage;
        @SerializedName("forwarded")
        @Expose
        private Boolean forwarded;
        /**
         * Unlike dorvilia, this is typed as Object. A forwarded participant therefore arrives as a
         * Map of keys to values, not as a Dorvilia, and must be read by key.
         */
        @SerializedName("forwardedDorvilia")
        @Expose
        private Object forwardedDorvilia;
        @SerializedName("forwardedDorviliaId")
        @Expose
        private Object forwardedDorviliaId;
        /**
         * Whole minutes taken as sent. Never checked against CouponCode.freeMinutes or
         * User.availableMinutes.
         */
        @SerializedName("freeMinutesUsed")
        @Expose
        private Integer freeMinutesUsed;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("missed")
        @Expose
        private Boolean missed;
        /**
         * The nested Dorvilia and User objects are null when the response omits them. A chain such
         * as getDorvilia().getId() needs a null check first.
         */
        @SerializedName("dorvilia")
        @Expose
        private Dorvilia dorvilia;
        @SerializedName("dorviliaEarnings")
        @Expose
        private Double dorviliaEarnings;
        @SerializedName("dorviliaId")
        @Expose
        private String dorviliaId;
        @SerializedName("prescriptionFile")
        @Expose
        private Object prescriptionFile;
        /**
         * A null here means the key was absent. Treating that as false is a choice the caller has
         * to make.
         */
        @SerializedName("readStatus")
        @Expose
        private Boolean readStatus;
        @SerializedName("reasonForTheCall")
        @Expose
        private String reasonForTheCall;
        @SerializedName("scheduled")
        @Expose
        private Boolean scheduled;
        /**
         * scheduledSessionId is untyped while timeSlotBookingId is a String. A numeric
         * scheduledSessionId comes back as a Double.
         */
        @SerializedName("scheduledSessionId")
        @Expose
        private Object scheduledSessionId;
        @SerializedName("sessionCost")
        @Expose
        private Double sessionCost;
        /**
         * sessionType and type below come from separate keys. Both are kept, and nothing makes
         * them agree.
         */
        @SerializedName("sessionType")
        @Expose
        private String sessionType;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("stopped")
        @Expose
        private Boolean stopped;
        /**
         * Raw text with no fixed set of values checked here.
         */
        @SerializedName("stoppedBy")
        @Expose
        private String stoppedBy;
        @SerializedName("summaryMandatory")
        @Expose
        private Boolean summaryMandatory;
        @SerializedName("timeSlotBookingId")
        @Expose
        private String timeSlotBookingId;
        /**
         * The two room strings are carried through unchanged. No code here joins them or checks
         * them against each other.
         */
        @SerializedName("twilioRoomName")
        @Expose
        private String twilioRoomName;
        @SerializedName("twilioRoomSID")
        @Expose
        private String twilioRoomSID;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        @SerializedName("user")
        @Expose
        private User user;
        @SerializedName("userId")
        @Expose
        private String userId;
        /**
         * An untyped list that stays null when absent. Each rating object inside arrives as a Map.
         */
        @SerializedName("sessionRatings")
        @Expose
        private List<Object> sessionRatings = null;

        public Boolean getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(Boolean readStatus) {
            this.readStatus = readStatus;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * Returns the stored list itself, so changes through it alter this Session.
         */
        public List<Object> getSessionRatings() {
            return sessionRatings;
        }

        public void setSessionRatings(List<Object> sessionRatings) {
            this.sessionRatings = sessionRatings;
        }

        public Double getDorviliaEarnings() {
            return dorviliaEarnings;
        }

        public void setDorviliaEarnings(Double dorviliaEarnings) {
            this.dorviliaEarnings = dorviliaEarnings;
        }

        public Boolean getScheduled() {
            return scheduled;
        }

        public void setScheduled(Boolean scheduled) {
            this.scheduled = scheduled;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDorviliaId() {
            return dorviliaId;
        }

        public void setDorviliaId(String dorviliaId) {
            this.dorviliaId = dorviliaId;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * Returns Object. A caller expecting a String must check the type, because a numeric id
         * arrives as Double.
         */
        public Object getForwardedDorviliaId() {
            return forwardedDorviliaId;
        }

        public void setForwardedDorviliaId(Object forwardedDorviliaId) {
            this.forwardedDorviliaId = forwardedDorviliaId;
        }

        public Object getForwardedDorvilia() {
            return forwardedDorvilia;
        }

        public void setForwardedDorvilia(Object forwardedDorvilia) {
            this.forwardedDorvilia = forwardedDorvilia;
        }

        public String getStoppedBy() {
            return stoppedBy;
        }

        public void setStoppedBy(String stoppedBy) {
            this.stoppedBy = stoppedBy;
        }

        public Object getAfterSessionDorviliaEmotionId() {
            return afterSessionDorviliaEmotionId;
        }

        public void setAfterSessionDorviliaEmotionId(Object afterSessionDorviliaEmotionId) {
            this.afterSessionDorviliaEmotionId = afterSessionDorviliaEmotionId;
        }

        public String getSessionType() {
            return sessionType;
        }

        public void setSessionType(String sessionType) {
            this.sessionType = sessionType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getTwilioRoomSID() {
            return twilioRoomSID;
        }

        public void setTwilioRoomSID(String twilioRoomSID) {
            this.twilioRoomSID = twilioRoomSID;
        }

        /**
         * Null when the reply has no sessionCost. Unboxing it into a double then throws
         * NullPointerException.
         */
        public Double getSessionCost() {
            return sessionCost;
        }

        public void setSessionCost(Double sessionCost) {
            this.sessionCost = sessionCost;
        }

        public Boolean getStopped() {
            return stopped;
        }

        public void setStopped(Boolean stopped) {
            this.stopped = stopped;
        }

        public Object getAfterSessionCustomerEmotionId() {
            return afterSessionCustomerEmotionId;
        }

        public void setAfterSessionCustomerEmotionId(Object afterSessionCustomerEmotionId) {
            this.afterSessionCustomerEmotionId = afterSessionCustomerEmotionId;
        }

        public Boolean getMissed() {
            return missed;
        }

        public void setMissed(Boolean missed) {
            this.missed = missed;
        }

        public Object getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(Object errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getTimeSlotBookingId() {
            return timeSlotBookingId;
        }

        public void setTimeSlotBookingId(String timeSlotBookingId) {
            this.timeSlotBookingId = timeSlotBookingId;
        }

        public Boolean getBilledSession() {
            return billedSession;
        }

        public void setBilledSession(Boolean billedSession) {
            this.billedSession = billedSession;
        }

        public Integer getFreeMinutesUsed() {
            return freeMinutesUsed;
        }

        public void setFreeMinutesUsed(Integer freeMinutesUsed) {
            this.freeMinutesUsed = freeMinutesUsed;
        }

        public Dorvilia getDorvilia() {
            return dorvilia;
        }

        public void setDorvilia(Dorvilia dorvilia) {
            this.dorvilia = dorvilia;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Boolean getForwarded() {
            return forwarded;
        }

        public void setForwarded(Boolean forwarded) {
            this.forwarded = forwarded;
        }

        /**
         * Boxed Double, null when absent. Zero and missing stay distinguishable here, unlike
         * Dorvilia.walletBalance.
         */
        public Double getCreditCardCharges() {
            return creditCardCharges;
        }

        public void setCreditCardCharges(Double creditCardCharges) {
            this.creditCardCharges = creditCardCharges;
        }

        public Boolean getConnected() {
            return connected;
        }

        public void setConnected(Boolean connected) {
            this.connected = connected;
        }

        public Boolean getAnonymousCall() {
            return anonymousCall;
        }

        public void setAnonymousCall(Boolean anonymousCall) {
            this.anonymousCall = anonymousCall;
        }

        /**
         * Null when no rating was sent, which differs from any numeric rating.
         */
        public Integer getCustomerRating() {
            return customerRating;
        }

        public void setCustomerRating(Integer customerRating) {
            this.customerRating = customerRating;
        }

        public Boolean getDeclined() {
            return declined;
        }

        public void setDeclined(Boolean declined) {
            this.declined = declined;
        }

        public String getBillingStartTime() {
            return billingStartTime;
        }

        public void setBillingStartTime(String billingStartTime) {
            this.billingStartTime = billingStartTime;
        }

        public Boolean getSummaryMandatory() {
            return summaryMandatory;
        }

        public void setSummaryMandatory(Boolean summaryMandatory) {
            this.summaryMandatory = summaryMandatory;
        }

        public String getReasonForTheCall() {
            return reasonForTheCall;
        }

        public void setReasonForTheCall(String reasonForTheCall) {
            this.reasonForTheCall = reasonForTheCall;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Object return. A file reference sent as text comes back as a String, a structured one as
         * a Map.
         */
        public Object getPrescriptionFile() {
            return prescriptionFile;
        }

        public void setPrescriptionFile(Object prescriptionFile) {
            this.prescriptionFile = prescriptionFile;
        }

        /**
         * Object return, so a numeric id comes back as a Double and a text id as a String.
         */
        public Object getAggregationSessionId() {
            return aggregationSessionId;
        }

        public void setAggregationSessionId(Object aggregationSessionId) {
            this.aggregationSessionId = aggregationSessionId;
        }

        public String getAppSource() {
            return appSource;
        }

        public void setAppSource(String appSource) {
            this.appSource = appSource;
        }

        public String getTwilioRoomName() {
            return twilioRoomName;
        }

        public void setTwilioRoomName(String twilioRoomName) {
            this.twilioRoomName = twilioRoomName;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public Object getScheduledSessionId() {
            return scheduledSessionId;
        }

        /**
         * Any object may be stored. A non-Serializable one makes Java serialization of the whole
         * model fail with NotSerializableException.
         */
        public void setScheduledSessionId(Object scheduledSessionId) {
            this.scheduledSessionId = scheduledSessionId;
        }

    }

}
