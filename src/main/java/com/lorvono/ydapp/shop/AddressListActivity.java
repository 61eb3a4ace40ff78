/*
 * Shows the user's saved addresses in a refreshable list. From there the user can mark one as
 * default, edit or delete it, or open a form to add one. Edits, deletions and default changes go
 * through the presenter, and onAddressUpdated or a RESULT_OK from the form triggers a reload
 * through onAddressListLoaded. Leaving with the back button returns the default address as the
 * result; with an empty list it asks whether to add one.
 */
package com.lorvono.ydapp.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.shop.adapters.AddressListAdapter;

import java.util.List;

import addresslist.AddressListContract;
import addresslist.AddressListPresenter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import manager.AccountManager;

import app.dialog2.ConfirmDialog;

/**
 * 已有地址列表
 */
public class AddressListActivity extends BaseMvpActivity<AddressListPresenter> implements AddressListContract.View, OnItemChildClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.rvList)
    public RecyclerView recyclerView;
    @BindView(R.id.add_address_layout)
    public LinearLayout addAddressLayout;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Empty-state view placed over the refresh layout; it is shown when the loaded list is empty.
     */
    public StateView stateView16;
    /**
     * Null until the first load arrives; an empty list means the user has no addresses, and
     * onBackPressed treats the two cases differently.
     */
    public List<AddressEntity> addressList;//地址列表
    public AddressListAdapter adapter;

    /**
     * Compared with getIsFirst in onItemChildClick; onBackPressed treats the value 1 as the
     * default address.
     */
    public final int defaultIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initPresenter() {
        presenter = new AddressListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.my_address));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        //初始化状态管理
        stateView16 = StateView.inject(refreshLayout);
        setStateView(stateView16, true);
        // First load; the reply arrives in onAddressListLoaded.
        presenter.getAddressList(userId);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        addAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                onBackPressed();
                break;
            case R.id.add_address_layout:
                Bundle bundle = new Bundle();
                bundle.putString("type", "addList");
                // Request code 0 is the one onActivityResult checks before it reloads.
                startPageForResult(AddChangeAddressActivity.class, bundle, 0);
                break;
        }
    }

    /**
     * 返回按键被触发
     */
    @Override
    public void onBackPressed() {
        //获取默认地址
        if (addressList != null && addressList.size() > 0) {
            // The first entry with getIsFirst() == 1 is returned as the "entity" extra and the
            // page closes; if none has it, the page stays open and a toast asks the user to choose
            // one.
            boolean isChoose = false;
            for (int i = 0; i < addressList.size(); i++) {
                AddressEntity addressEntity = addressList.get(i);
                if (addressEntity.getIsFirst() == 1) {//默认地址
                    isChoose = true;
                    Intent intent = new Intent();
                    intent.putExtra("entity", addressEntity);
                    setResult(Activity.RESULT_OK, intent);
                    super.onBackPressed();
                    break;
                }
            }
            if (!isChoose) {
                showToast("请先选择默认地址");
            }
        } else {
            // Null means no list has been loaded, so the page closes without a result.
            if (addressList == null) {
                super.onBackPressed();
            } else {
                new ConfirmDialog() {
                    @Override
                    public void onCancel() {
                        // Cancelling also closes the order details page, since an order cannot go
                        // on without an address.
                        AccountManager.getInstance().finishActivity(ShopOrderDetailsActivity.class);
                        AddressListActivity.this.showToast("无收货地址,无法完成下单");
                        AddressListActivity.super.onBackPressed();
                    }

                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "addList");
                        AddressListActivity.this.startPageForResult(AddChangeAddressActivity.class, bundle, 0);
                    }
                }.showDialog(this, "温馨提示", "收货地址为空,如果你尚未设置收货地址,请点击设置",
                        "取消", "设置");
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getAddressList(userId);
    }

    /**
     * Item控件点击
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.default_layout://设为默认地址
                // The request is sent only for an entry whose getIsFirst() equals 0, so tapping
                // the current default does nothing.
                if (entity.getIsFirst() == defaultIndex) {
                    presenter.updateAddress(userId, entity.getId(), "first");
                }
                break;
            case R.id.edit_layout://地址编辑
                Bundle bundle = new Bundle();
                bundle.putString("type", "change");
                bundle.putSerializable("addressEntity", entity);
                startPageForResult(AddChangeAddressActivity.class, bundle, 0);
                break;
            case R.id.delete_layout://地址删除
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        // Deletion uses the same update call with "status", and the list reloads
                        // through onAddressUpdated.
                        AddressListActivity.this.presenter.updateAddress(AddressListActivity.this.userId, entity.getId(), "status");
                    }
                }.showDialog(this, "温馨提示", "确认要删除该地址吗?", "取消", "删除");

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddChangeAddressActivity reports RESULT_OK after "addList" and "change" saves, so new or
        // edited addresses show up here.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            presenter.getAddressList(userId);
        }
    }

    @Override
    public void onAddressListLoaded(List<AddressEntity> addressList) {
        // Stored before the checks so that onBackPressed sees null, empty or filled exactly as
        // last loaded.
        this.addressList = addressList;
        if (addressList != null && addressList.size() > 0) {
            // The adapter is created and wired to item clicks on the first non-empty load; later
            // loads only swap its data and scroll back to the top.
            if (adapter == null) {
                adapter = new AddressListAdapter(this, addressList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemChildClickListener(this);
            } else {
                adapter.setList(addressList);
                recyclerView.scrollToPosition(0);
            }
        } else {
            if (adapter != null) {
                adapter.setList(addressList);
            }
            // The adapter is emptied, if one exists, so deleted rows do not stay on screen behind
            // the empty state.
            stateView16.showEmpty();
        }
    }

    @Override
    public void onAddressUpdated() {
        // Reloads so the default mark and deletions match the stored data.
        presenter.getAddressList(userId);
    }
}
