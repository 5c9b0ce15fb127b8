/*
 * Shows a list of people fetched and parsed in the background, and opens a detail screen for a
 * tapped entry. getData fetches text through JsoupHelp.getPeopleList and parses it into a
 * XunrenBean with GsonUtil. It then posts the bean on the default EventBus, and xunrenEvent
 * receives it on the main thread to fill the adapter and toggle the no-data text. Registration
 * happens before getData and is undone in onDestroyView, so a result is delivered only while the
 * view exists.
 */
package com.quaneren.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.XunrenDetailActivity;
import com.quaneren.phonelocation.adapter.XunrenAdapter;
import com.quaneren.phonelocation.bean.XunrenBean;
import com.quaneren.phonelocation.gson.GsonUtil;
import com.quaneren.phonelocation.help.JsoupHelp;
import com.quaneren.phonelocation.net.net.AppExecutors;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class XunrenFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private XunrenAdapter xunrenAdapter;

    private TextView tvNoDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xunren, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        getData();
        return view;
    }

    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        tvNoDate = view.findViewById(R.id.tvNoDate);
        xunrenAdapter = new XunrenAdapter(getActivity());
        recyclerView.setAdapter(xunrenAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The tapped position indexes the adapter's data, whose items are cast to PeopleListBean
        // to get the detail URL passed to XunrenDetailActivity.
        xunrenAdapter.setOnItemClickListener(new XunrenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                XunrenDetailActivity.startIntent(getActivity(), ((XunrenBean.PeopleListBean) xunrenAdapter.getDatas().get(pos)).getDetailUrl());
            }
        });
    }

    private void getData() {
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            String peopleList = JsoupHelp.getPeopleList(JsoupHelp.BASE_URL);
            XunrenBean xunrenBean = GsonUtil.fromJson(peopleList, XunrenBean.class);
            // When parsing yields null, an empty bean is posted instead, so xunrenEvent still runs
            // and hides the progress indicator.
            if (xunrenBean == null) {
                xunrenBean = new XunrenBean();
            }
            EventBus.getDefault().post(xunrenBean);
        });
    }

    /**
     * Any XunrenBean posted on the default bus arrives here, not only the one from getData.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void xunrenEvent(XunrenBean xunrenBean) {
        hideProgress();
        if (xunrenAdapter != null && xunrenBean != null) {
            xunrenAdapter.setDatas(xunrenBean.getPeopleList());
        }
        // The no-data text shows when there is no adapter or the list ended up empty, and hides
        // otherwise.
        if (xunrenAdapter == null || xunrenAdapter.getItemCount() == 0) {
            tvNoDate.setVisibility(View.VISIBLE);
        } else {
            tvNoDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
