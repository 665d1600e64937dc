// Stand-in for the LRecyclerView library's OnLoadMoreListener: callback for load-more at the list end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
