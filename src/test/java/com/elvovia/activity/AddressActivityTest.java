/*
 * Robolectric tests that drive the address list, the add/edit form and the four-level region
 * picker against the per-test ServerHost, then check the outcome by reading the user's addresses
 * back from the server. setUp logs in first, and its token is what serverAddresses and
 * serverAddress query with, so every server check depends on that order. The add and edit paths
 * fake each Flutter page the form opens: flutterPageAnswers checks the route and feeds back a
 * result. backTo then resumes the list so that it fetches again before the next row is tapped.
 */
package com.elvovia.activity;

import static com.elvovia.ServerHost.answer;
import static com.elvovia.ServerHost.click;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.row;
import static com.elvovia.ServerHost.text;
import static com.elvovia.ServerHost.type;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.network.model.Address;
import com.elvovia.network.model.CityArea;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.fentafen.flutter.CFlutterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** J31: AddressListActivity, AddEditAddressActivity, CityAreaSelectActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /**
     * Four region levels from parent to child, as the region page returns them. The form joins the
     * Chinese names in order into "香港香港岛中西区中环", and the last areaNo, "810101001", is saved as the
     * streetCode.
     */
    private static final String HONG_KONG_CENTRAL = "[{\"areaNo\":\"810000\",\"areaCnName\":\"香港\",\"areaEnName\":\"Hong Kong\"},"
            + "{\"areaNo\":\"810100\",\"areaCnName\":\"香港岛\",\"areaEnName\":\"Hong Kong Island\"},"
            + "{\"areaNo\":\"810101\",\"areaCnName\":\"中西区\",\"areaEnName\":\"Central and Western\"},"
            + "{\"areaNo\":\"810101001\",\"areaCnName\":\"中环\",\"areaEnName\":\"Central\"}]";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own ServerHost with its
     * own seeded data.
     */
    @Rule
    public final ServerHost host = new ServerHost();
    /**
     * Set in setUp and sent with every direct server query, so those queries see the same user as
     * the screens.
     */
    private String token;

    @Before
    public void setUp() throws IOException {
        // Logs in as the seeded user. The tests rely on this user holding one address, for Lin Mei
        // with addrId A1, before anything is added.
        token = host.login("86", "13800000001", "pass1234").token();
    }

    /** The user's addresses as the server holds them. */
    private JsonArray serverAddresses() throws IOException {
        // Reads the "content" array of the addressList response. An IOException fails the test
        // rather than giving an empty list.
        return host.call("addressList", token, Collections.emptyMap()).getAsJsonArray("content");
    }

    /**
     * Linear search that returns the first address whose contactPerson matches, or null. The null
     * lets the tests assert that a renamed or deleted address is gone.
     */
    private JsonObject serverAddress(String contactPerson) throws IOException {
        for (JsonElement a : serverAddresses()) {
            if (contactPerson.equals(a.getAsJsonObject().get("contactPerson").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Plays the Flutter page that the tap opened: it checks the route and pops with {"data": json}. */
    private void flutterPageAnswers(Activity from, int viewId, String route, String json) {
        // The tap must start the Flutter container. Otherwise the intent checks below fail.
        click(from, viewId);
        // getNextStartedActivity removes the intent from the queue, so a later host.follow only
        // sees activities started after this one.
        Intent page = shadowOf(host.app).getNextStartedActivity();
        assertEquals(CFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(route, page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        HashMap<String, Object> result = new HashMap<>();
        result.put("data", json);
        // receiveResult calls the form's onActivityResult for this intent's request. The payload
        // is a map under "ActivityResult" whose "data" entry holds the raw JSON string.
        shadowOf(from).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", result));
    }

    /** Back on the list: it fetches again on resume. */
    private static void backTo(ActivityController<AddressListActivity> list, String shown) {
        // The pause and resume make the list fetch again. waitFor then polls until the expected
        // row has been bound from the fresh response.
        list.pause().resume();
        waitFor(shown, () -> row(list.get(), shown) != null);
    }

    @Test
    public void addEditAndDeleteThroughTheScreens() throws IOException {
        // setup() runs create, start and resume, so the first fetch is already under way.
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class).setup();
        waitFor("the seeded address", () -> row(list.get(), "Lin Mei") != null);

        // Add: the region and the dialling code come back from their Flutter pages.
        click(list.get(), R.id.addButton);
        AddEditAddressActivity add = host.follow(AddEditAddressActivity.class);
        // A new address has nothing to delete, so the form hides the delete button.
        assertEquals(View.GONE, add.findViewById(R.id.deleteButton).getVisibility());
        type(add, R.id.nameEditView, "Wang Fang");
        type(add, R.id.mobileEditView, "91234567");
        flutterPageAnswers(add, R.id.addressAreaView, "cyclient://flutter/address/select_city_area", HONG_KONG_CENTRAL);
        // Shows that the four names from the region page were joined in order.
        assertEquals("香港香港岛中西区中环", text(add, R.id.addressAreaView).getText().toString());
        flutterPageAnswers(add, R.id.selectMobileArea, "cyclient://flutter/address/select_area_no", "{\"name\":\"中国香港\",\"tel\":\"852\"}");
        assertEquals("852", text(add, R.id.selectMobileArea).getText().toString());
        type(add, R.id.addressDetailView, "Flat 8, 2 Queen's Road");
        // The form finishes only after the server accepts the add, so isFinishing is the sign that
        // the call succeeded.
        click(add, R.id.mSubmitBtn);
        waitFor("the add", add::isFinishing);
        assertEquals(host.app.getString(R.string.operation_success), lastToast());
        JsonObject added = serverAddress("Wang Fang");
        assertNotNull(added);
        assertEquals("852", added.get("mobileAreaCode").getAsString());
        assertEquals("91234567", added.get("contactMobile").getAsString());
        assertEquals("810101001", added.get("streetCode").getAsString());
        assertEquals("Flat 8, 2 Queen's Road", added.get("fullAddress").getAsString());
        // The default box was left unchecked, so the address is saved as not default.
        assertEquals("0", added.get("defaultAddr").getAsString());

        // Edit: the row's edit button opens the form filled with the address.
        backTo(list, "Wang Fang");
        row(list.get(), "Wang Fang").findViewById(R.id.mEditButton).performClick();
        AddEditAddressActivity edit = host.follow(AddEditAddressActivity.class);
        assertEquals("Wang Fang", text(edit, R.id.nameEditView).getText().toString());
        assertEquals("香港香港岛中西区中环", text(edit, R.id.addressAreaView).getText().toString());
        type(edit, R.id.nameEditView, "Wang Fang Jr");
        ((CompoundButton) edit.findViewById(R.id.mDefault)).setChecked(true);
        click(edit, R.id.mSubmitBtn);
        waitFor("the update", edit::isFinishing);
        // Null under the old name shows the contact name was renamed, not copied.
        assertNull(serverAddress("Wang Fang"));
        assertEquals("1", serverAddress("Wang Fang Jr").get("defaultAddr").getAsString());
        assertEquals("852", serverAddress("Wang Fang Jr").get("mobileAreaCode").getAsString());
        assertEquals("0", serverAddress("Lin Mei").get("defaultAddr").getAsString());
        // The same addrId shows that the submit updated the address rather than deleting it and
        // adding a new one.
        assertEquals(added.get("addrId"), serverAddress("Wang Fang Jr").get("addrId"));

        // Delete after confirming; cancelling keeps it.
        backTo(list, "Wang Fang Jr");
        row(list.get(), "Wang Fang Jr").findViewById(R.id.mEditButton).performClick();
        AddEditAddressActivity delete = host.follow(AddEditAddressActivity.class);
        click(delete, R.id.deleteButton);
        // Cancelling the dialog sends nothing. The server still holds Lin Mei and Wang Fang Jr.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, serverAddresses().size());
        click(delete, R.id.deleteButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the delete", delete::isFinishing);
        assertNull(serverAddress("Wang Fang Jr"));
        assertEquals(1, serverAddresses().size());
        // Resumes once more so the list fetches without the deleted row. The wait ends when the
        // row is gone.
        list.pause().resume();
        waitFor("the list without it", () -> row(list.get(), "Wang Fang Jr") == null);
    }

    @Test
    public void selectModeReturnsTheTappedAddress() {
        // "address_select" set to "1" opens the list in select mode. "address_id" names the
        // address that is currently chosen.
        Intent intent = new Intent(host.app, AddressListActivity.class).putExtra("address_select", "1").putExtra("address_id", "A1");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        waitFor("the seeded address", () -> row(list, "Lin Mei") != null);
        assertEquals(View.VISIBLE, row(list, "Lin Mei").findViewById(R.id.selectIcon).getVisibility());
        // In select mode, tapping a row returns the address instead of opening the edit form.
        row(list, "Lin Mei").performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Address chosen = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("A1", chosen.getAddrId());
        // The returned Address carries the server's fields, here the seeded contact mobile.
        assertEquals("13800000001", chosen.getContactMobile());
    }

    @Test
    public void formIsCheckedAndServerRefusalsShow() throws IOException {
        // Opened without extras, so the form is in add mode.
        AddEditAddressActivity add = Robolectric.buildActivity(AddEditAddressActivity.class).setup().get();
        // The checks run in a fixed order: name, mobile, mobile length, region, then detail. Each
        // submit shows the toast for the first field that fails.
        click(add, R.id.mSubmitBtn);
        assertEquals(host.app.getString(R.string.input_your_name), lastToast());
        type(add, R.id.nameEditView, "Wang Fang");
        click(add, R.id.mSubmitBtn);
        assertEquals(host.app.getString(R.string.input_your_mobile), lastToast());
        // "12" is too short, while the eleven digits typed next pass.
        type(add, R.id.mobileEditView, "12");
        click(add, R.id.mSubmitBtn);
        assertEquals(host.app.getString(R.string.mobile_number_too_short), lastToast());
        type(add, R.id.mobileEditView, "13912345678");
        click(add, R.id.mSubmitBtn);
        assertEquals(host.app.getString(R.string.select_region), lastToast());
        flutterPageAnswers(add, R.id.addressAreaView, "cyclient://flutter/address/select_city_area", HONG_KONG_CENTRAL);
        click(add, R.id.mSubmitBtn);
        assertEquals(host.app.getString(R.string.home_address_detail), lastToast());
        // No check passed, so nothing reached the server and only the seeded address remains.
        assertEquals(1, serverAddresses().size());

        // A session the server no longer knows: its answer shows and the form stays open.
        com.elvovia.utils.Settings.setToken("expired");
        type(add, R.id.addressDetailView, "1 Main Street");
        click(add, R.id.mSubmitBtn);
        waitFor("the server's answer", () -> lastToast() != null && lastToast().startsWith("Please log in first"));
        // On a refusal, the form shows the server's message and stays open with its input.
        assertFalse(add.isFinishing());
        assertEquals(1, serverAddresses().size());
    }

    @Test
    public void regionPickerWalksFourLevels() {
        // The picker loads the top level on start. The wait below needs both 香港 and 广东省 before any
        // tap.
        CityAreaSelectActivity picker = Robolectric.buildActivity(CityAreaSelectActivity.class).setup().get();
        String[] path = {"广东省", "深圳市", "南山区", "南头街道"};
        waitFor("the provinces", () -> row(picker, "香港") != null && row(picker, "广东省") != null);
        // Taps levels 0 to 2. Each tap loads the next level, and the loop waits until that level's
        // row for the path appears.
        for (int level = 0; level < 3; level++) {
            row(picker, path[level]).performClick();
            String nextLevel = path[level + 1];
            waitFor(nextLevel, () -> row(picker, nextLevel) != null);
        }
        // The header adds each chosen name followed by two spaces. Only three levels have been
        // chosen so far.
        assertEquals("广东省  深圳市  南山区  ", text(picker, R.id.selectText).getText().toString());
        // Tapping a fourth-level row ends the walk and returns the whole path.
        row(picker, "南头街道").performClick();

        assertTrue(picker.isFinishing());
        // The picker finishes with result code 1001 rather than RESULT_OK.
        assertEquals(1001, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<CityArea> chosen = (ArrayList<CityArea>) shadowOf(picker).getResultIntent().getSerializableExtra("selectCityArea");
        // Each level's code is returned in order, from province to street.
        assertEquals(Arrays.asList("440000", "440300", "440305", "440305002"),
                Arrays.asList(chosen.get(0).getNo(), chosen.get(1).getNo(), chosen.get(2).getNo(), chosen.get(3).getNo()));
        assertEquals("南头街道", chosen.get(3).getName());
    }
}
