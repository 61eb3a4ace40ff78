/*
 * Lets a user search the locally stored question bank by keyword and keeps a search history in
 * preferences, one per appType. initData loads the history, a comma-separated preference, into
 * historyList and shows it in searchList. The search button, the keyboard's search key and a tap
 * on a history entry each check the login state in userId2. Each then records the keyword with
 * saveSearchHistory and runs searchQuestions, which swaps the history panel for the results panel.
 * Tapping a result opens the question detail screen, and any of these actions without a login
 * opens LoginActivity instead. onResume refreshes userId2, so a login made on the pushed screen
 * takes effect on return.
 */
package com.lorvono.ydapp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.views.NoScrollListView;

import common.app.core.data.local.LocalDataManager;
import ext.app.common.question.adapter.SearchQuestionAdapter;
import app.util.PrefsUtils;
import ext.app.common.view.adapter.SearchHistoryAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.edit_text)
    public EditText editText;
    @BindView(R.id.close_layout)
    public LinearLayout closeLayout;
    @BindView(R.id.search_layout)
    public LinearLayout searchLayout;
    @BindView(R.id.search_text)
    public TextView searchText;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.searchList)
    public NoScrollListView searchList;
    @BindView(R.id.clear_text)
    public TextView clearText;
    @BindView(R.id.search_record_layout)
    public LinearLayout searchRecordLayout;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    /**
     * Last keyword that was searched; if the box still holds exactly this text, the search button
     * and search key do nothing.
     */
    public String searchKeyword;
    public StateView stateView2;
    /**
     * Raw split of the stored history string, used only while filling historyList.
     */
    public String[] historyArray;
    /**
     * Newest keyword first and capped at 10 by saveSearchHistory; the history adapter is given
     * this same list.
     */
    public List<String> historyList;
    /**
     * Empty means no user is logged in, and every search or open action then goes to
     * LoginActivity.
     */
    public String userId2;
    public SearchHistoryAdapter historyAdapter;
    /**
     * One Intent reused for every launch of LoginActivity.
     */
    public Intent intent;
    public SearchQuestionAdapter questionAdapter;
    public List<QuestionEntity> searchResults;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_question;
    }

    @Override
    public void initView() {
        // Clicks are handled in onClick, and both list views share onItemClick, which tells them
        // apart by id.
        leftLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        clearText.setOnClickListener(this);
        searchList.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        historyList = new ArrayList<>();
        intent = new Intent();
        editText.setHint("输入关键词或真题编号进行搜索");
        //改变搜索框边框和颜色
        GradientDrawable drawable = (GradientDrawable) searchLayout.getBackground();
        // The cast above requires the background to be a GradientDrawable, or it throws
        // ClassCastException; a stroke width of 0 removes the border.
        drawable.setStroke(0, getResources().getColor(R.color.white));
        drawable.setColor(getResources().getColor(R.color.white));

        GradientDrawable drawable2 = (GradientDrawable) clearText.getBackground();
        drawable2.setColor(getResources().getColor(R.color.white));
        // The clear button gets a white fill with a 2-pixel border in the main colour.
        drawable2.setStroke(2, getResources().getColor(R.color.color_main));

        // The StateView sits inside contentLayout, and searchQuestions switches it between the
        // result list and the empty view.
        stateView2 = StateView.inject(contentLayout);
        initStateView(stateView2, false);

        // History is kept per appType as one comma-joined string, e.g. "b,a,c".
        String history = (String) PrefsUtils.getPreference(this, "questionSearch" + appType, "");
        // "".split(",") yields one empty entry, so skipping empty strings keeps the list truly
        // empty.
        if (!TextUtils.isEmpty(history)) {
            historyArray = history.split(",");
            for (int i = 0; i < historyArray.length; i++) {
                historyList.add(historyArray[i]);
            }
        }
        historyAdapter = new SearchHistoryAdapter(this, historyList, "questionSearch" + appType);
        searchList.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout://返回
                finish();
                break;
            case R.id.close_layout:
                // Clearing the remembered keyword lets the same text be searched again after the
                // panel is closed.
                searchKeyword = "";
                editText.setText("");
                searchRecordLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                break;
            case R.id.clear_text://清除历史记录
                if (historyList.size() > 0) {
                    // Only on confirmation are the stored string and the shared list cleared, then
                    // the adapter is told to redraw.
                    new MaterialDialog.Builder(this).content("确定要清除历史记录吗?").positiveText("确定").negativeText("取消").onPositive((dialog, which) -> {
                        PrefsUtils.putPreference(SearchQuestionActivity.this, "questionSearch" + appType, "");
                        historyList.clear();
                        historyAdapter.setData(historyList);
                        historyAdapter.notifyDataSetChanged();
                    }).show();
                } else {
                    showToast("无历史记录");
                }
                break;
            case R.id.search_text://搜索按钮
                if (!TextUtils.isEmpty(userId2)) {
                    // The raw text is compared with the remembered one; returning here skips the
                    // search, just as the break would.
                    if (editText.getText().toString().equals(searchKeyword)) {
                        return;
                    }
                    // Trimmed before it is used, so "  abc " is saved and searched as "abc".
                    searchKeyword = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKeyword)) {
                        showToast("请输入要搜索的内容");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                        // History is saved before the query runs, so a keyword that finds nothing
                        // is still recorded.
                        saveSearchHistory(searchKeyword);
                        searchRecordLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        searchQuestions(searchKeyword);
                    }
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Same flow as the search button, but for the keyboard's search action, and the keyword is not
     * trimmed.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        //判断是否是搜索键
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(userId2)) {
                if (editText.getText().toString().equals(searchKeyword)) {
                    return false;
                }
                searchKeyword = editText.getText().toString();
                if (TextUtils.isEmpty(searchKeyword)) {
                    showToast("请输入搜索内容");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    saveSearchHistory(searchKeyword);
                    searchRecordLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    searchQuestions(searchKeyword);
                }

            } else {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
        // Returning false tells the framework the action was not consumed, so the editor's default
        // handling still runs.
        return false;
    }

    /**
     * 保存搜索记录的方法
     */
    private void saveSearchHistory(String searchKeyword) {
        // Moves the keyword to the front without duplicates. Example: saving "b" into [a,b,c]
        // removes b to give [a,c], then gives [b,a,c].
        if (historyList.size() > 0) {
            //遍历该集合
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).equals(searchKeyword)) {
                    historyList.remove(i);
                    break;
                }
            }
            //集合等于10的时候，移除最后一个
            if (historyList.size() == 10) {
                historyList.remove(9);
                historyList.add(0, searchKeyword);
            } else {
                historyList.add(0, searchKeyword);
            }

        } else {
            historyList.add(0, searchKeyword);
        }
        // Joins with commas and no trailing comma, so [b,a,c] is stored as "b,a,c".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < historyList.size(); i++) {
            if (i == historyList.size() - 1) {
                buffer.append(historyList.get(i));
            } else {
                buffer.append(historyList.get(i) + ",");
            }
        }
        PrefsUtils.putPreference(SearchQuestionActivity.this, "questionSearch" + appType, buffer.toString());
        // The adapter is normally created in initData; this branch builds it if it is still
        // missing.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(SearchQuestionActivity.this, historyList, "questionSearch" + appType);
            searchList.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索的题库
     */
    private void searchQuestions(String searchKeyword) {
        // Queries with 16, the same value later passed as examType when a result is opened.
        searchResults = LocalDataManager.getInstance().queryQuestions(16, searchKeyword, 0);
        // A null or empty result shows the empty view instead of the list.
        if (searchResults != null && searchResults.size() > 0) {
            stateView2.showContent();

            // The adapter is created on the first non-empty result, then reused with new data and
            // the new highlight keyword.
            if (questionAdapter == null) {
                questionAdapter = new SearchQuestionAdapter(this, searchResults, searchKeyword);
                listView.setAdapter(questionAdapter);
            } else {
                questionAdapter.setData(searchResults);
                questionAdapter.setKeyword(searchKeyword);
                questionAdapter.notifyDataSetChanged();
            }
        } else {
            stateView2.showEmpty();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.searchList:
                if (!TextUtils.isEmpty(userId2)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    // Tapping a history entry reruns that keyword without comparing it to the
                    // previous one, and moves it to the front.
                    searchKeyword = (String) historyAdapter.getItem(i);
                    if (TextUtils.isEmpty(searchKeyword)) {
                        showToast("请输入搜索内容");
                    } else {
                        editText.setText(searchKeyword);
                        saveSearchHistory(searchKeyword);
                        searchRecordLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        // Old results are cleared first, so that if the new query finds nothing,
                        // the adapter does not keep the previous keyword's rows.
                        if (questionAdapter != null) {
                            questionAdapter.setData(null);
                            questionAdapter.setKeyword("");
                            questionAdapter.notifyDataSetChanged();
                        }

                        searchQuestions(searchKeyword);
                    }
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.listView:
                if (!TextUtils.isEmpty(userId2)) {
                    // listView only has an adapter after a search found results, so rows exist
                    // only once questionAdapter is set.
                    QuestionEntity entity = (QuestionEntity) questionAdapter.getItem(i);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the same type value 16 used in searchQuestions, along
                    // with the chosen question as a Parcelable.
                    bundle.putInt("examType",16);
                    bundle.putParcelable("questionEntity",entity);
                    openActivity(LookParserQuestionActivity.class,bundle);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume rather than once, so coming back from LoginActivity picks up the
        // new user.
        userId2 = (String) PrefsUtils.getPreference(this, "userId", "");
    }
}
