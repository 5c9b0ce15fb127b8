/*
 * Dialog that shows the privacy_text resource with consent and reject buttons, each forwarding to
 * the listener.
 */
package com.quaneren.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.quaneren.phonelocation.R;

/**
 * The privacy policy on first launch: consent or reject, no way around it.
 */
public class PrivacyDialog extends AlertDialog {

    public interface OnItemClickListener {
        void onConsent();

        void onReject();
    }

    public PrivacyDialog(Context context) {
        super(context);
        setTitle("用户协议和隐私政策");
        setMessage(context.getString(R.string.privacy_text));
        setCancelable(false);
    }

    /**
     * Must be called before show. Without it the dialog has no buttons, and because it is not
     * cancelable it could not be closed.
     */
    public PrivacyDialog setOnItemClickListener(final OnItemClickListener listener) {
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> listener.onConsent());
        setButton(BUTTON_NEGATIVE, "不同意", (dialog, which) -> listener.onReject());
        return this;
    }
}
