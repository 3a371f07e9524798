package com.evrovan.wallpaper.model;

import java.io.Serializable;

/**
 * One home page banner. type 0 opens a category (topicId, categoryId), 1 a web page (link),
 * 2 a recommended list (key, with the picture fields), 5 the local library (manageType),
 * 6 a search (key).
 */
public class BannerItem implements Serializable {
	public String id;
	public String picUrl;
	public String name;
	public int type;
	public String topicId;
	public String categoryId;
	public String link;
	public String key;
	public String imagePath;
	public String cacheKey;
	public String sourceUrl;
	public float scale = 0.5f;
	public String manageType;
}
