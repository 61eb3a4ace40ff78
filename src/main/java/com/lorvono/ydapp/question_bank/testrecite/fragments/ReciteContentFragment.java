/*
 * Shows one recite point: its text prefixed by the page number, a rating for its test probability,
 * and a wrapped row of year labels that each open a question view. newInstance packs the entity
 * into the arguments, and initView reads it back, fills the rating and years, and calls
 * updateContent. The host must be a ReciteContentActivity. onAttach registers the fragment as its
 * listener and onDestroy removes it. Each onContentUpdated callback re-renders the text according
 * to the activity's frequencyEmphasis flag.
 */
package com.lorvono.ydapp.question_bank.testrecite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.question_bank.testrecite.ReciteContentActivity;
import com.lorvono.ydapp.question_bank.testrecite.adapters.ReciteYearAdapter;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 快速背诵详情页面
 */
public class ReciteContentFragment extends BaseFragment implements ReciteContentActivity.ReciteContentListener {

    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.ratingBar)
    public MaterialRatingBar ratingBar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * 年份适配器
     */
    public ReciteYearAdapter yearAdapter;

    /**
     * 年份列表
     */
    public List<String> yearList;

    /**
     * 年份数据
     */
    public String[] yearArray;

    /**
     * Read from the arguments in initView, then used by updateContent and by the year click
     * handler.
     */
    public RecitePointEntity pointEntity;

    /**
     * The page number text that prefixes the content; its length is the offset added to every
     * highlight range.
     */
    public String pageNumber;


    /**
     * The host activity, set in onAttach. updateContent reads its frequencyEmphasis flag, and year
     * clicks read its title text.
     */
    public ReciteContentActivity activity;


    public static ReciteContentFragment newInstance(RecitePointEntity pointEntity) {
        ReciteContentFragment fragment = new ReciteContentFragment();

        Bundle bundle = new Bundle();
        // The entity travels as a Parcelable in the arguments, so the page can be rebuilt from
        // them when the fragment is recreated.
        bundle.putParcelable("entity", pointEntity);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView() {
        yearList = new ArrayList<>();
        // A wrapping row flexbox lets the year labels flow onto as many lines as they need.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        // With no arguments, the layout keeps its empty views and nothing further is filled.
        if (bundle == null) {
            return;
        }

        pointEntity = bundle.getParcelable("entity");
        if (pointEntity != null) {
            pageNumber = pointEntity.getPageNumber();
        }

        // 更新内容
        updateContent();

        int testProbability = pointEntity.getTestProbability();
        ratingBar.setRating(testProbability);

        // Year labels come from one string split on the "、" separator, so "A、B" gives two labels.
        // A null or empty value leaves the list without an adapter.
        String yearTypes = StringUtils.nullToEmpty(pointEntity.getYearTypes());
        if (TextUtils.isEmpty(yearTypes)) {
            return;
        }
        yearArray = yearTypes.split("、");

        for (String year : yearArray) {
            yearList.add(year);
        }

        yearAdapter = new ReciteYearAdapter(getContext(), yearList);
        recyclerView.setAdapter(yearAdapter);
    }

    @Override
    public void initData() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The year passed is the item of the adapter that was clicked, so it matches the
                // label the user tapped.
                bundle.putInt("examType", 18);
                bundle.putString("title", activity.getTitleText());
                bundle.putString("pointName", pointEntity.getPointName());
                bundle.putString("year", (String) adapter.getItem(position));
                openActivity(LookParserQuestionActivity.class, bundle);
            }
        });
    }

    /**
     * 更新内容
     */
    public void updateContent() {
        // characterSuffix holds highlight ranges as "begin,end" pairs joined by "#", with offsets
        // counted in the content alone. The shown text is the page number, a space, then the
        // content, so each range is shifted by pageNumber.length() + 1. With page number "P12" and
        // suffix "2,5#8,10", offsets 6 to 9 and 12 to 14 (end exclusive) get color_ca2927, and the
        // first three characters get color_main.
        String characterSuffix = pointEntity.getCharacterSuffix();
        // When the activity's flag is on, the full content is shown with its ranges highlighted.
        if (activity.frequencyEmphasis) {
            // 开启高频页面
            content.setText(pageNumber + " " + StringUtils.nullToEmpty(pointEntity.getContent()));

            if (TextUtils.isEmpty(characterSuffix)) {
                return;
            }

            if (characterSuffix.contains("#")) {
                String[] beginAndEnds = characterSuffix.split("#");
                // The spannable is built from the text just set, so the ranges index into the
                // prefixed string.
                SpannableString spannableString = new SpannableString(content.getText()
                        .toString());
                spannableString.setSpan(new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.color_main)),
                        0, pageNumber.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);

                for (int j = 0; j < beginAndEnds.length; j++) {
                    String[] beginAndEnd = beginAndEnds[j].split(",");
                    int begin = Integer.parseInt(beginAndEnd[0]);
                    int end = Integer.parseInt(beginAndEnd[1]);

                    spannableString.setSpan(new ForegroundColorSpan(
                                    ContextCompat
                                            .getColor(getContext(), R.color.color_ca2927)),
                            begin + pageNumber.length() + 1, end + pageNumber.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(spannableString);
            } else if (characterSuffix.contains(",")) {
                // A single pair without "#" marks one range, shifted the same way.
                String[] beginAndEnd = characterSuffix.split(",");
                int begin = Integer.parseInt(beginAndEnd[0]);
                int end = Integer.parseInt(beginAndEnd[1]);
                SpannableString spannableString = new SpannableString(content.getText()
                        .toString());
                spannableString.setSpan(new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.color_main)),
                        0, pageNumber.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(getContext(), R.color.color_ca2927)),
                        begin + pageNumber.length() + 1, end + pageNumber.length() +
                                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spannableString);
            } else {
                // With neither separator in the suffix, only the page number is coloured.
                SpannableString spannableString = new SpannableString(content.getText()
                        .toString());
                spannableString.setSpan(new ForegroundColorSpan(
                                getContext().getResources().getColor(R.color.color_main)),
                        0, pageNumber.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spannableString);
            }
        } else {
            // 关闭高频页面
            if (TextUtils.isEmpty(characterSuffix)) {
                // A point without highlight ranges looks the same in both modes: the page number,
                // a space, then its content, uncoloured.
                content.setText(pageNumber + " " + StringUtils.nullToEmpty(pointEntity.getContent()));
                return;
            }

            // With the flag off, points that do have ranges show hideContent instead of content,
            // and only the page number prefix is coloured.
            content.setText(pageNumber + " " + StringUtils.nullToEmpty(pointEntity.getHideContent()));
            SpannableString spannableString = new SpannableString(content.getText()
                    .toString());
            spannableString.setSpan(new ForegroundColorSpan(
                            getContext().getResources().getColor(R.color.color_main)),
                    0, pageNumber.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);

        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite_content, container, false);
    }

    /**
     * 绑定activity  并且设置监听
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching to any other host throw ClassCastException.
        activity = (ReciteContentActivity) context;

        activity.setReciteContentListener(this);
    }

    /**
     * 取消绑定Activity  并且去除监听
     */
    @Override
    public void onDestroy() {
        // Unregistering here stops the activity from calling updateContent on this fragment after
        // it is destroyed.
        activity.unReciteContentListener(this);
        super.onDestroy();
    }

    /**
     * 加载页面发生改变
     */
    @Override
    public void onContentUpdated() {
        // Called by the activity through the registered listener. It re-renders only the text,
        // leaving the rating and year list as they are.
        updateContent();
    }
}
