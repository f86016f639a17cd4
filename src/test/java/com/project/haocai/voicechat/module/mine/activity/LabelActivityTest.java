/*
 * Follows the tag flow from the personal info screen to the tag picker and back. The info screen
 * starts the picker for a result and passes the user's sex. The test builds the picker from that
 * same intent and checks its limits of at least one and at most six tags. It then feeds the
 * picker's result back into the info screen and checks the joined text.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LabelActivityTest extends AppTestBase {

    @Test
    public void picksOneToSixTagsAndPersonInfoShowsThem() {
        login("13800000009", "2");
        PersonInfoActivity info = launch(PersonInfoActivity.class, new Intent());
        info.findViewById(R.id.ll_label).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(2, asked.intent.getIntExtra("sex", 0));

        // Building from the captured intent gives the picker the same extras the info screen sent,
        // including sex 2.
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class, asked.intent).setup().get();
        ViewGroup tags = label.findViewById(R.id.container);
        // Thirty-six tags are shown for sex 2, and the first tag's label confirms which list was
        // used.
        assertEquals(36, tags.getChildCount());
        assertEquals("正太", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_boy)).getText().toString());
        label.findViewById(R.id.tv_save_person_data).performClick();
        assertEquals("最少选择一个标签", latestToast());

        // Seven taps: the first six select, and the seventh is refused with the limit toast.
        for (int i = 0; i < 7; i++) {
            tags.getChildAt(i).performClick();
        }
        assertEquals("最多只能选6个标签", latestToast());
        assertFalse(tags.getChildAt(6).findViewById(R.id.tv_boy).isEnabled());
        // A second tap on the first tag deselects it, so five stay chosen. Like the refused
        // seventh tag, its label view then reads as not enabled.
        tags.getChildAt(0).performClick();
        assertFalse(tags.getChildAt(0).findViewById(R.id.tv_boy).isEnabled());
        label.findViewById(R.id.tv_save_person_data).performClick();

        assertTrue(label.isFinishing());
        // The picker returns result code 2 with the chosen labels in tap order, without the
        // deselected first one.
        assertEquals(2, shadowOf(label).getResultCode());
        Intent result = shadowOf(label).getResultIntent();
        assertEquals(Arrays.asList("大叔", "男神", "王子", "逗比", "宅男"), result.getStringArrayListExtra("chooseList"));
        shadowOf(info).receiveResult(asked.intent, 2, result);
        // The info screen joins the returned labels with single spaces.
        assertEquals("大叔 男神 王子 逗比 宅男", ((TextView) info.findViewById(R.id.tv_label)).getText().toString());
    }
}
