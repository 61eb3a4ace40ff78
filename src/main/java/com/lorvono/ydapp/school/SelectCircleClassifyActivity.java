/*
 * Lets the user pick one category from a list passed in the launching intent. Each tap stores the
 * tapped item's id and name and redraws the list so that id is highlighted. Pressing the
 * right-hand button returns the choice with RESULT_OK, or shows a toast if nothing is selected
 * yet. The back button finishes without setting a result.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.adapters.CircleSelectClassifyAdapter;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 选择分类
 */
public class SelectCircleClassifyActivity extends BaseActivity {
  @BindView(R.id.left_layout)
  public LinearLayout leftLayout;
  @BindView(R.id.title)
  public TextView title;
  @BindView(R.id.right_text)
  public TextView rightText;
  @BindView(R.id.right_layout)
  public LinearLayout rightLayout;
  @BindView(R.id.recyclerView)
  public RecyclerView recyclerView;

  /**
   * Start with the selection passed in and are replaced on each item tap.
   */
  public String classifyId;
  public String classifyName;
  public CircleSelectClassifyAdapter classifyAdapter;
  public List<CommunityEntity> classifyList;

  @Override
  public int getLayoutId() {
    return R.layout.activity_select_circle_classify;
  }

  @Override
  public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    super.onItemClick(adapter, view, position);
    CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
    classifyName = entity.getName();
    classifyId = entity.getId();
    // The adapter highlights by id, so the whole list is redrawn to move the highlight.
    classifyAdapter.setSelectedId(classifyId);
    classifyAdapter.notifyDataSetChanged();
  }

  @Override
  public void initView() {
    title.setText("选择分类");
    rightText.setText("完成");
    rightLayout.setVisibility(View.VISIBLE);
    // The launching intent must carry extras with classifyId, classifyName and a parcelable
    // classifyList.
    Bundle bundle = getIntent().getExtras();
    classifyId = bundle.getString("classifyId");
    classifyName = bundle.getString("classifyName");
    classifyList = bundle.getParcelableArrayList("classifyList");

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    classifyAdapter = new CircleSelectClassifyAdapter(classifyList);
    classifyAdapter.setSelectedId(classifyId);
    recyclerView.setAdapter(classifyAdapter);
    classifyAdapter.setOnItemClickListener(this);
  }

  @Override
  public void initData() {
    leftLayout.setOnClickListener(this);
    rightLayout.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.left_layout:
        finishPage();
        break;
      case R.id.right_layout:
        // With no category chosen, a toast is shown and the page stays open.
        if (TextUtils.isEmpty(classifyId)) {
          showToast("请先选择分类");
          return;
        }
        Intent intent = new Intent();
        intent.putExtra("classifyId", classifyId);
        intent.putExtra("classifyName", classifyName);
        // The caller receives the chosen id and name as extras.
        setResult(RESULT_OK, intent);
        finishPage();
        break;
    }
  }
}
