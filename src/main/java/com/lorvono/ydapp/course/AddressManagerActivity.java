/*
 * Lists the user's saved addresses and lets the user add, edit or delete one, and in order mode
 * pick one for the caller. initView reads the mode and any preselected address, sets up the list
 * and starts a fetch. showAddresses builds or refreshes the adapter with each result. The new and
 * edit actions open CompileAddressActivity under one request code, and onActivityResult either
 * passes that result straight back or reloads the list. The back key and the title-bar back both
 * go through finishWithResult, which reports when the preselected address is no longer in the
 * list.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.AddressAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.List;

import common.app.core.course.address.AddressContract;
import common.app.core.course.address.AddressPresenter;
import app.dialog2.ConfirmDialog;
import com.lorvono.module_base.entity.AddressEntity;

public class AddressManagerActivity extends BaseActivity<AddressPresenter> implements AddressContract.View, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
{

    /**
     * Created and attached in getPresenter; every fetch and delete in this class calls it.
     */
    public AddressPresenter presenter;
    /**
     * Shared by the new-address and edit launches, so onActivityResult handles both the same way.
     */
    public final int requestCode = 1;
    /**
     * Set from the "isOrder" extra; it turns on row selection in the adapter and is forwarded to
     * CompileAddressActivity.
     */
    public boolean isOrder = false;
    public List<AddressEntity> addressList;
    public AddressAdapter addressAdapter;
    /**
     * The caller's current choice, read only in order mode; finishWithResult compares its id
     * against the list.
     */
    public AddressEntity selectedAddress;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.new_address_button)
    public Button newAddressButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void initView() {
        title.setText("地址管理");

        isOrder = getIntent().getBooleanExtra("isOrder", false);
        if (isOrder) {
            selectedAddress = (AddressEntity) getIntent().getSerializableExtra("entity");
        }

        StateView stateView = StateView.inject(relativeLayout);
        initStateView(stateView, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, 30));

        // Starts the first fetch for userId; showAddresses is the view method that receives the
        // list.
        presenter.requestAddresses(userId);
    }

    @Override
    public void initListeners() {
        leftLayout.setOnClickListener(this);
        newAddressButton.setOnClickListener(this);
    }

    /**
     * This applies only in order mode with a preselected address. If the list is null or empty, or
     * no entry has the same id (ids "3" and "7" against a selected "5"), the result is RESULT_OK
     * with no intent. If the address is still present the result is left unset, so the caller gets
     * the default cancelled result. The activity finishes in every case.
     */
    private void finishWithResult() {
        if (isOrder && selectedAddress != null) {
            if (addressList != null && addressList.size() > 0) {
                boolean isContain = false;
                for (AddressEntity address : addressList) {
                    if (TextUtils.equals(address.getId(), selectedAddress.getId())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    setResult(RESULT_OK);
                }
            } else {
                setResult(RESULT_OK);
            }
        }
        finish();
    }

    @Override
    public void loadAddresses() {
        // Contract hook that re-runs the same fetch for userId.
        presenter.requestAddresses(userId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            case R.id.new_address_button:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", isOrder);
                // No entity is passed, so CompileAddressActivity opens with an empty form.
                openActivityForResult(CompileAddressActivity.class, bundle, requestCode);
                break;
        }
    }

    @Override
    public AddressPresenter getPresenter() {
        // Each call builds and attaches a new presenter and keeps it in the presenter field.
        presenter = new AddressPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showAddresses(List<AddressEntity> entities) {
        addressList = entities;
        // The adapter is built on the first result only; later results go to setNewData below.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(this, entities);
            if (isOrder) {
                addressAdapter.setEditMode(isOrder);
                if (selectedAddress != null) {
                    addressAdapter.setSelectedId(selectedAddress.getId());
                }
                // Row taps are wired only in order mode, where a tap returns that address; the
                // edit and delete buttons are wired in every mode.
                addressAdapter.setOnItemClickListener(this);
            }
            recyclerView.setAdapter(addressAdapter);
            addressAdapter.setOnItemChildClickListener(this);
        } else {
            addressAdapter.setNewData(entities);
        }

        // An empty or null list switches the state view to its empty layout.
        if (entities == null || entities.size() <= 0) {
            showEmpty();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped address goes back to the caller under "entity" with RESULT_OK.
        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("entity", entity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        final AddressEntity entity = (AddressEntity) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.edit_layout:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", isOrder);
                bundle.putSerializable("entity", entity);
                // Unlike the new-address launch, the row's entity is passed so the form opens
                // pre-filled.
                openActivityForResult(CompileAddressActivity.class, bundle, requestCode);
                break;
            case R.id.delete_layout:
                new ConfirmDialog() {

                    @Override
                    public void onConfirm() {
                        // Runs only when the user confirms; the deletion itself is left to the
                        // presenter.
                        presenter.deleteAddress(userId, entity.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                }.show(this, "温馨提示", "确定要删除地址吗?", "取消", "删除");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to this activity's request code are handled, so a cancelled form
        // changes nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            boolean isAddress = data.getBooleanExtra("isAddress", false);
            // isAddress is true only when the user agreed, in order mode, to use the saved
            // address. Its intent is then forwarded unchanged as this activity's result and the
            // list closes; otherwise the list is reloaded to show the change.
            if (isAddress) {
                AddressEntity addressResult = (AddressEntity) data.getSerializableExtra("entity");
                if (addressResult != null) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    presenter.requestAddresses(userId);
                }
            } else {
                presenter.requestAddresses(userId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the back key takes the same path as the title-bar back button.
        finishWithResult();
    }

}
