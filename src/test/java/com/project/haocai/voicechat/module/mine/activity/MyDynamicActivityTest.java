package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class MyDynamicActivityTest extends AppTestBase {

    @Test
    public void listsOwnPostsAndOpensImageAndVideo() {
        login("13800000001", "1");
        MyDynamicActivity a = launch(MyDynamicActivity.class, new Intent().putExtra("id", 1));
        RecyclerView rv = a.findViewById(R.id.rv_my_dynamic);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Advances 100 ms so both rows are laid out and their holders exist.
        advance(100);
        List<Map<String, String>> asked = server.getRequests("/v1/action/getList");
        // The last list request is the one this screen made, and its taId must echo the id extra
        // 1.
        assertEquals("1", asked.get(asked.size() - 1).get("taId"));
        View post = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今天的晚霞", ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_img_three).getVisibility());

        post.findViewById(R.id.img_three2).performClick();
        // Images and videos are handed to outside apps through started intents, which
        // waitForStarted returns in order.
        Intent viewer = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(server.getBaseUrl() + "/static/a1_2.png", viewer.getDataString());

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_video).performClick();
        Intent player = waitForStarted();
        assertEquals("video/*", player.getType());
        assertEquals(server.getBaseUrl() + "/static/v7.mp4", player.getDataString());
    }
}
