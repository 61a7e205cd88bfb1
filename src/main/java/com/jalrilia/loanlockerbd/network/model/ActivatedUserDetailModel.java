/*
 * Holds one customer record as Gson reads it from the customer list responses, with one field per
 * JSON key and a plain getter and setter for each. Being Serializable, it can be written whole
 * into an Intent extra, and the nested locationList goes along because LocationList is
 * Serializable too. The checked flag is the only state not filled from JSON: list screens set and
 * read it while rows are selected, and it is lost whenever the object is serialized.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One customer in the dealer's lists. Serializable, so a whole row can travel in an Intent extra.
 */
public class ActivatedUserDetailModel implements Serializable {
    /**
     * Boxed Integer, so a response without an id leaves it null, and unboxing it into an int then
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * loanId is a String here while userloanId below is an Integer; they come from different JSON
     * keys and this class never links them.
     */
    @Expose
    @SerializedName("loanId")
    private String loanId;

    /**
     * imeiDeviceId, imeiOrDeviceId and imeiOrDeviceId2 are three separate keys, each filling its
     * own field. Gson matches key names exactly, so a change in spelling or case on the server
     * side leaves the field null.
     */
    @Expose
    @SerializedName("imeiDeviceId")
    private String imeiDeviceId;

    @Expose
    @SerializedName("imeiOrDeviceId")
    private String imeiOrDeviceId;

    @Expose
    @SerializedName("imeiOrDeviceId2")
    private String imeiOrDeviceId2;

    /**
     * Dates arrive as plain strings and are kept unparsed, so any formatting or comparison is left
     * to the caller.
     */
    @Expose
    @SerializedName("activationDate")
    private String activationDate;

    /**
     * authenticationStatus and authenticationFeedbackId are strings, but the authentication key
     * below is read as a number. A value there that is not a number makes Gson fail the whole
     * response.
     */
    @Expose
    @SerializedName("authenticationStatus")
    private String authenticationStatus;

    @Expose
    @SerializedName("authenticationFeedbackId")
    private String authenticationFeedbackId;

    /**
     * Null when the key is absent, as with every boxed Integer field in this class.
     */
    @Expose
    @SerializedName("authentication")
    private Integer authentication;

    /**
     * Flags such as registrationFlag, claimed, isActive and appShareFlag are strings, not
     * booleans. Any test on them compares text and has to allow for null.
     */
    @Expose
    @SerializedName("registrationFlag")
    private String registrationFlag;

    @Expose
    @SerializedName("claimed")
    private String claimed;

    @Expose
    @SerializedName("claimStatus")
    private String claimStatus;

    /**
     * fcmToken and gsfId are stored exactly as received with no checks, and a row without a gsfId
     * key keeps null here.
     */
    @Expose
    @SerializedName("fcmToken")
    private String fcmToken;

    @Expose
    @SerializedName("gsfId")
    private String gsfId;

    @Expose
    @SerializedName("passwordByDealer")
    private String passwordByDealer;

    @Expose
    @SerializedName("userloanId")
    private Integer userloanId;

    /**
     * The coordinates stay strings, so turning them into numbers needs parsing, which can fail on
     * empty or malformed text.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("validationKey")
    private String validationKey;

    /**
     * contactNo and contactNo2, like carrier and carrier2, are independent fields, and a missing
     * second key only leaves the second field null.
     */
    @Expose
    @SerializedName("contactNo")
    private String contactNo;

    @Expose
    @SerializedName("contactNo2")
    private String contactNo2;

    @Expose
    @SerializedName("userAgent")
    private String userAgent;

    @Expose
    @SerializedName("reInstalledByZT")
    private String reInstalledByZT;

    @Expose
    @SerializedName("isActive")
    private String isActive;

    @Expose
    @SerializedName("appShareFlag")
    private String appShareFlag;

    @Expose
    @SerializedName("carrier")
    private String carrier;

    @Expose
    @SerializedName("carrier2")
    private String carrier2;

    /**
     * Earlier recorded positions of the phone, each a LocationList. This is null, not empty, when
     * the response omits the key.
     */
    @Expose
    @SerializedName("locationList")
    private ArrayList<LocationList> locationList;

    /**
     * actualEmi is text, not a number, so any amount arithmetic has to parse it first.
     */
    @Expose
    @SerializedName("actualEmi")
    private String actualEmi;

    @Expose
    @SerializedName("firstEmiDate")
    private String firstEmiDate;

    /**
     * Selection state of the row in bulk mode. UI only: not part of the JSON.
     */
    private transient boolean checked;

    /**
     * False for every freshly parsed or freshly deserialized row, since both Gson and Java
     * serialization skip transient fields.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * A plain field write that notifies no one, so a list showing this row has to be redrawn by
     * its caller before the change appears.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getImeiDeviceId() {
        return imeiDeviceId;
    }

    public void setImeiDeviceId(String imeiDeviceId) {
        this.imeiDeviceId = imeiDeviceId;
    }

    public String getImeiOrDeviceId() {
        return imeiOrDeviceId;
    }

    public void setImeiOrDeviceId(String imeiOrDeviceId) {
        this.imeiOrDeviceId = imeiOrDeviceId;
    }

    public String getImeiOrDeviceId2() {
        return imeiOrDeviceId2;
    }

    public void setImeiOrDeviceId2(String imeiOrDeviceId2) {
        this.imeiOrDeviceId2 = imeiOrDeviceId2;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getAuthenticationFeedbackId() {
        return authenticationFeedbackId;
    }

    public void setAuthenticationFeedbackId(String authenticationFeedbackId) {
        this.authenticationFeedbackId = authenticationFeedbackId;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public String getRegistrationFlag() {
        return registrationFlag;
    }

    public void setRegistrationFlag(String registrationFlag) {
        this.registrationFlag = registrationFlag;
    }

    public String getClaimed() {
        return claimed;
    }

    public void setClaimed(String claimed) {
        this.claimed = claimed;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getGsfId() {
        return gsfId;
    }

    public void setGsfId(String gsfId) {
        this.gsfId = gsfId;
    }

    public String getPasswordByDealer() {
        return passwordByDealer;
    }

    public void setPasswordByDealer(String passwordByDealer) {
        this.passwordByDealer = passwordByDealer;
    }

    /**
     * Returns null, not 0, when the response lacked userloanId.
     */
    public Integer getUserloanId() {
        return userloanId;
    }

    public void setUserloanId(Integer userloanId) {
        this.userloanId = userloanId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getContactNo2() {
        return contactNo2;
    }

    public void setContactNo2(String contactNo2) {
        this.contactNo2 = contactNo2;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getReInstalledByZT() {
        return reInstalledByZT;
    }

    public void setReInstalledByZT(String reInstalledByZT) {
        this.reInstalledByZT = reInstalledByZT;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getAppShareFlag() {
        return appShareFlag;
    }

    public void setAppShareFlag(String appShareFlag) {
        this.appShareFlag = appShareFlag;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier2() {
        return carrier2;
    }

    public void setCarrier2(String carrier2) {
        this.carrier2 = carrier2;
    }

    /**
     * Returns the list held by this object itself, not a copy, so changes the caller makes to it
     * show up here.
     */
    public ArrayList<LocationList> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<LocationList> locationList) {
        this.locationList = locationList;
    }

    public String getActualEmi() {
        return actualEmi;
    }

    public void setActualEmi(String actualEmi) {
        this.actualEmi = actualEmi;
    }

    public String getFirstEmiDate() {
        return firstEmiDate;
    }

    public void setFirstEmiDate(String firstEmiDate) {
        this.firstEmiDate = firstEmiDate;
    }
}
