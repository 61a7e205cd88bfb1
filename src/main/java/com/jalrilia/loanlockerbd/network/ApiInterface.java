/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, and Retrofit builds the
 * implementation. Each method maps to one path, which is resolved against the base URL of the
 * Retrofit instance that creates the service. Calling a method sends nothing: the returned Call
 * must be executed or enqueued, and each Call can run only once. Most requests carry a Gson
 * JsonObject body, so that Retrofit instance needs a converter that can write it and read the
 * response models. Path placeholders must match the @Path names exactly, or Retrofit throws when
 * it first parses the method.
 */
package com.jalrilia.loanlockerbd.network;

import com.jalrilia.loanlockerbd.model.GetContactServiceModel;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserModel;
import com.jalrilia.loanlockerbd.network.model.AddCusResPonsModelUserId;
import com.jalrilia.loanlockerbd.network.model.BrandVideoModel;
import com.jalrilia.loanlockerbd.network.model.BulkLocationModel;
import com.jalrilia.loanlockerbd.network.model.BulkLockUnlockModel;
import com.jalrilia.loanlockerbd.network.model.CodeHistoryResponseModel;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.network.model.DashboardModel;
import com.jalrilia.loanlockerbd.network.model.DealerAdsModel;
import com.jalrilia.loanlockerbd.network.model.GetUserModel;
import com.jalrilia.loanlockerbd.network.model.KeyModel;
import com.jalrilia.loanlockerbd.network.model.LoginModel;
import com.jalrilia.loanlockerbd.network.model.MultifeatureOperationModel;
import com.jalrilia.loanlockerbd.network.model.SingleUserUpdateModel;
import com.jalrilia.loanlockerbd.network.model.TerminateDealerSessionModel;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("users/enrollUser")
    Call<AddCusResPonsModelUserId> enrollUser(@Body JsonObject requestBody);

    @POST("dealers/login")
    Call<LoginModel> loginUser(@Body JsonObject requestBody);

    @POST("users/disable-remove/{userId}")
    Call<CommonResponseModel> disableRemoveApp(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("users/activeInActive/{user-id}/{status}")
    Call<CommonResponseModel> activateDeactivateApi(@Path("user-id") Integer userId,
                                                          @Path("status") String status,
                                                          @Body JsonObject requestBody);

    @POST("users/custom-notification/{user-id}")
    Call<CommonResponseModel> audioReminderApi(@Path("user-id") Integer userId, @Body JsonObject requestBody);

    /**
     * Sends no body and puts the token in the query string, for example
     * dealers/terminateDealerSession/7?token=abc; the next method has the same shape but a
     * different path.
     */
    @POST("dealers/terminateDealerSession/{userId}")
    Call<TerminateDealerSessionModel> terminateDealerSession(@Path("userId") String userId, @Query("token") String token);

    @POST("dealers/terminateDealerSessionByToken/{userId}")
    Call<TerminateDealerSessionModel> terminateDealerSessionByToken(@Path("userId") String userId, @Query("token") String token);

    @POST("users/remove/{userId}")
    Call<CommonResponseModel> removeApp(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("users/un-lock/{userId}")
    Call<CommonResponseModel> unlockUser(@Path("userId") String userId, @Body JsonObject requestBody);

    /**
     * Combines three parts: the id in the path, the JSON body and a message query parameter. If
     * message is null, Retrofit leaves that parameter out of the URL.
     */
    @POST("users/lock/{userId}")
    Call<CommonResponseModel> lockUser(@Path("userId") String userId,
                                       @Body JsonObject requestBody,
                                       @Query("message") String message);

    /**
     * The enterprise lock, unlock and remove calls have the same shape as lockUser, unlockUser and
     * removeApp but hit separate paths and take no message parameter.
     */
    @POST("users/enterpriseLock/{userId}")
    Call<CommonResponseModel> enterpriseLockUser(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("users/enterpriseUnLock/{userId}")
    Call<CommonResponseModel> enterpriseUnlockUser(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("users/enterpriseRemove/{userId}")
    Call<CommonResponseModel> enterpriseRemoveApp(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("users/postDealerQr")
    Call<CommonResponseModel> saveUserImage(@Body JsonObject requestBody);

    /**
     * Takes no body; the id and the password are both sent as URL-encoded query parameters.
     */
    @POST("users/resetUserPassword")
    Call<CommonResponseModel> savePassword(@Query("id") String userId, @Query("password") String password);

    @POST("users/postUserLoan")
    Call<CommonResponseModel> submitLoanFormApi(@Body JsonObject requestBody);

    /**
     * The only PUT endpoint here; it takes a JSON body just as the POST above does.
     */
    @PUT("users/putUserLoan")
    Call<CommonResponseModel> updateSubmiteLoanApi(@Body JsonObject requestBody);

    @POST("users/updateUserPolicy")
    Call<CommonResponseModel> updateUserPolicyApi(@Body JsonObject requestBody);

    /**
     * The parameters are primitive ints, so both query values are always sent, never dropped the
     * way a null Integer would be.
     */
    @GET("users/getUserLoan")
    Call<GetUserModel> getLoanDetailApi(@Query("loanId") int loanId, @Query("userId") int userId);

    @POST("users/deleteUserLoanEMI")
    Call<CommonResponseModel> deleteEmi(@Body JsonObject requestBody);

    @POST("users/postUserLoanEMI")
    Call<CommonResponseModel> CreateEmiApi(@Body JsonObject requestBody);

    @GET("users/getEMIDueAlert")
    Call<ActivatedUserModel> getEmiDueAlertApi(@Query("dealerId") int dealerId);

    /**
     * Version 2 carries the id in the path as well as a body, while userListV3 below takes only a
     * body; both return the same response model.
     */
    @POST("dealers/usersV2/{userId}")
    Call<ActivatedUserModel> userListV2(@Path("userId") String userId, @Body JsonObject requestBody);

    @POST("dealers/usersV3")
    Call<ActivatedUserModel> userListV3(@Body JsonObject requestBody);

    @POST("users/postUserSignature")
    Call<CommonResponseModel> postUserSignature(@Body JsonObject requestBody);

    /**
     * Uses HTTP DELETE and sends no body.
     */
    @DELETE("dealers/users/{userId}")
    Call<CommonResponseModel> deleteUser(@Path("userId") String userId);

    @POST("dealers/getDealerAds")
    Call<DealerAdsModel> getDealerAdsDataApi(@Body JsonObject requestBody);

    @POST("dealers/getUserDetails")
    Call<SingleUserUpdateModel> singleUserUpdateApi(@Body JsonObject requestBody);

    @POST("dealers/dealerAds")
    Call<CommonResponseModel> sendDealerAdvertisement(@Body JsonObject requestBody);

    /**
     * Takes no parameters, and its path has no dealers/ or users/ prefix.
     */
    @GET("videos")
    Call<BrandVideoModel> videosList();

    @POST("dealers/getTransferCodeHistory")
    Call<CodeHistoryResponseModel> codeHistoryApi(@Body JsonObject jsonObject);

    @POST("dealers/dealerFeedback/{id}")
    Call<CommonResponseModel> sendFeedbackApi(@Path("id") int id, @Body JsonObject jsonObject);

    @POST("dealers/getServiceDetails")
    Call<GetContactServiceModel> getServiceDetails(@Body JsonObject jsonObject);

    @POST("dealers/resetDealerPassword")
    Call<CommonResponseModel> resetPasswordApi(@Body JsonObject jsonObject);

    /**
     * Serializes the whole list as a JSON array body, but reads the response as a single
     * BulkLocationModel rather than a list.
     */
    @POST("dealers/updateUserAutoLocation")
    Call<BulkLocationModel> getBulkLocation(@Body List<BulkLocationModel> bulkLocationModel);

    @GET("dealers/dashboard_stats_token/{userId}")
    Call<DashboardModel> getDashboardData(@Path("userId") String userId, @Query("token") String token);

    /**
     * The limit is a boxed Integer, so passing null omits it from the query string.
     */
    @GET("dealers/keys/{userId}")
    Call<KeyModel> keyList(@Path("userId") String userId,
                           @Query("limit") Integer limit);


    @FormUrlEncoded
    @POST("users/MultiFeatureOperation")
    Call<MultifeatureOperationModel> multifeatureOperation(
            @FieldMap Map<String, String> fields
    );

    /**
     * lockType travels in the query string, separate from the JSON body, and a null lockType is
     * left out of the URL.
     */
    @POST("users/bulkLockUnlock")
    Call<BulkLockUnlockModel> BulkLockUnlock(
            @Body JsonObject requestBody,
            @Query("lockType") String lockType
    );

}
