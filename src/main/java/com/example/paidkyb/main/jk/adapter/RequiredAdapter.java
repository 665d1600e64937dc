/*
 * Shows each string of the list as one row of item_required.
 */
package com.example.paidkyb.main.jk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.paidkyb.R;

import java.util.List;

//申请所需材料
public class RequiredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> list;

    public RequiredAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; no child
        // views are looked up.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_required, parent, false)) {
        };
    }

    /**
     * The root of item_required must be a TextView, since binding casts itemView to one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
