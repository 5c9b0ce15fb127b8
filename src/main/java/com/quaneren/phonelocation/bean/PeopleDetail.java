/*
 * Mutable holder of one page's fields as plain strings, with no parsing or checking. Each field
 * starts null and is set one at a time by its setter, so a field that is never set stays null.
 */
package com.quaneren.phonelocation.bean;

/**
 * One missing-person detail page, as JsoupHelp reads it.
 */
public class PeopleDetail {
    private String headUrl;
    private String contactInfo;
    private String registerDate;
    private String code;
    private String name;
    private String searchType;
    private String sex;
    private String nativePlace;
    /**
     * Dates are kept as the text read, so no parsing or time zone applies, and comparing them
     * compares text.
     */
    private String birthDate;
    private String missingDate;
    /**
     * Kept as text, so whatever unit the page gives stays part of the value.
     */
    private String stature;
    private String missingPlace;
    private String missingCause;
    private String maybeGo;
    /**
     * The reward is text as well, not a number, so it can't be summed or compared as an amount.
     */
    private String reward;
    private String detailInfo;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getMissingDate() {
        return missingDate;
    }

    public void setMissingDate(String missingDate) {
        this.missingDate = missingDate;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getMissingPlace() {
        return missingPlace;
    }

    public void setMissingPlace(String missingPlace) {
        this.missingPlace = missingPlace;
    }

    public String getMissingCause() {
        return missingCause;
    }

    public void setMissingCause(String missingCause) {
        this.missingCause = missingCause;
    }

    public String getMaybeGo() {
        return maybeGo;
    }

    public void setMaybeGo(String maybeGo) {
        this.maybeGo = maybeGo;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
