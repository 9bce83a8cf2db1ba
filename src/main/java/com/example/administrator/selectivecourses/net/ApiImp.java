/*
 * Builds one Retrofit service with Gson conversion and the RxJava 1 call adapter, and exposes each
 * endpoint as a method returning an Observable. Every public method forwards its arguments
 * unchanged to the matching Service method, so the annotations on Service alone decide verb, path
 * and encoding. get() creates a shared instance lazily, though the public constructor can still
 * build others. Methods that take a url string request whatever address the caller assembles
 * instead of a fixed path.
 */
package com.example.administrator.selectivecourses.net;

import com.example.administrator.selectivecourses.Bean.AddCommentBean;
import com.example.administrator.selectivecourses.Bean.AddReplyBean;
import com.example.administrator.selectivecourses.Bean.BannerBean;
import com.example.administrator.selectivecourses.Bean.CollectionBean;
import com.example.administrator.selectivecourses.Bean.CollectionListBean;
import com.example.administrator.selectivecourses.Bean.CommentBean;
import com.example.administrator.selectivecourses.Bean.DownAPPBean;
import com.example.administrator.selectivecourses.Bean.FreeListBean;
import com.example.administrator.selectivecourses.Bean.FreeVideoBean;
import com.example.administrator.selectivecourses.Bean.LiveListBean;
import com.example.administrator.selectivecourses.Bean.LiveOrderBean;
import com.example.administrator.selectivecourses.Bean.LivePwdBean;
import com.example.administrator.selectivecourses.Bean.LoginBean;
import com.example.administrator.selectivecourses.Bean.NoCollectionBean;
import com.example.administrator.selectivecourses.Bean.OrderDetailBean;
import com.example.administrator.selectivecourses.Bean.OrderListBean;
import com.example.administrator.selectivecourses.Bean.PlayRecordListBean;
import com.example.administrator.selectivecourses.Bean.RegisteredUserBean;
import com.example.administrator.selectivecourses.Bean.ReplyBean;
import com.example.administrator.selectivecourses.Bean.SchoolBean;
import com.example.administrator.selectivecourses.Bean.SearchListBean;
import com.example.administrator.selectivecourses.Bean.SuppotrBean;
import com.example.administrator.selectivecourses.Bean.UserInfoBean;
import com.example.administrator.selectivecourses.Bean.UserListBean;
import com.example.administrator.selectivecourses.Bean.VersionBean;
import com.example.administrator.selectivecourses.Bean.VideoBean;
import com.example.administrator.selectivecourses.Bean.VideoDetailBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Course server client. GET/DELETE send the map as query, POST/PUT as form fields.
 */
public class ApiImp {

    /**
     * Read once at class load from the system property selectivecourses.host, with the local
     * address as fallback. Being a non-final static, a later change only affects instances built
     * after it; an existing instance's service keeps its old base URL.
     */
    public static String HOST = System.getProperty("selectivecourses.host", "http://127.0.0.1:8080");

    /**
     * Created on the first get() call and returned by every later call.
     */
    private static ApiImp apiImp;
    private final Service service;

    public ApiImp() {
        service = new Retrofit.Builder()
                .baseUrl(HOST + "/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /**
     * synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized ApiImp get() {
        if (apiImp == null) {
            apiImp = new ApiImp();
        }
        return apiImp;
    }

    private interface Service {
        @FormUrlEncoded @POST("/user/login") Observable<LoginBean> login(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @POST("/user/loginSMS") Observable<LoginBean> MessageLogin(@FieldMap Map<String, Object> map);
        @GET Observable<OrderDetailBean> sendMessage(@Url String url);
        @GET Observable<OrderDetailBean> getMa(@Url String url);
        @FormUrlEncoded @POST("/user/registration") Observable<RegisteredUserBean> newRegistered(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @POST("/user/registered") Observable<RegisteredUserBean> registeredUser(@FieldMap Map<String, Object> map);
        @GET("/school/all") Observable<SchoolBean> schoolList();
        /**
         * PUT with a form body; only the verb differs from the form POSTs.
         */
        @FormUrlEncoded @PUT("/user/phoneRetrievePassword") Observable<RegisteredUserBean> findPwd(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @PUT("/user/password") Observable<UserListBean> changePwd(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @PUT("/user/first") Observable<LivePwdBean> firstName(@FieldMap Map<String, Object> map);
        @GET Observable<UserInfoBean> getUserInfo(@Url String url);
        @FormUrlEncoded @PUT("/user") Observable<OrderDetailBean> updateUser(@FieldMap Map<String, Object> map);
        /**
         * {userId} is replaced with the path-encoded userId. The part carries its own form name,
         * file name and body, all set by the caller, and is sent as multipart/form-data.
         */
        @Multipart @POST("/user/{userId}/headPortrait") Observable<OrderDetailBean> updateTheHeadPortrait(@Path("userId") String userId, @Part MultipartBody.Part file);
        @FormUrlEncoded @POST("/user/oldPhoneSMSSend") Observable<OrderDetailBean> sendOld(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @POST("/user/newPhoneSMSSend") Observable<OrderDetailBean> sendNew(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @POST("/user/verifyOldPhone") Observable<OrderDetailBean> updatePhone(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @PUT("/user/phone") Observable<OrderDetailBean> newUpdatePhone(@FieldMap Map<String, Object> map);
        @GET Observable<OrderDetailBean> closePhone(@Url String url);
        @FormUrlEncoded @POST("/index/qrLogin") Observable<AddReplyBean> zXingLogin(@FieldMap Map<String, Object> map);
        @GET("/configure") Observable<VersionBean> getVersion(@QueryMap Map<String, Object> map);
        /**
         * The reply is parsed as DownAPPBean JSON, not read as file bytes, so the url must return
         * JSON the converter can parse.
         */
        @GET Observable<DownAPPBean> downApp(@Url String url);
        @GET("/banner") Observable<BannerBean> getBanner(@QueryMap Map<String, Object> map);
        @GET("/school") Observable<SchoolBean> goodSchoolList(@QueryMap Map<String, Object> map);
        @GET("/user") Observable<UserListBean> getTeacher(@QueryMap Map<String, Object> map);
        @GET("/video") Observable<VideoBean> goodVideoList(@QueryMap Map<String, Object> map);
        @GET("/video/teacher") Observable<VideoBean> goodTeacherVideoList(@QueryMap Map<String, Object> map);
        @GET("/subject") Observable<FreeListBean> freeList(@QueryMap Map<String, Object> map);
        @GET("/video/free") Observable<FreeVideoBean> freeVideoList(@QueryMap Map<String, Object> map);
        @GET Observable<VideoDetailBean> getVideoInfo(@Url String url);
        @FormUrlEncoded @PUT("/video") Observable<VideoBean> updateVideo(@FieldMap Map<String, Object> map);
        @DELETE Observable<NoCollectionBean> deleteVideo(@Url String url);
        @GET("/playRecord") Observable<PlayRecordListBean> historyVideo(@QueryMap Map<String, Object> map);
        @FormUrlEncoded @POST("/playRecord") Observable<VideoBean> addPlayRecord(@FieldMap Map<String, Object> map);
        @GET("/live") Observable<LiveListBean> liveList(@QueryMap Map<String, Object> map);
        @GET Observable<LiveOrderBean> liveOrder(@Url String url);
        @FormUrlEncoded @POST("/live/password") Observable<LivePwdBean> getLivePwd(@FieldMap Map<String, Object> map);
        @GET("/index/search") Observable<SearchListBean> searchList(@QueryMap Map<String, Object> map);
        /**
         * /comment serves a GET and a POST, as do /reply, /inclination, /playRecord and /order:
         * reads send the map as query text, writes as a form body.
         */
        @GET("/comment") Observable<CommentBean> commentList(@QueryMap Map<String, Object> map);
        @FormUrlEncoded @POST("/comment") Observable<AddCommentBean> addComment(@FieldMap Map<String, Object> map);
        /**
         * commentId fills the path segment and the map becomes the PUT's form body, e.g. commentId
         * 7 targets /comment/7.
         */
        @FormUrlEncoded @PUT("/comment/{commentId}") Observable<SuppotrBean> supportCount(@Path("commentId") String commentId, @FieldMap Map<String, Object> map);
        @GET("/reply") Observable<ReplyBean> getReply(@QueryMap Map<String, Object> map);
        @FormUrlEncoded @POST("/reply") Observable<AddReplyBean> addReply(@FieldMap Map<String, Object> map);
        @GET("/inclination") Observable<CollectionListBean> CollectionList(@QueryMap Map<String, Object> map);
        @FormUrlEncoded @POST("/inclination") Observable<CollectionBean> Collection(@FieldMap Map<String, Object> map);
        @DELETE Observable<NoCollectionBean> noCollection(@Url String url);
        @GET("/inclination/users") Observable<UserListBean> myInclinationList(@QueryMap Map<String, Object> map);
        @GET("/inclination/videos") Observable<VideoBean> mycollList(@QueryMap Map<String, Object> map);
        @GET("/order") Observable<OrderListBean> orderList(@QueryMap Map<String, Object> map);
        @GET Observable<OrderDetailBean> orderDetail(@Url String url);
        @FormUrlEncoded @POST("/order") Observable<OrderDetailBean> addOrder(@FieldMap Map<String, Object> map);
        @FormUrlEncoded @PUT("/order/cancel") Observable<NoCollectionBean> cancelOrder(@FieldMap Map<String, Object> map);
        @GET("/order/isBuy") Observable<OrderDetailBean> isBuy(@QueryMap Map<String, Object> map);
    }

    /**
     * Each call returns a new Observable and sends nothing until it is subscribed. The request
     * runs on the subscribing thread, and each further subscription sends it again. A non-2xx
     * status reaches onError as an HttpException, and a network failure as an IOException.
     */
    public Observable<LoginBean> login(Map<String, Object> map) { return service.login(map); }
    public Observable<LoginBean> MessageLogin(Map<String, Object> map) { return service.MessageLogin(map); }
    public Observable<OrderDetailBean> sendMessage(String url) { return service.sendMessage(url); }
    public Observable<OrderDetailBean> getMa(String url) { return service.getMa(url); }
    public Observable<RegisteredUserBean> newRegistered(Map<String, Object> map) { return service.newRegistered(map); }
    public Observable<RegisteredUserBean> registeredUser(Map<String, Object> map) { return service.registeredUser(map); }
    public Observable<SchoolBean> schoolList() { return service.schoolList(); }
    public Observable<RegisteredUserBean> findPwd(Map<String, Object> map) { return service.findPwd(map); }
    public Observable<UserListBean> changePwd(Map<String, Object> map) { return service.changePwd(map); }
    public Observable<LivePwdBean> firstName(Map<String, Object> map) { return service.firstName(map); }
    public Observable<UserInfoBean> getUserInfo(String url) { return service.getUserInfo(url); }
    public Observable<OrderDetailBean> updateUser(Map<String, Object> map) { return service.updateUser(map); }
    public Observable<OrderDetailBean> updateTheHeadPortrait(String userId, MultipartBody.Part file) { return service.updateTheHeadPortrait(userId, file); }
    public Observable<OrderDetailBean> sendOld(Map<String, Object> map) { return service.sendOld(map); }
    public Observable<OrderDetailBean> sendNew(Map<String, Object> map) { return service.sendNew(map); }
    public Observable<OrderDetailBean> updatePhone(Map<String, Object> map) { return service.updatePhone(map); }
    public Observable<OrderDetailBean> newUpdatePhone(Map<String, Object> map) { return service.newUpdatePhone(map); }
    public Observable<OrderDetailBean> closePhone(String url) { return service.closePhone(url); }
    public Observable<AddReplyBean> zXingLogin(Map<String, Object> map) { return service.zXingLogin(map); }
    public Observable<VersionBean> getVersion(Map<String, Object> map) { return service.getVersion(map); }
    public Observable<DownAPPBean> downApp(String url) { return service.downApp(url); }
    public Observable<BannerBean> getBanner(Map<String, Object> map) { return service.getBanner(map); }
    public Observable<SchoolBean> goodSchoolList(Map<String, Object> map) { return service.goodSchoolList(map); }
    public Observable<UserListBean> getTeacher(Map<String, Object> map) { return service.getTeacher(map); }
    public Observable<VideoBean> goodVideoList(Map<String, Object> map) { return service.goodVideoList(map); }
    public Observable<VideoBean> goodTeacherVideoList(Map<String, Object> map) { return service.goodTeacherVideoList(map); }
    public Observable<FreeListBean> freeList(Map<String, Object> map) { return service.freeList(map); }
    public Observable<FreeVideoBean> freeVideoList(Map<String, Object> map) { return service.freeVideoList(map); }
    public Observable<VideoDetailBean> getVideoInfo(String url) { return service.getVideoInfo(url); }
    public Observable<VideoBean> updateVideo(Map<String, Object> map) { return service.updateVideo(map); }
    public Observable<NoCollectionBean> deleteVideo(String url) { return service.deleteVideo(url); }
    public Observable<PlayRecordListBean> historyVideo(Map<String, Object> map) { return service.historyVideo(map); }
    public Observable<VideoBean> addPlayRecord(Map<String, Object> map) { return service.addPlayRecord(map); }
    public Observable<LiveListBean> liveList(Map<String, Object> map) { return service.liveList(map); }
    public Observable<LiveOrderBean> liveOrder(String url) { return service.liveOrder(url); }
    public Observable<LivePwdBean> getLivePwd(Map<String, Object> map) { return service.getLivePwd(map); }
    public Observable<SearchListBean> searchList(Map<String, Object> map) { return service.searchList(map); }
    public Observable<CommentBean> commentList(Map<String, Object> map) { return service.commentList(map); }
    public Observable<AddCommentBean> addComment(Map<String, Object> map) { return service.addComment(map); }
    public Observable<SuppotrBean> supportCount(String commentId, Map<String, Object> map) { return service.supportCount(commentId, map); }
    public Observable<ReplyBean> getReply(Map<String, Object> map) { return service.getReply(map); }
    public Observable<AddReplyBean> addReply(Map<String, Object> map) { return service.addReply(map); }
    public Observable<CollectionListBean> CollectionList(Map<String, Object> map) { return service.CollectionList(map); }
    public Observable<CollectionBean> Collection(Map<String, Object> map) { return service.Collection(map); }
    public Observable<NoCollectionBean> noCollection(String url) { return service.noCollection(url); }
    public Observable<UserListBean> myInclinationList(Map<String, Object> map) { return service.myInclinationList(map); }
    public Observable<VideoBean> mycollList(Map<String, Object> map) { return service.mycollList(map); }
    public Observable<OrderListBean> orderList(Map<String, Object> map) { return service.orderList(map); }
    public Observable<OrderDetailBean> orderDetail(String url) { return service.orderDetail(url); }
    public Observable<OrderDetailBean> addOrder(Map<String, Object> map) { return service.addOrder(map); }
    public Observable<NoCollectionBean> cancelOrder(Map<String, Object> map) { return service.cancelOrder(map); }
    public Observable<OrderDetailBean> isBuy(Map<String, Object> map) { return service.isBuy(map); }
}
