/*
 * The home tab. onCreateView wires four buttons to this fragment's onClick, which opens the find
 * panel, opens the drawer, or hands the typed number to MainActivity. The number goes either to
 * adding a friend, after a pay check, or to a lookup of its registered location.
 * isFindContainerOpen and closeFind let the host query and close the panel from outside.
 */
package com.quaneren.phonelocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaneren.phonelocation.MainActivity;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.PayActivity;
import com.quaneren.phonelocation.help.FreeExpireHelp;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.net.net.constants.FeatureEnum;

/**
 * The home tab: a find panel (closed at start) that sends a number on to locating (friends) or to
 * its registered location, and a button that opens the drawer.
 */
public class HomeFragment extends BaseFragment {
    private View findContainer;
    private EditText etPhone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findContainer = view.findViewById(R.id.findContainer);
        etPhone = view.findViewById(R.id.etPhone);
        view.findViewById(R.id.btFind).setOnClickListener(this);
        view.findViewById(R.id.btMenu).setOnClickListener(this);
        view.findViewById(R.id.btLocate).setOnClickListener(this);
        view.findViewById(R.id.btAddress).setOnClickListener(this);
        return view;
    }

    public boolean isFindContainerOpen() {
        // Returns false before onCreateView has run, because the panel is still null.
        return findContainer != null && findContainer.getVisibility() == View.VISIBLE;
    }

    public void closeFind() {
        // Unlike isFindContainerOpen, this needs the view to exist.
        findContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Assumes the host is MainActivity; under any other host this cast throws.
        MainActivity activity = (MainActivity) getActivity();
        // Read on every click, even clicks that don't use it. An empty number is passed on
        // unchecked, leaving validation to the receiving method.
        String number = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btFind:
                // Only opens the panel; closing is left to closeFind.
                findContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btMenu:
                activity.openDrawerLayout();
                break;
            case R.id.btLocate:
                // Adding a friend to locate needs the LOCATION feature, as the friends tab's add does.
                if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
                    // The pay screen opens instead of the add dialog, so the typed number is not
                    // carried over.
                    startActivity(new Intent(activity, PayActivity.class));
                } else {
                    activity.showAddFriendDialog(number);
                }
                break;
            case R.id.btAddress:
                // No pay check here, unlike btLocate.
                activity.findAddress(number);
                break;
            default:
                break;
        }
    }
}
