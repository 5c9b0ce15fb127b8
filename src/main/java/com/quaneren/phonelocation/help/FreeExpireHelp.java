/*
 * Reads two switches from the cached login config: whether paid access applies, and whether the
 * add-friend tip is shown, which defaults to shown.
 */
package com.quaneren.phonelocation.help;

import com.quaneren.phonelocation.net.net.CacheUtils;
import com.quaneren.phonelocation.util.SharePreferenceUtils;

public class FreeExpireHelp {

    public static boolean isNeedPay(){
        boolean ischarge = CacheUtils.getLoginData().getConfigBoolean("ischarge", false);
        // This is true only when the ischarge config is on and the stored cityFree preference is
        // not true.
        return ischarge&&!(boolean) SharePreferenceUtils.get("cityFree", false);
    }

    public static boolean isShowAddFriendDialog(){
        return CacheUtils.getLoginData().getConfigBoolean("dw_show_addfriend_tip", true);
    }
}
