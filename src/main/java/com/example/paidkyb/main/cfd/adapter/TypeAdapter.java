/*
 * Uses item_type rows; ProdClassBean.ListBean extends ArticleBean, so each class shows its title
 * and img.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;

import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

//首页产品分类:图标和名称
public class TypeAdapter extends RaiderAdapter {

    public TypeAdapter(Context context, List<NewHomeBean.DataBean.ProdClassBean.ListBean> list) {
        super(context, list, R.layout.item_type);
    }
}
