/*
 * Exercises the photo editing screen against the test server. Seeded image paths load into a grid
 * that holds at most three photos. New photos come from answering the system content picker with
 * PNG streams registered on the content resolver. Submitting uploads them and then saves the path
 * list on the server-side user. The failure tests delete the screen's cached copies of picked
 * images, whose names start with "picked", so the upload step has nothing to read.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.server.User;
import com.upyun.library.common.UploadEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditorPhotoActivityTest extends AppTestBase {

    /**
     * Holds the PNG files handed to the picker; JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsThreeInAllUploadsPicksAndSubmits() throws Exception {
        User me = login("13800000004", "1");
        me.helper.put("image", Arrays.asList("/static/h1.png", "/static/h2.png"));
        EditorPhotoActivity a = launch(EditorPhotoActivity.class, new Intent());
        // This view turning visible is the sign that the two seeded images have been applied.
        waitUntil(() -> a.findViewById(R.id.iv_add2).getVisibility() == View.VISIBLE);
        // Deleting the second seeded photo leaves one, so the two picks below bring the total to
        // the limit of three.
        a.findViewById(R.id.iv_delete2).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_add2).getVisibility());

        pick(a, 0);
        pick(a, 1);
        // With three photos held, tapping the next add cell shows the limit toast and must not
        // launch the picker, as the null check below proves.
        addCell(a, 2).performClick();
        assertEquals("最多只可编辑3张，现已有3张，请先删除已提交照片", latestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        a.findViewById(R.id.tv_save_person_data).performClick();
        waitUntil(() -> "提交成功".equals(latestToast()));
        List<String> saved = me.helper.get("image");
        // The kept seeded photo is submitted as a full address on the test server. The new ones
        // are saved as keys under UploadEngine's root, where index 2 is the second pick: the kept
        // photo, then pick 0, then pick 1.
        assertEquals(server.getBaseUrl() + "/static/h1.png", saved.get(0));
        assertEquals(3, saved.size());
        assertTrue(new File(UploadEngine.getRoot(), saved.get(2)).isFile());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedUploadSaysSo() throws Exception {
        User me = login("13800000005", "1");
        me.helper.put("image", new ArrayList<String>());
        EditorPhotoActivity a = launch(EditorPhotoActivity.class, new Intent());
        waitUntil(() -> a.findViewById(R.id.ll_photo).getVisibility() == View.GONE);
        pick(a, 0);
        // Removing every cached copy of the pick makes the upload fail, which must surface as the
        // upload-failed toast.
        for (File copy : a.getCacheDir().listFiles((dir, name) -> name.startsWith("picked"))) {
            copy.delete();
        }
        a.findViewById(R.id.tv_save_person_data).performClick();
        waitUntil(() -> "图片上传失败".equals(latestToast()));
    }

    @Test
    public void failedLoadClosesAndRetriedUploadSubmitsOnlyItsOwnPaths() throws Exception {
        User me = login("13900017001", "1");
        me.helper.put("image", new ArrayList<String>());
        // A failed first load must make the screen finish itself instead of showing an empty
        // editor.
        server.failNext("/v1/messageHelper/getSelfEditedData");
        EditorPhotoActivity closed = launch(EditorPhotoActivity.class, new Intent());
        waitUntil(closed::isFinishing);

        EditorPhotoActivity a = launch(EditorPhotoActivity.class, new Intent());
        waitUntil(() -> a.findViewById(R.id.ll_photo).getVisibility() == View.GONE);
        pick(a, 0);
        pick(a, 1);
        // Only the first cached copy is removed, so one upload fails and the other can succeed.
        // Its bytes are kept so the same file can be restored for the retry.
        File copy = a.getCacheDir().listFiles((dir, name) -> name.startsWith("picked"))[0];
        byte[] png = Files.readAllBytes(copy.toPath());
        copy.delete();
        a.findViewById(R.id.tv_save_person_data).performClick();
        waitUntil(() -> "图片上传失败".equals(latestToast()));
        waitForRequests();
        // Counts the signing requests so far, so the retry's two requests can be picked out
        // afterwards.
        int signed = server.getRequests("/v1/upyun/getSignData").size();
        Files.write(copy.toPath(), png);
        a.findViewById(R.id.tv_save_person_data).performClick();
        waitUntil(() -> "提交成功".equals(latestToast()));
        List<String> keys = new ArrayList<>();
        // The two signing requests after the count belong to the retry. Their save keys must equal
        // the saved list exactly, so no path from the failed attempt may be submitted, and none
        // may appear twice.
        for (Map<String, String> sign : server.getRequests("/v1/upyun/getSignData").subList(signed, signed + 2)) {
            keys.add(sign.get("saveKey"));
        }
        assertEquals(new HashSet<>(keys), new HashSet<>(me.helper.get("image")));
    }

    /** Taps the add cell and answers the system picker with a new PNG from the media provider. */
    private void pick(Activity a, int position) throws Exception {
        addCell(a, position).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Each pick gets its own file and its own media id from position, so two picks in one test
        // don't collide.
        File png = tmp.newFile("p" + position + ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        Uri uri = Uri.parse("content://media/external/images/media/" + position);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
        // Answers the picker's request with RESULT_OK and the content address, which the screen
        // reads the image from.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private View addCell(Activity a, int position) {
        // Advances the clock 100 ms so the grid is laid out; findViewHolderForAdapterPosition
        // returns null for positions not yet bound.
        advance(100);
        RecyclerView grid = a.findViewById(R.id.rv_photo_recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
