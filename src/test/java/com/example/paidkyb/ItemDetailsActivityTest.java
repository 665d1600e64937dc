/*
 * Drives ItemDetailsActivity through Robolectric with replies from ApiServer. The tests cover how
 * a product is shown, the login step before applying, the apply flow for a logged-in user and the
 * dialog on the first back press. open builds the activity with an id extra and waits until the
 * title text is filled. Login state is kept in SystemParams, so a login done through LoginActivity
 * carries over to later activities in the same test.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.main.registered.activity.SendResultActivity;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ItemDetailsActivityTest extends AppTestSupport {

    private ItemDetailsActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        ItemDetailsActivity activity = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        // The title stays empty until the detail reply is handled on the main thread, so a
        // non-empty title marks the page as loaded.
        waitFor(() -> text(activity, R.id.text_title).length() > 0);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(ItemDetailsActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void injectsItsLayout() {
        // Checks views straight after setup, without waiting for the server, so the layout alone
        // must supply the toolbar and the apply button text.
        ItemDetailsActivity activity = Robolectric.buildActivity(ItemDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertEquals("申请", text(activity, R.id.send));
    }

    @Test
    public void showsTheProduct() {
        ItemDetailsActivity activity = open("1");
        assertEquals("闪电借", text(activity, R.id.text_title));
        assertEquals("闪电借", ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("0.03%", text(activity, R.id.llv));
        // The applicant count and pass rate are not fixed, so only their form and range are
        // checked, with the rate kept within 82 to 95 percent.
        assertTrue(text(activity, R.id.text_rs).matches("\\d+人已申请"));
        int passRate = Integer.parseInt(text(activity, R.id.tv_pass_rate).replace("%", ""));
        assertTrue(passRate >= 82 && passRate <= 95);
        assertEquals("500-5000元", text(activity, R.id.je_text));
        assertEquals("7-30天", text(activity, R.id.je_text2));
        // Product 1's reply must yield three list entries and two tag views, the first tag being
        // the age rule.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ViewGroup tags = activity.findViewById(R.id.flexbox_layout);
        assertEquals(2, tags.getChildCount());
        assertEquals("年龄18-55周岁", ((TextView) tags.getChildAt(0)).getText().toString());

        // Product 3 must show its term as the single value 7天, not as a range like product 1's
        // 7-30天.
        assertEquals("7天", text(open("3"), R.id.je_text2));
    }

    @Test
    public void applyingAsksForLoginFirst() {
        ItemDetailsActivity activity = open("1");
        // No user is logged in yet, so the apply click must start LoginActivity instead of the
        // apply page.
        activity.findViewById(R.id.send).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // An empty phone number is rejected with a toast, and the login page stays open.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes only after the server replies, so the test waits for the page to finish.
        // It then checks that userID 7 and the typed phone number were stored.
        waitFor(login::isFinishing);
        assertEquals("7", SystemParams.getInstance().getString("userID"));
        assertEquals("13800000000", SystemParams.getInstance().getString("phoneNum"));
    }

    @Test
    public void newUserAppliesAndFindsTheResultBeneathTheApplyPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13900000004");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        ItemDetailsActivity activity = open("4");
        activity.findViewById(R.id.send).performClick();
        // The starts happen only after the server answers, so the test waits for the first one
        // before reading any.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity(); // the latest start: the apply page on top
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18631/apply/4", intent.getStringExtra("url"));
        assertEquals("安心花", intent.getStringExtra("title"));
        assertEquals("4", intent.getStringExtra("prod_id"));
        // The result page is the second start read, and the null check that follows proves no
        // third activity was started.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendResultActivity.class.getName(), result.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SendResultActivity page = Robolectric.buildActivity(SendResultActivity.class, result).setup().get();
        View decor = page.getWindow().getDecorView();
        // The result page fills its title from its own request, so the text is awaited before
        // comparing.
        waitFor(() -> text(decor, R.id.title).length() > 0);
        assertEquals("提交成功！", text(decor, R.id.title));
        assertEquals("您的借款申请已提交审核，建议您同时尝试多种借款渠道，可大幅提升借款成功率！", text(decor, R.id.texts));
    }

    @Test
    public void firstReturnShowsTheRecommendationThenReturnFinishes() {
        ItemDetailsActivity activity = open("1");
        // A full down-up pair is sent so the back key counts as a press; on this first return the
        // page shows a dialog instead of finishing.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_get_num).performClick(); // before the recommendation arrives: nothing to open
        assertTrue(dialog.isShowing() && !activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the recommended product's name has loaded, the same button starts WebViewActivity2
        // with that product's int id, 2.
        waitFor(() -> text(dialog.getWindow().getDecorView(), R.id.tv_pro_recommand).equals("信用钱包"));
        dialog.findViewById(R.id.tv_get_num).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        // The click must also produce a Prod.homeAd request on the server; it is polled because it
        // completes after the click returns.
        waitFor(() -> server.records("Prod.homeAd").size() > 0);

        // A second opening in the same test finishes straight away on the return image and starts
        // nothing, so the recommendation appears only once.
        ItemDetailsActivity again = open("1");
        again.findViewById(R.id.img_return).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
