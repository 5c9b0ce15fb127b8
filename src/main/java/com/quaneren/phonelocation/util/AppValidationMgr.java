/*
 * Static phone number validation.
 */
package com.quaneren.phonelocation.util;

public class AppValidationMgr {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        // matches must cover the whole string, so spaces or a +86 prefix fail; null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
