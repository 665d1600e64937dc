/*
 * Tests the home list of MainActivity, which the server fills with seven rows. Rows are found by
 * adapter position: 0 the hot-product slider, 1 the banner, 3 a nested product list, 5 strategies
 * and 6 information. shownPage idles the looper so fragment transactions commit, then returns the
 * visible fragment. nextStarted pops the latest started activity intent.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.paidkyb.main.cfd.activity.InfoActivity;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.main.registered.fragment.RegisteredFragment2;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tall screen lets the list lay out all seven rows at once, which openHome waits for and which
 * row needs.
 */
@Config(qualifiers = "h1700dp")
public class MainActivityTest extends AppTestSupport {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 7);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so this throws for
        // such a position.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Fragment shownPage() {
        shadowOf(activity.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hotProductSliderShowsAmountAndApplyOpensDetails() {
        assertEquals("闪电借", text(row(0, R.id.tv_product)));
        // 2750 is halfway between product 1's limits of 500 and 5000.
        assertEquals("2750", text(row(0, R.id.midText)));
        SeekBar seekBar = (SeekBar) row(0, R.id.seekBar);
        // Progress maps linearly onto 500-5000 at 45 per step: 20 gives 500 + 900 = 1400, and 0
        // gives the minimum, 500.
        seekBar.setProgress(20);
        assertEquals("1400", text(row(0, R.id.tv_money)));
        seekBar.setProgress(0);
        assertEquals("500", text(row(0, R.id.tv_money)));

        row(0, R.id.rl_loan).performClick();
        Intent intent = nextStarted();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
    }

    @Test
    public void hotProductSwitchedOffHidesTheSliderUntilItIsOnAgain() {
        // Reaches into the adapter's dataList to flip the hot product's is_start field directly,
        // without a new server reply.
        Object hot = ReflectionHelpers.<List<NewHomeBean>>getField(list.getAdapter(), "dataList").get(0).getData().getHotProduct();
        for (int start : new int[] {0, 1}) {
            ReflectionHelpers.setField(hot, "is_start", start);
            list.getAdapter().notifyItemChanged(0);
            shadowOf(activity.getMainLooper()).idle();
            // The slider counts as shown only if it is visible and has height; is_start 0 must
            // hide it and 1 must show it again.
            assertEquals(start == 1, row(0, R.id.ll_spinner).getVisibility() == View.VISIBLE && row(0, R.id.ll_spinner).getHeight() > 0);
        }
    }

    @Test
    public void hotProductRowOpensItsDetails() {
        ((RecyclerView) row(3, R.id.lrecyclerview_hot)).getChildAt(1).performClick();
        assertEquals("2", nextStarted().getStringExtra("id"));
    }

    @Test
    public void bannerClickOpensLinkOrProduct() {
        // The banner's first child is its ViewPager; page 0 must open a web link and page 1 a
        // product.
        ViewPager pager = (ViewPager) ((ViewGroup) row(1, R.id.banner)).getChildAt(0);
        pager.setCurrentItem(0);
        shadowOf(activity.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http"));

        // Switches page without animation so the second page is in place before its view is
        // clicked.
        pager.setCurrentItem(1, false);
        shadowOf(activity.getMainLooper()).idle();
        ((ViewGroup) pager).getChildAt(1).performClick();
        Intent product = nextStarted();
        assertEquals(ItemDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("id"));
    }

    @Test
    public void strategiesMoreShowsPageThreeWithItsTabMarked() {
        // This more button switches to the bottom tab at index 3 instead of starting an activity;
        // that page's root view is a RecyclerView that loads three entries.
        row(5, R.id.rl_more).performClick();
        RecyclerView strategies = (RecyclerView) shownPage().getView();
        ViewGroup tabs = activity.findViewById(R.id.ll_tabs);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
        waitFor(() -> strategies.getAdapter() != null && strategies.getAdapter().getItemCount() == 3);
    }

    @Test
    public void informationMoreOpensInfoActivityWithTheList() {
        // Unlike row 5, row 6's more button starts InfoActivity, whose list must load two entries
        // from the server.
        row(6, R.id.rl_more).performClick();
        Intent intent = nextStarted();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        RecyclerView infoList = info.findViewById(R.id.recyclerView);
        waitFor(() -> infoList.getChildCount() == 2);
        assertEquals("警惕网络借贷诈骗", text(infoList.getChildAt(1).findViewById(R.id.tv_title)));
    }

    @Test
    public void moreLoansShowsTheLoanPage() {
        // more_info in the same row switches to tab 1, which shows RegisteredFragment2.
        row(6, R.id.more_info).performClick();
        assertTrue(shownPage() instanceof RegisteredFragment2);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_tabs)).getChildAt(1).isSelected());
    }
}
