/*
 * Subclasses supply onCreateViewHolder and bind. The base keeps the data list, reports its size,
 * and passes each position's item and index to bind. Every row uses the plain Holder, which only
 * keeps itemView.
 */
package com.quaneren.phonelocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows' data for both list adapters; each row is bound from its item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {
    protected final Context context;
    private List<T> datas = new ArrayList<>();

    BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<T> datas) {
        // The list is copied, so later changes to the caller's list don't reach the adapter; null
        // becomes an empty list, and every call redraws all rows.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own copy, and changing it does not redraw the rows.
     */
    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, datas.get(position), position);
    }

    protected abstract void bind(View itemView, T item, int position);

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
