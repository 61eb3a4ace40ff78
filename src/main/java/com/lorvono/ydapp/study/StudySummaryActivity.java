/*
 * Shows one study card's summary HTML and offers going back, opening the next card, buying, and
 * sharing a clock-in. initData reads the card entity from the extras, configures and fills the web
 * view, and greys or relabels the next button. In the cases that reach updateNextCard, it also
 * marks the summary done. Clicks go to the presenter, which answers through onStudyRefresh,
 * openClockIn and openExam. A purchase goes through StudyBuyDetailsActivity and comes back in
 * onActivityResult.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import util.StringUtils;
import shared.core.app.study.summary.StudySummaryContract;
import shared.core.app.study.summary.StudySummaryPresenter;
import com.lorvono.module_base.entity.StudyEntity;

import org.greenrobot.eventbus.EventBus;

public class StudySummaryActivity extends BaseActivity<StudySummaryPresenter> implements StudySummaryContract.StudySummaryView {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.review_card)
    public TextView reviewCard;
    @BindView(R.id.next_card)
    public TextView nextCard;
    @BindView(R.id.share_layout)
    public LinearLayout shareLayout;

    public StudySummaryPresenter presenter;
    /**
     * The card shown here is read once in initData, and every click handler assumes it is set.
     */
    public StudyEntity entity;
    /**
     * Request code for the purchase screen, matched in onActivityResult.
     */
    public final int payRequestCode = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_summary;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        reviewCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.study_summarize));
        // Assumes the intent carries extras with a StudyEntity under "entity"; without them this
        // line throws.
        entity = (StudyEntity) getIntent().getExtras().getSerializable("entity");
        // The page is given as a string with no base URL, file access is off, and zoom works by
        // gesture without on-screen buttons.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.loadDataWithBaseURL(null, entity.getSummary(), "text/html", "utf-8", null);
        // Uses the same gating as the next_card click. In review mode the button is greyed unless
        // the next card is done and not in a new subject, and only then does updateNextCard run,
        // so the summary is not marked done in the other review cases.
        if (entity.isIsReview()) {
            if (entity.isNextIsNewSubject()) {
                nextCard.setTextColor(getResources().getColor(R.color.color_9b));
            } else if (entity.isNextIsDone()) {
                updateNextCard();
            } else {
                nextCard.setTextColor(getResources().getColor(R.color.color_9b));
            }
        } else {
            updateNextCard();
        }
    }

    private void updateNextCard() {
        // A next id that is null, empty or parses to zero means there is no next card; for example
        // "0" gives 0L and greys the button, while a non-numeric id makes parseLong throw.
        if (TextUtils.isEmpty(StringUtils.safeString(entity.getNextId())) || Long.parseLong(entity.getNextId()) == 0) {
            nextCard.setTextColor(getResources().getColor(R.color.color_9b));
        } else if (!entity.isIsOk()) {
            nextCard.setText("立即购买");
        }
        // Runs whether or not the button was greyed, on each visit until the entity reports
        // isDone4.
        if (!entity.isIsDone4()) {
            presenter.markSummaryDone(userId, entity.getId());
        }
    }

    @Override
    public void onStudyRefresh() {
        // Asks listeners to refresh both the card data and the study data.
        BaseEvent.StudyCardEntity cardEntity = new BaseEvent.StudyCardEntity();
        cardEntity.setCardRefresh(true);
        cardEntity.setStudyRefresh(true);
        EventBus.getDefault().post(cardEntity);
    }

    @Override
    public void openClockIn(StudyEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        openActivity(StudyClockInActivity.class, bundle);
    }

    @Override
    public void openExam(StudyEntity entity) {
        // The next card inherits this card's review flag before it is broadcast and passed on.
        entity.setIsReview(this.entity.isIsReview());
        EventBus.getDefault().post(entity);
        Bundle bundle = new Bundle();
        // Exam type 25 is passed unchanged to whichever screen opens.
        bundle.putInt("examType", 25);
        bundle.putSerializable("entity", entity);
        // A next card with isDone1 set opens its report instead of a new paper; either way this
        // summary closes.
        if (entity.isIsDone1()) {
            openActivity(StudyHotTestReportActivity.class, bundle);
        } else {
            openActivity(BeginPaperActivity.class, bundle);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the purchase screen posts the pay event and closes; a
        // canceled purchase leaves the summary open.
        if (resultCode == RESULT_OK && payRequestCode == requestCode) {
            //购买成功,发送支付事件
            BaseEvent.PayStudyEntity payEntity = new BaseEvent.PayStudyEntity();
            EventBus.getDefault().post(payEntity);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.review_card:
                // The review card simply closes this screen, the same as the left button.
                finish();
                break;
            case R.id.next_card:
                // In review mode the next card opens only when it is already done and not in a new
                // subject; otherwise a toast says it is not finished.
                if (entity.isIsReview()) {
                    if (entity.isNextIsNewSubject()) {
                        showToast("下张卡片未完成");
                    } else {
                        if (entity.isNextIsDone()) {
                            goToNextCard();
                        } else {
                            showToast("下张卡片未完成");
                        }
                    }
                } else {
                    goToNextCard();
                }
                break;
            case R.id.share_layout:
                // The presenter answers through openClockIn with the entity to share.
                presenter.loadClockIn(userId, entity.getSubjectId());
                break;
        }
    }

    private void goToNextCard() {
        if (TextUtils.isEmpty(StringUtils.safeString(entity.getNextId())) || Long.parseLong(entity.getNextId()) == 0) {
            showToast("下张卡片未完成");
        } else {
            if (entity.isIsOk()) {
                presenter.loadNextCard(userId, entity.getNextId());
            } else {
                // When the content is not unlocked, this opens the purchase screen for a result
                // instead of loading the card.
                openActivityForResult(StudyBuyDetailsActivity.class, payRequestCode);
            }
        }
    }

    @Override
    public StudySummaryPresenter getPresenter() {
        presenter = new StudySummaryPresenter();
        presenter.attachView(this);
        return presenter;
    }
}
