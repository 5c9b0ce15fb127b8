/*
 * Settings screen: it shows the stored user name and the app version, keeps the is_save_history
 * preference in step with a checkbox, and opens the protocol and about screens. It also offers two
 * ways to leave. Logout asks for confirmation and then acts at once. Account deletion goes through
 * a confirm dialog, then a password prompt, then a background request. Both paths end with the
 * same steps: MyApplication.exitApp, clearing the stored credentials, setting is_read_protocol to
 * false and IS_FIRST_SAVE to true, and starting LoginActivity.
 */
package com.quaneren.phonelocation.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaneren.phonelocation.MyApplication;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.AboutActivity;
import com.quaneren.phonelocation.activity.LoginActivity;
import com.quaneren.phonelocation.activity.ProtocolActivity;
import com.quaneren.phonelocation.dialog.DialogFragmentHelper;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.HttpUtils;
import com.quaneren.phonelocation.net.net.common.CommonApiService;
import com.quaneren.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.SharePreferenceUtils;
import com.quaneren.phonelocation.util.T;

public class SettingFragment extends BaseFragment {
    private RelativeLayout protocolRelative;
    private RelativeLayout aboutRelative;
    private Button btLogout;
    private AppCompatCheckBox radioButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        radioButton = view.findViewById(R.id.radioButton);
        protocolRelative = view.findViewById(R.id.protocolRelative);
        aboutRelative = view.findViewById(R.id.aboutRelative);
        btLogout = view.findViewById(R.id.btLogout);
        // These views pass this as their listener, so clicks reach the onClick override below.
        protocolRelative.setOnClickListener(this);
        aboutRelative.setOnClickListener(this);
        btLogout.setOnClickListener(this);

        TextView tvPhone = view.findViewById(R.id.tvPhone);
        tvPhone.setText(CacheUtils.getUserPassword().getUserName());

        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText(PublicUtil.getVersionName());

        // The delete-account row uses its own lambda rather than the shared onClick switch.
        view.findViewById(R.id.rl_logout_user).setOnClickListener(v -> logoutAccoutDialog());

        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write back to preferences. After that, every toggle is saved immediately.
        radioButton.setChecked((boolean) SharePreferenceUtils.get("is_save_history", false));
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtils.put("is_save_history", isChecked);
            }
        });

    }

    /**
     * First step of account deletion: only the positive button moves on to the password prompt,
     * and the negative button does nothing.
     */
    private void logoutAccoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        // An empty entry only shows a toast and stops; any other text is sent as the password.
        DialogFragmentHelper.showEditTextDialog(getActivity(), "输入密码", "", "输入帐号的密码", text -> {
            if (TextUtils.isEmpty(text)) {
                T.showShort(getActivity(), "密码不能为空");
            } else {
                logoutAccount(text);
            }
        });
    }

    private void logoutAccount(String password) {
        // deleteUserBySelf returns its result directly, so the call is made inside the Runnable
        // given to AppExecutors.runNetworkIO. When success() is false, nothing further happens and
        // no message is shown.
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DeleteUserBySelfDto dto = new DeleteUserBySelfDto(password);
                if (HttpUtils.getInstance().getService(CommonApiService.class).deleteUserBySelf(dto).success()) {
                    MyApplication.exitApp();
                    CacheUtils.setUserNamePassword("", "");
                    SharePreferenceUtils.put("is_read_protocol", false);
                    SharePreferenceUtils.put("IS_FIRST_SAVE", true);
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first; then ids that match none of the cases below have no further
        // effect here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.protocolRelative:
                startActivity(new Intent(context, ProtocolActivity.class));
                break;

            case R.id.aboutRelative:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.btLogout:
                logoutDialog();
                break;
        }
    }

    private void logoutDialog() {
        // Uses the framework android.app.AlertDialog rather than the support one used for account
        // deletion. setCancelable(false) means back or an outside touch cannot close it, so the
        // user must choose one of the two buttons.
        new android.app.AlertDialog.Builder(context).setTitle("退出").setMessage("确定退出登陆？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.exitApp();
                CacheUtils.setUserNamePassword("", "");
                SharePreferenceUtils.put("is_read_protocol", false);
                SharePreferenceUtils.put("IS_FIRST_SAVE", true);
                startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setCancelable(false).create().show();
    }
}
