/*
 * Tests the welcome screen's startup routing. Without a saved token it fetches init data, stores a
 * device id and opens InitialActivity; with a token it uploads the simulated GPS position and
 * opens MainActivity or InitialActivity according to the stored full-profile flag. A failed or
 * refused init request shows an alert whose positive button retries. Some tests replace OkGo's
 * shared client with one whose interceptor throws or fakes a reply; the original client is kept in
 * mClient and put back after every test so later tests reach the real server.
 */
package com.project.haocai.voicechat.module.initial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lzy.okgo.OkGo;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelComeActivityTest extends AppTestBase {
    /**
     * Captured when the test instance is created, before any test swaps in a failing client.
     */
    private final OkHttpClient mClient = OkGo.getInstance().getOkHttpClient();

    @After
    public void restoreClient() {
        OkGo.getInstance().setOkHttpClient(mClient);
    }

    @Test
    public void withoutTokenFetchesInitDataAndOpensEntryScreen() {
        launch(WelComeActivity.class, new Intent());
        Intent next = waitForStarted();
        assertEquals(InitialActivity.class.getName(), next.getComponent().getClassName());
        // Init must leave a non-empty stored IMEI value.
        assertFalse(UserInfoManager.getUserImei().isEmpty());
    }

    /** With a session: uploads the location, then routes by the stored full-profile flag. */
    private String routeWithToken(boolean fullBaseInfo) {
        login("13800000001", "1");
        UserInfoManager.setIsFullBaseInfo(fullBaseInfo);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.5);
        here.setLatitude(30.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        launch(WelComeActivity.class, new Intent());
        Intent[] next = new Intent[1];
        // Each poll steps time 1200 ms so delayed startup work can run, and keeps the first
        // started activity; the array exists because the lambda cannot assign a local.
        waitUntil(() -> {
            advance(1200);
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // Only the last upload is checked, so earlier uploads do not matter; coordinates are sent
        // as strings, 120.5 becoming "120.5".
        List<Map<String, String>> sent = server.getRequests("/v1/user/submitLocationInfo");
        assertEquals("120.5", sent.get(sent.size() - 1).get("long"));
        assertEquals("30.5", sent.get(sent.size() - 1).get("lat"));
        return next[0].getComponent().getClassName();
    }

    @Test
    public void withTokenAndFullProfileOpensMain() {
        assertEquals(MainActivity.class.getName(), routeWithToken(true));
    }

    @Test
    public void withTokenWithoutFullProfileOpensEntryScreen() {
        assertEquals(InitialActivity.class.getName(), routeWithToken(false));
    }

    @Test
    public void offlineShowsDialogWhoseRetryRepeatsRequest() {
        // Every request throws IOException, so init fails at the transport level.
        OkGo.getInstance().setOkHttpClient(mClient.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        launch(WelComeActivity.class, new Intent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App需要联网才能正常使用，请联网后重新进入APP", shadowOf(dialog).getMessage().toString());
        // The real client is restored before the retry tap, so the repeated request succeeds and
        // the screen routes on.
        OkGo.getInstance().setOkHttpClient(mClient);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(InitialActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void serverRefusingInitOffersRetryToo() {
        // The reply is HTTP 200 with code -104 in its JSON body, so the failure comes from the
        // body, not from the transport.
        OkGo.getInstance().setOkHttpClient(mClient.newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(
                        MediaType.parse("application/json"), "{\"code\":-104,\"msg\":\"稍后再试\"}")).build()).build());
        launch(WelComeActivity.class, new Intent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        OkGo.getInstance().setOkHttpClient(mClient);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(InitialActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void failedLocationUploadStillOpensMain() {
        // Only the next location upload fails; routing must still reach MainActivity.
        server.failNext("/v1/user/submitLocationInfo");
        assertEquals(MainActivity.class.getName(), routeWithToken(true));
    }

    @Test
    public void deniedLocationShowsSettingsDialog() {
        login("13800000001", "1");
        shadowOf(app).denyPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        // With checkActivities on, starting an activity that no component resolves throws instead
        // of being recorded.
        shadowOf(app).checkActivities(true);
        launch(WelComeActivity.class, new Intent());
        denyRequestedPermissions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
