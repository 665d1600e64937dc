package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

//攻略
public class RaiderAdapter extends RecyclerView.Adapter<RaiderAdapter.ViewHolder> {
    private Context context;
    private List<? extends NewHomeBean.DataBean.ArticleBean> list;
    private int layoutId;

    public RaiderAdapter(Context context, List<NewHomeBean.DataBean.ArticleBean> list) {
        this(context, list, R.layout.item_raider);
    }

    protected RaiderAdapter(Context context, List<? extends NewHomeBean.DataBean.ArticleBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        Glide.with(context).load(list.get(position).getImg()).apply(RequestOptions.placeholderOf(R.mipmap.img_place).error(R.mipmap.img_place)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tv_title;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
