/*
 * Read-only screen of R.string.protocol_text under its own title, with both buttons hidden.
 */
package com.quaneren.phonelocation.activity;

import com.quaneren.phonelocation.R;

public class ProtocolActivity extends TextActivity {

    public ProtocolActivity() {
        super("用户协议", R.string.protocol_text);
    }
}
