/*
 * A plain banner bean; only imageUrl, url and isLogin can be read back.
 */
package com.valrato.cc.model;

/**
 * 直播间列表顶部的轮播图
 */
public class HomeBaner2 {
    private String id;
    private String imageUrl;
    private String title;
    private String icon;
    private String url;
    /**
     * A String, so compare it as "1".equals(isLogin), which also handles null.
     */
    private String isLogin;// "1" 表示需要登录

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
