/*
 * About screen: textId 0 leaves the text unset, so initView fills it with the app name and, on a
 * second line, V plus the version name.
 */
package com.quaneren.phonelocation.activity;

import com.quaneren.phonelocation.util.PublicUtil;

public class AboutActivity extends TextActivity {

    public AboutActivity() {
        super("关于", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        tvText.setText(PublicUtil.getAppName() + "\nV" + PublicUtil.getVersionName());
    }
}
