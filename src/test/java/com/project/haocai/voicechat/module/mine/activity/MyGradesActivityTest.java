/*
 * Checks that the level screen derives the level, experience, remaining gap and progress from the
 * user's charm value. The test sets charm on the server-side user and restores it in a finally
 * block, because the same user object serves other tests.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.server.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyGradesActivityTest extends AppTestBase {

    @Test
    public void showsLevelExperienceGapAndProgress() {
        User me = login("13800000007", "1");
        int charm = me.charmNum;
        // With 5200 charm the screen shows level 6 and a gap of 2800, so the next threshold is
        // 8000.
        me.charmNum = 5200;
        try {
            MyGradesActivity a = launch(MyGradesActivity.class, new Intent());
            TextView userLevel = a.findViewById(R.id.tv_user_level);
            waitUntil(() -> userLevel.getText().toString().equals("Lv. 6"));
            assertEquals("6", text(a, R.id.tv_level));
            assertTrue(text(a, R.id.tv_beat).matches("击败全国\\d+%的用户"));
            assertEquals(" 5200", text(a, R.id.tv_experienceNum));
            assertEquals(" 2800", text(a, R.id.tv_upDiff));
            // Progress is level 6 out of 8 scaled to 100; integer division gives 75.
            assertEquals(6 * 100 / 8, ((ProgressBar) a.findViewById(R.id.pro_num)).getProgress());
        } finally {
            me.charmNum = charm;
        }
    }

    private static String text(MyGradesActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
