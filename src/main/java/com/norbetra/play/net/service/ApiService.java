/*
 * Retrofit declarations of the app's HTTP endpoints. Older /api routes return plain lists or
 * ResultBean, and api/v2 routes wrap payloads in BaseModel. Logging calls return Call<Void>, and
 * one call returns the raw ResponseBody. Observable methods need an RxJava 2 call adapter on the
 * Retrofit instance and send their request only when subscribed. Many methods take an lcid @Header
 * argument, which HeadersInterceptor keeps instead of its locale default.
 */
package com.norbetra.play.net.service;

import com.google.gson.JsonObject;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.Category;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.bean.IssueUnit;
import com.norbetra.play.model.bean.LCID;
import com.norbetra.play.model.bean.LevelInfo;
import com.norbetra.play.model.bean.Magazine;
import com.norbetra.play.model.bean.MagazineReview;
import com.norbetra.play.model.bean.NewsUnit;
import com.norbetra.play.model.bean.PageNo;
import com.norbetra.play.model.bean.PaperCover;
import com.norbetra.play.model.bean.ResultBean;
import com.norbetra.play.model.bean.SkuDetail;
import com.norbetra.play.model.bean.TravelBrand;
import com.norbetra.play.model.bean.TravelMeta;
import com.norbetra.play.model.bean.TravelMetaData;
import com.norbetra.play.model.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method maps to one request. Bean and JsonObject types are converted by whatever converter
 * the Retrofit instance is built with.
 */
public interface ApiService {

    /**
     * 请求语言列表
     */
    @POST("/api/Lcid")
    Observable<List<LCID>> getLCID();

    /**
     * 请求分类数据
     */
    @POST("/api/Category")
    Observable<List<Category>> getCategory(@Query("LCID") String LCID);

    /**
     * {LCID} sits inside the last path segment rather than forming its own, so LCID "7" requests
     * /api/News7. The value is URL-encoded into the path.
     */
    @GET("/api/News{LCID}")
    Observable<List<HotSpot>> getCategoryNews(@Path("LCID") String LCID, @Query("NewsID") String NewsID, @Query("ChannelID") String ChannelID, @Query("keyword") String Keyword, @Query("pageIndex") int PageIndex, @Query("pageSize") int pageSize);

    /**
     * 报纸详情页
     */
    @GET("/api/NewsPaper")
    Observable<BaseModel<List<HotSpot.ListBean>>> getNewsPaper(@Query("LCID") String LCID, @Query("NewsID") String NewsId, @Query("pageIndex") int PageIndex, @Query("pageSize") int PageSize);

    /**
     * Returns a plain list with no BaseModel wrapper, like the other /api routes.
     */
    @GET("/api/StickTop")
    Observable<List<HotSpot>> getStickTop(@Query("LCID") String LCID);

    /**
     * 请求封面列表
     */
    @GET("/api/PaperCover")
    Observable<List<PaperCover>> getPaperCover(@Query("LCID") String LCID);

    @GET("api/v2/tour/brands")
    Observable<BaseModel<TravelBrand>> getTravelBrandByLCID(@Header("lcid") String lcid, @Query("pgInd") int pgInd,
                                                            @Query("pgLen") int pgLen);

    /**
     * pgInd is a String here, while the neighbouring methods take int. Retrofit writes either with
     * toString, so an argument of "2" or 2 gives the same URL text.
     */
    @GET("api/v2/tour/catalogue/{bookId}")
    Observable<BaseModel<TravelMeta>> getTravelMeta(@Path("bookId") int bookId, @Query("pgInd") String pgInd, @Query("pgLen") int pgLen,
                                                    @Header("lcid") String lcid);

    @GET("api/v2/tour/detail/{bookId}")
    Observable<BaseModel<TravelMetaData>> getTravelMetaData(@Path("bookId") int bookId, @Header("lcid") String lcid, @Query("pgInd") int pgInd,
                                                            @Query("pgLen") int pgLen);

    @GET("api/v2/magz/brand")
    Observable<BaseModel<Magazine>> getBrandByLCID(@Header("lcid") String lcid, @Query("pgInd") int pgInd,
                                                   @Query("pgLen") int pgLen);

    @GET("api/v2/magz/brands/{brandCode}")
    Observable<BaseModel<MagazineReview>> getMagazineReview(@Path("brandCode") String brandCode, @Header("lcid") String lcid
            , @Query("pgInd") int pgInd, @Query("pgLen") int pgLen);

    @POST("api/v2/mine/brand/focus")
    Observable<BaseModel> brandFocus(@Query("brandCode") String brandCode, @Query("brandName") String brandName,
                                     @Header("lcid") String lcid, @Query("pubTime") String pubTime);

    /**
     * The removal is a POST, and the brand is identified only by the path segment.
     */
    @POST("api/v2/mine/brand/focus/delete/{brandCode}")
    Observable<BaseModel> brandFocusDelete(@Path("brandCode") String brandCode, @Header("lcid") String lcid);

    @POST("api/v2/magz/issue/{issueId}")
    Observable<BaseModel<IssueLite>> getIssueLite(@Path("issueId") String issueId, @Query("brandCode") String brandCode, @Header("lcid") String lcid,
                                                  @Query("turn") int turn);

    /**
     * Declared with a raw BaseModel, so any payload in the response is left untyped for the
     * caller.
     */
    @GET("api/v2/magz/issue/favor/{issueId}")
    Observable<BaseModel> getMazIssueFavor(@Path("issueId") String issueId,@Header("lcid") String lcid);

    @POST("api/v2/mine/magz/issue/favor")
    Observable<BaseModel> addMazIssueFavor(@Query("issueId") String issueId, @Query("brandCode") String brandCode, @Header("lcid") String lcid);

    /**
     * Takes no lcid argument, so the lcid header comes from HeadersInterceptor's locale default.
     * pageNo is a String here but an int in submitTravelLastPageNo.
     */
    @POST("api/v2/mine/magz/pos/add/{issueId}")
    Observable<BaseModel> submitMazPageNo(@Path("issueId") String issueId, @Query("pageNo") String pageNo, @Query("brandCode") String brandCode);

    @GET("api/v2/mine/magz/pos/get/{issueId}")
    Observable<BaseModel<PageNo>> getMazPageNo(@Path("issueId") String issueId, @Query("brandCode") String brandCode);

    /**
     * timing is a String query value, passed through unchanged.
     */
    @GET("api/v2/express/news")
    Observable<BaseModel<HotSpot>> getNewsByLCID(@Header("lcid") String lcid, @Query("pgInd") int pgInd,
                                                 @Query("pgLen") int pgLen, @Query("timing") String timing);

    @GET("api/v2/express/news/detail/{newsUnitId}")
    Observable<BaseModel<NewsUnit>> getNewsDetail(@Path("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    /**
     * This GET has no body, so Retrofit sends the declared Content-Type as a plain request header.
     */
    @GET("api/v2/express/newsFavor/{newsUnitId}")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> getNewsFavor(@Path("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    /**
     * The JSON content type is declared, but nothing is sent as a body; newsUnitId goes in the
     * query string.
     */
    @POST("api/v2/express/news/history")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> addNewsHistory(@Query("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    @GET("api/v2/sys/product")
    Observable<BaseModel<SkuDetail>> getSkuDetail(@Query("brandCode") String brandCode);

    /**
     * Shares its URL and parameters with getHotSpotByKeyword. The two differ only in the bean the
     * response is parsed into, so the caller must choose the one matching the response its
     * arguments produce.
     */
    @POST("api/v2/express/search")
    Observable<BaseModel<IssueCollect>> getMazByKeyword(@Query("keywords") String keyword, @Query("channelId") String channelId,
                                                        @Query("type") String type, @Query("pgInd") int pgInd,
                                                        @Query("pgLen") int pgLen);

    @POST("api/v2/express/search")
    Observable<BaseModel<HotSpot>> getHotSpotByKeyword(@Query("keywords") String keyword, @Query("channelId") String channelId,
                                                       @Query("type") String type, @Query("pgInd") int pgInd,
                                                       @Query("pgLen") int pgLen);

    /**
     * The scanned text is URL-encoded as the code query value.
     */
    @POST("api/v2/pay/ent/scan")
    Observable<BaseModel> scanForPermission(@Query("code") String codeString);

    /**
     * The purchase values travel as query parameters of a bodiless POST. The parsed reply is a
     * LevelInfo payload.
     */
    @POST("api/v2/pay/google/receipt")
    Observable<BaseModel<LevelInfo>> sendPayStatus(@Query("productId") String productId, @Query("packageName") String packageName,
                                                   @Query("purchaseToken") String purchaseToken);

    /**
     * 邮箱注册
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/api/Member/EmailRegister")
    Observable<ResultBean> registerByEmail(@Body JsonObject json);

    /**
     * sign and type are sent as given; this interface does not compute or check them.
     */
    @POST("api/v2/user/reg/sms")
    Observable<BaseModel> sendSmsCode(@Query("mobile") String phone, @Query("stateCode") String country,
                                      @Query("type") int type, @Query("sign") String sign);

    /**
     * headUrl and nickName are plain query values, URL-encoded by Retrofit.
     */
    @POST("api/v2/user/auth")
    Observable<BaseModel<UserBean>> authLogin(@Query("authType") int type, @Query("authCode") String authCode,
                                              @Query("authId") String authId, @Query("headUrl") String headUrl,@Query("nickName") String nickName);

    @POST("api/v2/user/reg/mobile")
    Observable<BaseModel<UserBean>> phoneLogin(@Query("mobile") String mobile, @Query("stateCode") String area, @Query("sms") String smsCode,
                                               @Query("sign") String sign, @Query("type") int type);

    @POST("api/v2/user/reg/email")
    Observable<BaseModel<UserBean>> emailLogin(@Query("email") String email, @Query("passwd") String passwd,
                                               @Query("sign") String sign, @Query("type") int type);

    /**
     * Takes no arguments, so the request carries only what the interceptors add, including the
     * token header.
     */
    @POST("api/v2/user/exit")
    Observable<BaseModel> logout();


    @POST("api/v2/user/info")
    Observable<BaseModel<UserBean>> getUserInfo();

    /**
     * scanCode is sent as a query value, and a UserBean is parsed from the reply.
     */
    @POST("api/v2/user/reg/scan")
    Observable<BaseModel<UserBean>> sendQrScanResult(@Query("scanCode") String scanCode);

    /******************************收藏相关API begin*****************************************/
    @POST("api/v2/mine/magz/sub")
    Observable<BaseModel> collectIssue(@Query("mnId") String mnId,@Header("lcid") String lcid);

    /**
     * A bodiless POST; id goes as newsUnitId in the query string.
     */
    @POST("api/v2/mine/news/sub")
    Observable<BaseModel> collectNews(@Query("newsUnitId") String id,@Header("lcid") String lcid);

    /**
     * A DELETE with no body: mnId is a query value and the content type is sent only as a header.
     */
    @DELETE("api/v2/mine/magz/unsub")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> delCollectIssueList(@Query("mnId") String mnId, @Header("lcid") String lcid);

    /**
     * Several ids, if given, travel inside this one string, which is URL-encoded as a single
     * newsUnitIds value.
     */
    @DELETE("api/v2/mine/news/unsub")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> delCollectNewsList(@Query("newsUnitIds") String id, @Header("lcid") String lcid);

    /**
     * Takes no lcid argument, so the interceptor's locale default applies.
     */
    @GET("api/v2/mine/magz/getsub")
    Observable<BaseModel<IssueCollect>> getCollectIssueList(@Query("pgInd") int pgInd,
                                                            @Query("pgLen") int pgLen);

    @GET("api/v2/mine/news/getsub")
    Observable<BaseModel<HotSpot>> getCollectNewsList(@Query("pgInd") int pgInd,
                                                      @Query("pgLen") int pgLen);

    /**
     * The int type chooses which collection is cleared. The same values go to clearHistoryByType
     * for history.
     */
    @DELETE("api/v2/mine/clearAll")
    Observable<BaseModel> clearCollectByType(@Query("type") int type);

    /******************************收藏相关API end*****************************************/

    /******************************历史相关API begin*****************************************/
    @GET("api/v2/mine/readhist/magz")
    Observable<BaseModel<IssueCollect>> getHistoryIssueList(@Query("pgInd") int pgInd,
                                                            @Query("pgLen") int pgLen);

    /**
     * Mirrors getCollectNewsList but reads the history route.
     */
    @GET("api/v2/mine/readhist/news")
    Observable<BaseModel<HotSpot>> getHistoryNewsList(@Query("pgInd") int pgInd,
                                                      @Query("pgLen") int pgLen);

    /**
     * The json string goes into the query as one URL-encoded value, not as a request body.
     */
    @DELETE("api/v2/mine/delhist/magz")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> delHistoryIssueList(@Query("mnUnitIdList") String json);

    /**
     * Same handling as delHistoryIssueList: the id list text is a query value.
     */
    @DELETE("api/v2/mine/delhist/news")
    @Headers("Content-Type: application/json; charset=utf-8")
    Observable<BaseModel> delHistoryNewsList(@Query("newsUnitIdList") String json);

    /**
     * The whole filter is the int type query value.
     */
    @DELETE("api/v2/mine/history/clearAll")
    Observable<BaseModel> clearHistoryByType(@Query("type") int type);

    /******************************历史相关API end*****************************************/

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/api/Log/MagZCounter")
    Call<Void> sendMagClickEvent(@Body JsonObject json);

    /**
     * Call<Void> ignores the response body. The request runs only when the caller invokes execute
     * or enqueue.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/api/Log/MagStatistics")
    Call<Void> sendMagBrandClickEvent(@Body JsonObject json);

    /**
     * The JsonObject is serialized by the converter as the JSON request body.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/api/Log/NewsCounter")
    Call<Void> sendNewsClickEvent(@Body JsonObject json);

    /**
     * A POST whose only inputs are the mnId path segment and the lcid header.
     */
    @POST("api/v2/magz/chapter/{mnId}")
    Observable<BaseModel<IssueUnit>> getIssueChapter(@Path("mnId") String mnId, @Header("lcid") String lcid);

    /**
     * Takes no arguments; the headers added by the interceptors carry the version and platform.
     */
    @POST("api/v2/sys/getVersion")
    Observable<BaseModel<AppVersion>> getAppVersion();

    /**
     * Unlike submitMazPageNo, this sends pageNo as an int and no brandCode.
     */
    @POST("api/v2/mine/tour/pos/add/{bookId}")
    Observable<BaseModel> submitTravelLastPageNo(@Path("bookId") String bookId, @Query("pageNo") int pageNo);

    /**
     * These fixed headers are sent as written on every call. The leading slash resolves the path
     * against the host root. The ResponseBody is returned unparsed, so the caller must read and
     * close it.
     */
    @Headers({"Authorization:Bearer",
            "Content-Type:application/ssml+xml",
            "X-Microsoft-OutputFormat:audio-16khz-64kbitrate-mono-mp3",
            "User-Agent:ExpressReader"}
    )
    @POST("/cognitiveservices/v2")
    Observable<ResponseBody> getAccessToken(@Query("fetchUri")String authUrl, @Query("subscriptionKey") String apiKey);

}
