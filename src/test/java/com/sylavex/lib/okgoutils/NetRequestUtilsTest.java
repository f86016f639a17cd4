/*
 * Tests the shared request helper's outcomes against the test server. A success passes the data
 * part as JSON text, and an expired token is refreshed with the call repeated. An unknown token
 * sends the app to its entry screen with no callback. A business error code reaches onFail
 * silently, while a transport error reaches onFail with code 99999 and a toast. A signature
 * mismatch only toasts. Each result lands in one of two fields that the tests poll, and a field
 * that stays null means that callback never ran.
 */
package com.sylavex.lib.okgoutils;

import android.util.ArrayMap;

import com.project.haocai.voicechat.AppTestBase;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NetRequestUtilsTest extends AppTestBase {
    /** The data onSuccess got, or "code,msg" from onFail. */
    private String mSuccess, mFail;

    private void post(String url, Map<String, String> params) {
        NetRequestUtils.netRequest(app, params, url, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                mSuccess = data;
            }

            @Override
            public void onFail(String code, String msg) {
                // Joins code and message with a comma so one string can be compared.
                mFail = code + "," + msg;
            }
        });
    }

    @Test
    public void successPassesDataAsJson() throws Exception {
        login("13800000008", "2");
        post(ApiConfig.GetBaseInfoUrl, null);
        waitUntil(() -> mSuccess != null);
        assertEquals("阿杰", new JSONObject(mSuccess).getString("name"));
    }

    @Test
    public void expiredTokenIsRefreshedAndCallRepeated() throws Exception {
        login("13800000008", "2");
        String old = UserInfoManager.getUserToken();
        // Marks the current token as expired on the server, so the first call is refused.
        server.expireToken(old);
        post(ApiConfig.GetBaseInfoUrl, null);
        waitUntil(() -> mSuccess != null);
        assertEquals("阿杰", new JSONObject(mSuccess).getString("name"));
        assertNotEquals(old, UserInfoManager.getUserToken());
        // The fresh token still belongs to user 8.
        assertEquals(8, server.userForToken(UserInfoManager.getUserToken()).id);
    }

    @Test
    public void unknownTokenReturnsToEntryScreen() {
        UserInfoManager.setUserToken("unknown");
        post(ApiConfig.GetBaseInfoUrl, null);
        // The entry screen is started by an action made of the package name plus
        // ".InitialActivity", and neither callback runs.
        assertEquals(app.getPackageName() + ".InitialActivity", waitForStarted().getAction());
        assertNull(mSuccess);
        assertNull(mFail);
    }

    @Test
    public void notEnoughDiamondsFailsWithoutToast() {
        login("13800000010", "2");
        Map<String, String> params = new ArrayMap<>();
        params.put("taId", "1");
        params.put("giftCode", "rose");
        post(ApiConfig.GiveGiftUrl, params);
        waitUntil(() -> mFail != null);
        // Code -104 and its message go to onFail with no toast.
        assertEquals("-104,钻石不足，请充值", mFail);
        assertNull(latestToast());
    }

    @Test
    public void transportErrorFailsWith99999AndToast() {
        // An address that cannot be reached gives a transport failure with code 99999, an empty
        // message and the network toast.
        post("http://127.0.0.1:1/v1/x", null);
        waitUntil(() -> mFail != null);
        assertEquals("99999,", mFail);
        assertEquals("网络连接失败，请稍后再试", latestToast());
    }

    @Test
    public void wrongSignShowsToastOnly() {
        login("13800000008", "2");
        // A parameter in the address reaches the server without entering the signature.
        post(ApiConfig.GetBaseInfoUrl + "?id=1", null);
        waitUntil(() -> latestToast() != null);
        assertEquals("网络连接失败，请稍后再试", latestToast());
        List<Map<String, String>> sent = server.getRequests("/v1/user/baseInfo");
        // The server did receive id=1, so the failure comes from the signature, not from a lost
        // parameter.
        assertEquals("1", sent.get(sent.size() - 1).get("id"));
        assertNull(mSuccess);
        assertNull(mFail);
    }
}
