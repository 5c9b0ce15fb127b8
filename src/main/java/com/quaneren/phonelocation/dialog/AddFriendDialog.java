/*
 * Shows a dialog with one phone-number field and sends a friend request when the add button is
 * pressed. The button handler validates the number on the main thread, runs
 * FriendInterface.addFriend on the network pool, then returns through runOnUiThread to toast and
 * call the listener. setOnClickListener installs both buttons, so it must run before show().
 */
package com.quaneren.phonelocation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.quaneren.phonelocation.activity.InterfaceManager.FriendInterface;
import com.quaneren.phonelocation.net.net.ApiResult;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.util.AppValidationMgr;
import com.quaneren.phonelocation.util.T;

/**
 * Asks for the friend's number and sends the friend request. A number the backend doesn't know
 * goes to notInstall: that friend has not installed the app yet.
 */
public class AddFriendDialog extends AlertDialog {

    public interface OnClickListener {
        void onOk();

        void notInstall();
    }

    private final Activity activity;
    private final EditText etPhone;

    public AddFriendDialog(Activity activity, String phone) {
        super(activity);
        this.activity = activity;
        etPhone = new EditText(activity);
        // A fixed id lets the platform save and restore the typed text when the dialog is
        // recreated.
        etPhone.setId(android.R.id.edit);
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setHint("输入好友手机号码");
        // Pre-fills the field with the caller's number, which the user can still edit before
        // adding.
        etPhone.setText(phone);
        setTitle("添加好友");
        setView(etPhone);
    }

    public AddFriendDialog setOnClickListener(final OnClickListener listener) {
        setButton(BUTTON_POSITIVE, "添加", (dialog, which) -> {
            final String phone = etPhone.getText().toString().trim();
            // Bad input only gets a toast. The dialog still closes, because AlertDialog buttons
            // dismiss on click.
            if (!AppValidationMgr.isPhone(phone)) {
                T.showShort(activity, "请输入正确的手机号码");
                return;
            }
            // The request blocks on HTTP, so it runs off the main thread. Toasts and listener
            // calls must come back through runOnUiThread.
            AppExecutors.runNetworkIO(() -> {
                final ApiResult<Object> result = FriendInterface.addFriend(phone);
                activity.runOnUiThread(() -> {
                    if (result.success()) {
                        T.showShort(activity, "好友请求已发送");
                        listener.onOk();
                    } else if (result.getCode() == ApiResult.NOT_REGISTERED) {
                        listener.notInstall();
                    } else {
                        T.showShort(activity, result.getMsg());
                    }
                });
            });
        });
        // An empty handler, so this button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
        });
        return this;
    }
}
