/*
 * Each subclass fixes its title and text resource in a no-argument constructor, which Android
 * needs in order to create the activity. initView applies them and wires both buttons to the
 * inherited onClick.
 */
package com.quaneren.phonelocation.activity;

import android.widget.Button;
import android.widget.TextView;

import com.quaneren.phonelocation.R;

/**
 * A screen of one text with a back arrow; its two buttons stay hidden unless a subclass uses them.
 */
public class TextActivity extends BaseActivity {
    private final String title;
    /**
     * 0 means no resource: the text is left as the layout has it, for subclasses that fill it in
     * code.
     */
    private final int textId;
    protected TextView tvText;
    protected Button btOk;
    protected Button btCancel;

    public TextActivity(String title, int textId) {
        this.title = title;
        this.textId = textId;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle(title);
        tvText = findViewById(R.id.tvText);
        btOk = findViewById(R.id.btOk);
        btCancel = findViewById(R.id.btCancel);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        if (textId != 0) {
            tvText.setText(textId);
        }
    }
}
