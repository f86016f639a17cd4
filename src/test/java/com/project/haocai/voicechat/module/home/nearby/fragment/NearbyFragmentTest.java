/*
 * Drives the nearby tab of the home screen through Robolectric against the test server that
 * AppTestBase provides. Each test logs in, launches MainActivity and finds a list row by the
 * user's name. It then checks either the row's contents, paging and refresh, or what a click
 * starts: a VIP prompt, a profile, a chat, a voice call or a diamonds dialog. The helpers share
 * the launched activity through `main`, so `open` must run before `near`, `row` or `dialog`. Rows
 * are polled with `waitUntil` because the list fills asynchronously.
 */
package com.project.haocai.voicechat.module.home.nearby.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * The 2000dp screen height gives the RecyclerView room to attach many rows as children, because
 * `row` only searches attached children.
 */
@Config(qualifiers = "h2000dp")
public class NearbyFragmentTest extends AppTestBase {

    /**
     * Set by `open`. It must be assigned before any helper that reads views is called.
     */
    private MainActivity main;

    /**
     * Reaches the nearby page through a fixed fragment path: the first fragment of the activity,
     * then index 1 of that fragment's child fragments. If the fragments are not attached in that
     * order, `get` or `getView` fails instead of returning null.
     */
    private View near(int id) {
        return main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(id);
    }

    private View open(String phone, String name) {
        login(phone, "2");
        main = launch(MainActivity.class, new Intent());
        return row(name);
    }

    /**
     * Polls the list until a row whose name text equals `name` is attached, and returns that row.
     * The scan starts at child 1, so child 0 is never compared.
     */
    private View row(String name) {
        RecyclerView list = (RecyclerView) near(R.id.rv_nearby);
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 1; i < list.getChildCount(); i++) {
                // When several rows carry the same name, the last one wins, because each later
                // match overwrites `found[0]`.
                found[0] = name.equals(text(list.getChildAt(i), R.id.tv_user_name)) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int color(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    private List<String> names(List<UserBaseInfo> data) {
        return data.stream().map(UserBaseInfo::getName).collect(Collectors.toList());
    }

    /**
     * Looks in the platform fragment manager (`getFragmentManager`), not the support one, and
     * polls until a MesaageDialogFragment is present. The array holds the result out of the
     * lambda.
     */
    private MesaageDialogFragment dialog() {
        MesaageDialogFragment[] found = new MesaageDialogFragment[1];
        waitUntil(() -> (found[0] = (MesaageDialogFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MesaageDialogFragment).findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void listShowsStatusCityAgeLevelAndPages() {
        View online = open("13800000008", "小雨");
        assertEquals("在线", text(online, R.id.tv_user_status));
        assertEquals(ContextCompat.getColor(app, R.color.color_green), color(online, R.id.tv_user_status));
        // The two leading spaces are part of the text the row shows, so the assertion compares
        // them exactly.
        assertEquals("  杭州", text(online, R.id.tv_user_city));
        assertEquals("  22", text(online, R.id.tv_age));
        assertEquals("Lv.6", text(online, R.id.tv_user_level));
        View offline = row("安然");
        assertEquals("离线", text(offline, R.id.tv_user_status));
        assertEquals(ContextCompat.getColor(app, R.color.color_pink), color(offline, R.id.tv_user_status));
        assertEquals("  保密", text(offline, R.id.tv_user_city));
        assertEquals(1, ((ViewGroup) near(R.id.banner_home)).getChildCount());

        // Keeps the adapter's own list rather than a copy, so the later waits see items appended
        // or replaced in place.
        List<UserBaseInfo> data = ((BaseQuickAdapter) ((RecyclerView) near(R.id.rv_nearby)).getAdapter()).getData();
        List<String> first = names(data);
        ((SmartRefreshLayout) near(R.id.smart_refresh)).autoLoadMore();
        // Load-more appends a page. The first ten names must stay unchanged at the front, which
        // also requires the first page to have held exactly ten.
        waitUntil(() -> data.size() > 10);
        assertEquals(first, names(data).subList(0, 10));
        ((SmartRefreshLayout) near(R.id.smart_refresh)).autoRefresh();
        // Refresh replaces the data with one first page, so the size drops back to 10 and the
        // names match the original page.
        waitUntil(() -> data.size() == 10);
        assertEquals(first, names(data));
    }

    @Test
    public void withoutVipRowOffersVip() {
        // With this account, clicking the row brings up the VIP message dialog rather than opening
        // a profile.
        open("13800000010", "小雨").performClick();
        View dialog = dialog().getView();
        assertEquals("请购买VIP，解锁附近功能", text(dialog, R.id.tv_message));
        assertEquals("开通VIP", text(dialog, R.id.tv_sure));
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent vip = waitForStarted();
        // The started intent is resolved through the package manager instead of being read for a
        // component, so an intent that names only an action is still matched to VipTopUpActivity.
        assertEquals(VipTopUpActivity.class.getName(), app.getPackageManager().resolveActivity(vip, 0).activityInfo.name);
    }

    @Test
    public void vipOpensProfileChatAndCall() {
        View row = open("13800000008", "小雨");
        row.performClick();
        Intent profile = waitForStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the row user's id. Here 小雨 is user 1.
        assertEquals(1, profile.getIntExtra("userId", 0));
        row.findViewById(R.id.img_nearby_message).performClick();
        waitUntil(() -> "vc_u1".equals(NimUIKit.getLastP2PAccount()));
        row.findViewById(R.id.img_nearby_vocie_chat).performClick();
        // The call is recorded by the AVChatKit test double as one comma-joined string, and the
        // whole string must match.
        waitUntil(() -> "vc_u1,小雨,1,1".equals(AVChatKit.getLastCall()));
    }

    @Test
    public void voiceWithoutDiamondsShowsServerMessageAndCancelCloses() {
        // Sets `isVip` on the server user that login returns, before `open` logs in again with the
        // same phone. The click then gets past the VIP check and reaches the server's diamonds
        // message.
        login("13705050036", "2").isVip = 1;
        open("13705050036", "小雨").findViewById(R.id.img_nearby_vocie_chat).performClick();
        MesaageDialogFragment dialog = dialog();
        assertEquals("钻石不足，请充值", text(dialog.getView(), R.id.tv_message));
        assertEquals("购买钻石", text(dialog.getView(), R.id.tv_sure));
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        // Cancel must dismiss the fragment. The test polls until it is no longer added.
        waitUntil(() -> !dialog.isAdded());
    }
}
