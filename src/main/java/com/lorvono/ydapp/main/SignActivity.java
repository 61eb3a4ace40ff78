/*
 * Shows the weekly check-in page: a random motto, the date, two week grids, progress toward
 * treasure chests and a reward popup. initPresenter creates a SignPresenter and attaches this
 * activity as its view. initView then asks the presenter to load the time and the sign info for
 * userId. The SignContract.View methods showTime and showSignInfo render the date and the
 * SignEntity. showSignInfo builds both grid adapters from the same entity, writes the chest
 * messages and colours their numbers, and opens signLayout when the entity carries an award.
 */
package com.lorvono.ydapp.main;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.SignWeekAdapter;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.SignEntity;
import com.lorvono.ydapp.R;

import sign.SignContract;
import sign.SignPresenter;

import java.util.Calendar;
import java.util.Random;

/**
 * @describe 签到页面
 */
public class SignActivity extends BaseMvpActivity<SignPresenter> implements SignContract.View {

    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.gridViewTwo)
    public GridView gridViewTwo;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.dictum_text)
    public TextView dictumText;
    @BindView(R.id.stateTwo)
    public TextView stateTwo;
    @BindView(R.id.stateOne)
    public TextView stateOne;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.close_layout)
    public LinearLayout closeLayout;
    @BindView(R.id.sign_layout)
    public LinearLayout signLayout;
    @BindView(R.id.sign_image)
    public ImageView signImage;

    /**
     * Both adapters wrap the same SignEntity; the last constructor argument, 1 or 2, is the only
     * difference between them.
     */
    public SignWeekAdapter adapter;
    public SignWeekAdapter adapterTwo;
    public Calendar calendar;
    public String[] signFlags;
    public boolean signed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void initPresenter() {
        // This must run before initView, which calls loadTime and loadSignInfo on this presenter.
        presenter = new SignPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText("打卡");
        calendar = Calendar.getInstance();
        signFlags = getResources().getStringArray(R.array.signFlag);
        // nextInt(10) yields 0 to 9, so R.array.signFlag needs at least ten entries or the lookup
        // throws ArrayIndexOutOfBoundsException.
        int index = new Random().nextInt(10);
        dictumText.setText(signFlags[index]);
        presenter.loadTime();
        presenter.loadSignInfo(userId);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; sign_layout has a listener but no case here, so its clicks
        // reach only that base handler.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.close_layout:
                // Hides the reward popup that showSignInfo opens when the award is positive.
                signLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSignInfo(SignEntity entity) {
        double money = entity.getAward();
        //本周已经签到天数
        int signCount = entity.getSignCount();
        //签到列表
        adapter = new SignWeekAdapter(this, entity, 1);
        gridView.setAdapter(adapter);

        adapterTwo = new SignWeekAdapter(this, entity, 2);
        gridViewTwo.setAdapter(adapterTwo);

        // Chests are earned at 1, 3, 5 and 7 sign-ins, and each branch gives the chest count and
        // the days left to the next threshold. Example: signCount 4 falls to the >= 3 branch,
        // giving 2 chests and 5 - 4 = 1 check-in to go. With signCount 0 or below no branch runs
        // and both views keep their previous text.
        if (signCount >= 7) {
            stateOne.setText("本周已累计打卡 " + signCount + " 天,集齐宝箱 4 个");
            stateTwo.setText("本周宝箱已领取完毕");
        } else if (signCount >= 5) {
            stateOne.setText("本周已累计打卡 " + signCount + " 天,集齐宝箱 3 个");
            stateTwo.setText("距离下个宝箱还差 " + (7 - signCount) + " 次打卡");
        } else if (signCount >= 3) {
            stateOne.setText("本周已累计打卡 " + signCount + " 天,集齐宝箱 2 个");
            stateTwo.setText("距离下个宝箱还差 " + (5 - signCount) + " 次打卡");
        } else if (signCount >= 1) {
            stateOne.setText("本周已累计打卡 " + signCount + " 天,集齐宝箱 1 个");
            stateTwo.setText("距离下个宝箱还差 " + (3 - signCount) + " 次打卡");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(stateOne.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_49c425));
        // The offsets fit the single-digit text built above. In "本周已累计打卡 4 天,集齐宝箱 2 个" indices 7-8
        // are " 4" and 16-17 are " 2", so each green span covers a space and its number.
        builder.setSpan(colorSpan, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_49c425)), 16, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateOne.setText(builder);

        // At seven days stateTwo holds a sentence with no number, so it is left uncoloured.
        // Otherwise indices 8-9 of "距离下个宝箱还差 1 次打卡" are the space and the remaining count.
        if (signCount < 7) {
            SpannableStringBuilder builderState = new SpannableStringBuilder(stateTwo.getText().toString());
            ForegroundColorSpan colorSpanState = new ForegroundColorSpan(getResources().getColor(R.color.color_49c425));
            builderState.setSpan(colorSpanState, 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stateTwo.setText(builderState);
        }

        // A positive award opens the popup with the sign_prosit image and the amount; at zero the
        // popup keeps its current visibility.
        if (money > 0) {
            signLayout.setVisibility(View.VISIBLE);
            signImage.setBackgroundResource(R.drawable.sign_prosit);
            content.setText("获得 " + money + " 库币");
        }

    }

    @Override
    public void showTime(String date) {
        // The today_exam string is shown as is; any other date gets bold from index 4 up to but
        // not including its last character.
        if (getResources().getString(R.string.today_exam).equals(date)) {
            time.setText(date);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(date);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 4, date.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            time.setText(builder);
        }
    }

}
