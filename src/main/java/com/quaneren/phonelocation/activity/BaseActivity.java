/*
 * Base for every screen. onCreate sets context, inflates layoutId() and only then calls initView,
 * so subclasses find their views in initView without overriding onCreate. The activity is its own
 * click listener, and onClick does nothing unless a subclass overrides it.
 */
package com.quaneren.phonelocation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * Sets the screen's layout, then calls initView. Gives a back arrow that finishes and one
 * progress dialog, shown at most once at a time.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    private ProgressDialog progressDialog;

    protected abstract int layoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(layoutId());
        initView();
    }

    protected void showBack() {
        // The action bar is null when the theme has none, and the arrow is then not shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the item id the up arrow reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        // The dialog is created lazily on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // The isFinishing check avoids showing a dialog on an activity that is already going away.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Calling this without a prior showProgress does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
