// Stand-in for the LRecyclerView library's OnRefreshListener: callback for pull-to-refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
