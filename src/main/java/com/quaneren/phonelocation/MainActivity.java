/*
 * Hosts the main screen: a bottom tab bar that swaps fragments in one container, a start-side
 * navigation drawer with account actions, and dialogs driven by EventBus events. onCreate
 * registers with EventBus, builds the drawer and tab views, and two seconds later asks
 * FriendInterface for a page of friend requests; a RequestListEvent carrying requests then walks
 * the user through them one dialog at a time using list, mPosition, pageIndex and mTotalPage. Tab
 * changes go through setCurrentClick, which recolours the tab items, then setTabSelection, which
 * hides every created fragment and shows or lazily adds the chosen one while toggling options-menu
 * items. No tab is selected until onResume, which picks the last tab or the first. Plain logout
 * and account deletion both blank stored credentials, reset two preference flags and open
 * LoginActivity.
 */
package com.quaneren.phonelocation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneren.phonelocation.activity.AboutActivity;
import com.quaneren.phonelocation.activity.AgreementActivity;
import com.quaneren.phonelocation.activity.BaseActivity;
import com.quaneren.phonelocation.activity.InterfaceManager.FriendInterface;
import com.quaneren.phonelocation.activity.LoginActivity;
import com.quaneren.phonelocation.activity.PayActivity;
import com.quaneren.phonelocation.activity.ProtocolActivity;
import com.quaneren.phonelocation.activity.SafeHelpActivity;
import com.quaneren.phonelocation.bean.JPushBean;
import com.quaneren.phonelocation.bean.eventbus.AskFriendLocationEvent;
import com.quaneren.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.quaneren.phonelocation.bean.eventbus.RequestListEvent;
import com.quaneren.phonelocation.bean.eventbus.TokenEvent;
import com.quaneren.phonelocation.bean.eventbus.UpdataAskFriendLocationEvent;
import com.quaneren.phonelocation.dialog.DialogFragmentHelper;
import com.quaneren.phonelocation.fragment.AddressFragment;
import com.quaneren.phonelocation.fragment.FriendFragment;
import com.quaneren.phonelocation.fragment.HomeFragment;
import com.quaneren.phonelocation.fragment.XunrenFragment;
import com.quaneren.phonelocation.help.FreeExpireHelp;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.HttpUtils;
import com.quaneren.phonelocation.net.net.common.CommonApiService;
import com.quaneren.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;
import com.quaneren.phonelocation.net.net.common.dto.ReplyAskForFriendLocationDto;
import com.quaneren.phonelocation.net.net.constants.FeatureEnum;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.SharePreferenceUtils;
import com.quaneren.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * True only between onResume and onPause; static, so it can be read without an instance of
     * this activity.
     */
    public static boolean isForeground = false;
    private LinearLayout bottomLayout;
    private FragmentManager fragmentManager;
    /**
     * Replaced on each setTabSelection call, which begins and commits a fresh transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private HomeFragment homeFragment;
    private FriendFragment friendFragment;
    private XunrenFragment xunrenFragment;
    private AddressFragment addressFragment;
    private DrawerLayout drawerLayout;
    /**
     * Tab labels; their count sets how many items initBottom builds and bounds the index check in
     * setCurrentClick. The two drawable arrays are indexed by the same tab position.
     */
    private String[] itemText = {"首页", "好友", "归属地"};
    private int[] normalDrawable = {R.drawable.ic_current_location_n, R.drawable.ic_my_friend_n, R.drawable.ic_location_n, R.drawable.ic_xunren_n};
    private int[] selectDrawable = {R.drawable.ic_current_location, R.drawable.ic_my_friend, R.drawable.ic_location, R.drawable.ic_xunren};
    /**
     * -1 means no tab has been selected yet; onResume maps it to 0.
     */
    private int currentClick = -1;
    private String currentFragmentString;
    private MenuItem menu_number; // 安全帮助
    private MenuItem menuAdd; // 新增好友按钮
    /**
     * The three menu items stay null until onCreateOptionsMenu runs, which is why every use of
     * them is null-checked.
     */
    private MenuItem publishXunren;

    /**
     * Each number is passed to newInstance only when its fragment is first created; once the
     * fragment exists, the number is handed to it directly instead.
     */
    private String locationNumber;  // 添加好友时传入的手机号码
    private String addressNumber; // 查询归属地的手机号码

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置toolbar的标题
        setTitle(PublicUtil.getAppName());

        // Registered before any view work so this activity can receive events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initBottom();
        // Looks up the WeChat pay callback activity by reflection under this app's package name;
        // if the class is missing, a warning dialog is shown and the rest of onCreate still runs.
        try {
            Class.forName(getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("还未添加微信支付WXPayEntryActivity").create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        LocationJpushManager.registerJpushManager(getApplicationContext());

        // A Handler built on the main thread delays the request by two seconds; pageIndex is still
        // 0 at this point, so the first page is asked for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FriendInterface.requestList(new FriendListDto().setPageIndex(pageIndex));
            }
        }, 2000);

    }


    @Override
    protected void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
        // drawerlayout
        drawerLayout = findViewById(R.id.drawerLayout);
        // Only onDrawerOpened does work: the user-type label is refreshed on every opening, so it
        // reflects the feature state at that moment rather than at startup.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                tvUserType.setText(CacheUtils.canUse(FeatureEnum.LOCATION) ? "Vip用户" : "普通用户");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        NavigationView navigationView = drawerLayout.findViewById(R.id.nav_view);

        View headerView = navigationView.getHeaderView(0);

        RelativeLayout aboutRelative = headerView.findViewById(R.id.aboutRelative);
        RelativeLayout protocolRelative = headerView.findViewById(R.id.protocolRelative);
        RelativeLayout usergreenRelative = headerView.findViewById(R.id.usergreenRelative);
        // tvUserType must be bound here, before the drawer can open, because onDrawerOpened writes
        // to it.
        tvUserType = headerView.findViewById(R.id.tvUserType);
        tvName = headerView.findViewById(R.id.tvName);
        // The user name is read from cached login data once, when the views are built.
        tvName.setText(CacheUtils.getLoginData().getUserName());
        TextView btnLogout = headerView.findViewById(R.id.btLogout);
        TextView tvVersion = headerView.findViewById(R.id.tvVersion);
        tvVersion.setText(PublicUtil.getVersionName());


        // These four views share this activity's onClick, which dispatches by view id; the
        // delete-account row below uses its own lambda instead.
        aboutRelative.setOnClickListener(this);
        protocolRelative.setOnClickListener(this);
        usergreenRelative.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        headerView.findViewById(R.id.rl_logout_user).setOnClickListener(v -> {
            logoutAccoutDialog();
        });
    }

    /**
     * Delivered on the main thread and simply re-posts the wrapped event, so onAskFriendEvent,
     * which runs on the posting thread, receives it from the main thread and can show a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdataThreadAskFriendEvent(UpdataAskFriendLocationEvent updataAskFriendLocationEvent) {
        if (null != updataAskFriendLocationEvent) {
            AskFriendLocationEvent askFriendLocationEvent = updataAskFriendLocationEvent.getEvent();
            EventBus.getDefault().post(askFriendLocationEvent);
        }
    }

    /**
     * Priority 1 puts this subscriber ahead of default-priority (0) subscribers for the same
     * event. It builds dialogs on whatever thread posted, so the event has to be posted from the
     * main thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.PostThread)
    public void onAskFriendEvent(AskFriendLocationEvent askFriendLocationEvent) {
        if (null != askFriendLocationEvent) {
            ReplyAskForFriendLocationMsg locationMsg = askFriendLocationEvent.getLocationMsg();
            // isReply true means a friend answered the user's own request; false means a friend is
            // asking for the user's location.
            if (askFriendLocationEvent.isReply()) {
                showFriendReplyMeDialog(locationMsg);
            } else {
                showFriendAskMeLocationDailog(locationMsg);
            }
        }
    }

    private void showFriendReplyMeDialog(ReplyAskForFriendLocationMsg locationMsg) {
        // getAgreement only selects which tip follows the friend's name; the dialog's single
        // button does nothing beyond closing it.
        String tip = locationMsg.getAgreement() ? "同意了您的查看位置申请，快去查看吧。" : "拒绝了您的查看位置申请。";

        String msg = "您的好友" + locationMsg.getFriendUserName() + tip;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * Both buttons build the same DTO from the friend's name and request code and differ only in
     * the agreement flag; the call runs on the network executor and its result is not read.
     */
    private void showFriendAskMeLocationDailog(final ReplyAskForFriendLocationMsg locationMsg) {
        String msg = "您的好友" + locationMsg.getFriendUserName() + "请求查看您的位置信息，若选择同意您的好友可以查看您的一次位置信息";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("同意查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ReplyAskForFriendLocationDto dto = new ReplyAskForFriendLocationDto(locationMsg.getFriendUserName(), locationMsg.getRequestCode(), true);
                AppExecutors.runNetworkIO(() -> {
                    HttpUtils.getInstance().getService(CommonApiService.class).replyAskForFriendLocation(dto);
                });
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ReplyAskForFriendLocationDto dto = new ReplyAskForFriendLocationDto(locationMsg.getFriendUserName(), locationMsg.getRequestCode(), false);
                AppExecutors.runNetworkIO(() -> {
                    HttpUtils.getInstance().getService(CommonApiService.class).replyAskForFriendLocation(dto);
                });
            }
        });
        builder.create().show();
    }

    /**
     * First of two steps: this confirmation leads to the password dialog, while cancelling does
     * nothing.
     */
    private void logoutAccoutDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("注销帐号将抹去该账号下所有信息，请您认真考虑是否注销，确定注销请点击确定按钮并输入密码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showEditPasswordDialog();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    private void showEditPasswordDialog() {
        // An empty password only shows a toast, so no deletion request is sent without one.
        DialogFragmentHelper.showEditTextDialog(this, "输入密码", "", "输入帐号的密码", password -> {
            if (TextUtils.isEmpty(password)) {
                T.showShort(this, "密码不能为空");
                return;
            }
            logoutAccount(password);
        });
    }

    /**
     * The deletion request runs on the network executor; only when the server reports success is
     * the app exited, the saved user name and password blanked, the protocol flag cleared,
     * "IS_FIRST_SAVE" set and LoginActivity started. Otherwise the method just returns.
     */
    private void logoutAccount(final String password) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DeleteUserBySelfDto dto = new DeleteUserBySelfDto(password);
                if (HttpUtils.getInstance().getService(CommonApiService.class).deleteUserBySelf(dto).success()) {
                    MyApplication.exitApp();

                    // 清除自动登陆状态
                    CacheUtils.setUserNamePassword("", "");
                    SharePreferenceUtils.put("is_read_protocol", false);
                    SharePreferenceUtils.put("IS_FIRST_SAVE", true);

                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }


    /**
     * 开放左边侧滑菜单
     */
    public void openDrawerLayout() {
        // Guarded so a call made before initView has bound the drawer does nothing.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * 关闭左边侧滑菜单
     */
    public void closeDrawerLayout() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Builds one item per label with width 0 and weight 1, so the items split bottomLayout evenly.
     * Each item's tag holds its index, read back on click; nothing is selected here.
     */
    private void initBottom() {
        fragmentManager = getSupportFragmentManager();
        //在这里生成bottom
        int tabSize = itemText.length;
        for (int i = 0; i < tabSize; i++) {
            View viewItem = View.inflate(this, R.layout.tab_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            ((ImageView) viewItem.findViewById(R.id.itemImage)).setImageResource(normalDrawable[i]);
            ((TextView) viewItem.findViewById(R.id.itemText)).setText(itemText[i]);
            bottomLayout.addView(viewItem, params);
            viewItem.setTag(i);
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentIndex = (int) v.getTag();
                    setCurrentClick(currentIndex);

                }
            });
        }
    }

    /**
     * Choosing the already-selected tab returns at once, so no transaction is made. Example going
     * from tab 0 to tab 2: item 2 gets selectDrawable[2] and the primary colour, item 0 goes back
     * to normalDrawable[0] and grey, setTabSelection(2) swaps the fragment, then currentClick
     * becomes 2.
     */
    private void setCurrentClick(int currentIndex) {
        if (currentClick == currentIndex) {
            return;
        }

        ((ImageView) bottomLayout.getChildAt(currentIndex).findViewById(R.id.itemImage)).setImageResource(selectDrawable[currentIndex]);
        ((TextView) bottomLayout.getChildAt(currentIndex).findViewById(R.id.itemText)).setTextColor(getResources().getColor(R.color.colorPrimary));
        // The range test skips the restore step on the very first selection, when currentClick is
        // still -1.
        if (currentIndex != currentClick && currentClick >= 0 && currentClick < itemText.length) {
            ((ImageView) bottomLayout.getChildAt(currentClick).findViewById(R.id.itemImage)).setImageResource(normalDrawable[currentClick]);
            ((TextView) bottomLayout.getChildAt(currentClick).findViewById(R.id.itemText)).setTextColor(getResources().getColor(R.color.color_a5a5a5));
        }
        setTabSelection(currentIndex);
        // Recorded only after the switch, so the check at the top compares against the previously
        // shown tab.
        currentClick = currentIndex;
    }


    /**
     * Each call hides all created fragments and menu items, then shows or creates the fragment for
     * the index and re-shows its menu item. Fragments are created once and then kept, so their
     * state survives tab switches; currentIndex must be a valid index into itemText because the
     * title is taken from it.
     */
    private void setTabSelection(int currentIndex) {
        //开启一个fragmentTransition，
        fragmentTransaction = fragmentManager.beginTransaction();
        // The home find panel is closed before any switch, including when tab 0 is reselected
        // through this method.
        if (homeFragment != null && homeFragment.isFindContainerOpen()) {
            homeFragment.closeFind();
        }
        hideFragments(fragmentTransaction);
        // 设置标题栏
        setTitle(itemText[currentIndex]);
        switch (currentIndex) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                if (null != menu_number) {
                    menu_number.setVisible(true);
                }
                break;
            case 1:
                if (friendFragment == null) {
                    // locationNumber matters only here, on first creation; later numbers reach the
                    // fragment through showAddFriendDialog.
                    friendFragment = FriendFragment.newInstance(locationNumber);
                    fragmentTransaction.add(R.id.fragment_container, friendFragment);
                } else {
                    fragmentTransaction.show(friendFragment);
                }
                if (null != menuAdd) {
                    menuAdd.setVisible(true);
                }
                break;
            case 2:
                if (addressFragment == null) {
                    addressFragment = AddressFragment.newInstance(addressNumber);
                    fragmentTransaction.add(R.id.fragment_container, addressFragment);
                } else {
                    fragmentTransaction.show(addressFragment);
                }
                break;
            case 3:
                if (null == xunrenFragment) {
                    xunrenFragment = new XunrenFragment();
                    fragmentTransaction.add(R.id.fragment_container, xunrenFragment);
                } else {
                    fragmentTransaction.show(xunrenFragment);
                }
                if (null != publishXunren) {
                    publishXunren.setVisible(true);
                }
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of that change not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Menu items are hidden here so that only the chosen tab's item is shown again afterwards; tab
     * 2 has no menu item, so all of them stay hidden there.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != menuAdd) {
            menuAdd.setVisible(false);
        }

        if (null != publishXunren) {
            publishXunren.setVisible(false);
        }

        if (null != menu_number) {
            menu_number.setVisible(false);
        }
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        if (null != friendFragment) {
            transaction.hide(friendFragment);
        }
        if (null != addressFragment) {
            transaction.hide(addressFragment);
        }
        if (null != xunrenFragment) {
            transaction.hide(xunrenFragment);
        }
    }

    /**
     * If the address fragment already exists it receives the number and queries right away;
     * otherwise the number waits in addressNumber for newInstance during the switch to tab 2.
     */
    public void findAddress(String phoneNum) {
        // 传递过来的电话号码，开启新的请求
        addressNumber = phoneNum;
        if (null != addressFragment) {
            addressFragment.setPhoneNumberAndQueryAddress(addressNumber);
            addressFragment.getLocationData();
        }
        setCurrentClick(2);
    }

    // 弹出添加好友dialog
    public void showAddFriendDialog(String phoneNumber) {
        // When the friend fragment has not been created yet, no dialog is shown here; the number
        // reaches the new fragment through newInstance instead.
        locationNumber = phoneNumber;
        if (null != friendFragment) {
            friendFragment.showAddDialog(phoneNumber);
        }
        setCurrentClick(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated here and its items cached, so setTabSelection and hideFragments can
        // toggle their visibility later.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        menuAdd = menu.findItem(R.id.menu_add);
        menu_number = menu.findItem(R.id.menu_number);// 安全帮助
        publishXunren = menu.findItem(R.id.menu_publish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // When payment is required and the location feature is not unlocked, PayActivity opens
            // instead; otherwise the add dialog opens with an empty number, and only if the friend
            // tab has already been created.
            case R.id.menu_add:
                // 新增好友需要开通功能
                if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
                    Intent intent = new Intent(this, PayActivity.class);
                    startActivity(intent);
                } else {

                    //在这里showDialog
                    if (friendFragment != null) {
                        friendFragment.showAddDialog("");
                    }
                }

                break;
            case R.id.menu_number:
                startActivity(new Intent(this, SafeHelpActivity.class));
                break;
            // 寻人
            case R.id.menu_publish:
                Toast.makeText(MainActivity.this, "该功能暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returns super's result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.aboutRelative:
                Intent aboutIntent = new Intent(context, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.protocolRelative:
                Intent protocolIntent = new Intent(context, ProtocolActivity.class);
                startActivity(protocolIntent);
                break;
            case R.id.usergreenRelative:
                Intent useGreenIntent = new Intent(context, AgreementActivity.class);
                startActivity(useGreenIntent);
                break;
            case R.id.btLogout:
                logoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Logs out locally with the same clearing steps as account deletion but no server call; the
     * dialog cannot be cancelled, so one of the two buttons must be pressed.
     */
    private void logoutDialog() {
        new AlertDialog.Builder(context)
                .setTitle("退出")
                .setMessage("确定退出登陆？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.exitApp();

                        // 设置无自动登陆状态
                        CacheUtils.setUserNamePassword("", "");
                        SharePreferenceUtils.put("is_read_protocol", false);
                        SharePreferenceUtils.put("IS_FIRST_SAVE", true);

                        startActivity(new Intent(context, LoginActivity.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Bound in initView from the drawer header.
     */
    private TextView tvUserType;
    private TextView tvName;

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close the home find panel (only on tab 0), else close
        // the open drawer, else move the task to the background instead of finishing, so the
        // activity and its fragments are kept.
        if (currentClick == 0 && null != homeFragment && homeFragment.isFindContainerOpen()) {
            homeFragment.closeFind();
        } else {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                closeDrawerLayout(); // 关闭侧滑菜单
            } else {
                Toast.makeText(MainActivity.this, "后台运行中", Toast.LENGTH_SHORT).show();
                moveTaskToBack(true);
            }
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true during the rest of resuming.
        isForeground = true;
        super.onResume();
        // First resume maps -1 to tab 0 and shows it; later resumes pass currentClick, which
        // setCurrentClick ignores because that tab is already selected.
        int index = (currentClick == -1) ? 0 : currentClick;
        setCurrentClick(index);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        // Only a toast is shown; the user is not sent to the login screen here.
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(RequestListEvent requestListEvent) {
        // A non-empty list replaces the current batch, resets position and page to 0, records the
        // total page count and shows the first request; a null or empty list is ignored, leaving
        // any earlier batch in place.
        if (null != requestListEvent) {
            List<JPushBean> list = requestListEvent.getjPushBeanList();
            if (null != list && list.size() > 0) {
                this.list = list;
                mPosition = 0;
                pageIndex = 0;
                mTotalPage = requestListEvent.getTotalPage();
                showRequestFriendDialog(this.list.get(mPosition));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册
        EventBus.getDefault().unregister(this);
        // The fragment references are cleared after super.onDestroy and the unregister, once no
        // event can reach this activity.
        homeFragment = null;
        friendFragment = null;
        addressFragment = null;
    }

    /**
     * The pending friend requests of the current page, the one shown, and the paging.
     */
    private List<JPushBean> list;
    private int mPosition;
    private int pageIndex = 0;
    private int mTotalPage;

    /**
     * Either answer goes to the server; then the next request of the page is shown. Past the
     * page's end, while the list had more than one page, the first page is asked for again once
     * the answer is in: the answered requests have left the pending list.
     */
    private void showRequestFriendDialog(final JPushBean jPushBean) {
        new AlertDialog.Builder(this)
                .setTitle("好友请求")
                .setMessage(jPushBean.getFriendUserName() + " 请求添加您为好友")
                .setPositiveButton("同意", (dialog, which) -> answerRequest(jPushBean, true))
                .setNegativeButton("拒绝", (dialog, which) -> answerRequest(jPushBean, false))
                .setCancelable(false)
                .show();
    }

    private void answerRequest(JPushBean jPushBean, boolean agree) {
        // mPosition is advanced before the check. Example with three requests: answering the third
        // makes mPosition 3, which is at least list.size() of 3, so pageDone is true, and the
        // third argument is true only when mTotalPage is above 1; no further dialog is shown.
        mPosition++;
        boolean pageDone = mPosition >= list.size();
        FriendInterface.replyFriendRequest(jPushBean.getFriendUserName(), agree, pageDone && mTotalPage > 1);
        if (!pageDone) {
            showRequestFriendDialog(list.get(mPosition));
        }
    }

}
