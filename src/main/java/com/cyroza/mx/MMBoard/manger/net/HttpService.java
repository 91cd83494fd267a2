/*
 * Retrofit interface: each method describes one endpoint relative to the base URL of the Retrofit
 * instance that creates it. Each returns a Call whose body is parsed as a Gson JsonObject. Nothing
 * is sent until the Call is executed or enqueued, and each Call can run only once.
 */
package com.cyroza.mx.MMBoard.manger.net;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口定义(所有接口返回 {code, msg, data})
 */
public interface HttpService {

    //------------------------------ 启动 / 首页 ------------------------------
    @POST("getCreateGuestData")
    Call<JsonObject> getCreateGuestData(@Body RequestBody body);

    @GET("appConfig")
    Call<JsonObject> appConfig();

    @GET("suspend")
    Call<JsonObject> suspend();

    @GET("getCarouselData")
    Call<JsonObject> getCarouselData();

    /**
     * ids is sent as a single query value; passing null leaves the parameter out.
     */
    @GET("getListData")
    Call<JsonObject> getListData(@Query("ids") String ids);

    /**
     * Each map entry becomes a query parameter; Retrofit throws an exception for a null key or
     * value.
     */
    @GET("getListRebateData")
    Call<JsonObject> getListRebateData(@QueryMap Map<String, String> params);

    /** 曝光/点击上报 */
    @GET
    Call<JsonObject> getImpressData(@Url String url);

    @GET("getGuestSharedData")
    Call<JsonObject> getGuestSharedData(@Query("guestId") String guestId);

    //------------------------------ 详情页 ------------------------------
    @GET("getRebateData")
    Call<JsonObject> getRebateData(@QueryMap Map<String, String> params);

    /**
     * Both ids and areaCode go in the query string, and a null one is dropped.
     */
    @GET("getPricesData")
    Call<JsonObject> getPricesData(@Query("ids") String ids, @Query("areaCode") String areaCode);

    /**
     * Five query parameters in the declared order; any that is null is left out of the URL.
     */
    @GET("getImpressMiddlePage")
    Call<JsonObject> getImpressMiddlePage(@Query("q") String q, @Query("flightJobId") String flightJobId,
                                          @Query("slotId") String slotId, @Query("slotType") String slotType,
                                          @Query("sourceType") String sourceType);

    @GET("getHaoDianData")
    Call<JsonObject> getHaoDianData(@Query("id") String id);

    @GET("getQinDanData")
    Call<JsonObject> getQinDanData(@Query("id") String id);

    @GET("getProductData")
    Call<JsonObject> getProductData(@Query("adId") String adId);

    /**
     * The argument videoId is sent under the query key id, while getVideoDetailData sends it under
     * videoId.
     */
    @GET("getVideoData")
    Call<JsonObject> getVideoData(@Query("id") String videoId);

    @GET("getVideoDetailData")
    Call<JsonObject> getVideoDetailData(@Query("videoId") String videoId);

    /**
     * Three single-letter query keys, p, q and s, filled from the arguments in that order.
     */
    @GET("getVideoCompletedData")
    Call<JsonObject> getVideoCompletedData(@Query("p") String p, @Query("q") String q, @Query("s") String s);

    //------------------------------ 我的 ------------------------------
    @POST("login")
    Call<JsonObject> login(@Body RequestBody body);

    @GET("getAccount")
    Call<JsonObject> getAccount();

    @GET("getMessageCount")
    Call<JsonObject> getMessageCount();

    @GET("banner")
    Call<JsonObject> banner();

    @GET("getPickListEarnData")
    Call<JsonObject> getPickListEarnData();

    /**
     * page and size are Strings here and go into the query unchanged.
     */
    @GET("getDiamondHistory")
    Call<JsonObject> getDiamondHistory(@Query("page") String page, @Query("size") String size);

    @GET("getEnergyHistory")
    Call<JsonObject> getEnergyHistory(@Query("page") String page, @Query("size") String size);

    @GET("getRecordList")
    Call<JsonObject> getRecordList(@Query("page") String page, @Query("size") String size);

    @GET("getUserInfo")
    Call<JsonObject> getUserInfo();

    @GET("getHeroicListData")
    Call<JsonObject> getHeroicListData();

    @GET("getMessageList")
    Call<JsonObject> getMessageList(@Query("page") String page, @Query("size") String size);

    @GET("getPushStatus")
    Call<JsonObject> getPushStatus();

    /**
     * POST with no body; Retrofit sends an empty request body.
     */
    @POST("pushSetting")
    Call<JsonObject> pushSetting();

    @POST("updateNickName")
    Call<JsonObject> updateNickName(@Body RequestBody body);

    @POST("updateGender")
    Call<JsonObject> updateGender(@Body RequestBody body);

    @POST("updateBirthday")
    Call<JsonObject> updateBirthday(@Body RequestBody body);

    /**
     * The whole multipart body, parts included, is sent as the caller built it.
     */
    @POST("updateHeader")
    Call<JsonObject> updateHeader(@Body MultipartBody body);

    @GET("getMineRank")
    Call<JsonObject> getMineRank();

    @GET("getCertificationInfo")
    Call<JsonObject> getCertificationInfo();

    @POST("cancelCertification")
    Call<JsonObject> cancelCertification();

    /**
     * The body is sent exactly as the caller built it, content type included.
     */
    @POST("submitCertification")
    Call<JsonObject> submitCertification(@Body RequestBody body);

    //------------------------------ 美美榜 ------------------------------
    @GET("getCreativeListData")
    Call<JsonObject> getCreativeListData();

    @GET("getFocusListData")
    Call<JsonObject> getFocusListData();

    @GET("getBrandUp")
    Call<JsonObject> getBrandUp();

    //------------------------------ 任务 ------------------------------
    @GET("getDiamonTop")
    Call<JsonObject> getDiamonTop();

    @GET("getEnergyTop")
    Call<JsonObject> getEnergyTop();

    @POST("verifyInviteCode")
    Call<JsonObject> verifyInviteCode(@Body RequestBody body);

    @GET("getInviteInfo")
    Call<JsonObject> getInviteInfo();

    @GET("getBaseTaskData")
    Call<JsonObject> getBaseTaskData();

    @GET("getExclusiveTaskData")
    Call<JsonObject> getExclusiveTaskData();

    @GET("getAvalDiamondData")
    Call<JsonObject> getAvalDiamondData();

    /**
     * A POST whose id travels in the query string, not the body; an int cannot be null, so it is
     * always sent.
     */
    @POST("getDiamondById")
    Call<JsonObject> getDiamondById(@Query("id") int id);

    @GET("getTags")
    Call<JsonObject> getTags();

    /**
     * The int id is written into the query as decimal text.
     */
    @GET("getContentDetail")
    Call<JsonObject> getContentDetail(@Query("id") int id);

    /**
     * Multipart upload; the caller builds the parts.
     */
    @POST("uploadImage")
    Call<JsonObject> uploadImage(@Body MultipartBody body);

    @POST("publishContent")
    Call<JsonObject> publishContent(@Body RequestBody body);

    /**
     * int paging values; the key here is pageSize, while the other lists use size.
     */
    @GET("getPublishList")
    Call<JsonObject> getPublishList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * contentId goes in the query string of a POST with no body.
     */
    @POST("deleteContent")
    Call<JsonObject> deleteContent(@Query("contentId") int contentId);
}
