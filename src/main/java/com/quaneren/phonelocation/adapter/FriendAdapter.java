/*
 * Each friend row is the system one-line layout, whose root is a TextView, which is why bind casts
 * itemView directly.
 */
package com.quaneren.phonelocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneren.phonelocation.activity.QuaneRenAddressActivity;
import com.quaneren.phonelocation.net.net.common.vo.UserVO;

/**
 * One row per friend; a tap shows where that friend is.
 */
public class FriendAdapter extends BaseRecyclerAdapter<UserVO> {

    public FriendAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    protected void bind(View itemView, final UserVO item, int position) {
        ((TextView) itemView).setText(item.getUserName());
        // item is captured on every bind, so a recycled row's listener always opens the friend the
        // row now shows.
        itemView.setOnClickListener(v -> QuaneRenAddressActivity.startIntent(context, item.getUserName(), false));
    }
}
