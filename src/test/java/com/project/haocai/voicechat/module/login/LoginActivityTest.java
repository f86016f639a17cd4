/*
 * Tests the phone-and-code login screen: validation toasts for phone and code, sending a code and
 * its countdown, and where login leads by sex and profile state. requestCode launches the activity
 * into mActivity, asks the server for a code and waits for the sent toast; tests that need a real
 * code call it before typing into the code field. type, tap and toastAfterTap all read mActivity,
 * so a launch must come first.
 */
package com.project.haocai.voicechat.module.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.support.nimConfig.NimCache;
import com.sylavex.lib.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity mActivity;

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
    }

    /**
     * Reads the toast right after the click with no wait, so it suits only checks the click makes
     * before any request.
     */
    private String toastAfterTap(int id) {
        tap(id);
        return latestToast();
    }

    /** Opens login, asks for a code for the phone and returns the code the server made. */
    private String requestCode(String phone) {
        mActivity = launch(LoginActivity.class, new Intent());
        type(R.id.et_username, phone);
        tap(R.id.tv_post_code);
        waitUntil(() -> "验证码已发送，请查收".equals(latestToast()));
        return server.getLastCode(phone);
    }

    @Test
    public void sendCodeChecksPhoneThenCountsDown() {
        mActivity = launch(LoginActivity.class, new Intent());
        assertEquals("手机号不能为空", toastAfterTap(R.id.tv_post_code));
        // Seven digits are too short for a phone number.
        type(R.id.et_username, "1380000");
        assertEquals("请输入正确的手机号", toastAfterTap(R.id.tv_post_code));
        requestCode("13800000012");
        // Ten seconds after sending, the label must read 50 s left, so the countdown starts at 60
        // (60 - 10 = 50), and the button stays unclickable while it runs.
        advance(10000);
        TextView button = mActivity.findViewById(R.id.tv_post_code);
        assertEquals("重新发送(50s)", button.getText().toString());
        assertFalse(button.isClickable());
    }

    @Test
    public void loginChecksFields() {
        mActivity = launch(LoginActivity.class, new Intent());
        assertEquals("手机号不能为空", toastAfterTap(R.id.tv_login));
        type(R.id.et_username, "1380000");
        assertEquals("请输入正确的手机号", toastAfterTap(R.id.tv_login));
        type(R.id.et_username, "13800000008");
        assertEquals("验证码不能为空", toastAfterTap(R.id.tv_login));
        // Five digits are rejected as a code.
        type(R.id.et_verification_code, "12345");
        assertEquals("请输入正确的验证码", toastAfterTap(R.id.tv_login));
    }

    @Test
    public void maleLoginOpensMain() {
        type(R.id.et_verification_code, requestCode("13800000008"));
        tap(R.id.tv_login);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // The saved token must belong to server user 8, and both stored accids are "vc_u8", the
        // same prefix the recommend tests see for user 1.
        assertEquals(8, server.userForToken(UserInfoManager.getUserToken()).id);
        assertEquals("vc_u8", UserInfoManager.getUserNimAccid());
        assertEquals("vc_u8", NimCache.getAccount());
        assertEquals(2, UserInfoManager.getUserSex());
        assertTrue(UserInfoManager.getIsFullBaseInfo());
    }

    @Test
    public void newFemaleLoginOpensPerfectInformation() {
        type(R.id.et_verification_code, requestCode("13900000101"));
        // Tapping the female image selects that sex and turns its label pink; login then saves sex
        // 1 on the device and on the server.
        tap(R.id.img_female);
        assertEquals(ContextCompat.getColor(app, R.color.color_pink),
                ((TextView) mActivity.findViewById(R.id.tv_sex_female)).getCurrentTextColor());
        tap(R.id.tv_login);
        Intent next = waitForStarted();
        assertEquals(PerfectInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, UserInfoManager.getUserSex());
        assertEquals(1, server.userForToken(UserInfoManager.getUserToken()).sex);
        // Launches the started intent to check the profile screen really opens with its title.
        TextView title = launch(PerfectInformationActivity.class, next).findViewById(R.id.tv_title);
        assertEquals("完善个人信息", title.getText().toString());
    }

    @Test
    public void wrongCodeShowsToastAndReenablesLogin() {
        String code = requestCode("13800000009");
        // Picks a code that always differs from the real one: "222222" when the server sent
        // "111111", else "111111".
        type(R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
        tap(R.id.tv_login);
        // Login is disabled while its request runs and must be clickable again once the error
        // toast shows.
        assertFalse(mActivity.findViewById(R.id.tv_login).isClickable());
        waitUntil(() -> "提示：验证码错误".equals(latestToast()));
        assertTrue(mActivity.findViewById(R.id.tv_login).isClickable());
    }
}
