package common.shared.base.question.mindmap.mvp;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

import lib.app.core.question.textbook.mvp.BookShelfPresenter;

/**
 * The mind-map shelf: its books, the map a book was left at, the kept maps and the share unlock.
 */
public class MindImagePresenter extends BookShelfPresenter<MindImageContract.View> {

    public MindImagePresenter() {
        // These four values are passed unchanged to BookShelfPresenter, which alone gives them
        // meaning.
        super("mindMap", "mindMap", "mind_map_user", "mind_map_id");
    }

    /**
     * The methods below only keep the mind-map names and leave the work to BookShelfPresenter.
     */
    public void loadLockInfo(String userId) {
        loadTextBookStatus(userId);
    }

    public void updateUserIndex(String userId, String bookId, int position) {
        saveReadPosition(userId, bookId, position);
    }

    public void bindUser(String userId, String ids) {
        uploadOpenId(userId, ids);
    }

    @Override
    protected void showBooks(List<TextBookEntity> books) {
        view.showTextBooks(books);
    }

    @Override
    protected void showUnlocked() {
        view.updateLockAfterShare();
    }
}
