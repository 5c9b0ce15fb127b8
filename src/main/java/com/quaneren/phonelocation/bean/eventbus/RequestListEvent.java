/*
 * Immutable event carrying one page's JPushBean list together with the total page count, so a
 * subscriber can tell whether more pages remain.
 */
package com.quaneren.phonelocation.bean.eventbus;

import com.quaneren.phonelocation.bean.JPushBean;

import java.util.List;

/**
 * One page of pending friend requests.
 */
public class RequestListEvent {
    private final List<JPushBean> jPushBeanList;
    /**
     * A count of pages, not of requests.
     */
    private final int totalPage;

    public RequestListEvent(List<JPushBean> jPushBeanList, int totalPage) {
        this.jPushBeanList = jPushBeanList;
        this.totalPage = totalPage;
    }

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
