/*
 * Holds a list of people entries, each with a detail link, a head image link, a combined
 * name-and-province label and a summary. Callers fill entries through the setters and can read
 * back every field except the name.
 */
package com.quaneren.phonelocation.bean;

import java.util.List;

public class XunrenBean {
    /**
     * Null until setPeopleList is called or Gson fills it, so callers must check before iterating.
     */
    private List<PeopleListBean> peopleList;

    public List<PeopleListBean> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<PeopleListBean> peopleList) {
        this.peopleList = peopleList;
    }

    public static class PeopleListBean {
        private String detailUrl;
        /**
         * Written only through setName. With no getter, readers see the name only as part of
         * nameAndProvince.
         */
        private String name;
        private String headUrl;
        private String nameAndProvince;
        private String summary;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNameAndProvince() {
            return nameAndProvince;
        }

        public void setNameAndProvince(String nameAndProvince) {
            this.nameAndProvince = nameAndProvince;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
