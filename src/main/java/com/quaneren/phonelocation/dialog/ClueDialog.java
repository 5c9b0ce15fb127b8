/*
 * Fixed dialog that shows the clue_text string resource with a single close button.
 */
package com.quaneren.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.quaneren.phonelocation.R;

/**
 * How to give a clue about a missing person.
 */
public class ClueDialog extends AlertDialog {

    public ClueDialog(Context context) {
        super(context);
        setTitle("提供线索");
        // The text comes from resources, so it follows the device language wherever a translation
        // exists.
        setMessage(context.getString(R.string.clue_text));
        setButton(BUTTON_POSITIVE, "关闭", (dialog, which) -> dismiss());
    }
}
