/*
 * Drives the VIP purchase screen through its plan list, account header and pay-way dialog. open()
 * launches the screen and polls until it is loaded, then leaves it in the two fields for the
 * helpers. The plan highlight is read as each row's background colour, and purchases go through
 * buy(), which opens the dialog. Pay requests are checked through the last parameters the test
 * server recorded for each path. Alipay's outcome is switched by PayTask.setPaid, which is reset
 * in a finally block.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.server.User;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class VipTopUpActivityTest extends AppTestBase {
    /**
     * Set by open(); the helpers below read these fields, so open() must run first.
     */
    private VipTopUpActivity mScreen;
    private RecyclerView mList;

    private void open() {
        mScreen = launch(VipTopUpActivity.class, new Intent());
        mList = mScreen.findViewById(R.id.rv_list);
        // Polls for three plans, at least two attached rows and a filled account type. The adapter
        // count alone doesn't mean rows are attached, and the header check keeps later asserts
        // from racing the load.
        waitUntil(() -> mList.getAdapter().getItemCount() == 3 && mList.getChildCount() > 1 && text(mScreen.findViewById(R.id.tv_user_type)).length() > 0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Colour of the plan's background (yellow when highlighted). */
    private int colour(int row) {
        // The cast holds only while the row background is a plain colour drawable.
        return ((ColorDrawable) mList.getChildAt(row).findViewById(R.id.re_item_vip_bg).getBackground()).getColor();
    }

    private PayWayDialogFragment buy() {
        mScreen.findViewById(R.id.tv_buy).performClick();
        // The dialog is looked up under an empty tag.
        waitUntil(() -> mScreen.getFragmentManager().findFragmentByTag("") != null);
        return (PayWayDialogFragment) mScreen.getFragmentManager().findFragmentByTag("");
    }

    /**
     * Returns the last recorded parameters for a server path; it throws if no request to it was
     * made.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> list = server.getRequests(path);
        return list.get(list.size() - 1);
    }

    @Test
    public void plansAndAccountShownAndTappedPlanIsBought() {
        login("13900008101", "2");
        open();
        int yellow = app.getResources().getColor(R.color.color_vip_yellow);
        View row = mList.getChildAt(0);
        assertEquals("1个月 VIP 30天 原价￥68 30 1.0元/天", text(row.findViewById(R.id.tv_vip_num)) + " "
                + text(row.findViewById(R.id.tv_giving)) + " " + text(row.findViewById(R.id.tv_origin_amount)) + " "
                + text(row.findViewById(R.id.tv_price)) + " " + text(row.findViewById(R.id.tv_day_cost)));
        // The first plan shows no bargain badge, and the second shows the hot-sale one.
        assertFalse(row.findViewById(R.id.tv_bargain).isShown());
        assertEquals("热卖", text(mList.getChildAt(1).findViewById(R.id.tv_bargain)));
        assertTrue(mList.getChildAt(1).findViewById(R.id.tv_bargain).isShown());
        // The first plan is highlighted by default, and tapping the second moves the highlight to
        // it.
        assertEquals(yellow, colour(0));
        mList.getChildAt(1).performClick();
        waitUntil(() -> colour(1) == yellow);
        assertNotEquals(yellow, colour(0));
        assertEquals("用户8101 普通用户", text(mScreen.findViewById(R.id.tv_user_name)) + " "
                + text(mScreen.findViewById(R.id.tv_user_type)));
        // With the second plan selected, the dialog gets good id 2.
        assertEquals(2, buy().getArguments().getInt("goodId"));

        // A second login reopens the screen as a VIP expiring one day later. Its header then shows
        // the expiry date as yyyy-MM-dd instead of the plain user type.
        User vip = login("13900008102", "1");
        vip.isVip = 1;
        vip.vipExpire = System.currentTimeMillis() + 86400000L;
        open();
        assertEquals("VIP到期时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(vip.vipExpire)),
                text(mScreen.findViewById(R.id.tv_user_type)));
    }

    @Test
    public void weChatPayWithoutWeChatAsksToInstallItAndCloseIconCloses() {
        login("13900008103", "2");
        open();
        PayWayDialogFragment pay = buy();
        pay.getDialog().findViewById(R.id.img_close_dialog).performClick();
        // After the close icon the dialog may be gone or only hidden, so both count.
        waitUntil(() -> pay.getDialog() == null || !pay.getDialog().isShowing());

        PayWayDialogFragment again = buy();
        again.getDialog().findViewById(R.id.rv_wechat_pay).performClick();
        waitUntil(() -> "请您先安装微信客户端!".equals(latestToast()));
        // The WeChat order was still requested for the default first plan, good 1.
        assertEquals("1", last("/v1/pay/wxpayPay").get("goodsId"));
    }

    @Test
    public void unpaidAlipayIsRefusedAndGrantsNothing() {
        User me = login("13900008104", "2");
        open();
        buy().getDialog().findViewById(R.id.rv_ali_pay).performClick();
        // With the pay step left unpaid, the screen sends the sync notice for pay id 1 and reports
        // the payment unfinished. The user stays non-VIP and the screen stays open.
        waitUntil(() -> "提示：支付未完成".equals(latestToast()));
        assertEquals("1", last("/v1/pay/alipayPay").get("goodsId"));
        assertEquals("1", last("/v1/pay/alipaySyncNotice").get("payId"));
        assertEquals(0, me.isVip);
        assertFalse(mScreen.isFinishing());
    }

    @Test
    public void paidAlipayGrantsVipAndClosesTheScreen() {
        User me = login("13900008105", "2");
        open();
        // Makes the pay step report success. It is reset in finally so later tests see unpaid
        // again.
        PayTask.setPaid(true);
        try {
            buy().getDialog().findViewById(R.id.rv_ali_pay).performClick();
            waitUntil(() -> "购买成功".equals(latestToast()));
        } finally {
            PayTask.setPaid(false);
        }
        // After a successful purchase the screen closes and the server has granted VIP.
        waitUntil(() -> mScreen.isFinishing());
        assertEquals(1, me.isVip);
    }
}
