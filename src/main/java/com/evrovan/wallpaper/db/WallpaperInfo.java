/*
 * Carries one picture record between database, import, download and display code as plain mutable
 * fields behind many alias accessors. getId and getWallpaperId each fall back to the other field,
 * so a record with only one of them set gives the same value to getId, getWallpaperId, getWid,
 * getImageId and getWpManageId. Every path, address and file setter writes the single url field,
 * so the last one called wins.
 */
package com.evrovan.wallpaper.db;

import com.evrovan.wallpaper.imagemanager.DownloadState;
import com.evrovan.wallpaper.imagemanager.WallpaperRequestType;

/**
 * One picture of the local library: a shake or local record, an import, or a download in
 * progress. The wallpaper id is also the record's id, unless a stored row has an id of its own
 * beside it (_id and _wid); the file (or, before a download, its address) is one location read
 * as url, path or file path.
 */
public class WallpaperInfo {
	private String id;
	private String wallpaperId;
	private String uid;
	private String name;
	private String title;
	private String url;
	private String cachePath;
	private String thumbUrl;
	private String thumbPath;
	private String fileName;
	/** No writer sets a category; pending downloads compare it, so it is empty, not null. */
	private String category = "";
	private long date;
	private int readed;
	private int type;
	private int flag;
	private int type0;
	private int type1;
	private int type2;
	private int type3;
	private int type4;
	private int type5;
	private int type6;
	private int type7;
	private int type8;
	private int type9;
	private int type10;
	private WallpaperRequestType requestType;
	private DownloadState downloadState;

	/**
	 * Prefers id and falls back to wallpaperId; null only when both are null. Example: after
	 * setWallpaperId("w7") alone, getId() returns "w7".
	 */
	public String getId() {
		return id != null ? id : wallpaperId;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Mirror of getId: prefers wallpaperId, so a row with both _id and _wid set gives different
	 * answers from the two getters.
	 */
	public String getWallpaperId() {
		return wallpaperId != null ? wallpaperId : id;
	}

	public String getWid() {
		return getWallpaperId();
	}

	public String getImageId() {
		return getId();
	}

	public String getWpManageId() {
		return getId();
	}

	public void setWallpaperId(String wallpaperId) {
		this.wallpaperId = wallpaperId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The tag name the record is filed under.
	 */
	public String getTypeName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Same field as getUrl; setPath, setFilePath, setLocalPath and setFileAddress all replace it,
	 * so an address set before a download is replaced once a local path is stored.
	 */
	public String getPath() {
		return url;
	}

	public void setPath(String path) {
		this.url = path;
	}

	public String getFilePath() {
		return url;
	}

	public String getImageUrl() {
		return url;
	}

	public void setFilePath(String filePath) {
		this.url = filePath;
	}

	public void setLocalPath(String localPath) {
		this.url = localPath;
	}

	public String getDownloadUrl() {
		return url;
	}

	public void setFileAddress(String fileAddress) {
		this.url = fileAddress;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public WallpaperRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(WallpaperRequestType requestType) {
		this.requestType = requestType;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	/**
	 * Despite the name, returns the download state, not an int like FeedbackItem's status.
	 */
	public DownloadState getStatus() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public void setType0(int type0) {
		this.type0 = type0;
	}

	public void setType1(int type1) {
		this.type1 = type1;
	}

	public void setType2(int type2) {
		this.type2 = type2;
	}

	public void setType3(int type3) {
		this.type3 = type3;
	}

	public void setType4(int type4) {
		this.type4 = type4;
	}

	public void setType5(int type5) {
		this.type5 = type5;
	}

	public void setType6(int type6) {
		this.type6 = type6;
	}

	public void setType7(int type7) {
		this.type7 = type7;
	}

	public void setType8(int type8) {
		this.type8 = type8;
	}

	public void setType9(int type9) {
		this.type9 = type9;
	}

	public void setType10(int type10) {
		this.type10 = type10;
	}

	/**
	 * Only type0 to type5 and type7 are read back, under flag names; type6 and type8 to type10 are
	 * written but have no getter.
	 */
	public int getDownFlag() {
		return type0;
	}

	public int getSetFlag() {
		return type1;
	}

	public int getPresetFlag() {
		return type2;
	}

	public int getShakeFlag() {
		return type3;
	}

	public int getShortcutFlag() {
		return type4;
	}

	public int getScanFlag() {
		return type5;
	}

	public int getFlyFlag() {
		return type7;
	}
}
