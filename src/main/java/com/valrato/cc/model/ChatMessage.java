/*
 * Data holder for one chat or thread message. Every field is private with a plain getter and
 * setter pair, except direct, which is public as well as having accessors. The accessors store and
 * return values as given, with no checks. Strings start null, numbers 0 and both love flags false.
 * toString joins the field values into one bracketed line.
 */
package com.valrato.cc.model;

public class ChatMessage {

    /**
     * The id defaults to 0 until setId is called, so this class alone cannot tell an unset id from
     * a real 0.
     */
    private int id;
    private String data_type; // 数据类型
    private String groupAppId;
    private String fromId; // 发送消息ID
    /**
     * raid, raName, rpid, rseq and rtext are independent strings with matching accessors; nothing
     * here ties them to each other or to threadId and postId.
     */
    private String raid;
    private String threadTitle;//帖子标题
    private String raName;
    /**
     * Stored as a long; this class fixes neither its unit nor its epoch.
     */
    private long askTime; // 提问时间
    private String rpid;
    /**
     * postSeq is text, so any numeric ordering by it needs parsing first.
     */
    private String postSeq;
    private String threadId; // 帖子ID
    private String threadAuthorId; // 帖子楼主ID
    private String postId;
    private String toIcon; // 收件人头像
    private String rseq;
    private String fromIcon; // 发件人头像
    private String rtext;
    private String fromName; // 发件人昵称
    private String comment;
    /**
     * Public and also exposed through getDirect and setDirect, so writing the field directly and
     * calling the setter change the same value.
     */
    public int direct;
    /**
     * Both URLs are stored exactly as passed, with no format checks.
     */
    private String linkUrl;
    private String imageUrl;
    /**
     * Both flags start false, so a message that was never marked reads as not liked.
     */
    private boolean pLove = false; //楼层是否赞过
    private boolean tLove = false; //主题是否赞过

    /**
     * These four user fields are kept as raw strings, so any numeric level or flag must be parsed
     * by the reader.
     */
    private String fromCert; // 用户认证信息
    private String fromSun; // 用户小太阳
    private String fromSex; // 性别
    private String fromUserLv; // 用户账号级别

    /**
     * The accessor names keep the field's lowercase first letter after the is and set prefixes:
     * istLove and settLove, ispLove and setpLove.
     */
    public boolean istLove() {
        return tLove;
    }

    public void settLove(boolean tLove) {
        this.tLove = tLove;
    }

    public boolean ispLove() {
        return pLove;
    }

    public void setpLove(boolean pLove) {
        this.pLove = pLove;
    }

    public String getFromCert() {
        return fromCert;
    }

    public void setFromCert(String fromCert) {
        this.fromCert = fromCert;
    }

    public String getFromSun() {
        return fromSun;
    }

    public void setFromSun(String fromSun) {
        this.fromSun = fromSun;
    }

    public String getFromSex() {
        return fromSex;
    }

    public void setFromSex(String fromSex) {
        this.fromSex = fromSex;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getGroupAppId() {
        return groupAppId;
    }

    public void setGroupAppId(String groupAppId) {
        this.groupAppId = groupAppId;
    }

    public String getFromUserLv() {
        return fromUserLv;
    }

    public void setFromUserLv(String fromUserLv) {
        this.fromUserLv = fromUserLv;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getRaid() {
        return raid;
    }

    public void setRaid(String raid) {
        this.raid = raid;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public String getRaName() {
        return raName;
    }

    public void setRaName(String raName) {
        this.raName = raName;
    }

    public long getAskTime() {
        return askTime;
    }

    public void setAskTime(long askTime) {
        this.askTime = askTime;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getPostSeq() {
        return postSeq;
    }

    public void setPostSeq(String postSeq) {
        this.postSeq = postSeq;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getThreadAuthorId() {
        return threadAuthorId;
    }

    public void setThreadAuthorId(String threadAuthorId) {
        this.threadAuthorId = threadAuthorId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getToIcon() {
        return toIcon;
    }

    public void setToIcon(String toIcon) {
        this.toIcon = toIcon;
    }

    public String getRseq() {
        return rseq;
    }

    public void setRseq(String rseq) {
        this.rseq = rseq;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getRtext() {
        return rtext;
    }

    public void setRtext(String rtext) {
        this.rtext = rtext;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Built by string concatenation, so null fields print as the text null and long bodies such as
     * rtext are copied into the result in full.
     */
    @Override
    public String toString() {
        return "ChatMessage [id=" + id + ", data_type=" + data_type + ", groupAppId=" + groupAppId + ", fromId=" + fromId + ", raid=" + raid + ", threadTitle=" + threadTitle + ", raName=" + raName + ", askTime=" + askTime + ", rpid=" + rpid + ", postSeq=" + postSeq + ", threadId=" + threadId + ", threadAuthorId="
                + threadAuthorId + ", postId=" + postId + ", toIcon=" + toIcon + ", rseq=" + rseq + ", fromIcon=" + fromIcon + ", rtext=" + rtext + ", fromName=" + fromName + ", comment=" + comment + ", direct=" + direct + ", linkUrl=" + linkUrl + ", imageUrl="
                + imageUrl + ", fromCert=" + fromCert + ", fromSun=" + fromSun + ", fromSex=" + fromSex + ", tLove=" + tLove + ", pLove=" + pLove + "]";
    }
}
