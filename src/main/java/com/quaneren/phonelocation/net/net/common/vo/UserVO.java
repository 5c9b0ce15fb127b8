/*
 * Gson target for one user in the friend list, holding only the user name.
 */
package com.quaneren.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
