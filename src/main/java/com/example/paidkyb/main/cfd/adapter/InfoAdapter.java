/*
 * Passes item_info as the row layout; that layout needs the img and tv_title views RaiderAdapter
 * binds.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;

import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

//资讯:与攻略相同的数据,列表式的布局
public class InfoAdapter extends RaiderAdapter {

    public InfoAdapter(Context context, List<NewHomeBean.DataBean.ArticleBean> list) {
        super(context, list, R.layout.item_info);
    }
}
