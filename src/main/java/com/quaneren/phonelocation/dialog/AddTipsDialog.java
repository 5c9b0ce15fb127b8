/*
 * A confirm dialog whose button labels can be replaced by chained setters before
 * setOnClickListener installs the buttons. The labels are read when setOnClickListener runs, so
 * any setOkButtonText or setCancelButtonText call made after it has no effect.
 */
package com.quaneren.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with an OK and a cancel button, each labelled by the caller.
 */
public class AddTipsDialog extends AlertDialog {
    /**
     * Default labels, used when the caller sets none.
     */
    private String okText = "确定";
    private String cancelText = "取消";

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public AddTipsDialog(Context context) {
        super(context);
        setTitle("温馨提示");
    }

    public AddTipsDialog setOkButtonText(String text) {
        okText = text;
        return this;
    }

    public AddTipsDialog setCancelButtonText(String text) {
        cancelText = text;
        return this;
    }

    public AddTipsDialog setDesMessage(String message) {
        setMessage(message);
        return this;
    }

    public AddTipsDialog setOnClickListener(final OnClickListener listener) {
        setButton(BUTTON_POSITIVE, okText, (dialog, which) -> listener.onOk());
        setButton(BUTTON_NEGATIVE, cancelText, (dialog, which) -> listener.onCancel());
        return this;
    }
}
