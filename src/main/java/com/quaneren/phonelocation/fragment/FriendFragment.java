/*
 * Shows the user's friends as a paged list with pull-to-refresh and load-more, and runs the flow
 * for adding a friend. Each request sends the current pageIndex through
 * FriendInterface.friendList. The resulting PagedList<UserVO> is handled on the main thread by
 * friendEventBus, which checks loadType to decide whether to replace the list or append to it.
 * pageIndex and loadType are shared between the request side and that handler, so both must be set
 * before getData runs. Adding a friend can pass through a pay screen, a terms dialog and then the
 * add dialog.
 */
package com.quaneren.phonelocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.InterfaceManager.FriendInterface;
import com.quaneren.phonelocation.activity.PayActivity;
import com.quaneren.phonelocation.adapter.FriendAdapter;
import com.quaneren.phonelocation.bean.eventbus.RequestFriendEvent;
import com.quaneren.phonelocation.dialog.AddFriendDialog;
import com.quaneren.phonelocation.dialog.AddTipsDialog;
import com.quaneren.phonelocation.help.FreeExpireHelp;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.PagedList;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;
import com.quaneren.phonelocation.net.net.common.vo.UserVO;
import com.quaneren.phonelocation.net.net.constants.FeatureEnum;
import com.quaneren.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FriendFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recycler;
    private LinearLayout addContainer;
    private SmartRefreshLayout swipeToLoadLayout;
    /**
     * Zero-based page number of the most recent request: refresh resets it to 0 and each load-more
     * adds 1.
     */
    private int pageIndex = 0;

    private FriendAdapter adapter;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    /**
     * Tells friendEventBus whether the next page replaces the adapter data (REFRESH) or is
     * appended to it (LOADMORE).
     */
    private int loadType = REFRESH;


    /**
     * The phone number travels in the arguments Bundle and is read back in initView; a non-empty
     * value opens the add flow as soon as the view is built.
     */
    public static FriendFragment newInstance(String phoneNumber) {
        FriendFragment fragment = new FriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Must happen before getData, because the result arrives as an event to friendEventBus.
        // The matching unregister is in onDestroyView, so registration follows the view's lifetime.
        EventBus.getDefault().register(this);
        initView(view);
        getData();
        return view;
    }

    public void initView(View view) {

        recycler = view.findViewById(R.id.recycler);
        addContainer = view.findViewById(R.id.addContainer);
        view.findViewById(R.id.btAdd).setOnClickListener(this);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);

        adapter = new FriendAdapter(getContext());
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        swipeToLoadLayout.setOnRefreshListener(this);//设置刷新的监听
        swipeToLoadLayout.setOnLoadMoreListener(this);//设置加载更多的监听

        //通过参数接收账号,弹出添加的dialog
        if (getArguments() != null) {
            String phoneNumber = getArguments().getString("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                showAddDialog(phoneNumber);
            }
        }
    }

    /**
     * Shows the progress indicator, which friendEventBus hides when the page arrives, then
     * requests the page in pageIndex.
     */
    private void getData() {
        showProgress();
        FriendListDto dto = new FriendListDto();
        dto.setPageIndex(pageIndex);
        FriendInterface.friendList(dto);
    }

    /**
     * Public so a RequestFriendEvent or a pull-to-refresh can reload from the first page; loadType
     * is set before the request so the reply replaces the old list.
     */
    public void refresh() {
        loadType = REFRESH;
        pageIndex = 0;
        getData();
    }

    /**
     * When FreeExpireHelp.isShowAddFriendDialog() is true, a terms dialog comes first and only its
     * OK button moves on to addDialog; cancelling ends the flow. Otherwise the add dialog opens
     * directly.
     */
    public void showAddDialog(String phone) {
        if (FreeExpireHelp.isShowAddFriendDialog()) {
            new AddTipsDialog(context).setOkButtonText("去添加").setCancelButtonText("取消").setDesMessage("1、此款定位软件是一款手机用户位置分享软件，用户必须征得对方同意并授权才能使用本软件；\n" +
                    "2、此款定位软件必须双方授权同意后，长期打开才能定位，如有一方关闭软件则无法定位；\n" +
                    "3、用户需对使用过程的所有活动及事件负法律责任，不得采取不正当手段获取他人隐私，不得未经允许在他人手机上偷偷安装软件后对其进行监控、录像、定位等违规获取他人隐私行为；").setOnClickListener(new AddTipsDialog.OnClickListener() {
                @Override
                public void onOk() {
                    addDialog(phone);
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else {
            addDialog(phone);
        }
    }

    /**
     * Only the not-installed case has a reaction: a second dialog whose cancel button, labelled
     * for sharing, opens the app market through PublicUtil.goMarket. The OK callback does nothing
     * here.
     */
    private void addDialog(String phone) {
        new AddFriendDialog(getActivity(), phone).setOnClickListener(new AddFriendDialog.OnClickListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void notInstall() {
                new AddTipsDialog(context).setOkButtonText("知道了").setCancelButtonText("分享本软件").setDesMessage("您的好友尚未安装注册本软件，无法添加好友！").setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {
                        PublicUtil.goMarket(getActivity());
                    }
                }).show();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Only btAdd is wired to this listener. If payment is needed and the LOCATION feature is
        // not usable, the pay screen opens. Otherwise the add flow starts with an empty number,
        // which AddFriendDialog receives as is.
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            startActivity(new Intent(getActivity(), PayActivity.class));
        } else {
            showAddDialog("");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadType = LOADMORE;
        // The page number is raised before the request, so the reply is appended as the next page.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent requestFriendEvent) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(@Nullable PagedList<UserVO> friendPage) {
        hideProgress();
        if (friendPage != null) {

            // Load-more stays enabled only while pages remain. With totalPages 3: at pageIndex 0,
            // 0 < 2 keeps it on; at pageIndex 2, 2 < 2 turns it off. With totalPages 0 it is off,
            // because 0 < -1 is false.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < friendPage.getTotalPages() - 1);

            if (loadType == REFRESH) {
                adapter.setDatas(friendPage.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // The list is appended in place and only the new range is notified. For example,
                // with 20 existing rows and 10 new ones, positionStart is 20 and the inserted
                // count is 10.
                int positionStart = adapter.getDatas().size();
                adapter.getDatas().addAll(friendPage.getContent());
                int finalSize = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(positionStart, finalSize - positionStart);
                swipeToLoadLayout.finishLoadMore();
            }
            // The add placeholder shows only when the list is empty after the update.
            addContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
