/*
 * Base for the app's fragments: it remembers the attached context and forwards progress show and
 * hide to the host when the host is a BaseActivity.
 */
package com.quaneren.phonelocation.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quaneren.phonelocation.activity.BaseActivity;

/**
 * Keeps the host as context and shows progress through the host's dialog.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set at attach and used by subclasses for toasts and for starting activities.
        this.context = context;
    }

    public void showProgress() {
        // When the fragment is detached, or the host is not a BaseActivity, this check fails and
        // nothing happens.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * A no-op, so subclasses can register this fragment as a click listener and override only what
     * they handle.
     */
    @Override
    public void onClick(View v) {
    }
}
