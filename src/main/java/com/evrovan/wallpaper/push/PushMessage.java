/*
 * Holds one message's fields behind getters and setters and copies them through a Parcel so the
 * message can travel as an extra. writeToParcel and the Parcel constructor handle all 23 fields in
 * one fixed order, mixing ints, strings and a single float, so the two must change together.
 * getShareUrl and setShareUrl are a second name for url rather than a field of their own, and
 * wpOffset is the only field with a non-zero starting value.
 */
package com.evrovan.wallpaper.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message, or a banner or web link in the same shape, passed between screens as the
 * "message" extra.
 */
public class PushMessage implements Parcelable {

	/**
	 * Android reads this field by name to rebuild messages from a Parcel.
	 */
	public static final Parcelable.Creator<PushMessage> CREATOR = new PushMessageCreator();

	private int type;
	private String pushId;
	private String title;
	private String ticker;
	private String content;
	private String info;
	private int sound;
	private int order;
	private String smallPicUrl;
	private String largePicUrl;
	private String keyword;
	private String bannerId;
	private String labelTip;
	private String picRect;
	/**
	 * 0.5 holds only for a message made with the no-argument constructor and never given another
	 * offset; a parcelled copy carries whatever value was written.
	 */
	private float wpOffset = 0.5f;
	private String cateId;
	private String cateIdFirst;
	private String url;
	private String reply;
	private String feedbackId;
	private String wallpaperId;
	private String thumbUrl;
	private String wallpaperUrl;

	public PushMessage() {
	}

	/**
	 * Reads the 23 fields in exactly the order writeToParcel writes them: the ints, strings and
	 * one float must line up one for one, or every later field is read from the wrong slot.
	 */
	public PushMessage(Parcel in) {
		type = in.readInt();
		pushId = in.readString();
		title = in.readString();
		ticker = in.readString();
		content = in.readString();
		info = in.readString();
		sound = in.readInt();
		order = in.readInt();
		smallPicUrl = in.readString();
		largePicUrl = in.readString();
		keyword = in.readString();
		bannerId = in.readString();
		labelTip = in.readString();
		picRect = in.readString();
		// The one float sits between picRect and cateId; reading it as a string here would shift
		// every field after it.
		wpOffset = in.readFloat();
		cateId = in.readString();
		cateIdFirst = in.readString();
		url = in.readString();
		reply = in.readString();
		feedbackId = in.readString();
		wallpaperId = in.readString();
		thumbUrl = in.readString();
		wallpaperUrl = in.readString();
	}

	/**
	 * A field added to the class must be written here and read in the Parcel constructor at the
	 * same position, or its value is lost when the message passes between screens.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(pushId);
		dest.writeString(title);
		dest.writeString(ticker);
		dest.writeString(content);
		dest.writeString(info);
		dest.writeInt(sound);
		dest.writeInt(order);
		dest.writeString(smallPicUrl);
		dest.writeString(largePicUrl);
		dest.writeString(keyword);
		dest.writeString(bannerId);
		dest.writeString(labelTip);
		dest.writeString(picRect);
		dest.writeFloat(wpOffset);
		dest.writeString(cateId);
		dest.writeString(cateIdFirst);
		dest.writeString(url);
		dest.writeString(reply);
		dest.writeString(feedbackId);
		dest.writeString(wallpaperId);
		dest.writeString(thumbUrl);
		dest.writeString(wallpaperUrl);
	}

	@Override
	public int describeContents() {
		// Nothing written holds a file descriptor, so no content flags are reported.
		return 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getLargePicUrl() {
		return largePicUrl;
	}

	public void setLargePicUrl(String largePicUrl) {
		this.largePicUrl = largePicUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getLabelTip() {
		return labelTip;
	}

	public void setLabelTip(String labelTip) {
		this.labelTip = labelTip;
	}

	public String getPicRect() {
		return picRect;
	}

	public void setPicRect(String picRect) {
		this.picRect = picRect;
	}

	public float getWpOffset() {
		return wpOffset;
	}

	public void setWpOffset(float wpOffset) {
		this.wpOffset = wpOffset;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateIdFirst() {
		return cateIdFirst;
	}

	public void setCateIdFirst(String cateIdFirst) {
		this.cateIdFirst = cateIdFirst;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The page's address under the name the page's refresh reads: the same as url. */
	public String getShareUrl() {
		return url;
	}

	/**
	 * Writes the same field as setUrl, so whichever of the two is called last wins; there is no
	 * separate share address.
	 */
	public void setShareUrl(String shareUrl) {
		this.url = shareUrl;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getWallpaperId() {
		return wallpaperId;
	}

	public void setWallpaperId(String wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getWallpaperUrl() {
		return wallpaperUrl;
	}

	public void setWallpaperUrl(String wallpaperUrl) {
		this.wallpaperUrl = wallpaperUrl;
	}
}
