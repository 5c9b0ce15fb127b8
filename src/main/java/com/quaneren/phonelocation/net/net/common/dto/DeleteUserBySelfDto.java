/*
 * JSON body for deleteUserBySelf, holding only the password.
 */
package com.quaneren.phonelocation.net.net.common.dto;

public class DeleteUserBySelfDto {
    private String password;

    public DeleteUserBySelfDto(String password) {
        this.password = password;
    }
}
