/*
 * Lists, in a two-column grid, the question forms inside the TiDanEntity passed as the "entity"
 * extra, and opens a chosen form. A tap sends an anonymous user to LoginActivity. Otherwise it
 * asks TiDanPresenter to load the form, and the presenter reports back through showQuestionForm,
 * which picks a screen by form type and purchase flag. Details return with request code 2. When
 * the list is titled "我的收藏" and the form came back no longer a favorite, that form is removed from
 * the grid. userId is re-read in onRestart so that a login made meanwhile takes effect.
 */
package com.lorvono.ydapp.question_bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_bank.adapters.TiDanChildAdapter;

import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;

import java.util.List;

/**
 * 题单更多
 */
public class TiDanMoreActivity extends BaseActivity<TiDanPresenter> implements TiDanContract.TiDanView,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Rebuilt on each showQuestionForm call to carry the chosen form to the next screen.
     */
    public Bundle bundle;
    public TiDanEntity entity;
    public final int spanCount = 2;
    public TiDanChildAdapter adapter;
    /**
     * Set by getPresenter and used by onItemClick to request a form.
     */
    public TiDanPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidan_more;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        entity = (TiDanEntity) getIntent().getSerializableExtra("entity");
        // With no entity the grid gets no layout manager or adapter.
        if (entity == null)
            return;
        title.setText(entity.getName());
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        List<TiDanEntity> questionFormList = entity.getQuestionFormList();
        // An empty form list leaves adapter null; onActivityResult checks for that case.
        if (questionFormList == null || questionFormList.size() <= 0)
            return;
        adapter = new TiDanChildAdapter(this, questionFormList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout)
            finish();
    }

    @Override
    public TiDanPresenter getPresenter() {
        // Each call creates and attaches a new presenter and overwrites the field.
        presenter = new TiDanPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter ba, View view, int position) {
        if (TextUtils.isEmpty(userId)) {
            openActivity(LoginActivity.class);
        } else {
            // This local entity is the tapped grid item, not the field holding the whole list.
            TiDanEntity entity = (TiDanEntity) ba.getItem(position);
            presenter.loadQuestionForm(userId, entity.getId());
        }
    }

    @Override
    public void showQuestionForm(TiDanEntity entity) {
        boolean isOk = entity.isIsOk();
        String paperRecordId = entity.getPaperRecordId();
        TiDanEntity questionForm = entity.getQuestionForm();
        // Copies the purchase flag and record id from the response onto the inner form, so the
        // next screen gets them. An empty record id leaves the form's own value in place.
        questionForm.setIsOk(isOk);
        if (!TextUtils.isEmpty(paperRecordId))
            questionForm.setPaperRecordId(paperRecordId);
        bundle = new Bundle();
        bundle.putSerializable("entity", questionForm);

        // Type 0 opens the single-details screen with code 2 whether bought or not. Type 1 opens
        // details with code 2 when bought, and otherwise the buy screen without a result. Any
        // other type opens nothing.
        if (isOk) {
            //已购买
            switch (questionForm.getType()) {
                case 0:
                    openActivityForResult(TiDanSingleDetailsActivity.class, bundle, 2);
                    break;
                case 1:
                    openActivityForResult(TiDanDetailsActivity.class, bundle, 2);
                    break;
            }
        } else {
            //未购买
            switch (questionForm.getType()) {
                case 0:
                    openActivityForResult(TiDanSingleDetailsActivity.class, bundle, 2);
                    break;
                case 1:
                    openActivity(TiDanBuyDetailsActivity.class, bundle);
                    break;
            }
        }

    }

    @Override
    public void showTiDan(TiDanEntity entity) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            //在"我的收藏"中取消收藏后，将该题单从列表中移除
            boolean isFavorite = data.getBooleanExtra("isFavorite", false);
            // Matches the displayed title, so removal happens only in the list whose entity name
            // is "我的收藏", and only when isFavorite came back false.
            if (!isFavorite && TextUtils.equals(title.getText().toString(), "我的收藏")) {
                String id = data.getStringExtra("id");
                List<TiDanEntity> questionFormList = entity.getQuestionFormList();
                // Stops right after the removal, so the for-each iterator never advances over the
                // changed list, which would throw ConcurrentModificationException.
                for (TiDanEntity questionFormEntity : questionFormList) {
                    if (TextUtils.equals(questionFormEntity.getId(), id)) {
                        questionFormList.remove(questionFormEntity);
                        break;
                    }
                }
                if (adapter != null) {
                    adapter.setNewData(questionFormList);
                }
            }
            // Any OK return with code 2 and data is passed on to this activity's caller, whether
            // or not an item was removed.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void showTiDanList(List<TiDanEntity> list) {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Picks up a login completed while this screen was stopped, so the next tap skips
        // LoginActivity.
        userId = getLoginUserId();
    }

}
