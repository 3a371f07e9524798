/*
 * Loads the home screen data with a version check against a disk cache and reports through the
 * inherited handler: code 0 carries a cached WallpaperGroup, 1 signals failure with no data and 10
 * carries a fresh download. run calls loadHomeData, which reads the cache and fetches the server's
 * version number. It downloads and parses the full home JSON only when that number is greater than
 * the cached group's id. parseHomeData fills the group section by section (banners, daily and hot
 * picks, recommend and recommend_more rows), logging and skipping a broken section or entry
 * instead of failing the whole parse.
 */
package com.evrovan.wallpaper.loader;

import android.text.TextUtils;

import com.evrovan.wallpaper.model.BannerItem;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.model.CategoryInfo2;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperGroup;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataLoader extends NetworkTask implements Runnable {

	/**
	 * Per instance, so it only stops a second run of the same object; another HomeDataLoader can
	 * load in parallel.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * 解析首页数据json
	 */
	private WallpaperGroup parseHomeData(String data) {
		WallpaperGroup hostGroup = new WallpaperGroup();
		JSONObject root = null;
		try {
			// Only text that is not a JSON object returns null; every section below is optional.
			root = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		// title
		String mainTitle = root.optString("root_site");
		hostGroup.title = mainTitle;

		// top banner
		JSONArray hotbanners = null;
		try {
			hotbanners = root.getJSONObject("banner").getJSONArray("item");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each banner needs id, banner_url, a numeric type and the fields its type requires; any
		// failure drops only that banner.
		if (hotbanners != null) {
			for (int i = 0; i < hotbanners.length(); i++) {
				try {
					JSONObject hotbanner = (JSONObject) hotbanners.get(i);
					BannerItem banneritem = new BannerItem();
					banneritem.id = hotbanner.getString("id");
					banneritem.picUrl = hotbanner.getString("banner_url");
					banneritem.name = hotbanner.optString("index_banner_id");

					String type = hotbanner.getString("type");

					banneritem.type = Integer.parseInt(type);
					// Type decides which extra fields are read; types other than 0, 1, 2, 5 and 6
					// keep just the common ones.
					switch (banneritem.type) {
					case 0:
						banneritem.topicId = hotbanner.getString("cate_id");
						banneritem.categoryId = hotbanner.getString("cate_id_first");
						break;
					case 1:
						banneritem.link = hotbanner.optString("url");
						break;
					case 2:
						banneritem.key = hotbanner.getString("searchkey");
						String bannerId2 = hotbanner.getString("banner_id");
						banneritem.imagePath = bannerId2;
						banneritem.cacheKey = hotbanner.optString("pic_rect");
						banneritem.sourceUrl = hotbanner.optString("label_tip");
						try {
							// A missing or non-numeric wp_offset makes parseFloat throw; scale
							// keeps its prior value and the banner is still added.
							banneritem.scale = Float.parseFloat(hotbanner.optString("wp_offset"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						break;
					case 5:
						banneritem.manageType = hotbanner.optString("m_type");
						break;
					case 6:
						banneritem.key = hotbanner.getString("searchkey");
						break;
					default:
						break;
					}
					hostGroup.wallpapers.add(banneritem);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 今日推荐 daily
		CategoryInfo2 dailyInfo = new CategoryInfo2();
		hostGroup.primaryTag = dailyInfo;
		// Daily and hot share one shape: color, point_url and word_url form the header, and each
		// wallpaper needs aa, ae and a numeric af or only that item is skipped. A missing header
		// field leaves the tag attached to the group but with no children.
		try {
			JSONObject daily = root.getJSONObject("daily");
			dailyInfo.name = daily.getString("color");
			dailyInfo.description = daily.getString("point_url");
			dailyInfo.iconUrl = daily.getString("word_url");
			JSONArray hotwallpapers = daily.getJSONArray("wallpapers");
			for (int i = 0; i < hotwallpapers.length(); i++) {
				try {
					JSONObject hotwallpaper = (JSONObject) hotwallpapers.get(i);
					ImageDetail item = new ImageDetail();
					item.id = hotwallpaper.getString("aa");
					item.url = hotwallpaper.getString("ae");
					item.ratio = Float.parseFloat(hotwallpaper.getString("af"));
					dailyInfo.children.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 热门推荐 hot
		CategoryInfo2 hotInfo = new CategoryInfo2();
		hostGroup.secondaryTag = hotInfo;
		try {
			JSONObject hot = root.getJSONObject("hot");
			hotInfo.name = hot.getString("color");
			hotInfo.description = hot.getString("point_url");
			hotInfo.iconUrl = hot.getString("word_url");
			JSONArray hotwallpapers = hot.getJSONArray("wallpapers");
			for (int i = 0; i < hotwallpapers.length(); i++) {
				try {
					JSONObject hotwallpaper = (JSONObject) hotwallpapers.get(i);
					ImageDetail item = new ImageDetail();
					item.id = hotwallpaper.getString("aa");
					item.url = hotwallpaper.getString("ae");
					item.ratio = Float.parseFloat(hotwallpaper.getString("af"));
					hotInfo.children.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// recommend
		JSONArray recommendwallpapers = null;
		try {
			recommendwallpapers = root.getJSONArray("recommend");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (recommendwallpapers != null) {
			// i walks the array while j counts loop passes; odd passes consume two entries,
			// storing the second as parent. Example with entries e0 to e4: pass 0 adds e0, pass 1
			// adds e1 with parent e2, pass 2 adds e3, and pass 3 adds e4 alone because no sixth
			// entry exists.
			for (int i = 0, j = 0; i < recommendwallpapers.length(); i++, j++) {
				WallpaperDetail2 wall = new WallpaperDetail2();
				// A JSON error drops the whole row, including a partner already consumed by ++i,
				// yet j still advances, so the alternation follows passes rather than rows added.
				try {
					JSONObject recommendwallpaper = (JSONObject) recommendwallpapers.get(i);
					try{
						// A missing count on the first entry reaches the outer catch and drops the
						// row, whereas the partner's count errors are caught locally.
						wall.type = Integer.parseInt(recommendwallpaper.getString("count"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					wall.id = recommendwallpaper.getString("id");
					wall.name = recommendwallpaper.getString("banner_id");
					wall.url = recommendwallpaper.getString("name");
					wall.thumbnailUrl = recommendwallpaper.optString("pic_rect");
					wall.author = recommendwallpaper.optString("pic_square");
					wall.category = recommendwallpaper.optString("label_tip");
					try {
						wall.ratio = Float.parseFloat(recommendwallpaper.optString("wp_offset"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (j % 2 == 1 && i +1 < recommendwallpapers.length() ) {
						WallpaperDetail2 wall2 = new WallpaperDetail2();
						recommendwallpaper = (JSONObject) recommendwallpapers.get(++i);
						try{
							wall2.type = Integer.parseInt(recommendwallpaper.getString("count"));
						} catch (JSONException e2) {
							e2.printStackTrace();
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						}
						wall2.id = recommendwallpaper.getString("id");
						wall2.name = recommendwallpaper.getString("banner_id");
						wall2.url = recommendwallpaper.getString("name");
						wall2.thumbnailUrl = recommendwallpaper.optString("pic_rect");
						wall2.author = recommendwallpaper.optString("pic_square");
						wall2.category = recommendwallpaper.optString("label_tip");
						try {
							wall2.ratio = Float.parseFloat(recommendwallpaper.optString("wp_offset"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						wall.parent = wall2;
					}
					
					hostGroup.previews.add(wall);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// recommend_more
		JSONArray all_tags = null;
		try {
			all_tags = root.getJSONArray("recommend_more");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (all_tags != null) {
			// Same pairing as recommend, filling tags; here a missing count on either entry drops
			// the row.
			for (int i = 0, j = 0; i < all_tags.length(); i++, j++) {
				WallpaperDetail2 wall = new WallpaperDetail2();
				try {
					JSONObject tag = (JSONObject) all_tags.get(i);
					try{
						wall.type = Integer.parseInt(tag.getString("count"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					wall.id = tag.getString("id");
					wall.name = tag.getString("banner_id");
					wall.url = tag.getString("name");
					wall.thumbnailUrl = tag.optString("pic_rect");
					wall.author = tag.optString("pic_square");
					wall.category = tag.optString("label_tip");
					try {
						wall.ratio = Float.parseFloat(tag.optString("wp_offset"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					if (j % 2 == 1 && i + 1 < all_tags.length()) {
						WallpaperDetail2 wall2 = new WallpaperDetail2();
						tag = (JSONObject) all_tags.get(++i);
						try{
							wall2.type = Integer.parseInt(tag.getString("count"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						wall2.id = tag.getString("id");
						wall2.name = tag.getString("banner_id");
						wall2.url = tag.getString("name");
						wall2.thumbnailUrl = tag.optString("pic_rect");
						wall2.author = tag.optString("pic_square");
						wall2.category = tag.optString("label_tip");
						try {
							wall2.ratio = Float.parseFloat(tag.optString("wp_offset"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						wall.parent = wall2;
					}
					
					hostGroup.tags.add(wall);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return hostGroup;
	}

	/**
	 * Ends with exactly one message: 1 when nothing can be shown, 0 with the cache when it is
	 * current or a download fails, or 10 with the new group.
	 */
	private void loadHomeData() {
		File file = new CacheLocator().getHomeCacheFile();
		WallpaperGroup cache = null;
		if (file.exists()) {
			Object o = AppUtil.readObjectFromFile(file);
			if (o != null)
				try {
					// An object of another type leaves cache null, so the load behaves as if no
					// cache existed.
					cache = (WallpaperGroup) o;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
		boolean dataLoadError = false;
		// check date version
		long netVersion = 0l; // default 0
		try {
			String dataVersion = requestString("http://download.android.bizhi.evrovan.com/index_date.php?"
					+ AppUtil.getRequestParams());
			if (TextUtils.isEmpty(dataVersion)) {
				throw new Exception();
			}
			JSONObject json = new JSONObject(dataVersion);
			// The date field, read as a long, is the version; an empty response, bad JSON or a
			// non-numeric date marks a network error.
			netVersion = Long.parseLong(json.getString("date"));
		} catch (JSONException e1) {
			dataLoadError = true;
			e1.printStackTrace();
		} catch (Exception e1) {
			dataLoadError = true;
			e1.printStackTrace();
		}

		// if network error and no cache, just report error
		if (dataLoadError && cache == null) {
			handler.sendMessage(handler.obtainMessage(1, -1, -1, null)); // network
																			// error
			return;
		}
		// if not new data ,load cache
		if (cache != null && cache.id >= netVersion) {
			// Equal versions count as current; when the version check failed, netVersion stays 0,
			// so a cache with a non-negative id is still served here.
			handler.sendMessage(handler.obtainMessage(0, -1, -1, cache));
			return;
		}

		// network is ok and new data is available
		dataLoadError = false;
		try {
			String indexData = requestString("http://download.android.bizhi.evrovan.com/index.php?"
					+ AppUtil.getRequestParams());
			// Any exception here, including a null parse result, is treated as a download failure.
			WallpaperGroup fresh = parseHomeData(indexData);
			if (fresh == null) {
				throw new Exception();
			}
			// The version is stored in id, so the next run compares against it after reading the
			// group back from disk.
			fresh.id = netVersion;
			cache = fresh;
		} catch (Exception e) {
			dataLoadError = true;
			e.printStackTrace();
		}
		// Only a successful download is written back to the cache file, after its code 10 message
		// is posted.
		if (dataLoadError) {
			// error
			if (cache == null) {
				handler.sendMessage(handler.obtainMessage(1, -1, -1, null)); // network error
			} else {
				handler.sendMessage(handler.obtainMessage(0, -1, -1, cache)); // cache
			}
		} else {
			// success
			handler.sendMessage(handler.obtainMessage(10, -1, -1, cache));
			AppUtil.writeObjectToFile(cache, file); // cache local
		}
	}

	@Override
	public void run() {
		// Any exception from the load is logged, and finally resets the flag so later calls can
		// run again.
		if (running.get() == true) {
			return; // already running
		}
		running.set(true);
		try {
			loadHomeData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			running.set(false);
		}
	}

}
