/*
 * Inflates item_xunren for each row. The image view gets its URL from the item, and the two text
 * views get their strings. Taps go as positions to a single listener set from outside, which looks
 * the entry up itself.
 */
package com.quaneren.phonelocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.bean.XunrenBean;

/**
 * Missing-person rows: head image, name and province, summary.
 */
public class XunrenAdapter extends BaseRecyclerAdapter<XunrenBean.PeopleListBean> {
    /**
     * This listener is optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public XunrenAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_xunren, parent, false));
    }

    @Override
    protected void bind(View itemView, XunrenBean.PeopleListBean item, final int position) {
        ((SimpleDraweeView) itemView.findViewById(R.id.ivHead)).setImageURI(item.getHeadUrl());
        ((TextView) itemView.findViewById(R.id.tvNameAndProvince)).setText(item.getNameAndProvince());
        ((TextView) itemView.findViewById(R.id.tvSummary)).setText(item.getSummary());
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is the one captured when the row was bound, which matches the index
                // in getDatas().
                onItemClickListener.onItemClick(position);
            }
        });
    }
}
