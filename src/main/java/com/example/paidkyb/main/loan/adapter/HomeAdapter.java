/*
 * Product list adapter: each item_product row shows a HotListBean product's name, money and rate
 * as given, and loads its logo through GlideImageLoader. context and list are protected so
 * HotFirstAdapter can read them in its click handler.
 */
package com.example.paidkyb.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.paidkyb.R;
import com.example.paidkyb.main.loan.bean.HotListBean;
import com.example.paidkyb.util.GlideImageLoader;

import java.util.List;

//产品列表
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    protected Context context;
    /**
     * Kept by reference, as passed; changes to it show once the adapter is notified.
     */
    protected List<HotListBean.DataBean.ListBean> list;

    public HomeAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HotListBean.DataBean.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_money.setText(bean.getMoney());
        holder.tv_rate.setText(bean.getRate());
        // Runs for every row that scrolls into view, so the text is reset and the logo loaded
        // again each time.
        new GlideImageLoader().displayImage(context, bean.getLogo(), holder.img_logo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Public static so subclasses such as HotFirstAdapter can name it in their onBindViewHolder
     * override.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_logo;
        private TextView tv_name, tv_money, tv_rate;

        public ViewHolder(View view) {
            super(view);
            img_logo = view.findViewById(R.id.img_logo);
            tv_name = view.findViewById(R.id.tv_name);
            tv_money = view.findViewById(R.id.tv_money);
            tv_rate = view.findViewById(R.id.tv_rate);
        }
    }
}
