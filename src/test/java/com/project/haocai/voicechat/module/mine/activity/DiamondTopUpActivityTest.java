/*
 * Drives the diamond top-up screen for a logged-in user. It waits for the goods list to fill and
 * checks one row's amount and price. It then taps that row and checks that the highlight
 * background moves from the first row to the tapped one. Pressing buy must open the pay-way
 * dialog, whose arguments carry the chosen good's id.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiamondTopUpActivityTest extends AppTestBase {

    /**
     * Reads the drawable resource the row's diamond cell background was created from, so selection
     * can be compared by resource id rather than by pixels. The row is a child index of the
     * attached views, so it only works for rows currently laid out.
     */
    private static int background(RecyclerView list, int row) {
        View cell = list.getChildAt(row).findViewById(R.id.ll_diamond);
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void diamondGoodsListedTappedOneIsBought() {
        login("13900008201", "2");
        DiamondTopUpActivity screen = launch(DiamondTopUpActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitUntil(() -> list.getChildCount() == 4);
        View row = list.getChildAt(2);
        assertEquals("680钻石 ￥ 68", ((TextView) row.findViewById(R.id.tv_diamond_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_diamond_price)).getText());
        assertEquals(R.drawable.img_item_diamond_bg, background(list, 0));

        row.performClick();
        // The highlight is redrawn after the click is handled, so this polls until the tapped row
        // carries it before checking that the first row lost it.
        waitUntil(() -> background(list, 2) == R.drawable.img_item_diamond_bg);
        assertEquals(R.drawable.img_item_diamond_nobg, background(list, 0));
        screen.findViewById(R.id.tv_buy).performClick();
        // The dialog is looked up under an empty tag, so it is only found if the screen shows it
        // with that tag.
        waitUntil(() -> screen.getFragmentManager().findFragmentByTag("") != null);
        PayWayDialogFragment pay = (PayWayDialogFragment) screen.getFragmentManager().findFragmentByTag("");
        // The id passed to the dialog is the tapped third row's good, 13, not the first row's.
        assertEquals(13, pay.getArguments().getInt("goodId"));
        assertTrue(pay.getDialog().isShowing());
    }
}
