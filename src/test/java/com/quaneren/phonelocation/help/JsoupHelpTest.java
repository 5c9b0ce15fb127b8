/*
 * Feeds JsoupHelp the list and detail pages that StubServer builds, then parses the JSON text it
 * returns with Gson into XunrenBean and PeopleDetail. It also covers a missing page and an
 * unreachable site.
 */
package com.quaneren.phonelocation.help;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quaneren.phonelocation.bean.PeopleDetail;
import com.quaneren.phonelocation.bean.XunrenBean;

import com.quaneren.phonelocation.AppTestBase;

import org.junit.Test;

/**
 * The scraping rules, against the missing-person site's stand-in pages.
 */
public class JsoupHelpTest extends AppTestBase {

    @Test
    public void listReadsEachLinksUrlImageNameAndSummary() {
        XunrenBean bean = new Gson().fromJson(JsoupHelp.getPeopleList(JsoupHelp.BASE_URL), XunrenBean.class);
        assertEquals(3, bean.getPeopleList().size());
        XunrenBean.PeopleListBean third = bean.getPeopleList().get(2);
        assertEquals("/detail/3.html", third.getDetailUrl());
        // The head image URL is absolute, as it is served in the img tag, while the detail link
        // stays the relative href.
        assertEquals("http://www.zgszrkdak.cn/img/3.jpg", third.getHeadUrl());
        assertEquals("陈志强（浙江）", third.getNameAndProvince());
        assertEquals("幼年被抱养，寻找亲生父母，记得老家门前有条小河。", third.getSummary());
    }

    @Test
    public void detailReadsFieldsByRowAndCellPosition() {
        PeopleDetail detail = new Gson().fromJson(JsoupHelp.getPeopleDetail(JsoupHelp.BASE_URL + "/detail/1.html"), PeopleDetail.class);
        assertEquals("http://www.zgszrkdak.cn/img/1.jpg", detail.getHeadUrl());
        assertEquals("联系人：李先生 电话：13800138000", detail.getContactInfo());
        // In StubServer's detail page, this code sits in the fourth cell of the first table row.
        assertEquals("XQ2019031201", detail.getCode());
        assertEquals("李晓明", detail.getName());
        assertEquals("家寻宝贝", detail.getSearchType());
        assertEquals("河南省周口市", detail.getNativePlace());
        assertEquals("1998-07-20", detail.getMissingDate());
        assertEquals("河南省郑州市火车站", detail.getMissingPlace());
        assertEquals("可能被带往广东一带", detail.getMaybeGo());
        assertEquals("是", detail.getReward());
        assertEquals("走失时穿蓝色短袖、黑色短裤，说话带周口口音，右手背有一道浅疤。", detail.getDetailInfo());
    }

    @Test
    public void missingPagesGiveEmptyResults() {
        // Person 99 is not in people.tsv, so StubServer answers 404 and the result is an empty
        // string.
        assertEquals("", JsoupHelp.getPeopleDetail(JsoupHelp.BASE_URL + "/detail/99.html"));
        System.setProperty("http.proxyPort", "1");
        try {
            // An unreachable site gives an empty JSON object rather than an empty string, and port
            // 18080 is restored for the other tests.
            assertEquals("{}", JsoupHelp.getPeopleList(JsoupHelp.BASE_URL));
        } finally {
            System.setProperty("http.proxyPort", "18080");
        }
    }
}
