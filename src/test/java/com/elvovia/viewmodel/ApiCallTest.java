/*
 * Calls LoginViewModel, AddressViewModel and UserInfoViewModel against the server held by the
 * ServerHost rule, and polls each view model's LiveData with waitFor before asserting. The first
 * test logs in with the code the server issued and stores the session with Settings. It then
 * checks that the address and profile calls run for that user and are listed by
 * NetworkMonitorActivity. The second test turns a wrong code and an unreachable host into toasts.
 * The third checks that both FallbackGsonConverter classes return a non-JSON body as String or
 * byte[].
 */
package com.elvovia.viewmodel;

import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.network.httpclient.FallbackGsonConverter;
import com.elvovia.network.httpclient.NetworkMonitorActivity;
import com.elvovia.network.model.Address;
import com.elvovia.network.model.LoginInfo;
import com.elvovia.network.model.ProfileInfo;
import com.elvovia.utils.Settings;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J15: the view models' calls reach the stand-in server through RTHttpClient and RxUtil. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    /**
     * Its server field reports the last verification code it issued and its base URL, which the
     * tests compare against.
     */
    @Rule
    public final ServerHost host = new ServerHost();

    @Before
    public void setUp() {
        host.dumpHttp();
    }

    /**
     * Pairs the arguments in order as key, value, key, value; map("a", "1", "b", "2") gives {a=1,
     * b=2}. A repeated key keeps its later value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Asks the view model for a code, waits until its LiveData holds an answer, then reads the
     * code the server recorded for area code "86" (without the plus) and the same number.
     */
    private String requestCode(LoginViewModel login) {
        login.getVerifyCode(map("phoneNo", "13800000001", "areaCode", "+86"));
        waitFor("the code", () -> login.getVerifyCodeData().getValue() != null);
        return host.server.lastCode("86", "13800000001");
    }

    private static Map<String, String> smsLogin(String code) {
        return map("account", "13800000001", "areaCode", "+86", "verificationCode", code, "type", "3", "version", "V0.0.1");
    }

    @Test
    public void theIssuedCodeLogsInAndTheTokenActsForTheUser() throws Exception {
        LoginViewModel login = new LoginViewModel();
        login.loginApi(smsLogin(requestCode(login)));
        waitFor("the login", () -> login.getData().getValue() != null);
        LoginInfo info = login.getData().getValue();
        assertEquals("10001", info.userId());
        assertFalse(info.token().isEmpty());
        // The address and profile calls below rely on this stored login.
        Settings.loginSuccess(info);   // as the login screens do

        AddressViewModel addresses = new AddressViewModel();
        addresses.addAddress(map("contactPerson", "Wang Wu", "contactMobile", "13900000000",
                "fullAddress", "8 Harbour Road", "defaultAddr", "0", "mobileAreaCode", "+86"));
        // The list is requested only after the add has reported Success, so the new address is
        // already on the server when it is listed.
        waitFor("the new address", () -> addresses.loadStatusData().getValue() == LoadStatus.Success.INSTANCE);
        addresses.addressList();
        waitFor("the addresses", () -> addresses.getAddressData().getValue() != null);
        List<String> people = new ArrayList<>();
        for (Address a : addresses.getAddressData().getValue()) people.add(a.getContactPerson());
        // The user already has one address, and the new one follows it in the list.
        assertEquals(Arrays.asList("Lin Mei", "Wang Wu"), people);

        // A GET with the query map is answered for the same user.
        UserInfoViewModel user = new UserInfoViewModel();
        user.queryUserInfo();
        waitFor("the profile", () -> user.profileData().getValue() != null);
        ProfileInfo profile = user.profileData().getValue();
        assertEquals("13800000001", profile.getPhonenumber());

        // The monitor screen lists those calls, newest first.
        NetworkMonitorActivity monitor = Robolectric.buildActivity(NetworkMonitorActivity.class).setup().get();
        ListView list = monitor.findViewById(R.id.networklistView);
        List<String> paths = new ArrayList<>();
        // Each row is inflated through the adapter and its path is stripped of the service prefix,
        // so only the part after it is compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView path = list.getAdapter().getView(i, null, list).findViewById(R.id.path);
            paths.add(path.getText().toString().replace("/changyou-wap-service/", ""));
        }
        // Newest first: index 0 is the profile GET, and the four calls before it appear at indexes
        // 1 to 4 in reverse order of sending.
        assertEquals(Arrays.asList("app/addressList", "app/addAddress", "app/login", "app/getVerCode"), paths.subList(1, 5));
        // The GET's path carries its query string, so only its start is checked.
        assertTrue(paths.get(0).startsWith("wapUser/getWapUserByUserNo?"));
    }

    @Test
    public void serverAndNetworkErrorsReachTheScreenAsMessages() throws Exception {
        LoginViewModel login = new LoginViewModel();
        String code = requestCode(login);
        // Picks a six-digit code that differs from the issued one: if the server issued "000000",
        // "111111" is sent instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Clearing the toasts means lastToast can only be the message caused by this login.
        ShadowToast.reset();
        login.loginApi(smsLogin(wrong));
        waitFor("the message", () -> lastToast() != null);
        assertEquals("Wrong verification code", lastToast());
        assertNull(login.getData().getValue());

        // No server at the address: Retrofit's network error becomes the check-your-network message.
        System.setProperty("selrovia.hostUrl", "http://127.0.0.1:1/");
        ShadowToast.reset();
        login.loginApi(smsLogin(code));
        waitFor("the message", () -> lastToast() != null);
        assertEquals("请检查您的网络配置后重试", lastToast());
        assertNull(login.getData().getValue());
    }

    @Test
    public void aBodyThatIsNotJsonComesBackAsTheTextOrBytesAskedFor() throws Exception {
        byte[] body = "plain text".getBytes(StandardCharsets.UTF_8);
        // Two converter classes from different packages are run through the same checks.
        for (Converter converter : new Converter[]{new FallbackGsonConverter(new Gson()),
                new com.selrovia.app.network.httpclient.FallbackGsonConverter(new Gson())}) {
            assertEquals("plain text", converter.fromBody(new TypedByteArray("text/plain", body), String.class));
            // For byte[] the exact body bytes come back, not a decoded string.
            assertArrayEquals(body, (byte[]) converter.fromBody(new TypedByteArray("text/plain", body), byte[].class));
        }
    }
}
