/*
 * Gson target for one page of results: the items and the total page count.
 */
package com.quaneren.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

public class PagedList<T> {
    /**
     * Stays empty rather than null when the reply omits content.
     */
    private List<T> content = new ArrayList<>();
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
