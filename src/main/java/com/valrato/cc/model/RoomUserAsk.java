/*
 * A bean whose fields are all Strings, so default Java serialisation handles it without extra
 * code. No serialVersionUID is declared, so the stream id is computed from the class shape, and
 * changing the fields alters it.
 */
package com.valrato.cc.model;

import java.io.Serializable;

/**
 * 带进直播间的提问：骰子结果（dice）或星盘（chart）。Serializable, because it travels to the room
 * screen as an Intent extra.
 */
public class RoomUserAsk implements Serializable {
    private String sendType;// dice 或 chart
    private String dataUrl;// 骰子结果
    private String title;// 问题
    private String cmdData;// 星盘命令
    private String id1;// 档案id
    private String id2;// 第二个档案id
    private String description;

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getId2() {
        return id2;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Lists five fields and prints unset ones as 'null' inside quotes, e.g.
     * RoomUserAsk{sendType='dice', dataUrl='...', title='...', cmdData='null', id1='null'}; id2
     * and description are not included.
     */
    @Override
    public String toString() {
        return "RoomUserAsk{" +
                "sendType='" + sendType + '\'' +
                ", dataUrl='" + dataUrl + '\'' +
                ", title='" + title + '\'' +
                ", cmdData='" + cmdData + '\'' +
                ", id1='" + id1 + '\'' +
                '}';
    }
}
