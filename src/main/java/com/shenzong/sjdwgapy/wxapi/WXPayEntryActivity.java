/*
 * Receives the WeChat pay result. onCreate hands its intent to the WeChat API, which calls back
 * onResp on this activity, and then the activity closes without showing anything. Only pay
 * responses are acted on. Success shows a toast and logs in again with the cached credentials.
 * Cancel and failure only show a toast.
 */
package com.shenzong.sjdwgapy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quaneren.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.T;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the pay result here (it looks for <applicationId>.wxapi.WXPayEntryActivity). A
 * paid order logs in again, so the features the backend now lists are read anew.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from manifest metadata; handleIntent delivers the response to this
        // activity's onReq or onResp.
        WXAPIFactory.createWXAPI(this, PublicUtil.metadata("WX_APP_ID")).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type are ignored with no toast.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            T.showShort(this, "支付成功");
            CacheUtils.UserPassword user = CacheUtils.getUserPassword();
            // The repeated login's result carries whatever the backend granted for this payment.
            WelecomeInterface.Login(user.getUserName(), user.getPassword());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            T.showShort(this, "支付已取消");
        } else {
            T.showShort(this, "支付失败");
        }
    }
}
