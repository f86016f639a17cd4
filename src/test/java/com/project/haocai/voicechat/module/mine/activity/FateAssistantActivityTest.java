/*
 * Checks the greeting list screen. Three greetings load from the logged-in user's helper data.
 * Deleting the first removes it from the list and from the server's saved text list, and the photo
 * greeting button starts the photo editor.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.server.User;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class FateAssistantActivityTest extends AppTestBase {

    @Test
    public void deletesAGreetingAndOpensPhotoGreetings() {
        User me = login("13800000001", "1");
        FateAssistantActivity a = launch(FateAssistantActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Advances 100 ms so the rows are laid out and their view holders exist.
        advance(100);
        assertEquals("你好呀，今晚有空聊聊吗？", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_text)).getText().toString());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // The server-side list keeps only the two remaining greetings, in their original order.
        assertEquals(Arrays.asList("想听我唱首歌吗？", "在吗？一个人有点无聊"), me.helper.get("text"));

        a.findViewById(R.id.tv_photo_greet).performClick();
        assertEquals(EditorPhotoActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
