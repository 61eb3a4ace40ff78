package common.app.core.mvp.main;

import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.module_base.entity.TiDanEntity;

import base.BaseView;

/**
 * The older main screens (one per app type) and their presenter: the question database's version
 * check, the prompt poster, the message badges, the user's locks and data, a poster's link and the
 * day's clock-in.
 */
public interface MainContract {

    interface View extends BaseView {

        /** The server has question-database versions above localVersion, up to targetVersion, under sqlUrl. */
        void downloadSql(String sqlUrl, int localVersion, int targetVersion);

        /**
         * The prompt poster for the app type; this is called only when the server returned one.
         */
        void showPoster(PosterEntity entity);

        /**
         * Unread counts for the badges. This is not called when no user id is given, so the badges
         * keep their state.
         */
        void updateMessageRedSpot(MessageEntity entity);

        /** The user's locks, as JSON, kept under "userLock" + appType. */
        void saveUserLock(String userLock);

        /** The question form a poster's link named; only screens whose posters link to one open it. */
        default void handleTiDan(TiDanEntity entity) {
        }

        /** The day's clock-in (app/plan/sign); only screens with a clock-in open it. */
        default void openClockIn(StudyEntity entity) {
        }
    }

    /**
     * Each call starts one request. Failures are silent, except in requestJumpUrl and
     * getStudyClockIn, which show the server's message.
     */
    interface Presenter {

        void checkSqlVersion(int localVersion, String appType);

        void loadPoster(String appType);

        void loadUserLock(String appType);

        void loadUserData(String userId);

        void refreshMessageCount(String userId, String appType);

        void requestJumpUrl(String userId, String url);

        void getStudyClockIn(String userId);
    }
}
