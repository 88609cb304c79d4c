/*
 * Declares the Retrofit endpoints the driver app calls. Each method returns a Call that sends
 * nothing until the caller runs execute or enqueue. Every method but mapDirection POSTs its
 * request object as the serialized body to a driversapp/ path, resolved against the base URL of
 * the Retrofit instance from ApiClient.getClient(). The background services build an
 * implementation with create(ApiInterface.class) and enqueue one call per run. Responses are
 * converted into the named Pojo types, except where ResponseBody is returned.
 */
package com.cyberen.gemdriver.service;

import com.cyberen.gemdriver.jakson.CallNumberRequest;
import com.cyberen.gemdriver.jakson.CallStatusPojo;
import com.cyberen.gemdriver.jakson.DriverProfilePojo;
import com.cyberen.gemdriver.jakson.DriverProfileRequest;
import com.cyberen.gemdriver.jakson.FinishPojo;
import com.cyberen.gemdriver.jakson.FirebaseTokenRequest;
import com.cyberen.gemdriver.jakson.LoginPojo;
import com.cyberen.gemdriver.jakson.LoginRequest;
import com.cyberen.gemdriver.jakson.OfflineResponsePojo;
import com.cyberen.gemdriver.jakson.OfflineSyncRequest;
import com.cyberen.gemdriver.jakson.PaymentMethodRequest;
import com.cyberen.gemdriver.jakson.RejectionPojo;
import com.cyberen.gemdriver.jakson.RejectionRequest;
import com.cyberen.gemdriver.jakson.ShareAppPojo;
import com.cyberen.gemdriver.jakson.ShareAppRequest;
import com.cyberen.gemdriver.jakson.SignoutPojo;
import com.cyberen.gemdriver.jakson.SignoutRequest;
import com.cyberen.gemdriver.jakson.TariffRequest;
import com.cyberen.gemdriver.jakson.TraiffBPoJo;
import com.cyberen.gemdriver.jakson.TripAcceptPojo;
import com.cyberen.gemdriver.jakson.TripAcceptRequest;
import com.cyberen.gemdriver.jakson.TripCancelRequest;
import com.cyberen.gemdriver.jakson.TripEndRequest;
import com.cyberen.gemdriver.jakson.TripExistPojo;
import com.cyberen.gemdriver.jakson.TripExistRequest;
import com.cyberen.gemdriver.jakson.TripHistoryPojo;
import com.cyberen.gemdriver.jakson.TripHistoryRequest;
import com.cyberen.gemdriver.jakson.TripRejectRequest;
import com.cyberen.gemdriver.jakson.TripStartPojo;
import com.cyberen.gemdriver.jakson.TripStartRequest;
import com.cyberen.gemdriver.jakson.UpcomingJobPojo;
import com.cyberen.gemdriver.jakson.UpcomingJobRequest;
import com.cyberen.gemdriver.jakson.UserActiveRequest;
import com.cyberen.gemdriver.jakson.UserActiveStatusPojo;
import com.cyberen.gemdriver.jakson.VehicleMomentRequest;
import com.cyberen.gemdriver.mapjackson.MapDrawPojo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("driversapp/login")
    Call<LoginPojo> mLogin(@Body LoginRequest request);

    @POST("driversapp/driverprofile")
    Call<DriverProfilePojo> diverProfile(@Body DriverProfileRequest request);

    @POST("driversapp/gettariff")
    Call<TraiffBPoJo> tariff(@Body TariffRequest request);

    @POST("driversapp/shareapp")
    Call<ShareAppPojo> shareRequest(@Body ShareAppRequest request);

    /**
     * Sends the CallNumberRequest to getCallmaskingData and converts the reply into a
     * CallStatusPojo; nothing in these services calls it.
     */
    @POST("driversapp/getCallmaskingData")
    Call<CallStatusPojo> sSendCallNumber(@Body CallNumberRequest users);

    /**
     * ResponseBody skips conversion: the caller gets the raw bytes and must read them itself.
     * string(), as used in FirebaseRefreshService, reads the whole body and closes it.
     */
    @POST("driversapp/getPaymentMethod")
    Call<ResponseBody> getPaymentMethod(@Body PaymentMethodRequest paymentMethodRequest);

    /**
     * Polled by RejectionCountSyncService with the stored taxi_id; its result fills the
     * reject_count, reject_limit, validity_date and app_share prefs.
     */
    @POST("driversapp/getRejCount")
    Call<RejectionPojo> rejectCount(@Body RejectionRequest request);

    /**
     * Called by FirebaseRefreshService on each run with the stored user_id and the current device
     * token.
     */
    @POST("driversapp/firebasetoken")
    Call<ResponseBody> updateFireBaseToken(@Body FirebaseTokenRequest firebaseTokenRequest);

    /**
     * getJob, getHistory and userActive return lists, so their responses must be arrays of items
     * that the converter can turn into a List.
     */
    @POST("driversapp/upcomingjob")
    Call<List<UpcomingJobPojo>> getJob(@Body UpcomingJobRequest upcomingJobRequest);

    /**
     * Unlike the others this is a GET with query parameters. The leading slash makes Retrofit
     * resolve the path from the host root, dropping any path part of the base URL. Origin and
     * destination are passed through as given, so their text format is up to the caller.
     */
    @GET("/maps/api/directions/json")
    Call<MapDrawPojo> mapDirection(@Query("origin") String origin,
                                   @Query("destination") String dest,
                                   @Query("sensor") String sensor);

    @POST("driversapp/tripstart")
    Call<TripStartPojo> tripStart(@Body TripStartRequest tripStartRequest);

    @POST("driversapp/tripcancel")
    Call<ResponseBody> tripCancel(@Body TripCancelRequest tripCancelRequest);

    @POST("driversapp/tripend")
    Call<FinishPojo> tripEnd(@Body TripEndRequest tripEndRequest);

    @POST("driversapp/tripreject")
    Call<ResponseBody> tripReject(@Body TripRejectRequest tripRejectRequest);

    @POST("driversapp/tripaccept")
    Call<TripAcceptPojo> tripAccept(@Body TripAcceptRequest tripAcceptRequest);

    @POST("driversapp/triphistory")
    Call<List<TripHistoryPojo>> getHistory(@Body TripHistoryRequest tripHistoryRequest);

    @POST("driversapp/signout")
    Call<SignoutPojo> signOut(@Body SignoutRequest signoutRequest);

    @POST("driversapp/checkActive")
    Call<List<UserActiveStatusPojo>> userActive(@Body UserActiveRequest userActiveRequest);

    @POST("driversapp/tripexist")
    Call<TripExistPojo> tripExist(@Body TripExistRequest tripExistRequest);

    @POST("driversapp/vehiclemoment")
    Call<ResponseBody> vehicleMoment(@Body VehicleMomentRequest vehicleMomentRequest);

    @POST("driversapp/offlinesync")
    Call<OfflineResponsePojo> updateOfflineSync(@Body OfflineSyncRequest offlineSyncRequest);



}
