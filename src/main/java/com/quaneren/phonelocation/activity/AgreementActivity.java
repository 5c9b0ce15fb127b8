/*
 * Read-only screen of R.string.agreement_text under its title, with both buttons left hidden.
 */
package com.quaneren.phonelocation.activity;

import com.quaneren.phonelocation.R;

public class AgreementActivity extends TextActivity {

    public AgreementActivity() {
        super("隐私政策", R.string.agreement_text);
    }
}
