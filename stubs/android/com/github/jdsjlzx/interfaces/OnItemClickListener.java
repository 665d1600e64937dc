// Stand-in for the LRecyclerView library's OnItemClickListener: callback for item clicks.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
