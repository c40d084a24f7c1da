/*
 * Plain data holder with a getter and setter per field and no checks.
 */
package com.valrato.cc.view.sortlistview;

/**
 * One row of the sorted city list: the name, its number, its pinyin, and the capital letter of the
 * section it is listed under.
 */
public class City {
    private String name;
    private String no;
    /**
     * CityAdapter sorts on this with compareTo, so it must be non-null for every city in a list it
     * sorts.
     */
    private String pinyin;
    private String pingyinshort;
    /**
     * CityAdapter reads only the first character, so it must be non-empty; letters outside A to Z
     * all sort after Z.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPingyinshort() {
        return pingyinshort;
    }

    public void setPingyinshort(String pingyinshort) {
        this.pingyinshort = pingyinshort;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
