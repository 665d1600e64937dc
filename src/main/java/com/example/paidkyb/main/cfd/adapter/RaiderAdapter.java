/*
 * Article list adapter: each row shows an ArticleBean's title and loads its img URL through
 * GlideImageLoader. The public constructor uses item_raider. Subclasses pass their own layout
 * through the protected one, which accepts lists of ArticleBean subtypes.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.util.GlideImageLoader;

import java.util.List;

//攻略
public class RaiderAdapter extends RecyclerView.Adapter<RaiderAdapter.ViewHolder> {
    private Context context;
    /**
     * The wildcard lets TypeAdapter pass ProdClassBean.ListBean items, which extend ArticleBean.
     */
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
        // Any layout given must contain views with ids img and tv_title, which ViewHolder looks up
        // once per inflated row.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        new GlideImageLoader().displayImage(context, list.get(position).getImg(), holder.img);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tv_title;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
