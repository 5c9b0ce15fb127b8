/*
 * Shows R.string.safe_help_text as a plain text page; neither button is used.
 */
package com.quaneren.phonelocation.activity;

import com.quaneren.phonelocation.R;

public class SafeHelpActivity extends TextActivity {

    public SafeHelpActivity() {
        super("安全帮助", R.string.safe_help_text);
    }
}
