/*
 * Serializable bean for one reply: author identity, text, like state and count, sequence numbers,
 * two timestamps, reward, cert, best, sex, sun, level and vip_limited, all private behind getter
 * and setter pairs. The class stores values as given and derives nothing. toString prints every
 * field, so it gives the full view for logging. No equals or hashCode is defined, so two instances
 * with the same id stay distinct in sets and maps.
 */
package com.valrato.cc.model;

import java.io.Serializable;

public class ReplyInfo5 implements Serializable{
	/**
	 * Changing this value makes replies serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Exposed through isLoveIt and setLoveIt, so the bean property is loveIt; it starts false.
	 */
	private boolean loveIt;
	private String raid;
	private String text;
	private String authorIconUrl;
	private String rpid;
	private String authorId;
	private String id;
	/**
	 * rseq and seq are ints starting at 0, and nothing here keeps them unique or ordered.
	 */
	private int rseq;
	private int loveCount;
	private String rtext;
	/**
	 * rtime and serverTime are raw longs with no unit conversion in this class.
	 */
	private long rtime;
	private String authorName;
	private long serverTime;
	private int seq;
	private String gid;
	private String tid;
	private String rname;

	private int reward;
	private String cert;
	
	/**
	 * Stored as an int with no range check; it is 0 when unset.
	 */
	private int best;
	
	
	private String sex;
	 private String sun;
	 /**
	  * Kept as a String, unlike the int userlevel in DynamicItem2, so numeric comparisons need
	  * parsing.
	  */
	 private String lv;//用户等级
	 /**
	  * c_cert is kept apart from cert, and neither pair of accessors reads the other field.
	  */
	 private String c_cert;
	 
	/**
	 * Plain int that is 0 until set and is reached only through getVip_limited and setVip_limited.
	 */
	private int vip_limited;
	 
	 public String getLv() {
			return lv;
		}

		public void setLv(String lv) {
			this.lv = lv;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
		
		public String getSun() {
			return sun;
		}

		public void setSun(String sun) {
			this.sun = sun;
		}
		
		
	public int getVip_limited() {
		return vip_limited;
	}

	public void setVip_limited(int vip_limited) {
		this.vip_limited = vip_limited;
	}
	
	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}
		
	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}
	
	public boolean isLoveIt() {
		return loveIt;
	}

	public void setLoveIt(boolean loveIt) {
		this.loveIt = loveIt;
	}
	
	public String getRaid() {
		return raid;
	}


	public void setRaid(String raid) {
		this.raid = raid;
	}


	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public String getAuthorIconUrl() {
		return authorIconUrl;
	}


	public void setAuthorIconUrl(String authorIconUrl) {
		this.authorIconUrl = authorIconUrl;
	}


	public String getRpid() {
		return rpid;
	}


	public void setRpid(String rpid) {
		this.rpid = rpid;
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


	public int getRseq() {
		return rseq;
	}


	public void setRseq(int rseq) {
		this.rseq = rseq;
	}


	public int getLoveCount() {
		return loveCount;
	}


	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}


	public String getRtext() {
		return rtext;
	}


	public void setRtext(String rtext) {
		this.rtext = rtext;
	}


	public long getRtime() {
		return rtime;
	}


	public void setRtime(long rtime) {
		this.rtime = rtime;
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


	public String getTid() {
		return tid;
	}


	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getC_cert() {
		return c_cert;
	}

	public void setC_cert(String c_cert) {
		this.c_cert = c_cert;
	}

	/**
	 * Strings are wrapped in single quotes while numbers and booleans are not, so an unset string
	 * prints as 'null'.
	 */
	@Override
	public String toString() {
		return "ReplyInfo5{" +
				"loveIt=" + loveIt +
				", raid='" + raid + '\'' +
				", text='" + text + '\'' +
				", authorIconUrl='" + authorIconUrl + '\'' +
				", rpid='" + rpid + '\'' +
				", authorId='" + authorId + '\'' +
				", id='" + id + '\'' +
				", rseq=" + rseq +
				", loveCount=" + loveCount +
				", rtext='" + rtext + '\'' +
				", rtime=" + rtime +
				", authorName='" + authorName + '\'' +
				", serverTime=" + serverTime +
				", seq=" + seq +
				", gid='" + gid + '\'' +
				", tid='" + tid + '\'' +
				", rname='" + rname + '\'' +
				", reward=" + reward +
				", cert='" + cert + '\'' +
				", best=" + best +
				", sex='" + sex + '\'' +
				", sun='" + sun + '\'' +
				", lv='" + lv + '\'' +
				", c_cert='" + c_cert + '\'' +
				", vip_limited=" + vip_limited +
				'}';
	}
}
