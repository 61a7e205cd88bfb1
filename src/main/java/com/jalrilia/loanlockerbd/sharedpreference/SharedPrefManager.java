package com.jalrilia.loanlockerbd.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrilia.loanlockerbd.network.model.LoginUserModel;

/**
 * The app's stored settings and login data, kept in one SharedPreferences file. One instance is
 * shared and follows the application context it was built on.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "loanlockerbd_prefs";

    private static final String KEY_LOCK_PIN_SET = "lockPinSet";
    private static final String KEY_LOCK_APP_PIN = "lockAppPin";
    private static final String KEY_FIRST_TIME = "firstTime";
    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_COUNT_FLAG = "countFlag";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGOUT_FLAG = "logoutFlag";
    private static final String KEY_TOTAL_USER_COUNT = "totalUserCount";
    private static final String KEY_DEALER_QR = "dealerQr";
    private static final String KEY_DEALER_AD_IMAGE = "dealerAdImage";
    private static final String KEY_LOCK_SCREEN_MESSAGE = "lockScreenDynamicMessage";

    private static SharedPrefManager mInstance;

    private final Context mCtx;
    private final SharedPreferences prefs;

    private SharedPrefManager(Context context) {
        mCtx = context;
        prefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance, rebuilt when the application context changes. An Activity that
     * is not attached yet (a field initializer) has no application context: the existing instance
     * is returned then.
     */
    public static synchronized SharedPrefManager getInstance(Context ctx) {
        Context appContext;
        try {
            appContext = ctx.getApplicationContext();
        } catch (NullPointerException e) {
            return mInstance;
        }
        if (mInstance == null || mInstance.mCtx != appContext) {
            mInstance = new SharedPrefManager(appContext);
        }
        return mInstance;
    }

    public boolean isLockPinSet() {
        return prefs.getBoolean(KEY_LOCK_PIN_SET, false);
    }

    public void setLockAppPinStatus(boolean status) {
        prefs.edit().putBoolean(KEY_LOCK_PIN_SET, status).apply();
    }

    public String getLockAppPin() {
        return prefs.getString(KEY_LOCK_APP_PIN, "");
    }

    public void setLockAppPin(String pin) {
        prefs.edit().putString(KEY_LOCK_APP_PIN, pin).apply();
    }

    public boolean getFirstTime() {
        return prefs.getBoolean(KEY_FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        prefs.edit().putBoolean(KEY_FIRST_TIME, firstTime).apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public void setCountFlag(String countFlag) {
        prefs.edit().putString(KEY_COUNT_FLAG, countFlag).apply();
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * The logged-in user, or an empty model when none is stored.
     */
    public LoginUserModel getUser() {
        String json = prefs.getString(KEY_USER, null);
        LoginUserModel user = json == null ? null : new Gson().fromJson(json, LoginUserModel.class);
        return user == null ? new LoginUserModel() : user;
    }

    public void userLogin(LoginUserModel user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public int getLogoutFlag() {
        return prefs.getInt(KEY_LOGOUT_FLAG, 0);
    }

    public void setLogoutFlag(int logoutFlag) {
        prefs.edit().putInt(KEY_LOGOUT_FLAG, logoutFlag).apply();
    }

    public String getTotalUserCount() {
        return prefs.getString(KEY_TOTAL_USER_COUNT, null);
    }

    public void setTotalUserCount(String totalUserCount) {
        prefs.edit().putString(KEY_TOTAL_USER_COUNT, totalUserCount).apply();
    }

    public void setDealerQr(String dealerQr) {
        prefs.edit().putString(KEY_DEALER_QR, dealerQr).apply();
    }

    public String getQr() {
        return prefs.getString(KEY_DEALER_QR, null);
    }

    public String getDealerAdImage() {
        return prefs.getString(KEY_DEALER_AD_IMAGE, null);
    }

    public String getLockScreenDynamicMessage() {
        return prefs.getString(KEY_LOCK_SCREEN_MESSAGE, null);
    }

    public void saveLockScreenDynamicMessage(String message) {
        prefs.edit().putString(KEY_LOCK_SCREEN_MESSAGE, message).apply();
    }
}
