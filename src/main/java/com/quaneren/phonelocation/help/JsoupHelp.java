/*
 * Scrapes a missing-person site's list and detail pages into beans and returns them as JSON
 * strings. Both entry points fetch HTML through HttpUtils.getPageString, parse it with Jsoup, find
 * one container by its exact class attribute, and then read fields by tag, by class, or by table
 * position. getPeopleList makes one entry per link in the listing, and getPeopleDetail fills one
 * record from a fixed row and cell layout. When the page layout does not match, most lookups are
 * skipped by size checks, so fields stay empty rather than raising an error.
 */
package com.quaneren.phonelocation.help;

import com.quaneren.phonelocation.bean.PeopleDetail;
import com.quaneren.phonelocation.bean.XunrenBean;
import com.quaneren.phonelocation.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupHelp {
    /**
     * Opening HTML up to an open body tag. It pairs with FOOT so that body content can be wrapped
     * into a full UTF-8 page.
     */
    public static final String HEAD = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <title>Title</title>\n" +
            "</head>\n" +
            "<body>";
    /**
     * Closes the body and html tags that HEAD opens.
     */
    public static final String FOOT = "</body>\n" +
            "</html>";
    /**
     * Root of the scraped site. getPeopleList stores each href exactly as the page gives it and
     * does not join it to this root.
     */
    public static final String BASE_URL = "http://www.zgszrkdak.cn";

    /**
     * Returns JSON for a XunrenBean. Unlike getPeopleDetail, it does not return an empty string,
     * because a failed fetch still yields a serialized bean with no list.
     */
    public static String getPeopleList(String peopleListUrl) {
        String html = HttpUtils.getPageString(peopleListUrl);
        // An unreachable page (null) parses as an empty one, so the caller still gets a bean.
        Document doc = Jsoup.parse(html == null ? "" : html);
        // Created before the lookups so that a page with no matching container still serializes to
        // a bean.
        XunrenBean xunrenBean = new XunrenBean();
        // Matches the whole class attribute, so a div whose class is "layui-row foo" is not
        // picked. Only the first match is used.
        Elements divElements = doc.getElementsByAttributeValue("class", "layui-row");
        if (divElements != null && divElements.size() > 0) {
            Element element = divElements.get(0);
            // Every anchor under that row, at any depth, becomes one list entry, in document
            // order.
            Elements elements = element.getElementsByTag("a");
            List<XunrenBean.PeopleListBean> peopleBeanList = new ArrayList<>();
            for (Element e : elements) {
                XunrenBean.PeopleListBean peopleBean = new XunrenBean.PeopleListBean();
                peopleBean.setDetailUrl(e.attr("href"));
                Elements imgElements = e.select("img");
                // Elements.attr returns the attribute from the first matched img that has it, or
                // an empty string when none has it. An anchor without an image therefore gives an
                // empty name and headUrl.
                String alt = imgElements.attr("alt");
                peopleBean.setName(alt);
                String src = imgElements.attr("src");
                peopleBean.setHeadUrl(src);
                // The bean is added before nameAndProvince and summary are set. Those later
                // setters still reach it because the list holds the same object.
                peopleBeanList.add(peopleBean);
                // getElementsByClass matches a single class token, so class="name big" also
                // counts. Only the first match is kept, as its text with child text merged and
                // whitespace normalized.
                Elements nameElements = e.getElementsByClass("name");
                if (nameElements != null && nameElements.size() > 0) {
                    String nameAndProvince = nameElements.get(0).text();
                    peopleBean.setNameAndProvince(nameAndProvince);
                }
                Elements summaryElements = e.getElementsByClass("summary");
                if (summaryElements != null && summaryElements.size() > 0) {
                    String summary = summaryElements.get(0).text();
                    peopleBean.setSummary(summary);
                }
            }
            // Set only when the container was found. Otherwise peopleList is never set, and the
            // JSON carries no entries.
            xunrenBean.setPeopleList(peopleBeanList);
        }
        return GsonUtil.toJson(xunrenBean);
    }

    /**
     * Returns JSON for one PeopleDetail, or an empty string when anything in the fetch, parse or
     * extraction throws.
     */
    public static String getPeopleDetail(String detailUrl) {
        PeopleDetail peopleDetail = new PeopleDetail();
        try {
            String html = HttpUtils.getPageString(detailUrl);
            Document doc = Jsoup.parse(html);
            // Exact class-attribute match again, and only the first such container is read.
            Elements divElements = doc.getElementsByAttributeValue("class", "layui-row layui-col-space30");
            if (divElements != null && divElements.size() > 0) {
                Element element = divElements.get(0);
                Elements leftElemets = element.getElementsByClass("left");
                if (leftElemets != null && leftElemets.size() > 0) {
                    // Each left block overwrites headUrl and contactInfo, so with several blocks
                    // the last one wins.
                    for (Element left : leftElemets) {
                        //设置头像
                        String src = left.select("img").attr("src");
                        peopleDetail.setHeadUrl(src);
                        //设置寻亲人联系方式
                        Elements contactelement = left.getElementsByClass("contact");
                        if (contactelement != null && contactelement.size() > 0) {
                            String contactInfo = contactelement.get(0).text();
                            peopleDetail.setContactInfo(contactInfo);
                        }

                    }
                }
                // The right column is found by its exact class string, unlike the token match used
                // for the left blocks.
                Elements rightElements = element.getElementsByAttributeValue("class", "layui-col-xs9 right");
                if (rightElements != null && rightElements.size() > 0) {
                    for (Element right : rightElements) {
                        // Only the rows of the first tbody are read.
                        Elements tbodayElements = right.getElementsByTag("tbody");
                        if (tbodayElements != null && tbodayElements.size() > 0) {
                            // getElementsByTag searches all descendants. Rows of a table nested
                            // inside this tbody would therefore also count toward the row index.
                            Elements trElements = tbodayElements.get(0).getElementsByTag("tr");
                            if (trElements != null && trElements.size() > 0) {
                                for (int i = 0; i < trElements.size(); i++) {
                                    Element tr = trElements.get(i);
                                    // Row position decides which fields are filled. Rows 0 through
                                    // 5 each supply two values, row 6 the reward and row 7 the
                                    // detail text, and any rows after that are ignored.
                                    switch (i) {
                                        case 0:
                                            //获取编号和报名时间
                                            Elements codeElements = tr.getElementsByTag("td");
                                            if (codeElements != null && codeElements.size() > 0) {
                                                // Only cells 1 and 3 are read, and cells 0 and 2 are
                                                // skipped. For example, for a row 0 with cells a, b,
                                                // c, d, registerDate gets b and code gets d. A row
                                                // with only two cells sets registerDate alone.
                                                for (int j = 0; j < codeElements.size(); j++) {
                                                    Element code = codeElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setRegisterDate(code.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setCode(code.text());
                                                            break;
                                                    }
                                                }
                                            }

                                            break;
                                        case 1:
                                            //获取姓名和查找类型
                                            Elements nameElements = tr.getElementsByTag("td");
                                            if (nameElements != null && nameElements.size() > 0) {
                                                // Same cell layout as row 0: name comes from cell 1
                                                // and searchType from cell 3.
                                                for (int j = 0; j < nameElements.size(); j++) {
                                                    Element nameElement = nameElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setName(nameElement.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setSearchType(nameElement.text());
                                                            break;
                                                    }
                                                }
                                            }

                                            break;
                                        case 2:
                                            //获取性别和籍贯
                                            Elements sexElements = tr.getElementsByTag("td");
                                            if (sexElements != null && sexElements.size() > 0) {
                                                // Cell 1 gives sex and cell 3 gives nativePlace.
                                                for (int j = 0; j < sexElements.size(); j++) {
                                                    Element sex = sexElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setSex(sex.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setNativePlace(sex.text());
                                                            break;
                                                    }
                                                }
                                            }

                                            break;
                                        case 3:
                                            //获取出生日期和走失日期
                                            Elements dateElements = tr.getElementsByTag("td");
                                            if (dateElements != null && dateElements.size() > 0) {
                                                // Cell 1 gives birthDate and cell 3 gives
                                                // missingDate.
                                                for (int j = 0; j < dateElements.size(); j++) {
                                                    Element date = dateElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setBirthDate(date.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setMissingDate(date.text());
                                                            break;
                                                    }
                                                }
                                            }
                                            break;
                                        case 4:
                                            //获取身高和走失或发现地点
                                            Elements heightElements = tr.getElementsByTag("td");
                                            if (heightElements != null && heightElements.size() > 0) {
                                                // Cell 1 gives stature and cell 3 gives
                                                // missingPlace.
                                                for (int j = 0; j < heightElements.size(); j++) {
                                                    Element height = heightElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setStature(height.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setMissingPlace(height.text());
                                                            break;
                                                    }
                                                }
                                            }
                                            break;
                                        case 5:
                                            //走失或者发现原因、可能去了哪几个地方
                                            Elements reasonElements = tr.getElementsByTag("td");
                                            if (reasonElements != null && reasonElements.size() > 0) {
                                                // Cell 1 gives missingCause and cell 3 gives
                                                // maybeGo.
                                                for (int j = 0; j < reasonElements.size(); j++) {
                                                    Element reason = reasonElements.get(j);
                                                    switch (j) {
                                                        case 1:
                                                            peopleDetail.setMissingCause(reason.text());
                                                            break;
                                                        case 3:
                                                            peopleDetail.setMaybeGo(reason.text());
                                                            break;
                                                    }
                                                }
                                            }
                                            break;
                                        case 6:
                                            //是否悬赏
                                            Elements rewardElements = tr.getElementsByTag("td");
                                            if (rewardElements != null && rewardElements.size() > 0) {
                                                // Here any cell may hold the value. Each cell with a
                                                // strong tag sets reward from its first strong, so
                                                // the last such cell wins.
                                                for (int j = 0; j < rewardElements.size(); j++) {
                                                    Elements strongElements = rewardElements.get(j).getElementsByTag("strong");
                                                    if (strongElements != null && strongElements.size() > 0) {
                                                        String text = strongElements.get(0).text();
                                                        peopleDetail.setReward(text);
                                                    }
                                                }
                                            }
                                            break;
                                        case 7:
                                            //详细信息
                                            Elements detailinfoElements = tr.getElementsByTag("td");
                                            if (detailinfoElements != null && detailinfoElements.size() > 0) {
                                                for (int j = 0; j < detailinfoElements.size(); j++) {
                                                    Elements spanElements = detailinfoElements.get(j).getElementsByTag("span");
                                                    if (spanElements != null && spanElements.size() > 0) {
                                                        // Span texts are joined with no separator, so spans
                                                        // "tall" and "thin" give "tallthin". A later cell
                                                        // that has spans replaces the earlier result.
                                                        StringBuilder detailInfoStr = new StringBuilder();
                                                        for (Element e : spanElements) {
                                                            detailInfoStr.append(e.text());
                                                        }
                                                        peopleDetail.setDetailInfo(detailInfoStr.toString());
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Partial results are discarded: the caller gets "" even if some fields were already
            // filled.
            e.printStackTrace();
            return "";
        }

        // Also reached when the container or the rows are missing. The bean then carries only the
        // fields that were found.
        return GsonUtil.toJson(peopleDetail);
    }

}
