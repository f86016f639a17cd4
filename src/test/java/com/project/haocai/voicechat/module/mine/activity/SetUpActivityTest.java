/*
 * Checks logout from the settings screen: the tap empties the stored token, starts the entry
 * screen and finishes the settings screen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.sylavex.lib.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SetUpActivityTest extends AppTestBase {

    @Test
    public void logOutClearsUserDataAndShowsEntryScreen() {
        login("13800000011", "2");
        SetUpActivity a = launch(SetUpActivity.class, new Intent());
        a.findViewById(R.id.tv_logout).performClick();
        // The token is already empty right after the click, before any started activity is
        // awaited.
        assertEquals("", UserInfoManager.getUserToken());
        assertEquals(InitialActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
