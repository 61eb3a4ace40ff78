/*
 * Shows the signed-in user's saved addresses, and in order mode (the "isOrder" extra) lets the
 * user pick one, which goes back to the caller as the "entity" result extra. The presenter loads
 * the list for userId and answers through showAddressList. That method builds the adapter on the
 * first answer and swaps the data on later ones. Adding or editing opens CompileAddressActivity
 * under requestCode; onActivityResult then either passes a chosen address straight back to the
 * caller or reloads the list. Leaving by back in order mode checks the earlier selection against
 * the current list before finishing.
 */
package com.lorvono.ydapp.courses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.ydapp.courses.adapter.AddressAdapter;

import java.util.List;

import app.course2.AddressContract;
import app.course2.AddressPresenterImpl;
import app.dialog2.ConfirmDialog;
import collection.ListUtils;
import org.jetbrains.annotations.NotNull;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class AddressManagerActivity extends BaseMvpActivity<AddressPresenterImpl> implements AddressContract.AddressView, OnItemChildClickListener {

    @BindView(R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(2131298912)
    public TextView titleText;
    @BindView(com.lorvono.ydapp.R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(2131298432)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.ydapp.R.id.new_address_button)
    public Button newAddressButton;

    public AddressAdapter adapter;
    /**
     * True only when the caller asked for a selection; it switches on edit mode, item clicks and
     * the result logic in onBackPressed.
     */
    public boolean isOrder = false;
    /**
     * The address the caller had selected, read only in order mode, so it stays null otherwise.
     */
    public AddressEntity address;
    /**
     * Latest list from the presenter, used by onBackPressed to find a fresh copy of the selected
     * address.
     */
    public List<AddressEntity> addressList;
    /**
     * Shared by both launches of CompileAddressActivity and checked again in onActivityResult.
     */
    public final int requestCode = 1;
    /**
     * Written only by onBackPressed to carry its result.
     */
    public Intent intent;

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_address_manager;
    }

    @Override
    public void initPresenter() {
        presenter = new AddressPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setStatusBarColor(-1, true);
        titleText.setText("我的地址");

        isOrder = getIntent().getBooleanExtra("isOrder", false);
        if (isOrder) {
            address = (AddressEntity) getIntent().getSerializableExtra("entity");
        }

        setStateView(StateView.inject(relativeLayout), false);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false,
                getResources().getDimensionPixelSize(com.lorvono.ydapp.R.dimen.dp10), 0));

        // The first load; every later refresh calls this method again.
        presenter.fetchAddressList(userId);
    }

    @Override
    public void initData() {
        // The activity itself listens, and onClick tells the two views apart by id.
        backImageButton.setOnClickListener(this);
        newAddressButton.setOnClickListener(this);
    }

    @Override
    public void showAddressList(List<AddressEntity> addresses) {
        addressList = addresses;
        // The adapter is built once, so the order-mode setup below applies only on the first load;
        // later loads keep it and call setList.
        if (adapter == null) {
            adapter = new AddressAdapter(this, addresses);
            if (isOrder) {
                adapter.setEditMode(isOrder);
                if (address != null) {
                    adapter.setSelectedId(address.getId());
                }
                // Item clicks are wired only in order mode, so onItemClick returns a selection
                // only then.
                adapter.setOnItemClickListener(this);
            }

            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(this);
        } else {
            adapter.setList(addresses);
        }

        // Checked on every load, so a refresh that empties the list still shows the empty view.
        if (ListUtils.isEmpty(addresses)) {
            adapter.setEmptyView(createCustomEmptyView(recyclerView, com.lorvono.ydapp.R.drawable.address_empty_icon, 0, "", false));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor finishes with either no data (plain save), or "isAddress" plus "entity". For
        // example, an order-mode save whose dialog was confirmed gives isAddress true with an
        // entity; that intent is passed to this activity's caller unchanged. Every other RESULT_OK
        // reloads the list.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getBooleanExtra("isAddress", false)) {
                    AddressEntity entity = (AddressEntity) data.getSerializableExtra("entity");
                    if (entity != null) {
                        setResult(RESULT_OK, data);
                        finishPage();
                    } else {
                        presenter.fetchAddressList(userId);
                    }
                } else {
                    presenter.fetchAddressList(userId);
                }
            } else {
                presenter.fetchAddressList(userId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only order mode with an earlier selection sets a result here. The list is searched for
        // the same id and the fresh entity is returned. If none matches, the loop has run to the
        // end, so entity1 is the last entry with isFirst == 1, or null. Example: list
        // [A(isFirst=1), B], selected B returns B; selected C (gone) returns A.
        if (isOrder) {
            if (address != null) {
                if (addressList != null && addressList.size() > 0) {
                    boolean isReplace = false;
                    AddressEntity entity1 = null;
                    for (AddressEntity entity : addressList) {
                        if (entity.getIsFirst() == 1) {
                            entity1 = entity;
                        }
                        if (TextUtils.equals(entity.getId(), address.getId())) {
                            isReplace = true;
                            intent = new Intent();
                            intent.putExtra("entity", entity);
                            setResult(RESULT_OK, intent);
                            break;
                        }
                    }
                    if (!isReplace) {
                        intent = new Intent();
                        intent.putExtra("entity", entity1);
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    // The list is empty or not loaded, so OK is reported with no entity.
                    setResult(RESULT_OK);
                }
            }
        }
        // The result has to be set before this finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backImageButton:
                // Sends the toolbar back through the same result logic as the system back key.
                onBackPressed();
                break;
            case com.lorvono.ydapp.R.id.new_address_button:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", isOrder);
                // No "entity" is put in the bundle, so the editor opens in add mode.
                startPageForResult(CompileAddressActivity.class, bundle, requestCode);
                break;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Captured here so the dialog callback below can still reach the row's address.
        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        switch (view.getId()) {
            // Asks for confirmation first; Cancel does nothing.
            case com.lorvono.ydapp.R.id.deleteLayout:
                new ConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        presenter.setDefaultAddress(userId, entity.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                }.show(this, "温馨提示", "确定要删除地址吗?", "取消", "删除");
                break;
            case com.lorvono.ydapp.R.id.editLayout:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", isOrder);
                bundle.putSerializable("entity", entity);
                // Passing the entity makes the editor fill its fields and show its delete action.
                startPageForResult(CompileAddressActivity.class, bundle, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSetDefaultSuccess() {
        // Reloads so the list matches the change the presenter reported.
        presenter.fetchAddressList(userId);
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        // Picks the tapped address, returns it as "entity" and closes; a null item is ignored.
        super.onItemClick(adapter, view, position);
        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("entity", entity);
            setResult(RESULT_OK, intent);
            finishPage();
        }
    }
}
