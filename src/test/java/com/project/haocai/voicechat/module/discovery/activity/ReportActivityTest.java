/*
 * Covers the complaint screen. An empty complaint is refused with a toast, and a complete one
 * sends the chosen reason, two picked images and the typed text to the server. Images are
 * generated PNGs served through registered content URIs and returned in ClipData, the way a system
 * picker answers a multi-select.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivityTest extends AppTestBase {

    @Test
    public void emptyTextIsRefusedAndBackCloses() {
        login("13800000009", "2");
        // The extra names the account being reported, which later appears in the submitted
        // request.
        ReportActivity report = launch(ReportActivity.class, new Intent().putExtra("yunxinAccid", "vc_u2"));
        assertEquals("我要投诉", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
        report.findViewById(R.id.tv_submit).performClick();
        // The refusal toast shows at once, with no request to wait for.
        assertEquals("请输入投诉的内容", latestToast());
        report.findViewById(R.id.ll_return).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reasonImagesAndTextAreSubmitted() throws Exception {
        login("13800000009", "2");
        ReportActivity report = launch(ReportActivity.class, new Intent().putExtra("yunxinAccid", "vc_u2"));
        report.findViewById(R.id.select_report).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The reason list is the first child of the dialog content's first child.
        ListView reasons = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        waitUntil(() -> reasons.getChildCount() == 5);
        // Choosing the fifth reason copies its text into report_content.
        reasons.performItemClick(reasons.getChildAt(4), 4, 4);
        assertEquals("5.冒充他人", ((TextView) report.findViewById(R.id.report_content)).getText().toString());

        RecyclerView grid = report.findViewById(R.id.recycler);
        // With no images picked yet, tapping the grid's first cell starts a content picker for a
        // result.
        grid.getChildAt(0).performClick();
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent();
        // Two URIs in one ClipData model a multi-select answer.
        picked.setClipData(ClipData.newRawUri("", image("a")));
        picked.getClipData().addItem(new ClipData.Item(image("bb")));
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, picked);
        // Two picked images bring the grid to three cells.
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        Intent preview = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Cell 1 previews image "bb". The viewer receives a file path whose bytes must equal that
        // PNG.
        assertArrayEquals(Files.readAllBytes(file("bb").toPath()),
                Files.readAllBytes(new File(preview.getData().getPath()).toPath()));

        ((EditText) report.findViewById(R.id.et_complain_content)).setText("骗钱");
        report.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "投诉成功".equals(latestToast()));
        assertTrue(report.isFinishing());
        List<Map<String, String>> sent = server.getRequests("/v1/ta/complain");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("vc_u2", last.get("yunxinAccid"));
        // The text sent is the typed content followed by the chosen reason: "骗钱" plus "5.冒充他人".
        assertEquals("骗钱5.冒充他人", last.get("text"));
        // A second picture entry shows both images were uploaded.
        assertFalse(last.get("pics[1]").isEmpty());
    }

    /** A PNG offered by the media provider, as the system picker answers. */
    private Uri image(String name) throws Exception {
        // Height is 30 px per character of the name, so "a" is 40x30 and "bb" is 40x60, and the
        // two files differ.
        ImageIO.write(new BufferedImage(40, name.length() * 30, BufferedImage.TYPE_INT_RGB), "png", file(name));
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // Lets the content resolver open this URI. A FileInputStream can be read only once.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file(name)));
        return uri;
    }

    private static File file(String name) {
        // Files live in the JVM temp directory as report-test-<name>.png.
        return new File(System.getProperty("java.io.tmpdir"), "report-test-" + name + ".png");
    }
}
