/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the app calls. Each abstract
 * method maps to one relative path, and Retrofit builds the request from that method's annotations
 * when it is called on the proxy Retrofit creates. Every method except the two download methods
 * carries a @Headers entry taken from one of six string constants, so each request names its group
 * in a header called domain. Most POST calls send a caller-built map as already-encoded form
 * fields, most GET calls send a query map that Retrofit encodes, and a few POST raw JSON bodies.
 * Nearly every result arrives as HttpResult inside HttpObservable, and no state is kept here.
 */
package api2;

import androidx.annotation.NonNull;

import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.module_base.entity.AppVersionEntity;
import com.lorvono.module_base.entity.CollectCommentEntity;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.CourseMajorEntity;
import com.lorvono.module_base.entity.DurationEntity;
import com.lorvono.module_base.entity.ExamConfigEntity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.module_base.entity.ExpressEntity;
import com.lorvono.ydapp.entitys.FormInfoEntity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.LiveEntity;
import com.lorvono.module_base.entity.LiveSpecialEntity;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.MockRankEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.module_base.entity.PaperExamReportEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.PaperReportEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import com.lorvono.module_base.entity.PeriodEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.QuestionDanFavoriteEntity;
import com.lorvono.module_base.entity.QuestionLabelEntity;
import com.lorvono.module_base.entity.QuestionNoteEntity;
import com.lorvono.module_base.entity.RankEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.module_base.entity.SignEntity;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.module_base.entity.TabEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.module_base.entity.UserDataEntity;
import com.lorvono.module_base.entity.UserExamInfoEntity;
import com.lorvono.module_base.entity.UserInfoEntity;
import com.lorvono.module_base.entity.UserRankEntity;
import com.lorvono.module_base.entity.UserStatisticsEntity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.module_base.entity.WorkEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import reactive.HttpObservable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create accepts only an interface. String fields declared in one are implicitly public
 * static final compile-time constants, so annotations can use them by name, including constants
 * declared further down the file.
 */
public interface AppApi {

    String domainMain = "domain:main";

    /**
     * Same form as domainMain, giving the header domain with the value user. Paths under app/
     * occur in several groups, so this header value, not the path, is what tells an account or
     * community call apart from a main one.
     */
    String domainUser = "domain:user";

    /**
     * The {appType} placeholder sits inside a path segment, so its value is appended directly:
     * appType "2" gives app/website/promptImage2. Because encoded is not set, Retrofit
     * percent-encodes the value, and a slash in it cannot add a segment. The method has no
     * parameters besides the path, so Retrofit sends an empty POST body.
     */
    @POST("app/website/promptImage{appType}")
    @Headers(domainMain)
    HttpObservable<HttpResult<PosterEntity>> getPromptImage(@Path("appType") String appType);

    /**
     * Built the same way as getPromptImage. Only the segment prefix differs, and both responses
     * are parsed as PosterEntity.
     */
    @POST("app/website/startImage{appType}")
    @Headers(domainMain)
    HttpObservable<HttpResult<PosterEntity>> getStartImage(@Path("appType") String appType);

    /**
     * Uses the same appended-placeholder path scheme as the two calls above, but the response is
     * parsed as AppVersionEntity.
     */
    @POST("app/website/app{appType}")
    @Headers(domainMain)
    HttpObservable<HttpResult<AppVersionEntity>> getAppVersion(@Path("appType") String appType);

    /**
     * Here {appType} fills a whole segment after a slash, so appType "2" gives
     * app/activity/new/info/2. getPosterList posts to the same URL.
     */
    @POST("app/activity/new/info/{appType}")
    @Headers(domainMain)
    HttpObservable<HttpResult<List<PosterEntity>>> getActivityInfo(@Path("appType") String appType);

    /**
     * Same URL and result type as getActivityInfo, but this one is form-encoded and sends the
     * caller's map as fields. With encoded = true, Retrofit writes names and values exactly as
     * given, so a value containing & or = must be percent-encoded by the caller or the server will
     * split it. A null key or null value in the map makes Retrofit throw while it builds the
     * request.
     */
    @POST("app/activity/new/info/{appType}")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PosterEntity>>> getPosterList(@Path("appType") String appType,
                                                                @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * No path placeholder, so everything that selects the navigation entries travels in the form
     * map. The response is parsed as a list of PosterEntity, the same type the activity calls use.
     */
    @POST("app/activityNav/query")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PosterEntity>>> queryActivityNav(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Takes no parameters, so Retrofit sends an empty body because POST requires one. The
     * OSSEntity comes wrapped in HttpResult like the other main-group calls.
     */
    @POST("app/voucher")
    @Headers(domainMain)
    HttpObservable<HttpResult<OSSEntity>> getOssVoucher();

    /**
     * The result is parsed as a string-to-string map. This interface does not check which keys
     * arrive.
     */
    @POST("app/website/sql")
    @Headers(domainMain)
    HttpObservable<HttpResult<Map<String, String>>> getWebsiteSql();

    @POST("app/profession/list")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<AppSubjectEntity>>> listProfessions(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Has no parameters, so the client cannot narrow the result. The response is a map whose keys
     * each hold a list of AppSubjectEntity.
     */
    @POST("app/profession/child/list")
    @Headers(domainMain)
    HttpObservable<HttpResult<Map<String, List<AppSubjectEntity>>>> listChildProfessions();

    /**
     * Only the data field of HttpResult is typed here, and it is read as a plain String.
     */
    @POST("app/down/data")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> getDownData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Parsed into a single ExaminationEntity, not a list. Any paging the caller needs must
     * therefore come inside that one object.
     */
    @POST("app/article/list")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<ExaminationEntity>> listArticles(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same entity type as listArticles, but the response is expected to be a JSON array of
     * entities.
     */
    @POST("app/article/scroll/list")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<ExaminationEntity>>> listScrollArticles(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Also a list of ExaminationEntity, so article types are carried in the same entity class as
     * the articles themselves.
     */
    @POST("app/article/type/list")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<ExaminationEntity>>> listArticleTypes(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A single ExaminationEntity is selected by whatever the caller puts in the form map.
     */
    @POST("app/article/info")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<ExaminationEntity>> getArticleInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Only a string result is read back, so callers get no entity from this call.
     */
    @POST("app/article/share")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> shareArticle(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The only method that returns Retrofit's own Call instead of HttpObservable. Nothing is sent
     * until the caller invokes execute or enqueue, and a Call can run only once, so it must be
     * cloned to send again. The body is read as a bare String, not wrapped in HttpResult, which
     * needs a converter able to produce String.
     */
    @POST("app/get/user/sign")
    @Headers(domainUser)
    @FormUrlEncoded
    Call<String> getUserSign(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Tagged domainMain even though its path starts with app/user, which shows that the path
     * prefix does not decide the group.
     */
    @POST("app/user/share")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> shareUser(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    HttpObservable<ResponseBody> downloadFile(@Url String url);

    /**
     * 登录注册
     */

    @POST("app/user/info")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<UserInfoEntity>> getUserInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /** The user's answers kept locally that the server had not taken, sent before the exam subject (identity) is switched. */
    @POST("app/user/question/upload")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Object>> uploadUserAnswers(@FieldMap(encoded = true) Map<String, Object> params);

    /** The user's answers, notes, favourites and locks of the exam subject now chosen. */
    @POST("app/user/question/data")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<LoginRegisterEntity>> getUserQuestionData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Code login, register and loginNew all return LoginRegisterEntity, as getUserQuestionData
     * does. A change to that entity therefore affects all four calls.
     */
    @POST("app/login/code")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<LoginRegisterEntity>> loginByCode(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same result type and encoding as loginByCode. Only the path differs.
     */
    @POST("app/register")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<LoginRegisterEntity>> register(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A third login path. Its form fields are whatever the caller builds, and nothing here
     * enforces which fields are present.
     */
    @POST("app/login/new")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<LoginRegisterEntity>> loginNew(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * The result is parsed as SignEntity. The name is close to getUserSign, but this call uses the
     * wrapped observable form and a different path.
     */
    @POST("app/user/sign")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<SignEntity>> signUser(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Only a string result comes back, so the caller must decide success from HttpResult itself.
     */
    @POST("app/remove/user")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> removeUser(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Unlike the account calls around it, this request carries the header domain: main, not
     * domain: user.
     */
    @POST("app/mobile/code")
    @Headers(domainMain)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> requestMobileCode(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The form map picks whose exam info is returned, and the result is parsed as
     * UserExamInfoEntity.
     */
    @POST("app/userExam/info")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<UserExamInfoEntity>> getUserExamInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} fills the last segment: type "1" gives app/query/user/favorite/1. Retrofit
     * percent-encodes the value.
     */
    @POST("app/query/user/favorite/{type}")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> queryUserFavoriteByType(@Path("type") String type,
                                                               @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Part of the user group. The caller's map carries everything the server needs for the change.
     */
    @POST("app/mobile/update/pwd")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateMobilePassword(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string. Any updated exam info must be fetched again, for example with
     * getUserExamInfo.
     */
    @POST("app/update/userExam")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateUserExam(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * getNoticeNum, getUserNotice and getNoticeLetterInfo all parse into a single MessageEntity,
     * so that class has to hold counts, lists and letter detail alike.
     */
    @POST("app/notice/num")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<MessageEntity>> getNoticeNum(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same MessageEntity result as getNoticeNum. Only the path and fields differ.
     */
    @POST("app/user/notice")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<MessageEntity>> getUserNotice(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * A single letter's detail, again returned as MessageEntity.
     */
    @POST("app/user/notice/letter/info")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<MessageEntity>> getNoticeLetterInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Unlike the notice calls above, this expects a JSON array and parses it into a list of
     * MessageEntity.
     */
    @POST("app/user/letter/notice/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<MessageEntity>>> listLetterNotices(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Sending a letter returns only a string.
     */
    @POST("app/user/notice/letter/send")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> sendNoticeLetter(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * One form post carries all the profile fields the caller puts in the map.
     */
    @POST("app/user/new/update/all")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateAllUserInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Feedback and report below share the same encoding and string result. Only the path separates
     * them.
     */
    @POST("app/feedback/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addFeedback(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same shape as addFeedback.
     */
    @POST("app/report/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addReport(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 用户（常用）收货地址
     */

    @POST("app/area/query")
    @Headers(domainUser)
    HttpObservable<HttpResult<List<AddressEntity>>> queryAreas();

    /**
     * Returns one AddressEntity chosen by the form fields.
     */
    @POST("app/user/address")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<AddressEntity>> getUserAddress(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A status change that returns the affected AddressEntity instead of a plain string.
     */
    @POST("app/user/address/update/status")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<AddressEntity>> updateAddressStatus(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Also returns AddressEntity, so the caller can use the server's copy after the change.
     */
    @POST("app/modify/user/address")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<AddressEntity>> modifyUserAddress(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The same AddressEntity class as queryAreas, here read as a list of the user's addresses.
     */
    @POST("app/user/address/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<AddressEntity>>> listAddresses(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} fills the last segment: type "1" gives app/user/address/update/1. Unlike the
     * neighbouring address calls, only a string result comes back.
     */
    @POST("app/user/address/update/{type}")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateAddressByType(@Path("type") String type, @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 社区
     */

    @POST("app/favorite/{type}")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> favoriteByType(@Path("type") String type,
                                                      @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Fixed path. favoriteByType is the variant with the operation in the path.
     */
    @POST("app/favorite/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addFavorite(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the first segment after app: type "1" gives app/1/favorite/batchAdd. The whole
     * batch goes in the one form map.
     */
    @POST("app/{type}/favorite/batchAdd")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> batchAddFavoritesByType(@Path("type") String type,
                                                               @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * listFavoriteArticles and listFavoriteForums post to the same path. The only client-side
     * difference is that this one parses each entry as ExaminationEntity.
     */
    @POST("app/favorite/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<ExaminationEntity>>> listFavoriteArticles(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same request as listFavoriteArticles, but each entry is parsed as CommunityEntity. The
     * caller must pick the method that matches what the form fields ask for.
     */
    @POST("app/favorite/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CommunityEntity>>> listFavoriteForums(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A different path from app/favorite/list, with the same CommunityEntity element type as
     * listFavoriteForums.
     */
    @POST("app/user/favorite/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CommunityEntity>>> listUserFavorites(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string. The caller would need getForumInfo to see the result.
     */
    @POST("app/forum/modify")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> modifyForum(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * One CommunityEntity for the post chosen by the form map.
     */
    @POST("app/forum/info")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<CommunityEntity>> getForumInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Parsed into a single CommunityEntity, unlike listFollows and listUserFavorites, which expect
     * a JSON array. Any list of posts must therefore sit inside that entity.
     */
    @POST("app/forum/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<CommunityEntity>> listForums(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same single CommunityEntity result as listForums, posted to app/query/user/form.
     */
    @POST("app/query/user/form")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<CommunityEntity>> queryUserForum(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the first segment after app: type "1" gives app/1/del. One method therefore serves
     * every delete route of that shape.
     */
    @POST("app/{type}/del")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> deleteByType(@Path("type") String type,
                                                    @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same path scheme as deleteByType, giving app/{type}/follow with a string result.
     */
    @POST("app/{type}/follow")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> follow(@Path("type") String type,
                                              @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Expects a JSON array of CommunityEntity.
     */
    @POST("app/list/follow")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CommunityEntity>>> listFollows(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Post praise and comment praise below use separate paths with the same encoding and string
     * result.
     */
    @POST("app/praise/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addPraise(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Only the path differs from addPraise.
     */
    @POST("app/praise/comment/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addCommentPraise(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A single CommentEntity, not a list, so the comments arrive inside that entity.
     */
    @POST("app/new/comment/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<CommentEntity>> listComments(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns the created CommentEntity rather than a string.
     */
    @POST("app/new/comment/add")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<CommentEntity>> addNewComment(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The only comment call whose data is read as Integer. A JSON value that is not a number would
     * fail to convert.
     */
    @POST("app/comment/del")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<Integer>> deleteComment(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 考中
     */
    String domainExam = "domain:exam";

    /**
     * signPlan and signPlanForStudy send the same request to the same path and parse the same
     * StudyEntity.
     */
    @POST("app/plan/sign")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<StudyEntity>> signPlan(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Identical in request and result to signPlan. Only the method name differs.
     */
    @POST("app/plan/sign")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<StudyEntity>> signPlanForStudy(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of StudyEntity, while the plan calls below read a single one.
     */
    @POST("app/plan/review")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<StudyEntity>>> getPlanReview(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns one StudyEntity. updatePlan returns the same type after a change.
     */
    @POST("app/get/plan")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<StudyEntity>> getPlan(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns the StudyEntity the server sends back after the update.
     */
    @POST("app/update/plan")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<StudyEntity>> updatePlan(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string, unlike signPlan on a different path.
     */
    @POST("app/plan/do/sign")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> doPlanSign(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Even though this call clears, its response is parsed as a list of StudyEntity.
     */
    @POST("app/clear/plan/subject")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<StudyEntity>>> clearPlanSubject(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The fully qualified WeekTestEntity is the same class as the imported one.
     */
    @POST("app/subject/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<com.lorvono.ydapp.entitys.WeekTestEntity>>> listSubjects(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between new and subject: type "1" gives app/new/1/subject/list. Each element is
     * parsed as TextBookEntity.
     */
    @POST("app/new/{type}/subject/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<TextBookEntity>>> listSubjectsByType(@Path("type") String type,
                                                                        @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A single WeekTestEntity, again written fully qualified.
     */
    @POST("app/week/test/percent")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<com.lorvono.ydapp.entitys.WeekTestEntity>> getWeekTestPercent(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of the imported WeekTestEntity, the same class as above.
     */
    @POST("app/week/test/point/tree")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<WeekTestEntity>>> getWeekTestPointTree(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns the updated WeekTestEntity. addUserWeekTest returns only a string.
     */
    @POST("app/userWeekTest/update")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<WeekTestEntity>> updateUserWeekTest(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Adding a week test returns a string, so the caller gets no entity back.
     */
    @POST("app/userWeekTest/add")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addUserWeekTest(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Despite the list path, the response is parsed into one WeekTestEntity, so the entries must
     * be held inside it.
     */
    @POST("app/userWeekTest/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<com.lorvono.ydapp.entitys.WeekTestEntity>> listUserWeekTests(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Uses PaperReportEntity, the same type as operatePaperRecord and getPaperUserData.
     */
    @POST("app/week/test/report")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<PaperReportEntity>> getWeekTestReport(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the segment after app: type "1" gives app/1/subject/userIndex.
     */
    @POST("app/{type}/subject/userIndex")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateSubjectUserIndex(@Path("type") String type,
                                                              @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * HttpResult<Object> leaves the data untyped. Callers get whatever the converter produces for
     * an Object target and must not assume a shape.
     */
    @POST("app/subject/share")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Object>> shareSubject(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Lock sharing in the exam group returns a string. updateShareLock in the shop group is a
     * separate path.
     */
    @POST("app/lock/share")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> shareLock(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The response is read as a map with Long keys, so the JSON object's keys must convert to Long
     * values.
     */
    @POST("app/week/test/user/data")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Map<Long, ExamEntity>>> getWeekTestUserData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Only a string result comes back.
     */
    @POST("app/week/test/modify")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> modifyWeekTest(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Untyped data, as with shareSubject.
     */
    @POST("app/exam/subject/lock/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Object>> listLockedExamSubjects(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between get and top: type "1" gives app/get/1/top. The result is parsed as
     * RankEntity.
     */
    @POST("app/get/{type}/top")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<RankEntity>> getTopByType(@Path("type") String type,
                                                        @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Only a string result comes back.
     */
    @POST("app/card/statistics/add")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addCardStatistics(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 作业批改
     */
    @POST("app/subject/child/list")
    @Headers(domainUser)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<WorkEntity>>> listChildSubjects(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 课程
     */
    String domainShop = "domain:shop";

    /**
     * The first shop-group call; the shop domain constant is declared just above it. The result is
     * parsed as CourseEntity.
     */
    @POST("app/check/section")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> checkSection(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The platform variant of checkSection. It reads PlayVerifyEntity instead of CourseEntity.
     */
    @POST("app/platform/check/section")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<PlayVerifyEntity>> checkPlatformSection(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the last segment: type "1" gives app/userSectionInfo/1.
     */
    @POST("app/userSectionInfo/{type}")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> submitUserSectionInfo(@Path("type") String type,
                                                             @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Each value in the returned map is a CourseEntity under a String key.
     */
    @POST("app/course/calendar")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<Map<String, CourseEntity>>> getCourseCalendar(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Two placeholders fill consecutive segments: type1 "1" and type2 "2" give app/1/2/list. Each
     * value is percent-encoded on its own.
     */
    @POST("app/{type1}/{type2}/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<ShopEntity>> listByTypes(@Path("type1") String type1,
                                                       @Path("type2") String type2,
                                                       @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * No form map. The id goes only into the path, so id "15" gives app/goods/info/15, and the
     * POST body is empty.
     */
    @POST("app/goods/info/{id}")
    @Headers(domainShop)
    HttpObservable<HttpResult<ShopEntity>> getGoodsInfoById(@Path("id") String id);

    /**
     * Returns only a string.
     */
    @POST("app/user/study/finish")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> finishUserStudy(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Expects a JSON array of CourseEntity.
     */
    @POST("app/course/section/child")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CourseEntity>>> listChildCourseSections(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The section id is the last path segment, and only a String is read back.
     */
    @POST("app/course/{courseSectionId}")
    @Headers(domainShop)
    HttpObservable<HttpResult<String>> getCourseSection(@Path("courseSectionId") String courseSectionId);

    /**
     * Returns one CourseEntity chosen by the form fields.
     */
    @POST("app/check/member/memberSale_analyze")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> checkMemberSale(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * No parameters, so the body is empty. The response is a list of PeriodEntity.
     */
    @POST("app/member/memberSale_analyze/list")
    @Headers(domainShop)
    HttpObservable<HttpResult<List<PeriodEntity>>> listMemberSales();

    /**
     * The pay info is parsed as PayInfoEntity.
     */
    @POST("app/order/pay/info")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<PayInfoEntity>> getOrderPayInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of ExpressEntity for the order chosen in the form map.
     */
    @POST("app/user/order/express")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<ExpressEntity>>> getOrderExpress(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * One CourseEntity, so any course list must sit inside it.
     */
    @POST("app/new/course/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> listNewCourses(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits before course: type "1" gives app/1/course/list. Unlike listNewCourses, the
     * response is an array.
     */
    @POST("app/{type}/course/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CourseEntity>>> listCoursesByType(@Path("type") String type,
                                                                     @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of CourseEntity, like listDownloadedLives further down.
     */
    @POST("app/course/down/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CourseEntity>>> listDownloadedCourses(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The account and its history both parse into GoldEntity.
     */
    @POST("app/user/account")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<GoldEntity>> getUserAccount(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same GoldEntity type as getUserAccount.
     */
    @POST("app/user/account/history")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<GoldEntity>> getUserAccountHistory(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Takes no parameters and reads a StudyEntity from the shop group, the same entity type the
     * exam-group plan calls use.
     */
    @POST("app/member/plan")
    @Headers(domainShop)
    HttpObservable<HttpResult<StudyEntity>> getMemberPlan();

    /**
     * Returns one CourseEntity.
     */
    @POST("app/course/info")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> getCourseInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Order creation, cash orders, pay orders and the order list all parse into OrderEntity.
     */
    @POST("app/new/user/order")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<OrderEntity>> createUserOrder(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string. getOrderAssess reads the assessment back as ShopEntity.
     */
    @POST("app/create/order/assess")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> createOrderAssess(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The assessment is read as ShopEntity.
     */
    @POST("app/get/order/assess")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<ShopEntity>> getOrderAssess(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Parsed into a single OrderEntity, so the user's orders must be held inside it.
     */
    @POST("app/user/order")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<OrderEntity>> listUserOrders(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns an OrderEntity like createUserOrder.
     */
    @POST("app/create/cash/order")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<OrderEntity>> createCashOrder(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/user/order/update")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateUserOrder(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Balance payment returns a string, not an OrderEntity.
     */
    @POST("app/order/balance/pay")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> payOrderBalance(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Has a fixed path. createPayOrderByType is the variant with the type in the path.
     */
    @POST("app/create/pay/order")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<OrderEntity>> createPayOrder(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between create and pay: type "1" gives app/create/1/pay/order.
     */
    @POST("app/create/{type}/pay/order")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<OrderEntity>> createPayOrderByType(@Path("type") String type, @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * One CourseEntity for today.
     */
    @POST("app/course/today")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> getTodayCourse(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The data is read as a Boolean, so a JSON value that is not a boolean would fail to convert.
     */
    @POST("app/course/today/have")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<Boolean>> hasTodayCourse(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same single-CourseEntity shape as listNewCourses.
     */
    @POST("app/new/live/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> listNewLives(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns an array of CourseEntity.
     */
    @POST("app/live/down/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CourseEntity>>> listDownloadedLives(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Read as one CourseClassifyEntity, the same type whose list listGoodsTypes returns.
     */
    @POST("app/course/and/live/subject")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseClassifyEntity>> listCourseAndLiveSubjects(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A GET with no parameters. It carries only the domain: shop header and reads
     * LiveSpecialEntity.
     */
    @GET("app/topic/getTopicList")
    @Headers(domainShop)
    HttpObservable<HttpResult<LiveSpecialEntity>> getTopicList();

    /**
     * Returns one CourseEntity.
     */
    @POST("app/get/live/goods/info")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> getLiveGoodsInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same CourseEntity result as getLiveGoodsInfo, on the path app/get/goods/info. That differs
     * from getGoodsInfoById, which returns ShopEntity.
     */
    @POST("app/get/goods/info")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> getGoodsDetail(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * One CourseEntity, so the goods list must sit inside it.
     */
    @POST("app/get/goods/list")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<CourseEntity>> getGoodsList(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/share/update/lock")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> updateShareLock(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/goods/share")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> shareGoods(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A GET with no parameters that reads an array of LiveEntity.
     */
    @GET("app/topic/getRecentlyGoodsSectionList")
    @Headers(domainShop)
    HttpObservable<HttpResult<List<LiveEntity>>> getRecentGoodsSections();

    @GET("app/topic/getMyGoodsSectionByMonth")
    @Headers(domainShop)
    HttpObservable<HttpResult<LinkedHashMap<String, List<LiveEntity>>>> getMyGoodsSectionsByMonth(@QueryMap Map<String, Object> params);

    /**
     * Same query handling and ordered map as getMyGoodsSectionsByMonth, on a different path.
     */
    @GET("app/topic/getGoodsSectionByMonth")
    @Headers(domainShop)
    HttpObservable<HttpResult<LinkedHashMap<String, List<LiveEntity>>>> getGoodsSectionsByMonth(@QueryMap Map<String, Object> params);

    /**
     * No parameters. The count is read as a String, not a number.
     */
    @GET("app/topic/getTodayLiveNum")
    @Headers(domainShop)
    HttpObservable<HttpResult<String>> getTodayLiveNum();

    /**
     * The ids travel as query parameters built by the caller.
     */
    @GET("app/topic/getGoodsSectionByGoodsIdList")
    @Headers(domainShop)
    HttpObservable<HttpResult<List<LiveEntity>>> listGoodsSectionsByIds(@QueryMap Map<String, Object> params);

    /**
     * getGoodsTypes and listGoodsTypes share this path. This one sends no fields and parses a list
     * of CourseMajorEntity.
     */
    @POST("app/get/goodsTypeList")
    @Headers(domainShop)
    HttpObservable<HttpResult<List<CourseMajorEntity>>> getGoodsTypes();

    /**
     * The same goods types as course categories of one app type (the older course tab).
     */
    @POST("app/get/goodsTypeList")
    @Headers(domainShop)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<CourseClassifyEntity>>> listGoodsTypes(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * Produces the header domain with the value legoMain. Only getExamClientConfig and
     * getPaperCollectionView use it.
     */
    String domainLegoMain = "domain:legoMain";

    /**
     * The config is read as ExamConfigEntity, built from the encoded query map.
     */
    @GET("dynamicConfig/getExamClientConfig")
    @Headers(domainLegoMain)
    HttpObservable<HttpResult<ExamConfigEntity>> getExamClientConfig(@QueryMap Map<String, Object> params);

    /**
     * Uses domainLegoExam, which is declared just below. Annotation values can refer to interface
     * constants regardless of their position in the file.
     */
    @GET("paper/getPaperInfo")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<TestPaperEntity>> getPaperInfo(@QueryMap Map<String, Object> params);

    /**
     * Produces the header domain with the value legoExam. Most of the paper, collection, comment
     * and record calls that follow use it.
     */
    String domainLegoExam = "domain:legoExam";

    /**
     * Returns a list of TestPaperEntity.
     */
    @GET("paper/getPaperList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<TestPaperEntity>>> getPaperList(@QueryMap Map<String, Object> params);

    /**
     * {type} is appended to the segment: type "1" gives paper/getPaperListOf1.
     */
    @GET("paper/getPaperListOf{type}")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<TestPaperEntity>>> getPaperListByType(@Path("type") String type,
                                                                         @QueryMap Map<String, Object> params);


    /**
     * Child collections and papers come back together as one list of TestPaperEntity.
     */
    @GET("paperCollection/getChildPaperCollectionAndPaperList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<TestPaperEntity>>> getChildPaperCollectionAndPapers(@QueryMap Map<String, Object> params);

    /**
     * Also appends {type}: type "1" gives paperCollection/getPaperCollectionListOf1. Each element
     * is ReelEntity.
     */
    @GET("paperCollection/getPaperCollectionListOf{type}")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<ReelEntity>>> getPaperCollectionListByType(@Path("type") String type,
                                                                              @QueryMap Map<String, Object> params);

    /**
     * Returns a list of ReelEntity.
     */
    @GET("paperCollection/getChildPaperCollectionList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<ReelEntity>>> listChildPaperCollections(@QueryMap Map<String, Object> params);

    /**
     * One ReelEntity, chosen by the query map.
     */
    @GET("paperCollection/getPaperCollectionById")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<ReelEntity>> getPaperCollectionById(@QueryMap Map<String, Object> params);

    /**
     * Read as a Boolean.
     */
    @GET("paperCollection/checkIsBoughtQuestionForm")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Boolean>> checkQuestionFormBought(@QueryMap Map<String, Object> params);

    /**
     * No parameters. The QR code is returned as a String.
     */
    @GET("paperCollection/getTeacherQRCode")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> getTeacherQrCode();

    /**
     * The count is read as Integer.
     */
    @GET("paperCollection/getPaperCollectionCommentCount")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Integer>> getPaperCollectionCommentCount(@QueryMap Map<String, Object> params);

    /**
     * A map from String key to Boolean lock status.
     */
    @GET("paperCollection/getLockStatusMapOfPaperByPaperCollectionId")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Map<String, Boolean>>> getPaperLockStatusMap(@QueryMap Map<String, Object> params);

    /**
     * Carries domain: legoMain even though its path concerns a paper collection.
     */
    @GET("view/getPaperCollectionView")
    @Headers(domainLegoMain)
    HttpObservable<HttpResult<List<ExamViewEntity>>> getPaperCollectionView(@QueryMap Map<String, Object> params);

    /**
     * Returns DurationEntity.
     */
    @GET("paper/getMockExamDuration")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<DurationEntity>> getMockExamDuration(@QueryMap Map<String, Object> params);

    /**
     * The paper's questions as a list of PaperQuestionEntity.
     */
    @GET("paper/getPaperQuestionList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<PaperQuestionEntity>>> getPaperQuestionList(@QueryMap Map<String, Object> params);

    //根据试卷ID获取试题，有做缓存处理
    @GET("paper/getPaperQuestionListForClientCache")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<PaperQuestionEntity>>> getPaperQuestionListForClientCache(@QueryMap Map<String, Object> params);

    /**
     * 答卷
     */
    @GET("/paper/getPaperQuestionListForAnswerPaper")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<PaperQuestionEntity>>> getPaperQuestionListForAnswerPaper(@QueryMap Map<String, Object> params);

    /**
     * Same element type as getPaperQuestionList, restricted to error questions by the path.
     */
    @GET("paper/getPaperErrorQuestionList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<PaperQuestionEntity>>> getPaperErrorQuestionList(@QueryMap Map<String, Object> params);

    /**
     * Again a list of PaperQuestionEntity.
     */
    @GET("paper/getPaperQuestionListOfFavorite")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<PaperQuestionEntity>>> getPaperQuestionListOfFavorite(@QueryMap Map<String, Object> params);

    /**
     * Unlike the two calls above, each element is QuestionNoteEntity.
     */
    @GET("paper/getPaperQuestionListOfNote")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<QuestionNoteEntity>>> getPaperQuestionListOfNote(@QueryMap Map<String, Object> params);

    @POST("clientExam/removeByUserIdAndQuestionIdList")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<String>> removeByUserIdAndQuestionIdList(@Body RequestBody ids);

    /**
     * Same JSON-body handling as removeByUserIdAndQuestionIdList. A String comes back.
     */
    @POST("file/exportWordOfQuestion")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<String>> exportWordOfQuestion(@Body RequestBody body);

    /**
     * Returns a list of ReelEntity.
     */
    @GET("userFavorite/getUserFavoritePaperCollection")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<ReelEntity>>> getUserFavoritePaperCollection(@QueryMap Map<String, Object> params);

    /**
     * Each history entry is a flat string-to-string map.
     */
    @GET("paperRecord/getPaperRecordHistoryList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<Map<String, String>>>> getPaperRecordHistoryList(@QueryMap Map<String, Object> params);

    /**
     * No parameters. The server time is read as Long.
     */
    @GET("paperRecord/getServerCurrentTimestamp")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Long>> getServerCurrentTimestamp();

    /**
     * Read as a Boolean.
     */
    @GET("paperRecord/existPaperRecord")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Boolean>> existPaperRecord(@QueryMap Map<String, Object> params);

    /**
     * Returns PaperExamReportEntity.
     */
    @GET("paperRecord/getExamReport")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<PaperExamReportEntity>> getExamReport(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("paperRecord/removePaperRecord")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> removePaperRecord(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A JSON body like the other JSON posts. The created comment comes back as CommentsEntity.
     */
    @POST("userComment/addComment")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<CommentsEntity>> addComment(@Body RequestBody bodys);

    /**
     * Each headerParams entry becomes an extra request header alongside domain. Retrofit converts
     * each value with toString and throws on a null key or value.
     */
    @GET("userComment/getCommentList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<CommentsEntity>> getCommentList(@HeaderMap Map<String, Object> headerParams,
                                                              @QueryMap Map<String, Object> params);

    /**
     * Returns a list of CommentsEntity, whereas getCommentList returns a single one.
     */
    @GET("userComment/getHottestCommentList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<CommentsEntity>>> getHottestCommentList(@QueryMap Map<String, Object> params);

    /**
     * Returns a list of CommentsEntity.
     */
    @GET("userComment/getUserFavoriteCommentOfExam")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<CommentsEntity>>> getUserFavoriteCommentOfExam(@QueryMap Map<String, Object> params);

    /**
     * Each element is CollectCommentEntity.
     */
    @GET("userComment/getContainsSubjectOfUserFavoriteComment")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<List<CollectCommentEntity>>> getContainsSubjectOfUserFavoriteComment(@QueryMap Map<String, Object> params);

    /**
     * Returns UserDataEntity.
     */
    @GET("clientExam/pullUserData")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<UserDataEntity>> getUserDataForClientClear(@QueryMap Map<String, Object> params);

    /**
     * Read as a string-to-string map, the same type as getWebsiteSql in the main group.
     */
    @GET("clientExam/getSqlFileVersion")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Map<String, String>>> getSqlFileVersion(@QueryMap Map<String, Object> params);

    /**
     * A JSON body with the same header handling as the other JSON posts.
     */
    @POST("clientExam/syncClientUploadData")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<String>> syncClientDataList(@Body RequestBody b);


    /**
     * Form-encoded, not a JSON body, unlike addExamQuestionRecordList below.
     */
    @FormUrlEncoded
    @POST("clientExam/removeExamQuestionRecordBySubjectId")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> removeExamQuestionRecord(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A JSON body that returns a String.
     */
    @POST("clientExam/addExamQuestionRecordList")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<String>> addExamQuestionRecordList(@Body RequestBody ids);

    /**
     * A JSON body that returns a String.
     */
    @POST("paperRecord/addExamRecord")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<String>> addExamRecord(@Body RequestBody b);

    /**
     * A JSON body whose result maps String keys to UserStatisticsEntity.
     */
    @POST("paperRecord/getQuestionStatisticsMapByQuestionIdList")
    @Headers({domainLegoExam, "Content-Type: application/json", "Accept: application/json"})
    HttpObservable<HttpResult<Map<String, UserStatisticsEntity>>> getQuestionStatisticsMapByQuestionIdList(@Body RequestBody body);

    /**
     * Read as a Boolean.
     */
    @GET("userFavorite/alreadyFavorite")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Boolean>> alreadyFavorite(@QueryMap Map<String, Object> params);

    /**
     * Returns QuestionDanFavoriteEntity.
     */
    @GET("userFavorite/getPaperCollectionFavoriteCountAndStatus")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<QuestionDanFavoriteEntity>> getPaperCollectionFavoriteCountAndStatus(@QueryMap Map<String, Object> params);

    /**
     * The question id is read as a String.
     */
    @GET("userBrowsingHistory/getQuestionIdOfBrowsing")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> getQuestionIdOfBrowsing(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded, with a String result.
     */
    @FormUrlEncoded
    @POST("userBrowsingHistory/saveQuestionBrowsingHistory")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> saveQuestionBrowsingHistory(@FieldMap(encoded = true) Map<String, Object> params);

    @FormUrlEncoded
    @POST("userNote/{type}")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> operationUserNoteRequest(@Path("type") String type, @FieldMap Map<String, Object> params);

    /**
     * Has a fixed path, unlike operationUserNoteRequest, and expects already-encoded fields.
     */
    @FormUrlEncoded
    @POST("userNote/removeUserNote")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> removeUserNoteRequest(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is prefixed to UserFavorite: type "x" gives userFavorite/xUserFavorite.
     */
    @FormUrlEncoded
    @POST("userFavorite/{type}UserFavorite")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> operationUserFavorite(@Path("type") String type, @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Extra headers come from headerParams as in getCommentList. The rank is read as
     * UserRankEntity.
     */
    @GET("rank/getUserRank")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<UserRankEntity>> getUserRank(@HeaderMap Map<String, Object> headerParams,
                                                           @QueryMap Map<String, Object> params);

    /**
     * Form-encoded, with a String result.
     */
    @POST("userPraise/addUserPraise")
    @Headers(domainLegoExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> addUserPraise(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A map from String key to QuestionBusinessEntity.
     */
    @GET("paperRecord/getUserQuestionBusinessList")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<Map<String, QuestionBusinessEntity>>> getUserQuestionBusinessList(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded, with a String result.
     */
    @FormUrlEncoded
    @POST("userComment/removeComment")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> removeComment(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The token is read as a String. getVideoToken in the exam group returns TextBookEntity
     * instead.
     */
    @GET("mediaResource/getPointVideoToken")
    @Headers(domainLegoExam)
    HttpObservable<HttpResult<String>> getPointVideoToken(@QueryMap Map<String, Object> params);

    /**
     * Returns a list of PaperEntity.
     */
    @POST("app/paper/subject/record")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PaperEntity>>> listPaperSubjectRecords(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns a list of PaperEntity.
     */
    @POST("app/user/paper/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PaperEntity>>> listUserPapers(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A single PaperEntity, unlike listUserPapers above.
     */
    @POST("app/paper/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<PaperEntity>> listPapers(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/paper/record/mobile")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> savePaperRecordMobile(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns SubmitPaperEntity.
     */
    @POST("app/paper/record/modify")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<SubmitPaperEntity>> modifyPaperRecord(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns PaperReportEntity.
     */
    @POST("app/paper/record/operate")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<PaperReportEntity>> operatePaperRecord(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * SubjectTestEntity is the one from the ydapp entitys package.
     */
    @POST("app/paper/new/check")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<SubjectTestEntity>> checkNewPaper(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/paper/reload")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> reloadPaper(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of PaperInfoEntity.
     */
    @POST("app/paper/check")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PaperInfoEntity>>> checkPapers(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between paper and list: type "1" gives app/paper/1/list.
     */
    @POST("app/paper/{type}/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<PaperEntity>>> listPapersByType(@Path("type") String type,
                                                                   @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The v1 path segment is fixed in the path text. The result is PaperReportEntity.
     */
    @POST("app/paper/user/data/v1")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<PaperReportEntity>> getPaperUserData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns MockRankEntity.
     */
    @POST("app/paper/ranking")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<MockRankEntity>> getPaperRanking(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between questionForm and list. Each element is FormInfoEntity.
     */
    @POST("app/questionForm/{type}/list")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<FormInfoEntity>>> listQuestionFormsByType(@Path("type") String type,
                                                                             @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The three reload calls below share the same encoding and String result.
     */
    @POST("app/charter/question/reload")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> reloadCharterQuestion(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same shape as reloadCharterQuestion.
     */
    @POST("app/question/point/rough/reload")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> reloadPointRoughQuestion(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same shape as reloadCharterQuestion.
     */
    @POST("app/question/reload")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<String>> reloadQuestion(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns a list of ExamEntity, while the user-data calls below return maps keyed by Long.
     */
    @POST("app/question/record/modify")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<List<ExamEntity>>> modifyQuestionRecord(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A map from Long key to ExamEntity.
     */
    @POST("app/question/user/data")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Map<Long, ExamEntity>>> getQuestionUserData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} sits between point and question: type "1" gives app/point/1/question/user/data.
     */
    @POST("app/point/{type}/question/user/data")
    @Headers(domainExam)
    @FormUrlEncoded
    HttpObservable<HttpResult<Map<Long, ExamEntity>>> getPointQuestionUserData(@Path("type") String type,
                                                                               @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same Long-keyed map as getQuestionUserData.
     */
    @FormUrlEncoded
    @POST("app/question/error/user/data")
    @Headers(domainExam)
    HttpObservable<HttpResult<Map<Long, ExamEntity>>> getQuestionErrorUserData(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The PDF location is read as a String.
     */
    @FormUrlEncoded
    @POST("app/question/error/pdf")
    @Headers(domainExam)
    HttpObservable<HttpResult<String>> getQuestionErrorPdfUrl(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A list of QuestionLabelEntity.
     */
    @FormUrlEncoded
    @POST("app/getQuestionTagList")
    @Headers(domainExam)
    HttpObservable<HttpResult<List<QuestionLabelEntity>>> getQuestionTagList(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @FormUrlEncoded
    @POST("app/modifyQuestionTagCount")
    @Headers(domainExam)
    HttpObservable<HttpResult<String>> modifyQuestionTagCount(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Elements are TextBookEntity.
     */
    @FormUrlEncoded
    @POST("app/audioVip/list")
    @Headers(domainExam)
    HttpObservable<HttpResult<List<TextBookEntity>>> listAudioVips(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Same TextBookEntity list type as listAudioVips.
     */
    @FormUrlEncoded
    @POST("app/audioVip/user/favorite")
    @Headers(domainExam)
    HttpObservable<HttpResult<List<TextBookEntity>>> listAudioVipFavorites(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * The token arrives inside a TextBookEntity.
     */
    @FormUrlEncoded
    @POST("app/video/token")
    @Headers(domainExam)
    HttpObservable<HttpResult<TextBookEntity>> getVideoToken(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns one TiDanEntity.
     */
    @FormUrlEncoded
    @POST("app/check/question/form")
    @Headers(domainExam)
    HttpObservable<HttpResult<TiDanEntity>> checkQuestionForm(@FieldMap(encoded = true) Map<String, Object> params);

    /** The question forms (题单) the user has: 我的题单 of the older question bank. */
    @FormUrlEncoded
    @POST("app/user/question/form/list")
    @Headers(domainExam)
    HttpObservable<HttpResult<List<TiDanEntity>>> listUserQuestionForms(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * A single TiDanEntity, not a list.
     */
    @FormUrlEncoded
    @POST("app/form/subject/list")
    @Headers(domainExam)
    HttpObservable<HttpResult<TiDanEntity>> listFormSubjects(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the last segment of app/question/favorite.
     */
    @FormUrlEncoded
    @POST("app/question/favorite/{type}")
    @Headers(domainExam)
    HttpObservable<HttpResult<String>> favoriteQuestionByType(@Path("type") String type, @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * {type} is the last segment: type "1" gives app/question/tree/1. Each element is PaperEntity.
     */
    @FormUrlEncoded
    @POST("app/question/tree/{type}")
    @Headers(domainExam)
    HttpObservable<HttpResult<List<PaperEntity>>> getQuestionTree(@Path("type") String type,
                                                                  @FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Form-encoded, with a String result.
     */
    @FormUrlEncoded
    @POST("app/question/note/add")
    @Headers(domainExam)
    HttpObservable<HttpResult<String>> addQuestionNote(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Form-encoded, with a String result.
     */
    @FormUrlEncoded
    @POST("app/question/feedback/add")
    @Headers(domainExam)
    HttpObservable<HttpResult<String>> addQuestionFeedback(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns StudyEntity from the exam group.
     */
    @POST("app/card/info")
    @FormUrlEncoded
    @Headers(domainExam)
    HttpObservable<HttpResult<StudyEntity>> getCardInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns one CourseEntity.
     */
    @POST("app/user/course/teachPng")
    @FormUrlEncoded
    @Headers(domainShop)
    HttpObservable<HttpResult<CourseEntity>> getUserTeachingAssistantList(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * Returns only a string.
     */
    @POST("app/user/course/teachPng/mail")
    @FormUrlEncoded
    @Headers(domainShop)
    HttpObservable<HttpResult<String>> sendMail(@FieldMap(encoded = true) Map<String, Object> params);

    //社区
    @FormUrlEncoded
    @POST("app/forum/tag/list")
    @Headers(domainUser)
    HttpObservable<HttpResult<List<CommunityEntity>>> selectForumTagList(@FieldMap(encoded = true) Map<String, Object> params);


    //社区话题标签
    @FormUrlEncoded
    @POST("app/topic/tag")
    @Headers(domainUser)
    HttpObservable<HttpResult<List<TabEntity>>> selectTopicTag(@FieldMap(encoded = true) Map<String, Object> params);

    @GET
    @Streaming
    HttpObservable<ResponseBody> downloadStream(@Url @NonNull String url);

}
