// Stand-in for the LRecyclerView library's LRecyclerView: pull-to-refresh and load-more RecyclerView.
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
    private LRecyclerViewAdapter wrapper;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private boolean refreshing, loading, noMore, pulling;
    private float downY = -1;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener l) { refreshListener = l; }

    public void setOnLoadMoreListener(OnLoadMoreListener l) { loadMoreListener = l; }

    public void setFooterViewHint(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        if (this.noMore) setFooterText(noMoreHint);
        else if (this.loading) setFooterText(loadingHint);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        if (noMore) {
            loading = false;
            setFooterText(noMoreHint);
        } else {
            setFooterText("");
        }
    }

    public void refreshComplete(int pageSize) {
        loading = false;
        refreshing = false;
        if (!noMore) setFooterText("");
    }

    private void setFooterText(String text) {
        if (wrapper != null) wrapper.setFooterText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A child may consume ACTION_DOWN, so note its position here too.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) downY = e.getY();
                if (!canScrollVertically(-1) && e.getY() - downY > PULL_DISTANCE) pulling = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && !refreshing) {
                    refreshing = true;
                    if (refreshListener != null) refreshListener.onRefresh();
                }
                pulling = false;
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && !loading && !noMore && !refreshing
                && loadMoreListener != null) {
            loading = true;
            setFooterText(loadingHint);
            loadMoreListener.onLoadMore();
        }
    }
}
