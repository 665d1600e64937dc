/*
 * Robolectric tests of SendResultActivity, each started through open(), which stores a userID and
 * returns once the page title has text. They check the failure wording. They check that a handler
 * message arriving after the page's weak reference is cleared is dropped without throwing. On a
 * fixed 360x640dp screen they check that the product list pages to its end through upward drags,
 * shows its no-more footer, refreshes on a downward drag at the top and opens ItemDetailsActivity
 * for a tapped row. swipe() and text(RecyclerView) drive the list through its touch events and
 * read its last row.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.registered.activity.SendResultActivity;
import com.example.paidkyb.main.registered.bean.CheckIfApplyBean;
import com.example.paidkyb.util.config.SystemParams;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class SendResultActivityTest extends AppTestSupport {

    private SendResultActivity open(String member) {
        // The userID has to be in SystemParams before buildActivity, because setup() runs the
        // activity's creation and resume at once.
        SystemParams.getInstance().setString("userID", member);
        SendResultActivity activity = Robolectric.buildActivity(SendResultActivity.class).setup().get();
        // Returning only once the title has text means every test starts from the page after its
        // title was filled in, not from the empty layout.
        waitFor(() -> text(activity, R.id.title).length() > 0);
        return activity;
    }

    private static String text(SendResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void olderApplyFailed() {
        SendResultActivity activity = open("7");
        assertEquals("审核失败", text(activity, R.id.title));
        assertEquals("抱歉，您的借款申请未通过审核!建议您尝试以下借款渠道，可大幅提升借款成功率！", text(activity, R.id.texts));
    }

    @Test
    public void aReplyAfterThePageIsCollectedIsDropped() {
        // The private handler field is read by reflection, and its weakReference field is then
        // cleared so the handler finds no page, as after the activity has been garbage-collected.
        Handler handler = ReflectionHelpers.getField(open("7"), "handler");
        ReflectionHelpers.<WeakReference<?>>getField(handler, "weakReference").clear();
        // A message with what 1 and a minimal CheckIfApplyBean is delivered by hand; there is no
        // assertion, so the test passes as long as handleMessage returns without throwing.
        handler.handleMessage(handler.obtainMessage(1, new Gson().fromJson("{\"data\":{\"create_time\":\"0\"}}", CheckIfApplyBean.class)));
    }

    /**
     * A fixed screen size keeps the number of rows that are laid out, and so whether the footer
     * row is on screen, the same from run to run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listPagesToTheEndRefreshesOnPullAndOpensARow() {
        SendResultActivity activity = open("7");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list adapter wraps the product adapter and adds one footer row, so 7 means six
        // products plus the footer, and 9 after the next page means eight products.
        RecyclerView.Adapter products = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter());
        waitFor(() -> products.getItemCount() == 7);
        // Running pending main-thread work and asserting 7 again shows that laying out the first
        // page does not by itself start loading the next one.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(7, products.getItemCount());
        // Dragging from y 500 up to 50 moves 450 pixels, more than the list's 100-pixel pull
        // distance, so with the last row showing the list asks for more; the second drag reaches
        // the end and the footer shows the no-more hint.
        swipe(list, 500, 50);
        waitFor(() -> products.getItemCount() == 9);
        swipe(list, 500, 50);
        waitFor(() -> "已经全部为你呈现了".equals(text(list)));

        // At the top the list cannot scroll up, so the drag from 10 down to 300 (290 pixels)
        // counts as a pull to refresh, which brings the count back to the first page's 7.
        list.scrollToPosition(0);
        // Idling lets the scroll be laid out before the drag checks whether the list can still
        // scroll up.
        shadowOf(activity.getMainLooper()).idle();
        swipe(list, 10, 300);
        waitFor(() -> products.getItemCount() == 7);

        // Adapter position 1 is the second product row; its click must start ItemDetailsActivity
        // with the id and title extras checked below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("信用钱包", intent.getStringExtra("title"));
    }

    /** A touch drag from fromY to toY: DOWN, MOVE, UP. */
    private static void swipe(RecyclerView list, float fromY, float toY) {
        // Each event uses down and event time 0, x 100 and no meta state. Only DOWN carries fromY,
        // while MOVE and UP carry toY, so the list sees one straight drag. Going through
        // dispatchTouchEvent lets the list's onInterceptTouchEvent record the DOWN position before
        // onTouchEvent compares the UP position with it.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
        }
        // Idling the main looper runs work posted in reaction to the drag, such as any load or
        // refresh it triggered.
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    /** The footer row's text: the last row of the list. */
    private static String text(RecyclerView list) {
        // The footer is always the adapter's last position, one past the last product.
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // When that row is not laid out its view holder is null and an empty string is returned,
        // so a waitFor condition on the footer text reads as not yet met instead of throwing.
        return footer == null ? "" : ((TextView) footer.itemView).getText().toString();
    }
}
