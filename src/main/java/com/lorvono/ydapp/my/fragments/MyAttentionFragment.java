/*
 * Shows the users the current user follows, loaded in full through
 * CommunityPresenter.loadCommunities with only the userId, and lets the user unfollow someone,
 * open a profile or send a private message from each row. Every loaded entry is flagged as
 * followed before the adapter is created or updated. Pull-to-refresh and a completed unfollow both
 * reload the whole list. The private-message dialog is kept in a field so showPostSent can close
 * it once the message has gone. Anonymous dialog callbacks reach the presenter through the static
 * presenterFor helpers.
 */
package com.lorvono.ydapp.my.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.my.adapters.MyAttentionAdapter;
import com.lorvono.ydapp.school.DynamicActivity;

import app.community.CommunityContract;
import app.community.CommunityPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import delegate.ActivityDelegate;

import base.BasePresenter;

import app.dialog2.CommentDialog;
import app.dialog2.ConfirmDialog;

/*
  我的关注
 */
public class MyAttentionFragment extends BaseMvpLazyFragment<CommunityPresenter> implements CommunityContract.View2, ActivityDelegate {

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public Map<String, Object> queryParams = new HashMap<>();
    /**
     * Created on the first non-empty result and reused after that.
     */
    public MyAttentionAdapter adapter;

    /**
     * Replaced each time a message is started, and closed in showPostSent.
     */
    public CommentDialog privateLetterDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_my_attention, container, false);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        // Links this fragment to the new presenter as its view.
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        StateView stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A 1px divider in a light grey color resource.
        LinearDividerDecoration decoration = new LinearDividerDecoration(1, ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_e5));
        recyclerView.addItemDecoration(decoration);
        // There is no page key, so every load fetches the whole list.
        queryParams.put("userId", userId);
        presenter.loadCommunities(queryParams);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Captured by the dialog callbacks below, so they act on the row that was tapped.
        CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.attentionImage://取消关注
                // The unfollow request is sent only after confirmation, with action "del" and the
                // row position. The row is not removed here; updateFollowStatus reloads the list
                // instead.
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        ((CommunityPresenter) presenterForDelete(MyAttentionFragment.this)).followUser(userId, entity.getUserId(), "del", position);
                    }
                }.showDialog(getContext(), "温馨提示", "取消关注后,对方将会从列表消失,确定取消关注吗?", "取消", "确定");
                break;
            case R.id.head_image://查看个人主页
                Bundle bundle = new Bundle();
                // The entity's userName is set from its nickname before it is serialised to the
                // profile screen.
                entity.setUserName(entity.getNickname());
                bundle.putSerializable("entity", entity);
                startActivity2(DynamicActivity.class, bundle);
                break;
            case com.lorvono.ydapp.R.id.private_letter://私信
                // A new dialog is built for each private message.
                privateLetterDialog = new CommentDialog(getActivity(), false);
                privateLetterDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                    @Override
                    public void onPhotosChanged(ArrayList<String> paths) {

                    }

                    @Override
                    public void onSubmit(String message, ArrayList<String> paths) {
                        // An empty message only shows a toast. A non-empty one is sent only when
                        // checkLogin passes.
                        if (TextUtils.isEmpty(message)) {
                            showToast("请输入私信要发送的内容");
                        } else {
                            if (checkLogin()) {
                                ((CommunityPresenter) presenterForMessage(MyAttentionFragment.this)).sendMessage(entity.getUserId(), userId, message);
                            }
                        }
                    }

                    @Override
                    public void onPhotoClick(ArrayList<String> paths, int commentTag) {
                    }
                });
                privateLetterDialog.setHint("在这里写下你想对“" + entity.getNickname() + "”说的话");
                privateLetterDialog.setTitle("私信ta:");
                privateLetterDialog.show();
                break;
        }
    }

    @Override
    public void updateFollowStatus(String userId, int clickPosition) {
        // Ignores both arguments and reloads the full list, so an unfollowed user drops out only
        // if the reload no longer returns them.
        onRefresh();
    }

    @Override
    public void showPostSent() {
        if (privateLetterDialog != null) privateLetterDialog.cancel();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadCommunities(queryParams);
    }

    @Override
    public void showCommunities(List<CommunityEntity> communityList) {
        // An empty or null result shows the empty state and returns before the adapter is touched.
        if (communityList == null || communityList.size() <= 0) {
            showEmpty();
            return;
        }
        for (CommunityEntity communityEntity : communityList) {
            // Each entry is flagged as followed before it is shown.
            communityEntity.setIsFollow(true);
        }
        if (adapter == null) {
            adapter = new MyAttentionAdapter(getContext(), communityList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        } else {
            adapter.setList(communityList);
        }
    }

    // Gives the anonymous dialog callbacks access to the presenter
    public static BasePresenter presenterForMessage(MyAttentionFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Same as presenterForMessage. The unfollow confirmation uses this one.
     */
    public static BasePresenter presenterForDelete(MyAttentionFragment fragment) {
        return fragment.presenter;
    }
}
