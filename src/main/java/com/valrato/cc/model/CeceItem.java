/*
 * Plain data holder for one item, with most data in public fields. Only some fields (the names,
 * URLs, end time, introduction, actoin, score, uv, pv, priority, icon id and click flag) also have
 * getter and setter pairs, and these just read or assign the field with no checks. content starts
 * as an empty string and isClick as false; every other field keeps Java's default until set.
 * toString lists every field on one line.
 */
package com.valrato.cc.model;

public class CeceItem {
    /**
     * id, title, description, minVer, cat, icon, tip, groupValue, content and dailyUpdate have no
     * accessors here, so code reaches them only as public fields.
     */
    public String id;
    public String iconName;
    public String testName; // 名称
    public String iconUrl;
    public String title;
    public String description;
    public int minVer;
    public String cat;
    public String icon;
    public String tip;
    /**
     * This is a long, so it starts at 0; this class fixes no unit for it.
     */
    public long preEndTime;
    public String introduction;
    public String actoin;
    public int score;
    /**
     * uv and pv are int counters, and their setters store any value, negative included, unchanged.
     */
    public int uv;
    public int pv;
    public int priority;
    public int groupValue;

    public int iconId;

    public String content = "";
    public boolean dailyUpdate;
    public boolean isClick = false; //false表示未点击过

    /**
     * Shares its name with the field isClick; the method and direct field reads see the same flag.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }


    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getPreEndTime() {
        return preEndTime;
    }

    public void setPreEndTime(long preEndTime) {
        this.preEndTime = preEndTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getActoin() {
        return actoin;
    }

    public void setActoin(String actoin) {
        this.actoin = actoin;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Built by string concatenation, so null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "CeceItem [id=" + id + ", iconName=" + iconName + ", iconId=" + iconId + ", iconUrl=" + iconUrl + ", title=" + title + ", description=" + description + ", minVer=" + minVer
                + ", cat=" + cat + ", icon=" + icon + ", tip=" + tip + ", testName=" + testName + ", preEndTime=" + preEndTime + ", introduction=" + introduction + ", actoin=" + actoin + ", score=" + score + ", uv=" + uv + ", pv=" + pv + ", priority=" + priority + ", groupValue=" + groupValue + ", content=" + content + ", dailyUpdate=" + dailyUpdate + ", isClick=" + isClick + "]";
    }
}
