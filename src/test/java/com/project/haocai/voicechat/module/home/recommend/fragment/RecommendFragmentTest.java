/*
 * Robolectric tests that drive the home recommend tab inside MainActivity against the test server:
 * each test logs an account in, launches the main screen, then reaches views through rec and
 * clicks them. rec walks from the first support fragment of the activity to its first child
 * fragment, so main must be set by matchButton or by the test before any lookup. Dialogs are found
 * in two ways: dialog polls the framework fragment manager for a class, and match waits on the
 * static field that OneKeyMatchDialogFragment fills. Timed behaviour is checked by stepping time
 * with advance.
 */
package com.project.haocai.voicechat.module.home.recommend.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.dialogFragment.OneKeyGreetDialogFragment;
import com.project.haocai.voicechat.module.home.recommend.dialogFragment.OneKeySayHiDialogFragment;
import com.project.haocai.voicechat.server.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.dialogFragment.OneKeyMatchDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendFragmentTest extends AppTestBase {

    /**
     * The activity that rec and dialog read; it stays null until matchButton runs or a test
     * assigns it, and any lookup before then throws.
     */
    private MainActivity main;

    /**
     * Logs the phone in with "2", launches MainActivity and waits for the match button to show, so
     * callers can click the returned view at once.
     */
    private View matchButton(String phone) {
        login(phone, "2");
        main = launch(MainActivity.class, new Intent());
        waitUntil(() -> rec(R.id.img_one_key_match).getVisibility() == View.VISIBLE);
        return rec(R.id.img_one_key_match);
    }

    /**
     * Relies on the home fragment being index 0 of the activity's support fragments and the
     * recommend fragment being index 0 of its children; a fragment added ahead of either would
     * send every lookup to the wrong view. The child fragment must already have created its view.
     */
    private View rec(int id) {
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        return home.getChildFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    /**
     * Polls the framework, not the support, FragmentManager for an instance of cls that is not
     * being removed, so a dialog still dismissing from an earlier step is skipped. peek stores
     * each match in the one-slot array, since a lambda cannot assign a local; the last match in
     * list order is returned.
     */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Fragment> T dialog(Class<T> cls) {
        T[] found = (T[]) new android.app.Fragment[1];
        waitUntil(() -> main.getFragmentManager().getFragments().stream()
                .filter(f -> cls.isInstance(f) && !f.isRemoving()).peek(f -> found[0] = (T) f).count() > 0);
        return found[0];
    }

    /**
     * Throws ClassCastException when the id is not a TextView.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clears the static field first so the wait can only succeed on the dialog opened by this
     * click, not one left from an earlier match in the same test.
     */
    private OneKeyMatchDialogFragment match() {
        OneKeyMatchDialogFragment.oneKeyMatchDialogFragment = null;
        rec(R.id.img_one_key_match).performClick();
        waitUntil(() -> OneKeyMatchDialogFragment.oneKeyMatchDialogFragment != null);
        return OneKeyMatchDialogFragment.oneKeyMatchDialogFragment;
    }

    /**
     * Lets pages be compared by name order rather than by object identity.
     */
    private List<String> names(List<UserBaseInfo> data) {
        return data.stream().map(UserBaseInfo::getName).collect(Collectors.toList());
    }

    @Test
    public void bannerGridPagingAndCellOpensProfile() {
        // Registers four more accounts, phones ending 41 to 44, before the main login.
        for (int i = 41; i <= 44; i++) {
            server.login("137050500" + i, "1");
        }
        matchButton("13800000008");
        RecyclerView grid = (RecyclerView) rec(R.id.rv_recommend);
        List<UserBaseInfo> data = ((BaseQuickAdapter) grid.getAdapter()).getData();
        // Waits for a first page of exactly ten items and at least three laid-out cells, because
        // getChildAt(1) and getChildAt(2) are read below.
        waitUntil(() -> data.size() == 10 && grid.getChildCount() > 2);
        View banner = rec(R.id.banner_home);
        waitUntil(() -> ((ViewGroup) banner).getChildCount() == 1);
        // Registers a browser activity that answers http VIEW intents, so the banner click has an
        // activity to resolve to.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Moves time five seconds before the click; the expected URL is b2.png, not the first
        // image.
        advance(5000);
        banner.performClick();
        assertEquals(server.getBaseUrl() + "/static/b2.png", waitForStarted().getDataString());

        View cell = grid.getChildAt(1);
        assertEquals("小雨", text(cell, R.id.tv_name));
        assertEquals(" 语音:(30钻石)/分钟", text(cell, R.id.tv_voice_chat_cost));
        // The third cell sits right of the second on the same top edge, so the grid lays cells out
        // in rows of more than one column.
        assertTrue(grid.getChildAt(2).getLeft() > cell.getLeft() && grid.getChildAt(2).getTop() == cell.getTop());
        cell.performClick();
        Intent profile = waitForStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("vc_u1", profile.getStringExtra("userAccid"));

        // Load-more must append: the first ten names stay in place and in order.
        List<String> first = names(data);
        ((SmartRefreshLayout) rec(R.id.smart_refresh)).autoLoadMore();
        waitUntil(() -> data.size() > 10);
        assertEquals(first, names(data).subList(0, 10));
        ((SmartRefreshLayout) rec(R.id.smart_refresh)).autoRefresh();
        waitUntil(() -> data.size() == 10);
        assertEquals(first, names(data));
    }

    @Test
    public void oneKeyMatchShowsCountAndClosesAfter18sByBackOrTap() {
        matchButton("13800000008");
        OneKeyMatchDialogFragment dialog = match();
        // The count must be a positive integer without a leading zero: "12" matches the pattern,
        // "0" or "012" do not.
        assertTrue(text(dialog.getView(), R.id.tv_match_num).matches("当前配对人数: [1-9]\\d*人"));
        // Pins the close time: the dialog is still added at 17000 ms and gone one second later, at
        // 18000 ms.
        advance(17000);
        assertTrue(dialog.isAdded());
        advance(1000);
        assertFalse(dialog.isAdded());
        OneKeyMatchDialogFragment back = match();
        // The back key goes to the dialog's own window, not the activity.
        back.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> !back.isAdded());
        OneKeyMatchDialogFragment tap = match();
        tap.getView().performClick();
        waitUntil(() -> !tap.isAdded());
    }

    /**
     * Permission is denied before launch so the click's request is refused;
     * denyRequestedPermissions then answers the pending request and the latest dialog is the
     * settings alert.
     */
    @Test
    public void deniedMicrophoneOffersSettings() {
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        View button = matchButton("13800000008");
        button.performClick();
        denyRequestedPermissions();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App需要访问麦克风权限才能正常使用", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void matchWithoutVipOrDiamondsOffersToBuy() {
        // This account gets the VIP offer first; its confirm button must start VipTopUpActivity's
        // action.
        View button = matchButton("13800000010");
        button.performClick();
        MesaageDialogFragment noVip = dialog(MesaageDialogFragment.class);
        assertEquals("开通VIP", text(noVip.getView(), R.id.tv_sure));
        noVip.getView().findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getPackageName() + ".VipTopUpActivity", waitForStarted().getAction());
        // Switches to another account and marks it VIP, then clicks the same button without
        // relaunching; the next dialog must be the diamond-shortage one.
        login("13705050035", "2").isVip = 1;
        button.performClick();
        MesaageDialogFragment poor = dialog(MesaageDialogFragment.class);
        assertEquals("钻石不足，请充值", text(poor.getView(), R.id.tv_message));
        assertEquals("购买钻石", text(poor.getView(), R.id.tv_sure));
        poor.getView().findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getPackageName() + ".DiamondTopUpActivity", waitForStarted().getAction());
    }

    @Test
    public void anchorSaysHiToAll() {
        // The account is marked anchor before launch so the say-hi button is shown.
        User me = login("13705050033", "1");
        me.isAnchor = 1;
        main = launch(MainActivity.class, new Intent());
        View sayHi = rec(R.id.img_one_key_say_hi);
        waitUntil(() -> sayHi.getVisibility() == View.VISIBLE);
        sayHi.performClick();
        OneKeySayHiDialogFragment dialog = dialog(OneKeySayHiDialogFragment.class);
        // Sending with an empty field must only show the prompt toast.
        dialog.getView().findViewById(R.id.tv_send_say_hi).performClick();
        waitUntil(() -> "请输入打招呼内容".equals(latestToast()));
        ((EditText) dialog.getView().findViewById(R.id.et_say_hi)).setText("你好呀");
        dialog.getView().findViewById(R.id.tv_send_say_hi).performClick();
        // Success needs both the toast and the dialog's removal; the server record then holds the
        // sent text.
        waitUntil(() -> "打招呼成功，请静等回复".equals(latestToast()) && !dialog.isAdded());
        assertEquals("你好呀", me.sayHi);
    }

    @Test
    public void greetListGreetsEveryoneListed() {
        // No click is made: launching the main screen for this account is enough to open the greet
        // dialog.
        User me = login("13705050034", "2");
        main = launch(MainActivity.class, new Intent());
        OneKeyGreetDialogFragment dialog = dialog(OneKeyGreetDialogFragment.class);
        int listed = ((LinearLayout) dialog.getView().findViewById(R.id.ll_greet_users)).getChildCount();
        assertTrue(listed > 0);
        dialog.getView().findViewById(R.id.tv_greet).performClick();
        waitUntil(() -> !dialog.isAdded());
        // Every listed user must be greeted: the server's greeted list has as many entries as the
        // dialog has rows.
        assertEquals(listed, me.greeted.size());
    }
}
