package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.server.User;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class FateAssistantActivityTest extends AppTestBase {

    @Test
    public void deletesAGreetingAndOpensPhotoGreetings() {
        User me = login("13800000002", "1");
        me.helper.put("text", Arrays.asList("你好呀", "在吗"));
        FateAssistantActivity a = launch(FateAssistantActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        advance(100);
        assertEquals("你好呀", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_text)).getText().toString());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("在吗"), me.helper.get("text"));

        a.findViewById(R.id.tv_photo_greet).performClick();
        assertEquals(EditorPhotoActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
