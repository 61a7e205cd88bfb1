/*
 * Carries the logged-in user's profile and token as a Gson-mapped JSON object, and the accessors
 * pass values through unchanged. @Expose matters only when the Gson instance is built to exclude
 * unannotated fields. In that mode a field without it is skipped in both directions, so a field
 * added here needs both annotations to be read and written.
 */
package com.jalrilia.loanlockerbd.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserModel {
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
     * Unlike the other fields this one is package-private, so classes in the same package can read
     * or set it directly as well as through the accessors. A non-null value stored through
     * setToken is written out under the same key when this object is serialized.
     */
    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("dealerCode")
    private String dealerCode;

    @Expose
    @SerializedName("shop")
    private String shop;

    @Expose
    @SerializedName("distributorId")
    private Integer distributorId;

    /**
     * These flags are boxed Integers, so each is null when the server omits it. Compare them with
     * equals or check for null first, because auto-unboxing a null throws NullPointerException.
     */
    @Expose
    @SerializedName("fala")
    private Integer fala;

    @Expose
    @SerializedName("mobileSafe")
    private Integer mobileSafe;

    /**
     * Unlike the neighbouring flags this one is held as a String and passed through unchanged, so
     * comparing it with a number needs an explicit parse.
     */
    @Expose
    @SerializedName("nfplFlag")
    private String nfplFlag;

    @Expose
    @SerializedName("visibility")
    private Integer visibility;

    @Expose
    @SerializedName("authentication")
    private Integer authentication;

    @Expose
    @SerializedName("userLockAccess")
    private Integer userLockAccess;

    @Expose
    @SerializedName("distributorName")
    private String distributorName;


    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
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

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public Integer getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(Integer distributorId) {
        this.distributorId = distributorId;
    }

    public Integer getFala() {
        return fala;
    }

    public void setFala(Integer fala) {
        this.fala = fala;
    }

    public Integer getMobileSafe() {
        return mobileSafe;
    }

    public void setMobileSafe(Integer mobileSafe) {
        this.mobileSafe = mobileSafe;
    }

    public String getNfplFlag() {
        return nfplFlag;
    }

    public void setNfplFlag(String nfplFlag) {
        this.nfplFlag = nfplFlag;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public Integer getUserLockAccess() {
        return userLockAccess;
    }

    public void setUserLockAccess(Integer userLockAccess) {
        this.userLockAccess = userLockAccess;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }


}
