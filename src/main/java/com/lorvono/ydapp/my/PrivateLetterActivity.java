/*
 * Shows a private-message conversation with one other user, loading it from the server a page at a
 * time and sending new messages. initView reads the other user's id from the intent, puts a
 * loading header on the list and requests the first page. Later pages are requested when a
 * downward drag at the top of the list passes the touch slop; onTouch records the drag, and both
 * onScroll and finger-up check shouldLoadMore. Each page is put in front of the shared messages
 * list, and updateTimeFlags then recomputes which rows show a timestamp. currentPage, hasMoreData
 * and isLoadingMore number and gate these requests.
 */
package com.lorvono.ydapp.my;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PageEntity;

import app.util.DateUtils;

import app.download2.MessageAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;

import com.uber.autodispose.AutoDispose;

public class PrivateLetterActivity extends BaseActivity implements View.OnTouchListener, AbsListView.OnScrollListener {

    @BindView(R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(com.lorvono.ydapp.R.id.listView)
    public ListView listView;
    @BindView(com.lorvono.ydapp.R.id.comment_edit)
    public EditText commentEdit;
    @BindView(com.lorvono.ydapp.R.id.send)
    public TextView send;
    @BindView(R.id.titleText)
    public TextView titleText;

    // 对方id
    public String otherUserId;

    // 当前第几页
    public int currentPage = 1;
    // 是否还有更多数据
    public boolean hasMoreData;
    // 是否加载中
    public boolean isLoadingMore;

    /**
     * Receives the same messages and timeFlags lists after every change, then notifyDataSetChanged
     * redraws the rows.
     */
    public MessageAdapter messageAdapter;
    /**
     * Header row shown while a page loads: it is added before each request and removed in that
     * request's onComplete.
     */
    public View loadMoreView;
    /**
     * Raw screen Y in pixels of the last press and the last move; both are reset to 0 after a page
     * arrives, so an old drag cannot start another load.
     */
    public int touchDownY;
    public int touchMoveY;
    /**
     * Smallest downward drag, in pixels, that counts as a pull for more messages; set from the
     * system's scaled touch slop.
     */
    public int touchSlop;

    /**
     * Display order: each newly loaded page goes in front, and each sent message goes at the end.
     */
    public List<MessageEntity> messages;
    /**
     * One flag per entry in messages, rebuilt by updateTimeFlags; true means that row shows its
     * time.
     */
    public List<Boolean> timeFlags;

    /**
     * Only the first successful page scrolls the list to the bottom; later pages leave the scroll
     * position alone.
     */
    public boolean isFirstLoad = true;

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_private_letter;
    }


    /**
     * Requests page currentPage of the conversation between userId and otherUserId. The
     * subscription is disposed at ON_DESTROY, so no callback runs against a destroyed activity's
     * views.
     */
    public final void loadMessages() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherUserId", otherUserId);
        params.put("page.currentPage", currentPage);
        LoggingApiClient.getApiService().getNoticeLetterInfo(params).compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<MessageEntity>() {

                    // 查看消息
                    @Override
                    public void onSuccess(MessageEntity messageEntity, String msg) {
                        // Any exception thrown below is caught and ignored, which leaves the
                        // remaining updates for this page undone.
                        try {
                            // 是否加载更多
                            PageEntity pageEntity = messageEntity.getPage();
                            if (pageEntity != null) {
                                // More pages remain while the server's total page count is above
                                // the page just fetched; e.g. a total of 3 with currentPage 3
                                // gives false. A null page object leaves hasMoreData as it was.
                                if (pageEntity.getTotalPageSize() > currentPage) {
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }
                            }

                            String nickname = messageEntity.getNickname();
                            titleText.setText(nickname);
                            String avatar = messageEntity.getAvatar();
                            List<MessageEntity> noticeList = messageEntity.getNoticeList();
                            if (noticeList != null && noticeList.size() > 0) {
                                // Older messages go in front: noticeList becomes the new page
                                // followed by what is shown, then replaces the contents of
                                // messages, so messages stays the same list instance. E.g. shown
                                // [c, d] plus page [a, b] gives [a, b, c, d].
                                if (messages != null && messages.size() > 0) {
                                    noticeList.addAll(messages);
                                    messages.clear();
                                    messages.addAll(noticeList);
                                } else {
                                    messages.addAll(noticeList);
                                }
                            }
                            // Flags are rebuilt over the whole list, because putting a page in
                            // front changes which message each later one is compared with.
                            updateTimeFlags();
                            messageAdapter.setShowTimeFlags(timeFlags);
                            messageAdapter.setMessages(messages);
                            messageAdapter.setOtherAvatar(avatar);
                            messageAdapter.notifyDataSetChanged();

                            if (isFirstLoad) {
                                // Posted so the selection runs after the list has laid out the new
                                // rows.
                                listView.post(this::scrollToBottom);
                                isFirstLoad = false;
                            }
                            // With both at 0, isSwipeEnough is false until the user makes a fresh
                            // drag.
                            touchMoveY = 0;
                            touchDownY = 0;
                        } catch (Exception e) {

                        }
                    }

                    private void scrollToBottom() {
                        listView.setSelection(messageAdapter.getCount() - 1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The page number was raised before the request, so on failure it is
                        // lowered again and the next pull asks for the same page; it never goes
                        // below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Set as soon as the request starts, so shouldLoadMore rejects further
                        // pulls until onComplete clears it.
                        isLoadingMore = true;
                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        try {
                            // Removing the header and clearing isLoadingMore here allow the next
                            // pull to trigger a load.
                            listView.removeHeaderView(loadMoreView);
                            isLoadingMore = false;
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 判断ListView是否滑动到顶部
     */
    public final boolean isListAtTop() {
        // Checks the top of the first visible child. With no adapter or no children the result is
        // false.
        boolean result = false;
        if (listView != null && listView.getAdapter() != null) {
            View view = listView.getChildAt(0);
            if (view != null) {
                if (view.getTop() == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Sends text to the other user; the request's "userId" key carries the recipient and
     * "sendUserId" the current user.
     */
    public final void sendMessage(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("sendUserId", userId);
        params.put("userId", otherUserId);
        params.put("content", content);
        LoggingApiClient.getApiService().sendNoticeLetter(params).compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String string, String msg) {
                        try {
                            // Builds the sent message locally instead of fetching the conversation
                            // again, so only this message is added to the list.
                            MessageEntity messageEntity = new MessageEntity();
                            messageEntity.setSendUserId(userId);
                            messageEntity.setContent(content);
                            // Stamped with device time, in the same pattern updateTimeFlags
                            // parses, so the new row joins the five-minute grouping.
                            messageEntity.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                            messages.add(messageEntity);
                            updateTimeFlags();
                            messageAdapter.setShowTimeFlags(timeFlags);
                            messageAdapter.setMessages(messages);
                            messageAdapter.notifyDataSetChanged();
                            // The input is cleared only after success, so failed text stays in the
                            // box for another try.
                            commentEdit.setText("");
                            listView.post(this::scrollToBottom);
                        } catch (Exception e) {

                        }
                    }

                    private void scrollToBottom() {
                        listView.setSelection(messageAdapter.getCount() - 1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog stays up for the whole send and is dismissed in
                        // onComplete.
                        showProgressDialog();
                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Marks which messages show a time: the first always does, and a later one does when it is at
     * least five minutes (300000 ms) after the last message that showed a time, not after the
     * message just before it. E.g. 10:00, 10:03, 10:06 and 10:12 give true, false, true, true,
     * since 10:06 is six minutes after 10:00. A null or empty list leaves timeFlags unchanged.
     */
    public void updateTimeFlags() {
        if (messages != null && messages.size() > 0) {
            timeFlags.clear();
            String lastTimeStr = messages.get(0).getCreateTime();
            for (int i = 0; i < messages.size(); i++) {
                if (i == 0) {
                    timeFlags.add(true);
                } else {
                    long lastTime = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", lastTimeStr);
                    String currentTimeStr = messages.get(i).getCreateTime();
                    long currentTime = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", currentTimeStr);
                    if (currentTime - lastTime >= 5 * 60 * 1000) {
                        timeFlags.add(true);
                        // The reference time moves only when a timestamp is shown, so a run of
                        // close messages is measured from its first shown time.
                        lastTimeStr = currentTimeStr;
                    } else {
                        timeFlags.add(false);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE, true);
        messages = new ArrayList<>();
        timeFlags = new ArrayList<>();
        // Density-scaled system value, so the pull threshold is a similar physical distance on
        // every screen.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        otherUserId = getIntent().getStringExtra("otherUserId");

        // mutate() keeps this recolor from reaching other views that share the drawable's state;
        // both backgrounds must be GradientDrawable shapes or the cast fails.
        GradientDrawable sendDrawable = (GradientDrawable) send.getBackground().mutate();
        sendDrawable.setStroke(0, 0);
        sendDrawable.setColor(getResources().getColor(com.lorvono.ydapp.R.color.color_main));

        GradientDrawable commentEditDrawable = (GradientDrawable) commentEdit.getBackground();
        commentEditDrawable.setStroke(0, 0);
        commentEditDrawable.setColor(getResources().getColor(com.lorvono.ydapp.R.color.color_f0f5f7));

        loadMoreView = getLayoutInflater().inflate(com.lorvono.ydapp.R.layout.load_more_layout, null);
        // The header is added before setAdapter, which older platform versions require; it stays
        // visible until the first page completes.
        listView.addHeaderView(loadMoreView);
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);

        // First page request; currentPage starts at 1.
        loadMessages();
    }

    @Override
    public void initData() {
        backImageButton.setOnClickListener(this);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImageButton:
                onBackPressed();
                break;
            case com.lorvono.ydapp.R.id.send:
                String content = commentEdit.getText().toString();
                // isEmpty checks length only, so text made of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                sendMessage(content);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // onScroll fires many times during a drag; setting isLoadingMore at once makes
        // shouldLoadMore false for the following calls, so one pull gives one request.
        if (shouldLoadMore()) {
            listView.addHeaderView(loadMoreView);
            isLoadingMore = true;
            // The page number is raised before the request; onFailure lowers it again.
            currentPage++;
            // A one-second timer with a single tick: onFinish issues the request while the header
            // shows.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    loadMessages();
                }
            }.start();
        }
    }

    public final boolean shouldLoadMore() {
        // All four must hold: top reached, no request running, drag long enough, and pages left.
        return isListAtTop() && !isLoadingMore && isSwipeEnough() && hasMoreData;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录Y坐标
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Same trigger as in onScroll; whichever check passes first sets isLoadingMore and
                // blocks the other.
                if (shouldLoadMore()) {
                    listView.addHeaderView(loadMoreView);
                    isLoadingMore = true;
                    currentPage++;
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            loadMessages();
                        }
                    }.start();
                }
                break;
            default:
                break;
        }
        // Returning false lets the ListView still handle the event, so normal scrolling keeps
        // working.
        return false;
    }

    /**
     * 手指滑动的距离是否达到touchSlop值
     */
    public final boolean isSwipeEnough() {
        // Positive when the finger moved down, because screen Y grows downward. E.g. down at 400
        // and move at 430 with a slop of 24 gives 30 ≥ 24, which is true.
        return touchMoveY - touchDownY >= touchSlop;
    }
}
