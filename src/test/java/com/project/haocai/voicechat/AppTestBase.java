/*
 * Base class for the Robolectric app tests. One in-process API server is started for the whole JVM
 * before any app class reads its address. Each test starts with cleared preferences and granted
 * permissions. Helpers log a user in by copying the server's login answer into UserInfoManager,
 * then drive the main looper until network answers have been delivered. Tests usually call login,
 * then launch, then waitUntil or waitForRequests, and finally assert on views, toasts, started
 * intents or lastRequest.
 */
package com.project.haocai.voicechat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lzy.okgo.OkGo;
import com.project.haocai.voicechat.server.ApiServer;
import com.project.haocai.voicechat.server.User;
import com.sylavex.lib.UserInfoManager;

import okhttp3.Dispatcher;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the in-process stand-in server, whose address reaches
 * ApiConfig through the voicechat.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The field is static, so one server, with its recorded requests and users, lives across every
     * test in the JVM. Nothing here resets it between tests.
     */
    protected static final ApiServer server = ApiServer.start(0);

    static {
        // Set in a static block, so the property exists before any test runs or app code reads the
        // address.
        System.setProperty("voicechat.baseUrl", server.getBaseUrl());
    }

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // utilcode keeps its preferences object across tests: start each test with none stored.
        SPStaticUtils.clear();
        // Granted before each test, so the app finds these location, audio and storage permissions
        // already held.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Logs a user in on the server and stores the session as the app does after login. */
    protected User login(String phone, String sex) {
        Map<String, Object> data = server.login(phone, sex);
        // Writes the token and the yunxin account and token into the same stores the app fills
        // after login, so screens launched afterwards act as signed in.
        UserInfoManager.setUserToken((String) data.get("token"));
        UserInfoManager.setUserNimAccid((String) data.get("yunxinAccid"));
        UserInfoManager.setUserNimToken((String) data.get("yunxinToken"));
        // sex must parse as an int ("2" becomes 2); a non-number throws NumberFormatException.
        UserInfoManager.setUserSex(Integer.parseInt(sex));
        // Returns the server's own user record. Tests change its fields (name, isAnchor, isVip) to
        // alter what later answers contain.
        return server.userForToken((String) data.get("token"));
    }

    /** Runs the main looper, letting requests answer, until the condition holds (at most 10 s). */
    protected void waitUntil(Callable<Boolean> condition) {
        try {
            // 500 rounds with a 20 ms sleep each give the limit of about 10 s. Idling first runs
            // posted main-thread work, such as response callbacks, before each check.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // A real sleep lets OkHttp's background threads finish their calls while the main
                // looper is paused.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition become assertion failures, so callers need not
            // declare them.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /**
     * Waits until no request is queued or running and every answer, with the requests it starts,
     * has been handled and laid out.
     */
    protected void waitForRequests() {
        // OkGo's OkHttp dispatcher counts every queued and running call.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // An answer handled on the main looper may start new requests. So after each quiet spell
        // the clock moves 100 ms to run delayed posts, and the count is checked again. The loop
        // ends only when a round leaves no calls.
        do {
            waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            advance(100);
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last request received on the path, read from one copy of the list. */
    protected static Map<String, String> lastRequest(String path) {
        // The list is fetched once, so size and index refer to the same list. An empty list makes
        // get(-1) throw.
        List<Map<String, String>> requests = server.getRequests(path);
        return requests.get(requests.size() - 1);
    }

    /**
     * Reads the text of the most recent toast from its message TextView, or returns null when no
     * toast has been shown.
     */
    protected String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message))
                .getText().toString();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent waitForStarted() {
        final Intent[] found = new Intent[1];
        // The one-element array lets the lambda hand the intent out. getNextStartedActivity
        // consumes each intent, so successive calls return started activities in order.
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Answers the permission request that the app has just started (utilcode's own screen) with a
     * denial.
     */
    protected void denyRequestedPermissions() {
        // The app first starts utilcode's permission activity. Here it is built by hand from that
        // intent, and only create() is run.
        Intent request = waitForStarted();
        // The system's own permission dialog is no activity here.
        shadowOf(app).checkActivities(false);
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                    .asSubclass(Activity.class), request).create().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Every requested permission is answered with a denial, so two asked gives {DENIED,
        // DENIED}. The answer goes back with the same request code.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Idling delivers whatever the app posts in reaction to the denial.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views are laid out before tests click them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
