/*
 * Shows one article, loaded by the id in the launching intent's "otherId" extra, and lets the user
 * favourite it, comment on it and open its comment list. The presenter does the loading and
 * posting. Its callbacks showArticle, showComment and onCommentSubmitted update the article object
 * held here and redraw the counts through showCounts. The article stays null until showArticle
 * runs, and the favourite, comment-list and back-result paths check for that.
 */
package com.lorvono.ydapp.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.io.Serializable;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.main.CommentListActivity;

import app.article.comment.CommentContract;
import app.article.comment.CommentPresenterImpl;

/**
 * 资讯(经验文章)详情: 文章内容、评论、收藏; 返回时把评论数和收藏数带回给打开它的列表
 */
public class InformationDetailsActivity extends BaseMvpActivity<CommentPresenterImpl> implements CommentContract.CommentView {

    public ImageButton backImageButton;
    public TextView titleText;
    public TextView articleTitle;
    public TextView articleContent;
    public TextView commentNumberText;
    public View collectLayout;
    public ImageView collectImage;
    public TextView collectText;
    public EditText commentEdit;
    public TextView sendText;

    // 文章id
    public String articleId;
    /**
     * Null until the presenter delivers the article. Its comment and favourite counts are then
     * changed in place here, with no reload.
     */
    public ExaminationEntity article;
    /**
     * Local favourite state; it decides whether the next tap sends "add" or "del" and which icon
     * showCounts draws.
     */
    public boolean isFavorite;
    /**
     * Request code for the comment list, matched in onActivityResult.
     */
    public static final int REQUEST_COMMENTS = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_details;
    }

    @Override
    public void initPresenter() {
        presenter = new CommentPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        backImageButton = findViewById(R.id.backImageButton);
        titleText = findViewById(R.id.titleText);
        articleTitle = findViewById(R.id.title);
        articleContent = findViewById(R.id.content);
        commentNumberText = findViewById(R.id.commentNumberText);
        collectLayout = findViewById(R.id.collect_layout);
        collectImage = findViewById(R.id.collect_image);
        collectText = findViewById(R.id.collect_text);
        commentEdit = findViewById(R.id.commentEdit);
        sendText = findViewById(R.id.sendText);
        titleText.setText("资讯详情");
        Bundle bundle = getIntent().getExtras();
        // Without extras, articleId stays null and is still passed to loadArticle.
        if (bundle != null) {
            articleId = bundle.getString("otherId");
        }
        presenter.loadArticle(userId, articleId);
    }

    @Override
    public void initData() {
        backImageButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        sendText.setOnClickListener(this);
        commentNumberText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.backImageButton) {
            // Goes through onBackPressed so the result intent is set before the screen closes.
            onBackPressed();
        } else if (id == R.id.collect_layout) {
            // Taps before the article loads are ignored, because the favourite state is not known
            // yet.
            if (article != null) {
                // replyComment posts to the favorite endpoint of the given type ("add"/"del") with the article as target
                presenter.replyComment(userId, articleId, isFavorite ? "del" : "add");
            }
        } else if (id == R.id.sendText) {
            String content = commentEdit.getText().toString().trim();
            // The input is trimmed first, so text of only spaces counts as empty.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入评论内容");
                return;
            }
            presenter.postComment(userId, articleId, content);
        } else if (id == R.id.commentNumberText && article != null) {
            // the article's comments, listed by CommentListActivity's "article" type
            Bundle bundle = new Bundle();
            bundle.putString("type", "article");
            bundle.putParcelable("entity", article);
            startPageForResult(CommentListActivity.class, bundle, REQUEST_COMMENTS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK that carries data updates the counts. A missing extra keeps the current
        // value as its default; for example, no "lockNum" leaves the lock count unchanged.
        if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK && data != null) {
            article.setCommentNum(data.getIntExtra("commentCount", article.getCommentNum()));
            article.setCommentLockNum(data.getIntExtra("lockNum", article.getCommentLockNum()));
            showCounts();
        }
    }

    @Override
    public void showArticle(ExaminationEntity articleEntity) {
        article = articleEntity;
        // The server's flag replaces the local state on every load.
        isFavorite = articleEntity.isIsFavorite();
        articleTitle.setText(articleEntity.getTitle());
        String description = articleEntity.getDescription();
        // The description is HTML and is rendered, and a null description shows as empty text.
        // Legacy mode separates block elements with blank lines.
        articleContent.setText(description == null ? "" : HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        showCounts();
    }

    @Override
    public void showComment(CommentEntity commentEntity) {
        // Clears the input and adds one to the local count instead of reloading, so for example 4
        // becomes 5.
        commentEdit.setText("");
        if (article != null) {
            article.setCommentNum(article.getCommentNum() + 1);
            showCounts();
        }
    }

    @Override
    public void onCommentSubmitted(String type) {
        // Any type other than "add" counts as a removal. The favourite count goes up by one on add
        // and down by one otherwise, for example 10 to 11 and back to 10.
        isFavorite = TextUtils.equals("add", type);
        article.setFavoriteNum(article.getFavoriteNum() + (isFavorite ? 1 : -1));
        showCounts();
    }

    /**
     * Reads the article without a null check, so it may run only after showArticle has set it.
     */
    public void showCounts() {
        commentNumberText.setText("评论数  " + article.getCommentNum());
        collectText.setText(article.getFavoriteNum() + "");
        collectImage.setImageResource(isFavorite ? R.drawable.c_collect_s : R.drawable.c_collect);
    }

    @Override
    public void onBackPressed() {
        // Without a loaded article no result is set, and the caller gets the default result.
        if (article != null) {
            Intent intent = new Intent();
            // The cast picks the Serializable overload of putExtra for the entity.
            intent.putExtra("entity", (Serializable) article);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
