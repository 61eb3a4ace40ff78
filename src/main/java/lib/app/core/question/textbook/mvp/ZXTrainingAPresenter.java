package lib.app.core.question.textbook.mvp;

import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

/**
 * The textbook shelf: its books, the page a book was left at, the kept pages and the share unlock.
 */
public class ZXTrainingAPresenter extends BookShelfPresenter<ZXTrainingAView.ViewCallback> {

    public ZXTrainingAPresenter() {
        // Textbook shelf: "book" paths, "bookMining" favourites, kept pages in
        // book_mining_user.book_mining_id.
        super("book", "bookMining", "book_mining_user", "book_mining_id");
    }

    @Override
    protected void showBooks(List<TextBookEntity> books) {
        view.onTextBookList(books);
    }

    @Override
    protected void showUnlocked() {
        view.onUnlockSuccess();
    }
}
