/*
 * Tests RegisteredFragment2, opened through tab 1 of MainActivity. It covers the amount slider and
 * the figures derived from it, term selection, the apply button, and a config reply that arrives
 * after the page is gone. openLoanPage finds the fragment among the manager's fragments and waits
 * until the config reply has been applied. figures joins five labels into one string so each check
 * compares them all at once.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.registered.bean.BasicConfigBean;
import com.example.paidkyb.main.registered.fragment.RegisteredFragment2;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RegisteredFragment2Test extends AppTestSupport {
    private MainActivity activity;
    private Fragment loanPage;
    private View page;

    @Before
    public void openLoanPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisteredFragment2) loanPage = fragment;
        }
        page = loanPage.getView();
        // The maximum label is set from the config reply, so 5000元 marks the page as loaded.
        waitFor(() -> text(R.id.maxText).equals("5000元"));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String figures() {
        return text(R.id.je) + " " + text(R.id.index_l_text2) + " " + text(R.id.index_r_text2) + " "
                + text(R.id.index_l_text1) + " " + text(R.id.index_r_text1);
    }

    @Test
    public void amountAndInterestFollowTheSlider() {
        assertEquals("1000元", text(R.id.minText));
        assertEquals(40, ((SeekBar) page.findViewById(R.id.seekBar1)).getProgress());
        // At progress 40 the amount is 2000.0; each side's text1 is the amount minus its text2, so
        // 2000 - 4 = 1996 and 2000 - 8 = 1992.
        assertEquals("2000.0元 4元 8元 1996元 1992元", figures());
        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(100);
        // Full progress gives 5000.0, with 10 and 21 below it and net amounts of 4990 and 4979.
        assertEquals("5000.0元 10元 21元 4990元 4979元", figures());
    }

    @Test
    public void aConfigReplyAfterThePageIsCollectedIsDropped() {
        // Clears the handler's weak reference to the fragment, as happens once the page has been
        // garbage collected.
        Handler handler = ReflectionHelpers.getField(loanPage, "handler");
        ReflectionHelpers.<WeakReference<?>>getField(handler, "weakReference").clear();
        // Delivers a config reply directly; the test passes only if handleMessage returns without
        // throwing once the reference is empty.
        handler.handleMessage(handler.obtainMessage(1, new Gson().fromJson("{\"ret\":200,\"data\":{\"id\":\"3\",\"list\":[]}}", BasicConfigBean.class)));
    }

    @Test
    public void tappingATermMarksIt() {
        // index_bg colours the selected term's text, and buntton_text colours the other.
        int marked = activity.getResources().getColor(R.color.index_bg);
        int unmarked = activity.getResources().getColor(R.color.buntton_text);
        // Tapping one side marks it and unmarks the other; tapping back reverses both.
        page.findViewById(R.id.index_r).performClick();
        assertEquals(marked, ((TextView) page.findViewById(R.id.index_r_text1)).getCurrentTextColor());
        assertEquals(unmarked, ((TextView) page.findViewById(R.id.index_l_text1)).getCurrentTextColor());
        page.findViewById(R.id.index_l).performClick();
        assertEquals(marked, ((TextView) page.findViewById(R.id.index_l_text1)).getCurrentTextColor());
        assertEquals(unmarked, ((TextView) page.findViewById(R.id.index_r_text1)).getCurrentTextColor());
    }

    @Test
    public void applyOpensTheConfiguredProductUnlessTheAmountIsZero() {
        View send = page.findViewById(R.id.send);
        // With the loaded config, apply must open details for product 3.
        send.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));

        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(0);
        send.performClick();
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
