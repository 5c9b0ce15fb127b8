/*
 * Shows a number field and a query button; a query opens QuaneRenAddressActivity with the trimmed
 * number. newInstance stores a number in the arguments, and onCreateView puts it in the field and
 * queries at once. The activity therefore opens as soon as the view is created whenever a number
 * was given.
 */
package com.quaneren.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.activity.QuaneRenAddressActivity;
import com.quaneren.phonelocation.util.T;

/**
 * The location tab: where a number is registered. A number handed in is queried at once.
 */
public class AddressFragment extends BaseFragment {
    private EditText etPhone;

    public static AddressFragment newInstance(String phone) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreateView reads back; a null or empty number means no
        // automatic query.
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        etPhone = view.findViewById(R.id.etPhone);
        view.findViewById(R.id.btQuery).setOnClickListener(v -> getLocationData());
        // The arguments are absent when the fragment was created without newInstance.
        String phone = getArguments() == null ? null : getArguments().getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            // The field must be filled first, because getLocationData reads the number from the
            // field, not from the argument.
            setPhoneNumberAndQueryAddress(phone);
            getLocationData();
        }
        return view;
    }

    /**
     * Only sets the text; a caller wanting a query must follow it with getLocationData. It needs
     * onCreateView to have run so that etPhone exists.
     */
    public void setPhoneNumberAndQueryAddress(String phone) {
        etPhone.setText(phone);
    }

    public void getLocationData() {
        String phone = etPhone.getText().toString().trim();
        // Input of only spaces trims to empty and gets a toast instead of opening the activity.
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return;
        }
        // context was set by BaseFragment.onAttach, which runs before the view exists.
        QuaneRenAddressActivity.startIntent(context, phone, true);
    }
}
