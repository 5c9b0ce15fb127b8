/*
 * A tap first checks that WeChat is installed, then asks the backend for an order on the network
 * executor. Back on the main thread, it copies the order's fields into a PayReq and sends it to
 * the WeChat app. The screen ends once the request is sent and handles no payment result here.
 */
package com.quaneren.phonelocation.activity;

import android.view.View;

import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.net.net.ApiResult;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.T;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Offers the LOCATION feature and pays for it through WeChat with an order from the backend. The
 * feature is unlocked by the backend only, once it has the payment.
 */
public class PayActivity extends TextActivity {

    public PayActivity() {
        super("开通定位功能", R.string.pay_text);
    }

    @Override
    protected void initView() {
        super.initView();
        btOk.setText("微信支付");
        btOk.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The app id is read from the manifest metadata WX_APP_ID, and a new API object is made on
        // each tap.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, PublicUtil.metadata("WX_APP_ID"));
        // This is checked before any backend call, so no order is requested when WeChat is
        // missing.
        if (!api.isWXAppInstalled()) {
            T.showShort(this, "您还未安装微信，无法支付");
            return;
        }
        AppExecutors.runNetworkIO(() -> {
            ApiResult<Map<String, String>> result = InterfaceManager.service().payOrder();
            runOnUiThread(() -> {
                // A failed order shows the backend's message and sends nothing to WeChat.
                if (!result.success()) {
                    T.showShort(this, result.getMsg());
                    return;
                }
                Map<String, String> order = result.getData();
                PayReq req = new PayReq();
                // Each PayReq field is copied from the map key of the same name, and a missing key
                // leaves that field null.
                req.appId = order.get("appId");
                req.partnerId = order.get("partnerId");
                req.prepayId = order.get("prepayId");
                req.packageValue = order.get("packageValue");
                req.nonceStr = order.get("nonceStr");
                req.timeStamp = order.get("timeStamp");
                req.sign = order.get("sign");
                // The app is registered with the order's appId just before sendReq hands the
                // request over.
                api.registerApp(req.appId);
                api.sendReq(req);
            });
        });
    }
}
