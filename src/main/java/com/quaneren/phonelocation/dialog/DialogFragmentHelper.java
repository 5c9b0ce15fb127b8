/*
 * Static helper that builds and shows an AlertDialog around a masked text field and reports the
 * entered text through a one-method callback; nothing is kept between calls.
 */
package com.quaneren.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public class DialogFragmentHelper {

    public interface OnEditTextListener {
        void onResult(String text);
    }

    /**
     * A dialog with one password field; OK hands the typed text to the listener.
     */
    public static void showEditTextDialog(Context context, String title, String text, String hint, final OnEditTextListener listener) {
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        // The text class combined with the password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setText(text);
        editText.setHint(hint);
        // Cancel has a null listener, so it only closes. The callback fires only on OK, with the
        // raw untrimmed text, which may be empty.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> listener.onResult(editText.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }
}
