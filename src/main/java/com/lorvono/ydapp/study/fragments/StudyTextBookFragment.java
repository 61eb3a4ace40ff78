/*
 * Shows the host's study entity as HTML in a WebView, with a button that leads on to a test.
 * initView takes the entity from the host stored in onAttach and loads its teaching text. initData
 * routes button clicks to onClick. The button opens the test report when isIsDone3() is true and
 * the paper screen otherwise, passing examType 26 and the entity. It then finishes the current
 * activity.
 */
package com.lorvono.ydapp.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.study.StudyHotTestReportActivity;
import com.lorvono.ydapp.study.StudyTextBookReadActivity;

import com.lorvono.module_base.entity.StudyEntity;

public class StudyTextBookFragment extends BaseFragment {
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.testButton)
    public Button testButton;

    public StudyEntity entity;
    /**
     * Set in onAttach by casting the context, so only a StudyTextBookReadActivity can host this
     * fragment; initView reads the entity through it.
     */
    public StudyTextBookReadActivity activity;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_text_book, container, false);
    }

    @Override
    public void initView() {
        entity = activity.getStudyEntity();
        // If the host has no entity, the WebView stays blank and entity stays null, which makes
        // onClick ignore the test button.
        if (entity == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // Turns off password saving and local file access, and allows zooming with gestures while
        // hiding the on-screen zoom buttons.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);  //设置能否访问本地文件
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        String data = entity.getTeaching();
        // With a null base URL, relative links in the teaching HTML resolve against about:blank.
        webView.loadDataWithBaseURL(null,
                data, "text/html", "utf-8", null);
    }

    @Override
    public void initData() {
        // Passes this fragment as the listener, so taps reach the onClick override below.
        testButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (StudyTextBookReadActivity) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The entity check covers the case where initView returned early and entity is still null.
        if (v.getId() == R.id.testButton && entity != null) {   //开始测试
            Bundle bundle = new Bundle();
            bundle.putInt("examType", 26);
            bundle.putSerializable("entity", entity);
            if (entity.isIsDone3()) {
                openActivity(StudyHotTestReportActivity.class, bundle);
            } else {
                openActivity(BeginPaperActivity.class, bundle);
            }
            // The current activity is finished after the next screen is opened, so going back does
            // not return to this reading page.
            getActivity().finish();
        }
    }
}
