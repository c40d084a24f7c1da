/*
 * Serializable data holder for one chat-room message. Every field is private behind a getter and
 * setter pair that stores and returns the value as given. The one exception is getWebDate, which
 * base64-decodes the stored webDate through CommonUtils. type is an int, and the nested
 * ChatRoomType enum lists the room message kinds, but nothing in this class converts between the
 * two.
 */
package com.valrato.cc.model;

import com.valrato.cc.util.CommonUtils;

import java.io.Serializable;

/**
 * Every field is a String, int, long or boolean, so default Java serialization writes the whole
 * object with no extra handling.
 */
public class ChatRoomMessage implements Serializable {

    private String fromId; // 发送人ID
    private String userName;
    private String toId; // 接收人ID
    private String body; // 聊天内容
    private String icon;
    /**
     * Held as an int, not as a ChatRoomType, and stored exactly as passed.
     */
    private int type; // 消息类型

    /**
     * The chart, image, dice and gift groups are independent fields; setting one group clears
     * nothing in another.
     */
    private String sendUserId;
    private String chartId;
    private String chartCmdData;
    private String chartDescription;

    private String imageUrl;
    private String imageDescription;

    /**
     * The dice result is text, not a number.
     */
    private String dice; // 投骰子
    private String diceDescription;

    /**
     * giftStar is an int and giftTime a long; this class fixes no unit for giftTime.
     */
    private int giftStar;
    private long giftTime;

    private String giftName; // 礼物名称
    private int giftCount;
    private String giftIcon; // 礼物图标
    private String userIcon; // 用户头像
    private String systemNotice; //系统公告
    /**
     * The like count is held as text, so callers parse it before doing arithmetic.
     */
    private String loveNum; //点赞数量
    /**
     * Held as a String rather than a boolean; this class does not define which values mean true.
     */
    private String isFirst;
    private String webDate; //网页数据
    private boolean isOwnerClick;

    public boolean isOwnerClick() {
        return isOwnerClick;
    }

    public void setOwnerClick(boolean ownerClick) {
        isOwnerClick = ownerClick;
    }

    /**
     * Decodes again on every call with no caching. What comes back for a null or non-base64 value
     * depends on CommonUtils.base64Decode.
     */
    public String getWebDate() {
        return CommonUtils.base64Decode(webDate);
    }

    /**
     * Expects the encoded form; storing already decoded text would make getWebDate decode it a
     * second time.
     */
    public void setWebDate(String webDate) {
        this.webDate = webDate;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(String loveNum) {
        this.loveNum = loveNum;
    }


    public String getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(String systemNotice) {
        this.systemNotice = systemNotice;
    }


    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftStar() {
        return giftStar;
    }

    public void setGiftStar(int giftStar) {
        this.giftStar = giftStar;
    }

    public long getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(long giftTime) {
        this.giftTime = giftTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getChartDescription() {
        return chartDescription;
    }

    public void setChartDescription(String chartDescription) {
        this.chartDescription = chartDescription;
    }

    public String getDiceDescription() {
        return diceDescription;
    }

    public void setDiceDescription(String diceDescription) {
        this.diceDescription = diceDescription;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDice() {
        return dice;
    }

    public void setDice(String dice) {
        this.dice = dice;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChartCmdData() {
        return chartCmdData;
    }

    public void setChartCmdData(String chartCmdData) {
        this.chartCmdData = chartCmdData;
    }

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Twelve constants. Messages keep their kind in the int type field, so any mapping to these
     * constants happens outside this class.
     */
    public enum ChatRoomType {
        ROOM_RECEIVED_TXT, // 文本
        ROOM_SEND_TXT, // 文本 本人
        ROOM_RECEIVED_CHART, // 面板
        ROOM_RECEIVED_IMAGE, // 图片
        ROOM_RECEIVED_DICE, // 使用色子
        ROOM_RECEIVED_GIFT, // 非本人送礼物
        ROOM_GITF_GOODS, // 赠送礼物
        ROOM_SYSTEM_NOTICE, // 系统公告
        ROOM_RECEIVED_LOVE, // 收到点赞
        ROOM_RECEIVED_SHARE, // 收到分享
        ROOM_RECEIVED_WEB_EIGHT, // 八字网页推送
        ROOM_RECEIVED_WEB_ZIWEI // 紫薇网页推送
    }

    /**
     * Reads the webDate field directly rather than through getWebDate, so the output shows the
     * still-encoded value, and string fields appear in single quotes.
     */
    @Override
    public String toString() {
        return "ChatRoomMessage{" +
                "isOwnerClick=" + isOwnerClick +
                ", fromId='" + fromId + '\'' +
                ", userName='" + userName + '\'' +
                ", toId='" + toId + '\'' +
                ", body='" + body + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", sendUserId='" + sendUserId + '\'' +
                ", chartId='" + chartId + '\'' +
                ", chartCmdData='" + chartCmdData + '\'' +
                ", chartDescription='" + chartDescription + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageDescription='" + imageDescription + '\'' +
                ", dice='" + dice + '\'' +
                ", diceDescription='" + diceDescription + '\'' +
                ", giftStar=" + giftStar +
                ", giftTime=" + giftTime +
                ", giftName='" + giftName + '\'' +
                ", giftCount=" + giftCount +
                ", giftIcon='" + giftIcon + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", systemNotice='" + systemNotice + '\'' +
                ", loveNum='" + loveNum + '\'' +
                ", isFirst='" + isFirst + '\'' +
                ", webDate='" + webDate + '\'' +
                '}';
    }
}
