/*
 * Drives the shipping-address screens against an ApiStandInServer started for each test, with the
 * user id set in preferences instead of a sign-in. The first test adds, edits and deletes an
 * address on the list screen, running each form activity from the intent the list started and
 * handing its result back by hand. The second fills the order address form, picks a region from
 * the area dialog, saves it as default and checks that the 我的地址 list shows exactly one default
 * among two rows.
 */
package com.lorvono.ydapp.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.AddressManagerActivity;
import com.lorvono.ydapp.courses.CompileAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    /**
     * A new server per test, started before each and stopped after each.
     */
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // User 2002 is the id the screens send; the first test expects this user to start with no
        // addresses.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "2002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the form its caller started, fills in name, phone and street, saves and hands its result back to the list. */
    private void saveForm(AddressListActivity list, String name, String street, boolean pickArea) throws InterruptedException {
        // The form is built from the intent the list started, so the list's extras reach it and
        // receiveResult below can match the request.
        Intent formIntent = shadowOf(list).getNextStartedActivity();
        AddChangeAddressActivity form = Robolectric.buildActivity(AddChangeAddressActivity.class, formIntent).setup().get();
        // The province list comes from the server, and the area dialog needs it.
        waitFor(() -> form.provinceList != null);
        form.userName.setText(name);
        form.userPhone.setText("13800000003");
        form.addressEdit.setText(street);
        // Without a pick the form keeps the area it opened with; the edit below relies on this to
        // keep city 1101.
        if (pickArea) {
            form.cityText.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Accepts the dialog's preselected choice, which the first test expects to be city
            // 1101 and district 110101.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        form.saveUse.performClick();
        // The form finishes only after saving, so waiting on isFinishing puts the result read
        // after the save.
        waitFor(form::isFinishing);
        ShadowActivity shadowForm = shadowOf(form);
        assertEquals(Activity.RESULT_OK, shadowForm.getResultCode());
        // Activities built separately get no results from one another, so the form's result is
        // handed to the list by hand.
        shadowOf(list).receiveResult(formIntent, shadowForm.getResultCode(), shadowForm.getResultIntent());
        // Waits until the first item carries the saved name, which also covers an edit that leaves
        // the count at one.
        waitFor(() -> list.adapter != null && ((AddressEntity) list.adapter.getItem(0)).getReceiver().equals(name));
    }

    @Test
    public void anAddedAddressIsListedAnEditChangesItAndADeleteRemovesIt() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup().get();
        waitFor(() -> list.addressList != null);
        assertTrue(list.addressList.isEmpty());

        list.findViewById(R.id.add_address_layout).performClick();
        saveForm(list, "李四", "西大街2号", true);
        assertEquals(1, list.adapter.getItemCount());
        AddressEntity added = (AddressEntity) list.adapter.getItem(0);
        assertEquals("1101", added.getCityId());
        assertEquals("110101", added.getAreaId());
        assertEquals("西大街2号", added.getAddress());

        // Measure and layout give the list child views, so getChildAt(0) is not null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        list.lastClickTime = 0; // a user's pause: the list drops a second page start within its double-tap window
        list.recyclerView.getChildAt(0).findViewById(R.id.edit_layout).performClick();
        saveForm(list, "王五", "西大街3号", false);
        assertEquals(1, list.adapter.getItemCount());
        AddressEntity edited = (AddressEntity) list.adapter.getItem(0);
        // Same id: the edit changed the existing address instead of adding one.
        assertEquals(added.getId(), edited.getId());
        assertEquals("西大街3号", edited.getAddress());
        assertEquals("1101", edited.getCityId());

        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        list.recyclerView.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        // attributeOne is used as the dialog's confirm control; the list empties only after the
        // deletion's answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor(() -> list.adapter.getItemCount() == 0);
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void theOrdersAddressFormPicksItsRegionFromTheAreaTreeAndSavesTheOnlyDefault() throws Exception {
        // Overrides setUp's user; the comment names the seeded default address this user already
        // has.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "2001"); // the seeded default address 61
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompileAddressActivity.class).putExtra("isOrder", false);
        CompileAddressActivity form = Robolectric.buildActivity(CompileAddressActivity.class, intent).setup().get();
        waitFor(() -> form.provinceList != null);
        form.cityLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's own view holds the three Spinners as children 0 to 2.
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView(); // province, city and district
        // Before any choice the district wheel is on 东城区, and accepting keeps it, giving area
        // 110101 below.
        assertEquals("东城区", ((Spinner) wheels.getChildAt(2)).getSelectedItem());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.userName.setText("张三");
        form.userPhone.setText("13800000003");
        form.addressEdit.setText("东大街1号");
        form.defaultCheck.setChecked(true);
        form.saveButton.performClick();
        waitFor(form::isFinishing);
        // The saved entity comes back in the result intent under "entity" with the picked
        // district's id.
        assertEquals("110101", ((AddressEntity) shadowOf(form).getResultIntent().getSerializableExtra("entity")).getAreaId());

        AddressManagerActivity mine = Robolectric.buildActivity(AddressManagerActivity.class).setup().get(); // 我的地址
        waitFor(() -> mine.adapter != null);
        mine.recyclerView.measure(0, 0);
        mine.recyclerView.layout(0, 0, 480, 800);
        // Two rows: the seeded address and the new one.
        assertEquals(2, mine.recyclerView.getChildCount());
        int defaults = 0;
        for (int i = 0; i < 2; i++) {
            View row = mine.recyclerView.getChildAt(i);
            assertEquals("北京市 北京市 东城区", ((TextView) row.findViewById(R.id.address)).getText().toString());
            // Counts rows whose default tag is visible; saving the new one as default must leave
            // exactly one.
            defaults += row.findViewById(R.id.default_text).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, defaults);
    }
}
