/*
 * Shows a message list whose first two rows are blank placeholder entries and whose remaining rows
 * come from a server call keyed by the user id. initView seeds the two placeholders, wires the
 * RecyclerView and adapter, then calls loadMessages; pull-to-refresh calls loadMessages again. A
 * successful, non-empty response rebuilds the list as the two placeholders followed by the server
 * rows. Tapping row 0 or 1 opens the system-message page with the position as its type, and
 * tapping any later row opens a private chat. On restart the counts are redrawn, and the
 * "privateLetter" preference is cleared when no server row has a positive count.
 */
package com.lorvono.ydapp.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.ydapp.my.adapters.MyMessageAdapter;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(R.id.titleText)
    public TextView titleText;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shares messageList with the activity, so setList on this same list is how changed rows get
     * redrawn.
     */
    public MyMessageAdapter messageAdapter;
    /**
     * Positions 0 and 1 hold empty MessageEntity placeholders, and server rows start at index 2;
     * onItemClick and onRestart both depend on this offset.
     */
    public List<MessageEntity> messageList;

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE, true);
        messageList = new ArrayList<>();
        titleText.setText(getResources().getString(com.lorvono.ydapp.R.string.my_message));
        //下拉刷新样式设置
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true,
                true, getResources().getDimensionPixelSize(com.lorvono.ydapp.R.dimen.dp750_1),
                ContextCompat.getColor(this, com.lorvono.ydapp.R.color.color_ee)));
        // Seeds the two placeholder rows before any network data arrives, so the first two tiles
        // show at once.
        for (int i = 0; i < 2; i++) {
            messageList.add(new MessageEntity());
        }
        messageAdapter = new MyMessageAdapter(this, messageList);
        recyclerView.setAdapter(messageAdapter);
        // The activity itself receives row taps through onItemClick below.
        messageAdapter.setOnItemClickListener(this);
        // Starts the first load right away; initData runs separately to attach the back and
        // refresh listeners.
        loadMessages();
    }

    @Override
    public void initData() {
        backImageButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.backImageButton) {
            onBackPressed();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Re-requests the whole list. There is no paging, so every refresh replaces all server
        // rows.
        loadMessages();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (messageAdapter != null) {
            // Redraws rows whose count onItemClick set to "0" before opening a chat, so a badge
            // cleared locally shows as cleared on return.
            messageAdapter.setList(messageList);
        }
        //判断未读消息
        boolean needNotify = false;
        // Starts at 2 to skip the placeholders. Each getNum must be a decimal integer string,
        // because parseInt throws otherwise. Example: server counts "0" and "3" set needNotify to
        // true, so the preference is left alone. All "0", or no server rows, stores false.
        for (int i = 2; i < messageList.size(); i++) {
            if (Integer.parseInt(messageList.get(i).getNum()) > 0) {
                needNotify = true;
                break;
            }
        }
        if (!needNotify) {
            // Only ever writes false here; this method never sets the flag back to true.
            PrefsUtils.putPreference(this,
                    "privateLetter", false);
        }
    }

    /**
     * 获取消息列表
     */
    public final void loadMessages() {
        Map<String, Object> params = new HashMap<>();
        // userId is the inherited field of BaseActivity, read when each request is built.
        params.put("userId", userId);
        LoggingApiClient.getApiService()
                .listLetterNotices(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<MessageEntity>>() {
                    @Override
                    public void onSuccess(List<MessageEntity> result, String msg) {
                        try {
                            //有数据更新状态
                            if (result != null && result.size() > 0) {
                                // Rebuilds from scratch instead of appending. Example: 3 results
                                // give a list of 5, with server rows at positions 2 to 4.
                                messageList.clear();
                                for (int i = 0; i < 2; i++) {
                                    messageList.add(new MessageEntity());
                                }
                                messageList.addAll(result);
                                // Any exception while updating is swallowed by the empty catch,
                                // leaving the list as it was.
                                messageAdapter.setList(messageList);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner follows the request: it turns on at subscribe and off in
                        // onComplete.
                        refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        // Placeholder rows pass their position, 0 or 1, as "type" so the target page knows which
        // system list to show.
        if (position == 0 || position == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            startPage(ClerkSystemMessageActivity.class, bundle);
        } else {
            // Clears the unread count in memory before opening the chat; onRestart later redraws
            // it and rechecks the preference.
            messageList.get(position).setNum("0");
            Bundle bundle = new Bundle();
            bundle.putString("otherUserId", messageList.get(position).getOtherUserId());
            startPage(PrivateLetterActivity.class, bundle);
        }
    }
}
