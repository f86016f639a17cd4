/*
 * Checks that the wallet screen shows the balance from its int extra diamondNum, after the balance
 * label.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyWalletActivityTest extends AppTestBase {

    @Test
    public void showsPassedDiamondCount() {
        MyWalletActivity a = launch(MyWalletActivity.class, new Intent().putExtra("diamondNum", 500));
        assertEquals("钻石余额：500", ((TextView) a.findViewById(R.id.tv_diamond_num)).getText().toString());
    }
}
