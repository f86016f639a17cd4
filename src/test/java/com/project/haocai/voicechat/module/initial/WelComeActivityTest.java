package com.project.haocai.voicechat.module.initial;

import android.content.Intent;

import com.project.haocai.voicechat.AppTestBase;
import com.sylavex.lib.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WelComeActivityTest extends AppTestBase {

    @Test
    public void withoutTokenFetchesInitDataAndOpensEntryScreen() {
        launch(WelComeActivity.class, new Intent());
        Intent next = waitForStarted();
        assertEquals(InitialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserInfoManager.getUserImei().isEmpty());
    }
}
