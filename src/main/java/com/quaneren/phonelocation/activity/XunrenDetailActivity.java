/*
 * Shows one missing-person record, fetched from a path passed in the intent. initView registers
 * with EventBus, binds the views and calls getData. getData fetches the page text through
 * JsoupHelp on the network executor, parses it into a PeopleDetail with GsonUtil and posts it on
 * the default bus. xunrenEvent receives it on the main thread, hides progress and fills each
 * field. A toolbar menu item opens a dialog for sending a clue.
 */
package com.quaneren.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.bean.PeopleDetail;
import com.quaneren.phonelocation.dialog.ClueDialog;
import com.quaneren.phonelocation.gson.GsonUtil;
import com.quaneren.phonelocation.help.JsoupHelp;
import com.quaneren.phonelocation.net.net.AppExecutors;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class XunrenDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView sex;
    private TextView birthDate;
    private TextView missingDate;
    private TextView stature;
    private TextView missingCause;
    private TextView searchType;
    private TextView missingPlace;
    private TextView maybeGo;
    private TextView nativePlace;
    private TextView code;
    private TextView detailInfo;
    private TextView reward;
    private TextView contactInfo;
    private SimpleDraweeView ivHead;
    /**
     * Relative path, appended to JsoupHelp.BASE_URL when fetching.
     */
    private String detailUrl;

    /**
     * Launches the detail screen for one record; detailUrl is the relative path of that record.
     */
    public static void startIntent(Context context, String detailUrl) {
        Intent intent = new Intent(context, XunrenDetailActivity.class);
        intent.putExtra("detailUrl", detailUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registration comes before getData, so the posted result always has a subscriber.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("寻人信息");
        if (getIntent() != null) {
            detailUrl = getIntent().getStringExtra("detailUrl");
        }
        initViews();
        getData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tvName = findViewById(R.id.tvName);
        birthDate = findViewById(R.id.tvBirthDate);
        missingDate = findViewById(R.id.tvMissingDate);
        stature = findViewById(R.id.tvStature);
        missingCause = findViewById(R.id.tvMissingCause);
        searchType = findViewById(R.id.tvSearchType);
        missingPlace = findViewById(R.id.tvMissingPlace);
        maybeGo = findViewById(R.id.tvMaybeGo);
        nativePlace = findViewById(R.id.tvNativePlace);
        code = findViewById(R.id.tvCode);
        detailInfo = findViewById(R.id.tvDetailInfo);
        reward = findViewById(R.id.tvReward);
        contactInfo = findViewById(R.id.tvContactInfo);
        ivHead = findViewById(R.id.ivHead);
        sex = findViewById(R.id.tvSex);
    }

    /**
     * 获取详情页数据
     */
    private void getData() {
        // Progress is hidden in xunrenEvent, including when the result is null.
        showProgress();
        AppExecutors.runNetworkIO(()->{
            // Runs on the network executor because fetching the page blocks.
            String html = JsoupHelp.getPeopleDetail(JsoupHelp.BASE_URL + detailUrl);
            PeopleDetail peopleDetail = GsonUtil.fromJson(html,PeopleDetail.class);
            // EventBus delivers by event type, so a null result or any PeopleDetail posted
            // elsewhere also reaches xunrenEvent.
            EventBus.getDefault().post(peopleDetail);
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void xunrenEvent(PeopleDetail peopleDetail){
        hideProgress();
        // A null result only hides progress and leaves the fields empty.
        if (peopleDetail != null){
            setPeopleDetail(peopleDetail);
        }
    }

    private void setPeopleDetail(PeopleDetail peopleDetail) {
        // The head image is loaded from its URL by the SimpleDraweeView.
        ivHead.setImageURI(peopleDetail.getHeadUrl());
        tvName.setText(peopleDetail.getName());
        birthDate.setText(peopleDetail.getBirthDate());
        missingDate.setText(peopleDetail.getMissingDate());
        stature.setText(peopleDetail.getStature());
        missingCause.setText(peopleDetail.getMissingCause());
        searchType.setText(peopleDetail.getSearchType());
        missingPlace.setText(peopleDetail.getMissingPlace());
        maybeGo.setText(peopleDetail.getMaybeGo());
        nativePlace.setText(peopleDetail.getNativePlace());
        code.setText(peopleDetail.getCode());
        detailInfo.setText(peopleDetail.getDetailInfo());
        reward.setText(peopleDetail.getReward());
        contactInfo.setText(peopleDetail.getContactInfo());
        sex.setText(peopleDetail.getSex());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_xunren_detail;
    }

    /**
     * Required by View.OnClickListener; clicks do nothing here.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the clue item.
        getMenuInflater().inflate(R.menu.menu_xunren, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clue item is handled here; every item still goes on to super.
        if (item.getItemId() == R.id.menu_xunren){
            showClueDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示提供线索弹窗
     */
    private void showClueDialog() {
        ClueDialog dialog = new ClueDialog(this);
        dialog.show();
    }

    /**
     * Unregisters from EventBus after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
