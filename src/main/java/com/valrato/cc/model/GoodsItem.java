/*
 * A product bean; only detail, info, type and pay can be read back, and the other fields are set
 * only.
 */
package com.valrato.cc.model;

/**
 * 商品（钻石套餐）。pay is the price in fen (1/100 yuan).
 */
public class GoodsItem {
    private String category;
    private String detail;// 赠送说明
    private String id;
    private String info;// 例如 "60颗钻石"
    /**
     * A String while pay is a long, so the two cannot be compared without parsing.
     */
    private String originPay;
    private String type;// 商品类型，下单时传给支付
    /**
     * To display the price, divide by 100: 600 gives 6.00 yuan; a long holds any amount without
     * overflow.
     */
    private long pay;// 价格（分）
    private long star;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOriginPay(String originPay) {
        this.originPay = originPay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPay() {
        return pay;
    }

    public void setPay(long pay) {
        this.pay = pay;
    }

    public void setStar(long star) {
        this.star = star;
    }
}
