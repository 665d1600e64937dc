/*
 * Sets the two footer texts an LRecyclerView shows: one while more items load, one when the list
 * is complete.
 */
package com.example.paidkyb.util;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class RecyclerViewUtil {
    //列表底部的加载提示
    public static void setStyle(LRecyclerView recyclerView) {
        recyclerView.setFooterViewHint("拼命加载中...", "已经全部为你呈现了");
    }
}
