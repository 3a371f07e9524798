/*
 * Holds one feedback entry as plain mutable fields: the user's message with its send time, and any
 * reply with its time and a status flag. Only content, time, reply and status have getters; the
 * other fields are set but not read back through this class.
 */
package com.evrovan.wallpaper.db;

/**
 * One row of user_feedback: what the user sent and the reply that came back by push.
 */
public class FeedbackItem {
	private String id;
	private String title;
	private String content;
	private String contactType;
	private long time;
	private String reply;
	private long rebackTime;
	/**
	 * Stays 0 until setStatus is called; nothing here derives it from reply.
	 */
	private int status;
	private String serverId;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setRebackTime(long rebackTime) {
		this.rebackTime = rebackTime;
	}

	/**
	 * 1 once a reply has come.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
