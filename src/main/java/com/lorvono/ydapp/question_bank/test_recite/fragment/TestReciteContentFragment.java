/*
 * Shows one recite point on a pager page: its text with the page number and marked ranges
 * coloured, a star rating from its test probability, and a wrapping row of exam years. The
 * fragment registers itself with the host activity on attach and unregisters on destroy. The
 * activity's listener callback re-renders the text through updateContent, which reads the
 * activity's visible flag to choose between the full text and the hidden text. Tapping a year
 * opens the question-parsing screen with the activity title, the point name and that year.
 */
package com.lorvono.ydapp.question_bank.test_recite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.lorvono.ydapp.question_bank.test_recite.TestReciteContentActivity;
import com.lorvono.ydapp.question_bank.testrecite.adapters.ReciteYearAdapter;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class TestReciteContentFragment extends BaseFragment implements TestReciteContentActivity.ReciteContentListener {

    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.ratingBar)
    public MaterialRatingBar ratingBar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Read from the "entity" argument in initView, then used by updateContent and by the year
     * click.
     */
    public RecitePointEntity entity;
    /**
     * Set in onAttach; the host must be the recite activity, because the cast there throws for any
     * other host.
     */
    public TestReciteContentActivity activity;

    public static TestReciteContentFragment newInstance(RecitePointEntity entity) {
        TestReciteContentFragment fragment = new TestReciteContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Prefix shown before the text; its length plus one, for the separating space, offsets every
     * highlight range.
     */
    public String pageNumber;
    public String[] yearTypes;
    /**
     * Created at the start of initView, before the arguments are checked, so it exists even when
     * the page has no arguments.
     */
    public List<String> yearList;
    public ReciteYearAdapter yearAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here lets the activity reach this page through onVisibleChanged.
        activity = (TestReciteContentActivity) context;
        activity.setReciteContentListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite_content, container, false);
    }

    @Override
    public void initView() {
        yearList = new ArrayList<>();
        // Flexbox rows wrap the year labels onto new lines instead of laying them out in a single
        // line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        // Without arguments the page keeps its empty views and shows no text, rating or years.
        if (bundle == null) return;
        entity = bundle.getParcelable("entity");
        if (entity != null) {
            pageNumber = entity.getPageNumber();
        }
        // Must run after entity and pageNumber are set, since updateContent reads both.
        updateContent();

        int testProbability = entity.getTestProbability();
        ratingBar.setRating(testProbability);

        String yearType = StringUtils.nullToEmpty(entity.getYearTypes());
        if (!TextUtils.isEmpty(yearType)) {
            // Years are separated by the ideographic comma; for example, "2019、2021" yields two
            // labels. The adapter is attached only when the string is non-empty.
            yearTypes = yearType.split("、");
            for (String s : yearTypes) {
                yearList.add(s);
            }
            yearAdapter = new ReciteYearAdapter(getContext(), yearList);
            recyclerView.setAdapter(yearAdapter);
        }
    }

    @Override
    public void initData() {
        // Listens through item touches on the recycler; the tapped item is cast to String, which
        // matches the year strings given to the adapter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("examType", 18);
                bundle.putString("title", TestReciteContentFragment.getReciteActivity(TestReciteContentFragment.this).getTitleText());
                bundle.putString("pointName", TestReciteContentFragment.getReciteEntity(TestReciteContentFragment.this).getPointName());
                bundle.putString("year", (String) adapter.getItem(position));
                openActivity(LookParserQuestionActivity.class, bundle);
            }
        });
    }

    /**
     * Renders the text for the current value of activity.visible. In visible mode the text is
     * pageNumber, a space and the content, with the page number in the main colour and the suffix
     * ranges in the highlight colour. Suffix offsets count from the start of the content, so each
     * one is shifted by pageNumber.length() + 1.
     */
    public void updateContent() {
        String suffix = entity.getCharacterSuffix();
        if (activity.visible) {
            content.setText(pageNumber + " " + StringUtils.nullToEmpty(entity.getContent()));
            if (!TextUtils.isEmpty(suffix)) {
                // Several ranges are joined by '#', each written as start,end. For example,
                // "0,2#5,9" with pageNumber "12" colours characters 3 to 5 and 8 to 12 of the
                // shown text, with the end excluded.
                if (suffix.contains("#")) {
                    int start;
                    int end;
                    String[] vas = suffix.split("#");
                    // The span string is built from the plain text just set, so spans from an
                    // earlier render are not carried over.
                    SpannableString spannableString = new SpannableString(content.getText().toString());
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main)), 0, pageNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    for (int i = 0; i < vas.length; i++) {
                        String[] inner = vas[i].split(",");
                        // Both numbers must parse as integers and, after shifting, lie within the
                        // text; otherwise parseInt or setSpan throws.
                        start = Integer.parseInt(inner[0]);
                        end = Integer.parseInt(inner[1]);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_ca2927)), start + pageNumber.length() + 1, end + pageNumber.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    content.setText(spannableString);
                } else if (suffix.contains(",")) {
                    String[] vas = suffix.split(",");
                    int start = Integer.parseInt(vas[0]);
                    int end = Integer.parseInt(vas[1]);

                    SpannableString spannableString = new SpannableString(content.getText().toString());
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main)), 0, pageNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_ca2927)), start + pageNumber.length() + 1, end + pageNumber.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(spannableString);
                } else {
                    // A suffix with neither separator marks no range, so only the page number is
                    // coloured.
                    SpannableString spannableString = new SpannableString(content.getText().toString());
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main)), 0, pageNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(spannableString);
                }
            }
        } else {
            // The hidden text replaces the content only when a suffix exists. Otherwise the full
            // content is shown.
            if (!TextUtils.isEmpty(suffix)) {
                content.setText(pageNumber + " " + StringUtils.nullToEmpty(entity.getHideContent()));
                // In hidden mode the page number is still coloured, but no ranges are marked.
                SpannableString spannableString = new SpannableString(content.getText().toString());
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main)), 0, pageNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spannableString);
            } else {
                content.setText(pageNumber + " " + StringUtils.nullToEmpty(entity.getContent()));
            }
        }
    }

    /**
     * Static accessors that the anonymous click listener uses to reach this fragment's activity
     * and point.
     */
    public static TestReciteContentActivity getReciteActivity(TestReciteContentFragment fragment) {
        return fragment.activity;
    }

    public static RecitePointEntity getReciteEntity(TestReciteContentFragment fragment) {
        return fragment.entity;
    }

    @Override
    public void onVisibleChanged() {
        updateContent();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops the activity from calling updateContent on a destroyed
        // page.
        activity.unReciteContentListener(this);
        super.onDestroy();
    }
}
