// Stand-in for the LRecyclerView library's LRecyclerView: a RecyclerView that refreshes on a pull
// down at the top and loads more on reaching the end or on a swipe up there, unless no-more is set.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private static final float PULL_DISTANCE = 100f;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private String loadingHint = "", noMoreHint = "";
    private boolean loading, noMore;
    private float downY;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void setFooterViewHint(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        setFooterText(noMore ? noMoreHint : "");
    }

    public void refreshComplete(int pageSize) {
        loading = false;
        if (!noMore) setFooterText("");
    }

    private void setFooterText(String text) {
        if (getAdapter() instanceof LRecyclerViewAdapter) ((LRecyclerViewAdapter) getAdapter()).setFooterText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - downY > PULL_DISTANCE
                && !canScrollVertically(-1) && refreshListener != null) {
            refreshListener.onRefresh();
        }
        boolean handled = super.onTouchEvent(e);
        // A swipe up that ends with the last row shown loads more, even when the list is too short to scroll.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && downY - e.getY() > PULL_DISTANCE && !canScrollVertically(1)) {
            loadMore();
        }
        return handled;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1)) loadMore();
    }

    private void loadMore() {
        if (!loading && !noMore && loadMoreListener != null) {
            loading = true;
            setFooterText(loadingHint);
            loadMoreListener.onLoadMore();
        }
    }
}
