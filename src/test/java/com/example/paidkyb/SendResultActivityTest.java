package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.registered.activity.SendResultActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SendResultActivityTest extends AppTestSupport {

    private SendResultActivity open(String member) {
        SystemParams.getInstance().setString("userID", member);
        SendResultActivity activity = Robolectric.buildActivity(SendResultActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.title).length() > 0);
        return activity;
    }

    private static String text(SendResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recentApplyIsSubmittedOlderOneFailed() {
        assertEquals("审核失败", text(open("7"), R.id.title));

        Map<String, String> apply = new HashMap<>();
        apply.put("id", "3");
        apply.put("member_id", "21");
        Http.post(null, CallUrls.CLICKAPPLY, apply, null, BaseData.class, 0);
        waitFor(() -> server.records("Prod.clickApply").stream().anyMatch(r -> r.get("member_id").equals("21")));
        SendResultActivity submitted = open("21");
        assertEquals("提交成功！", text(submitted, R.id.title));
        assertEquals("您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！", text(submitted, R.id.texts));
    }

    @Test
    public void listPagesToTheEndRefreshesOnPullAndOpensARow() {
        SendResultActivity activity = open("7");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter products = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter());
        waitFor(() -> products.getItemCount() == 7);
        list.scrollBy(0, 10000);
        waitFor(() -> products.getItemCount() == 9);
        list.scrollBy(0, 10000);
        waitFor(() -> "已经全部为你呈现了".equals(text(list)));

        list.scrollToPosition(0);
        shadowOf(activity.getMainLooper()).idle();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 300, 0));
        }
        waitFor(() -> products.getItemCount() == 7);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("信用钱包", intent.getStringExtra("title"));
    }

    /** The footer row's text: the last row of the list. */
    private static String text(RecyclerView list) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer == null ? "" : ((TextView) footer.itemView).getText().toString();
    }
}
