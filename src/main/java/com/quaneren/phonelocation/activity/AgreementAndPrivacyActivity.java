/*
 * Reuses the TextActivity layout and only relabels and shows its two buttons, so all button
 * handling lives in onClick.
 */
package com.quaneren.phonelocation.activity;

import android.content.Intent;
import android.view.View;

import com.quaneren.phonelocation.MainActivity;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

/**
 * Shown after a login while the agreement is unread: agreeing records it and opens the main
 * screen, disagreeing closes this screen.
 */
public class AgreementAndPrivacyActivity extends TextActivity {

    public AgreementAndPrivacyActivity() {
        super("用户协议和隐私政策", R.string.privacy_text);
    }

    @Override
    protected void initView() {
        super.initView();
        btOk.setText("同意");
        btCancel.setText("不同意");
        btOk.setVisibility(View.VISIBLE);
        btCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btOk) {
            // LoginActivity checks this flag to skip this screen after later logins.
            SharePreferenceUtils.put("is_read_protocol", true);
            startActivity(new Intent(this, MainActivity.class));
        }
        // This runs for both buttons. Disagreeing only closes the screen and leaves the flag
        // unset, so the next login shows the agreement again.
        finish();
    }
}
