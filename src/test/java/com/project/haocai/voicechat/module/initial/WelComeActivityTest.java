package com.project.haocai.voicechat.module.initial;

import android.content.Intent;

import com.project.haocai.voicechat.AppTestBase;
import com.sylavex.lib.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelComeActivityTest extends AppTestBase {

    @Test
    public void withoutTokenFetchesInitDataAndOpensEntryScreen() {
        launch(WelComeActivity.class, new Intent());
        Intent next = waitForStarted();
        assertEquals(InitialActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserInfoManager.getUserImei().isEmpty());
    }

    @Test
    public void deniedLocationShowsSettingsDialog() {
        login("13800000001", "1");
        shadowOf(app).denyPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        launch(WelComeActivity.class, new Intent());
        denyRequestedPermissions();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
