/*
 * Paging request body for the list calls.
 */
package com.quaneren.phonelocation.net.net.common.dto;

public class FriendListDto {
    private int pageIndex;
    /**
     * Fixed at 10; only the page index can be set.
     */
    private int pageSize = 10;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
