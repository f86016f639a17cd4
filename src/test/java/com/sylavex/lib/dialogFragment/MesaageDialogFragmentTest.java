/*
 * Checks that the message dialog with turnType 3 opens this app's details page in settings when
 * confirmed. The package manager is first given a handler for that intent. The dialog is then
 * shown over a host activity, its confirm button is pressed, and the started intent is checked for
 * its action and package address.
 */
package com.sylavex.lib.dialogFragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.initial.HostActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MesaageDialogFragmentTest extends AppTestBase {

    @Test
    public void confirmOfType3OpensAppSettings() {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        // Registers a handler for the settings intent so it resolves under Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, new ResolveInfo());
        HostActivity host = launch(HostActivity.class, new Intent());
        MesaageDialogFragment dialog = new MesaageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", "需要存储权限");
        bundle.putString("turnType", "3");
        dialog.setArguments(bundle);
        dialog.show(host.getFragmentManager(), "");
        // The dialog's view exists only after the fragment transaction runs, so wait before
        // looking up the button.
        waitUntil(() -> dialog.getView() != null);
        TextView sure = dialog.getView().findViewById(R.id.tv_sure);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();
        Intent started = waitForStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
    }
}
