/*
 * Binds rows exactly as HomeAdapter does and adds a click that opens ItemDetailsActivity with the
 * row's product id as the "id" extra.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.adapter.HomeAdapter;
import com.example.paidkyb.main.loan.bean.HotListBean;

import java.util.List;

//首页热门产品,点击打开产品详情
public class HotFirstAdapter extends HomeAdapter {

    public HotFirstAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ItemDetailsActivity.class);
                // Reads the list at click time, using the position captured when this view was
                // bound.
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }
}
