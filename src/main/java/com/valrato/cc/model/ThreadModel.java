/*
 * Carries one thread's data as a mutable bean filled field by field through setters, with no
 * constructor logic, parsing or checks. Every field is a primitive or a String, so default Java
 * serialization writes the whole object and it can be passed or stored in serialized form.
 * Counters and flags such as deleted and closed are plain ints left at 0 until set, and toString
 * gives a one-line dump for logging.
 */
package com.valrato.cc.model;

import java.io.Serializable;

public class ThreadModel implements Serializable {
	/**
	 * Fixed at 1L so that adding or removing fields does not by itself make older serialized
	 * instances fail to load with InvalidClassException; fields missing from the stream come back
	 * as 0, false or null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Read by isTop() and written by setIsTop(...); it is the one instance field that toString
	 * leaves out.
	 */
	private boolean isTop; // 是否置顶
	private String operation;
	private String groupId;
	private String threadId;
	private String bestAnswId;
	private int expCount;
	private int readCount;
	private boolean loveIt;
	private String text;
	private int replyCount;
	private String imageUrl;
	private String authorIconUrl;
	private int score;
	/**
	 * An int, not a boolean like loveIt, so any number can be stored; nothing here limits it to 0
	 * and 1, and the same holds for closed.
	 */
	private int deleted;
	private String authorId;
	/**
	 * Set independently of threadId, gid and groupId; no method here links or derives one from
	 * another.
	 */
	private String id;
	private String title;// 帖子标题

	private int level;
	private int loveCount;
	private String dataUrl;
	private String authorName;

	/**
	 * A long, unlike the other numeric fields, so it can hold values beyond the int range; the
	 * class only stores and prints it.
	 */
	private long serverTime;
	private int seq;
	private String gid;
	private int closed;

	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getBestAnswId() {
		return bestAnswId;
	}

	public void setBestAnswId(String bestAnswId) {
		this.bestAnswId = bestAnswId;
	}

	public int getExpCount() {
		return expCount;
	}

	public void setExpCount(int expCount) {
		this.expCount = expCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public boolean isLoveIt() {
		return loveIt;
	}

	public void setLoveIt(boolean loveIt) {
		this.loveIt = loveIt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAuthorIconUrl() {
		return authorIconUrl;
	}

	public void setAuthorIconUrl(String authorIconUrl) {
		this.authorIconUrl = authorIconUrl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Lists the fields in an order unlike the declarations, starting at loveIt and ending at
		// operation; isTop does not appear, so two models that differ only in that flag print the
		// same text.
		return "ThreadModel{" +
				"loveIt=" + loveIt +
				", text='" + text + '\'' +
				", replyCount=" + replyCount +
				", imageUrl='" + imageUrl + '\'' +
				", authorIconUrl='" + authorIconUrl + '\'' +
				", score=" + score +
				", deleted=" + deleted +
				", authorId='" + authorId + '\'' +
				", id='" + id + '\'' +
				", title='" + title + '\'' +
				", level=" + level +
				", loveCount=" + loveCount +
				", dataUrl='" + dataUrl + '\'' +
				", authorName='" + authorName + '\'' +
				", serverTime=" + serverTime +
				", seq=" + seq +
				", gid='" + gid + '\'' +
				", closed=" + closed +
				", readCount=" + readCount +
				", expCount=" + expCount +
				", bestAnswId='" + bestAnswId + '\'' +
				", threadId='" + threadId + '\'' +
				", groupId='" + groupId + '\'' +
				", operation='" + operation + '\'' +
				'}';
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}
}
