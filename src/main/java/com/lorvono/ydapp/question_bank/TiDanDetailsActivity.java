/*
 * Shows a bought form's parts as groups and their nodes as children in a grouped adapter, and
 * reacts to taps on them. initData reads the entity, preselects the first part and starts in
 * practice mode. testMode then decides what a node tap does: it either asks the presenter for a
 * paper, which comes back in openBeginPaper, or opens AnswerCardActivity directly. Favourite
 * changes go through the presenter and return in onFavoriteResult, which updates the local entity.
 * Every exit goes through finishWithResult, so the opener learns the favourite state.
 */
package com.lorvono.ydapp.question_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.FormInfoEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;
import com.lorvono.ydapp.question_bank.adapters.TiDanExpandableAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * A bought 题单 of parts (type 1): its parts and their nodes. In practice mode a node opens its questions
 * on the answer card; in test mode it starts the node's paper. The error, note and favourite shortcuts list
 * the form's saved questions; 收藏 adds or removes the form from the favourites.
 */
public class TiDanDetailsActivity extends BaseActivity<TiDanPresenter> implements TiDanContract.TiDanView,
        GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {

    public LinearLayout leftLayout;
    public TextView testText;
    public TextView practiceText;
    public LinearLayout modeSwitchLayout;
    public RelativeLayout contentLayout;
    public ImageView imageView;
    public TextView name;
    public TextView collectNumberText;
    public TextView collectText;
    public LinearLayout errorLayout;
    public LinearLayout noteLayout;
    public LinearLayout collectLayout;
    public RecyclerView recyclerView;

    public TiDanPresenter tiDanPresenter;
    public TiDanEntity entity;
    public TiDanExpandableAdapter adapter;
    /**
     * Ids of the selected parts, handed to the adapter; initData fills in only the first part's
     * id.
     */
    public List<String> selectedIds = new ArrayList<>();
    /** false: practice (the answer card), true: test (the node's paper) */
    public boolean testMode = false;
    /**
     * Request code for the answer card; a RESULT_OK from it is passed on as this screen's result.
     */
    public final int answerRequestCode = 31;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidan_details;
    }

    @Override
    public TiDanPresenter getPresenter() {
        tiDanPresenter = new TiDanPresenter();
        tiDanPresenter.attachView(this);
        return tiDanPresenter;
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        testText.setOnClickListener(this);
        practiceText.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        collectText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Read from the "entity" extra, which is where TiDanBuyDetailsActivity puts the form after
        // it is bought.
        entity = (TiDanEntity) getIntent().getSerializableExtra("entity");
        name.setText(entity.getName());
        // The logo path is turned into a full URL by StringUtils.getFullUrl before Glide loads it.
        Glide.with(this).load(StringUtils.getFullUrl(entity.getLogo())).into(imageView);
        showFavorite();

        List<FormInfoEntity> formInfos = entity.getFormInfoList();
        // A missing part list is treated as empty so the adapter always gets a list; with no
        // parts, nothing is preselected.
        if (formInfos == null) formInfos = new ArrayList<>();
        // Only the first part starts selected: parts [A, B] give selectedIds [A].
        if (formInfos.size() > 0) selectedIds.add(formInfos.get(0).getId());
        adapter = new TiDanExpandableAdapter(this, formInfos);
        adapter.setSelectedIds(selectedIds);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnHeaderClickListener(this);
        adapter.setOnChildClickListener(this);
        // Every visit opens in practice mode, with the practice tab coloured.
        setMode(false);
    }

    /** Practice shows the nodes with questions; test shows every node's count. */
    public void setMode(boolean test) {
        testMode = test;
        // The two count flags are always opposite, and notifyDataChanged redraws the nodes with
        // the new counts.
        adapter.setShowFullCount(test);
        adapter.setShowPartialCount(!test);
        adapter.notifyDataChanged();
        int main = ContextCompat.getColor(this, R.color.color_main);
        int grey = ContextCompat.getColor(this, R.color.color_9b);
        // The active tab gets color_main and the other gets color_9b.
        testText.setTextColor(test ? main : grey);
        practiceText.setTextColor(test ? grey : main);
    }

    private void showFavorite() {
        // Follows the entity's flag, which onFavoriteResult updates after each successful change.
        collectText.setText(entity.isIsFavorite() ? "已收藏" : "收藏");
        // Shows the count with "人收藏" after it, such as "12人收藏".
        collectNumberText.setText(entity.getFavoriteNum() + "人收藏");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new bundle is built on every click, but only the three shortcut cases fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.left_layout:
                // The back arrow and the system back button both go through finishWithResult, so
                // the opener always gets the favourite state.
                finishWithResult();
                break;
            case R.id.test_text:
                setMode(true);
                break;
            case R.id.practice_text:
                setMode(false);
                break;
            case R.id.error_layout:
                // The error, note and favourite shortcuts open the same screen and differ only in
                // "type": "error", "note" or "favorite", always with this form's id.
                bundle.putString("type", "error");
                bundle.putString("formId", entity.getId());
                openActivity(TiDanErrorNoteCollectActivity.class, bundle);
                break;
            case R.id.note_layout:
                bundle.putString("type", "note");
                bundle.putString("formId", entity.getId());
                openActivity(TiDanErrorNoteCollectActivity.class, bundle);
                break;
            case R.id.collect_layout:
                bundle.putString("type", "favorite");
                bundle.putString("formId", entity.getId());
                openActivity(TiDanErrorNoteCollectActivity.class, bundle);
                break;
            case R.id.collect_text:
                // Asks for the opposite of the current state: a form that is a favourite sends
                // "del", any other sends "add".
                tiDanPresenter.updateFavorite(userId, entity.getId(), entity.isIsFavorite() ? "del" : "add");
                break;
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition) {
        // Tapping a part's header toggles it between selected and not selected.
        if (adapter.isGroupSelected(groupPosition)) {
            adapter.deselectGroup(groupPosition);
        } else {
            adapter.selectGroup(groupPosition);
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // parent is the tapped node's part and supplies the title; info is the node itself.
        FormInfoEntity parent = (FormInfoEntity) adapter.getGroupItem(groupPosition);
        FormInfoEntity info = (FormInfoEntity) adapter.getChildItem(groupPosition, childPosition);
        // A node with a question count of zero or less opens nothing and shows a toast instead.
        if (info.getQuestionNum() <= 0) {
            showToast("该节点下暂无试题");
        } else if (testMode) {
            // In test mode nothing opens yet; the paper screen opens in openBeginPaper once the
            // presenter's answer arrives.
            tiDanPresenter.beginPaper(userId, entity.getPaperId(), entity.getId(), info.getId());
        } else {
            Bundle bundle = new Bundle();
            // Type 31 together with these keys matches what BeginQuestionsActivity reads for form
            // questions: the part's name becomes the title and the node's name becomes pointName.
            bundle.putInt("examType", 31);
            bundle.putString("formId", entity.getId());
            bundle.putString("formInfoId", info.getId());
            bundle.putString("title", parent.getName());
            bundle.putString("pointName", info.getName());
            bundle.putString("questionIds", info.getQuestionIds());
            openActivityForResult(AnswerCardActivity.class, bundle, answerRequestCode);
        }
    }

    @Override
    public void onFavoriteResult(String status) {
        // Any status other than "add" counts as a removal, which clears the flag and lowers the
        // count by one, for example from 12 to 11.
        boolean add = "add".equals(status);
        entity.setIsFavorite(add);
        entity.setFavoriteNum(entity.getFavoriteNum() + (add ? 1 : -1));
        showFavorite();
    }

    @Override
    public void openBeginPaper(String formId, String formInfoId, SubjectTestEntity test) {
        Bundle extras = new Bundle();
        // Type 30 is the form-node paper; BeginPaperActivity sends formId and formInfoId back on
        // submit only for this type.
        extras.putInt("examType", 30);
        extras.putString("formId", formId);
        extras.putString("formInfoId", formInfoId);
        extras.putSerializable("entity", test.getPaper());
        // The cast needs the middle list to be an ArrayList of Parcelable items;
        // BeginPaperActivity reads it back as "listEntity".
        extras.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) test.getPaperMiddleList());
        openActivity(BeginPaperActivity.class, extras);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == answerRequestCode && resultCode == RESULT_OK) {
            // Sets only the code; finishWithResult later calls setResult again with the favourite
            // extras, and that call replaces this one.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the screen by itself; finishWithResult sets
        // the result first and then finishes.
        finishWithResult();
    }

    /** Tells the list that opened it whether the form is still a favourite. */
    private void finishWithResult() {
        Intent intent = new Intent();
        // "isFavorite" together with "id" lets the opener update that one form in its list.
        intent.putExtra("isFavorite", entity.isIsFavorite());
        intent.putExtra("id", entity.getId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
