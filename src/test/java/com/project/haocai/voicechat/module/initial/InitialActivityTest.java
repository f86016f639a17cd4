/*
 * Checks that the entry screen ignores the back key and that its login image starts LoginActivity
 * and finishes the entry screen.
 */
package com.project.haocai.voicechat.module.initial;

import android.content.Intent;
import android.view.KeyEvent;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitialActivityTest extends AppTestBase {

    @Test
    public void backStaysAndLoginImageOpensLogin() {
        InitialActivity activity = launch(InitialActivity.class, new Intent());
        // Sends a full press, down then up, so a handler on either event sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_initial_login).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
