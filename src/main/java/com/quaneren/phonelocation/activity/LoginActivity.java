/*
 * onClick checks both fields, shows the progress dialog and starts WelecomeInterface.Login; the
 * answer comes back as an AutoLoginEvent on the main thread. On success the screen goes to the
 * main screen if the agreement was accepted earlier, otherwise to the agreement screen, and closes
 * either way. On failure it shows the backend's message and stays open.
 */
package com.quaneren.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaneren.phonelocation.MainActivity;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.quaneren.phonelocation.bean.eventbus.AutoLoginEvent;
import com.quaneren.phonelocation.util.SharePreferenceUtils;
import com.quaneren.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Phone and password login. The backend makes an account for a number it doesn't know yet.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitle("登录");
        // Registered in initView and unregistered in onDestroy, so an answer arriving after the
        // screen is gone isn't delivered here.
        EventBus.getDefault().register(this);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            T.showShort(this, "请输入手机号和密码");
            return;
        }
        showProgress();
        WelecomeInterface.Login(phone, password);
    }

    /**
     * Main-thread delivery is needed because Login posts from the network thread, and this method
     * touches views and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent event) {
        hideProgress();
        if (!event.isSuccess()) {
            T.showShort(this, "登录失败：" + event.getMsg());
            return;
        }
        // The default is false, so the first login on a device always shows the agreement screen.
        if ((boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, AgreementAndPrivacyActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
