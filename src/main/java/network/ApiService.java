package network;

import com.lorvono.library_network.HttpResult;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.StudyEntity;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.FormInfoEntity;
import com.lorvono.ydapp.entitys.SqlEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.ydapp.entitys.TiKuClassifyEntity;
import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import java.util.Map;

import api2.AppApi;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The endpoints of {@link AppApi} as the older screens call them (through {@link ApiClient#getApi()}):
 * the same paths and "domain:" hosts, answered as RxJava 1 Observables. Each method names the AppApi
 * endpoint it stands for.
 */
public interface ApiService {

    /** AppApi.shareUser */
    @POST("app/user/share")
    @Headers(AppApi.domainMain)
    @FormUrlEncoded
    Observable<HttpResult<String>> shareSuccess(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.doPlanSign: the day's clock-in, reported once it is shared */
    @POST("app/plan/do/sign")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<String>> clockInShare(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.getCardInfo: the study card to start */
    @POST("app/card/info")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<StudyEntity>> startStudyCard(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.getWebsiteSql: the question database versions (older question bank) */
    @POST("app/website/sql")
    @Headers(AppApi.domainMain)
    @FormUrlEncoded
    Observable<HttpResult<SqlEntity>> getSqlVersion(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.listQuestionFormsByType (older question bank) */
    @POST("app/questionForm/{type}/list")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<List<FormInfoEntity>>> listQuestionFormsByType(@Path("type") String type,
                                                                         @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.listPaperSubjectRecords (older question bank) */
    @POST("app/paper/subject/record")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<List<PaperEntity>>> getSubjectPaperRecords(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.getQuestionErrorPdfUrl: the wrong questions as a PDF's address (older question bank) */
    @POST("app/question/error/pdf")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<String>> exportErrorQuestions(@FieldMap(encoded = true) Map<String, Object> params);

    /** A file at an address (older question bank: the exported PDF) */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /** AppApi.getPosterList: the posters of an app type (older question bank) */
    @POST("app/activity/new/info/{appType}")
    @Headers(AppApi.domainMain)
    @FormUrlEncoded
    Observable<HttpResult<List<PosterEntity>>> getPosterList(@Path("appType") String appType,
                                                             @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.shareSubject: a share that unlocks a subject; answers the user's locks (older question bank) */
    @POST("app/subject/share")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<Object>> shareSubject(@FieldMap(encoded = true) Map<String, Object> params);

    /** The question bank's menu of a type (TiKuFragment's tabs); AppApi has no counterpart */
    @POST("app/menu/list")
    @Headers(AppApi.domainExam)
    @FormUrlEncoded
    Observable<HttpResult<List<TiKuClassifyEntity>>> getMenuList(@FieldMap(encoded = true) Map<String, Object> params);

    // ---- the older study tools: kept pages, points and maps; the module lock a share opens ----

    /** AppApi.favoriteByType: type "add" or "del"; the fields name the kind ("type") and the item ("otherId"). */
    @POST("app/favorite/{type}")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> favoriteByType(@Path("type") String type,
                                                  @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.queryUserFavoriteByType: the ids of the user's kept items of a kind, joined by commas. */
    @POST("app/query/user/favorite/{type}")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> queryUserFavoriteByType(@Path("type") String type,
                                                           @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.updateShareLock, answered with the user's module locks. */
    @POST("app/share/update/lock")
    @Headers(AppApi.domainShop)
    @FormUrlEncoded
    Observable<HttpResult<Object>> updateShareLock(@FieldMap(encoded = true) Map<String, Object> params);
    // ---- older post details (CircleDetailsActivity) ----

    /** AppApi.getForumInfo */
    @POST("app/forum/info")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<com.lorvono.ydapp.entitys.CommunityEntity>> getForumInfo(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.listComments */
    @POST("app/new/comment/list")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<com.lorvono.ydapp.entitys.CommentEntity>> listComments(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.addNewComment */
    @POST("app/new/comment/add")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<com.lorvono.ydapp.entitys.CommentEntity>> addNewComment(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.addCommentPraise */
    @POST("app/praise/comment/add")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> addCommentPraise(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.deleteComment */
    @POST("app/comment/del")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<Integer>> deleteComment(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.addReport */
    @POST("app/report/add")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> addReport(@FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.sendNoticeLetter */
    @POST("app/user/notice/letter/send")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> sendNoticeLetter(@FieldMap(encoded = true) Map<String, Object> params);

    /** A vote on a post's poll: type "forumVote" gives app/forumVote/add (no AppApi counterpart) */
    @POST("app/{type}/add")
    @Headers(AppApi.domainUser)
    @FormUrlEncoded
    Observable<HttpResult<String>> addVote(@Path("type") String type, @FieldMap(encoded = true) Map<String, Object> params);

    /** AppApi.listChildCourseSections: a course's chapters and their sections, to pick for download */
    @POST("app/course/section/child")
    @Headers(AppApi.domainShop)
    @FormUrlEncoded
    Observable<HttpResult<List<CourseEntity>>> courseSectionList(@FieldMap(encoded = true) Map<String, Object> params);
}
