/*
 * Splash screen that decides where the app starts. On the first launch it shows a privacy dialog;
 * consent stores a flag and continues, while rejecting closes the app. autoLogin either starts an
 * asynchronous login with cached credentials, whose result comes back as an AutoLoginEvent over
 * EventBus, or goes straight to the login screen. Both paths go through a Handler delayed so the
 * splash stays up at least 1.5 s after autoLogin began.
 */
package com.quaneren.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaneren.phonelocation.MainActivity;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.quaneren.phonelocation.bean.eventbus.AutoLoginEvent;
import com.quaneren.phonelocation.dialog.PrivacyDialog;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * Moment autoLogin started; both delay calculations measure elapsed time from it.
     */
    private long mTime = 0L;
    /**
     * what 0 means no cached credentials, so it opens the login screen. what 1 carries the login
     * result in obj. Each case calls newDeviceUser first and then finishes the splash.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent event = (AutoLoginEvent) msg.obj;
                    // A successful login opens the agreement screen if the protocol flag is still
                    // unset, otherwise the main screen; a failed or missing event opens the login
                    // screen.
                    if (event != null && event.isSuccess()) {
                        if (!(boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
                            // 隐私政策
                            startActivity(new Intent(WelcomeActivity.this, AgreementAndPrivacyActivity.class));
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        }
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();

        // Until the user has consented, login waits for the dialog; after that it starts at once.
        if (!(boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
            showPermissionDialog();
        } else {
            autoLogin();
        }
    }

    protected void initView() {
        // Registered here so the login result can reach loginEventBus; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(PublicUtil.getAppName());
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("V" + PublicUtil.getVersionName());
    }

    /**
     * Empty override, so back presses are ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String userName = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        // Both values must be non-empty to try a login; the result arrives later through
        // loginEventBus.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            WelecomeInterface.Login(userName, password);
        } else {
            // The check runs right after mTime is set, so elapsed is about 0 and the delay is
            // about 1500 ms; a negative value would be clamped to 0.
            long delay = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delay < 0 ? 0 : delay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent event) {
        // Example: a login that took 400 ms gives a delay of 1100 ms, and one that took 2000 ms
        // gives -500, sent as 0. Earlier what 1 messages are removed so only the newest result is
        // acted on.
        long delay = 1500 - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = event;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, delay < 0 ? 0 : delay);
    }

    /**
     * 隐私政策
     */
    private void showPermissionDialog() {
        // Consent saves the flag before calling autoLogin, so the dialog does not come back on
        // later launches.
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnItemClickListener(new PrivacyDialog.OnItemClickListener() {
            @Override
            public void onConsent() {
                SharePreferenceUtils.put("is_read_protocol", true);
                autoLogin();
            }

            @Override
            public void onReject() {
                finish();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending navigation messages so that no screen is started after the splash is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
