/*
 * Previews a circle post before it is published. initData reads the title, content, vote options
 * and image list from the launching intent, sets up a vertical comment list, and adds a header
 * that shows the post the way the current user would see it. The avatar, nickname and organisation
 * in that header come from stored preferences. The vote and image sections stay in their default
 * state unless their lists are non-empty.
 */
package com.lorvono.ydapp.school;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.CommentListAdapter;
import com.lorvono.ydapp.school.adapters.CircleImageAdapter;
import com.lorvono.ydapp.school.adapters.CircleVotePreviewAdapter;

import app.util.PrefsUtils;
import com.lorvono.ydapp.http.ApiUrls;

import java.util.ArrayList;

public class CirclePreviewActivity extends BaseActivity{

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Created with null as its second argument; the post itself appears only through the header
     * view.
     */
    public CommentListAdapter commentAdapter;
    public String titleText;
    public String contentText;
    /**
     * Either list may be null when its extra is absent; setupHeader checks for null and empty
     * before using them.
     */
    public ArrayList<String> voteList;
    public ArrayList<String> imageList;
    public View headerView;
    public TextView circleTitleView;
    public SimpleDraweeView avatarView;
    public TextView userNameView;
    public TextView userContentView;
    public TextView contentView;
    public RecyclerView imageRecyclerView;
    public LinearLayout voteLayout;
    public RecyclerView voteRecyclerView;
    public Button voteButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_preview;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("预览");

        // The launching intent must carry extras; otherwise getExtras returns null and the next
        // line throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        titleText = extras.getString("title");
        contentText = extras.getString("content");
        voteList = extras.getStringArrayList("voteList");
        imageList = extras.getStringArrayList("imageList");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter must exist before setupHeader runs, because setupHeader adds the header to
        // it.
        commentAdapter = new CommentListAdapter(this, null);
        recyclerView.setAdapter(commentAdapter);

        setupHeader(); // 设置list头部
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
        }
    }

    //设置头部
    private void setupHeader() {
        // Inflated without a parent and handed to the adapter as a header. Its child views are
        // looked up from headerView itself, not from the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_circle_head, null);
        commentAdapter.addHeaderView(headerView);

        circleTitleView = headerView.findViewById(R.id.circle_title);
        avatarView = headerView.findViewById(R.id.draweeView);
        userNameView = headerView.findViewById(R.id.userName);
        userContentView = headerView.findViewById(R.id.userContent);
        contentView = headerView.findViewById(R.id.content);
        imageRecyclerView = headerView.findViewById(R.id.imageRecyclerView);
        imageRecyclerView.setHasFixedSize(true);
        // Images and vote options each get their own vertical list inside the header.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        voteLayout = headerView.findViewById(R.id.vote_layout);
        voteRecyclerView = headerView.findViewById(R.id.voteRecyclerView);
        voteRecyclerView.setHasFixedSize(true);
        voteRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        voteButton = headerView.findViewById(R.id.voteButton);

        circleTitleView.setText(titleText);
        contentView.setText(contentText);
        String userInfoImg = (String) PrefsUtils.getPreference(this, "avatar", "");
        // The stored avatar value is appended to IMAGE_BASE_URL to form the image URI.
        Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + userInfoImg);
        avatarView.setImageURI(uri);
        String userInfoName = (String) PrefsUtils.getPreference(this, "nickName", ""); //名称
        userNameView.setText(userInfoName);
        // The "charterwest" and "pharmacist" app types show the stored hospital name; every other
        // type shows the school name.
        if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            String userInfoCommpany = (String) PrefsUtils.getPreference(this, "hospitalName", "");//单位
            if (TextUtils.isEmpty(userInfoCommpany)) {
                // Without an organisation, only the fixed "1秒前" label appears; with, say, "Ward
                // A", the line reads "Ward A 1秒前".
                userContentView.setText("1秒前");
            }else {
                userContentView.setText(userInfoCommpany + " 1秒前");
            }
        }else {
            String userInfoCommpany = (String) PrefsUtils.getPreference(this, "schoolName", "");//单位
            if (TextUtils.isEmpty(userInfoCommpany)) {
                userContentView.setText("1秒前");
            }else {
                userContentView.setText(userInfoCommpany + " 1秒前");
            }
        }

        // The vote section appears only for a non-null, non-empty list.
        if (voteList != null && voteList.size()>0){
            voteLayout.setVisibility(View.VISIBLE);
            voteButton.setVisibility(View.VISIBLE);
            // The cast requires the button's background to be a GradientDrawable, whose fill is
            // then set to color_ff2a20.
            GradientDrawable gradientDrawable = (GradientDrawable) voteButton.getBackground();
            gradientDrawable.setStroke(0, 0); // 设置边框粗细和颜色
            gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_ff2a20));
            CircleVotePreviewAdapter voteAdapter = new CircleVotePreviewAdapter(this, voteList);
            voteRecyclerView.setAdapter(voteAdapter);
        }

        if (imageList != null && imageList.size() > 0){
            imageRecyclerView.setVisibility(View.VISIBLE);
            // The image strings are passed to the adapter unchanged, with setFullUrl(true).
            CircleImageAdapter imageAdapter = new CircleImageAdapter(this, imageList);
            imageAdapter.setFullUrl(true);
            imageRecyclerView.setAdapter(imageAdapter);
        }
    }
}
