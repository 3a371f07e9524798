/*
 * Loads the category menu and reports each stage to the inherited handler by message code: 0 for a
 * cached or bundled page, 1 when the bundled data can't be read, 2 when the version check fails, 3
 * when no newer data exists and 4 for a freshly downloaded page. run admits one load at a time
 * across all instances and calls loadCategories. That method posts the disk cache, or else parses
 * a bundled raw JSON resource, then downloads the full menu only when the server's version number
 * is newer than the page's total. parseCategories builds the ResultPage: paired category entries
 * in wallpapers, hot search terms in categories.
 */
package com.evrovan.wallpaper.loader;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.model.KeyValuePair;
import com.evrovan.wallpaper.model.ResultPage;
import com.evrovan.wallpaper.model.ShareInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader extends NetworkTask implements Runnable {
	/**
	 * Static, so the guard in run spans every instance; volatile so other threads see the reset in
	 * its finally block.
	 */
	private static volatile boolean running = false;
	private Context context;

	public CategoryLoader() {
		context = WallpaperApplication.getAppContext();
	}

	/**
	 * 解析Category json数据
	 */
	private ResultPage parseCategories(String data) {
		ResultPage page = new ResultPage();
		JSONObject root;
		try {
			root = new JSONObject(data);
			JSONArray sites = null;
			// info1
			ShareInfo homeCategory = null;
			try {
				sites = root.getJSONArray("cate_info1");
				// A missing or non-array cate_info1 falls back to the built-in home entry in the
				// catch below, while an empty array rejects the whole response.
				if (sites == null || sites.length() == 0) {
					return null;
				}

				JSONObject siteObj = (JSONObject) sites.get(0);
				homeCategory = new ShareInfo();
				homeCategory.content = siteObj.optString("cate_id");
				homeCategory.title = siteObj.optString("cate_name");
				homeCategory.imageUrl = siteObj.optString("list_pic");
				homeCategory.url = homeCategory.content;
				homeCategory.platform = 2;
			} catch (JSONException e1) {
				// 默认含有主页
				homeCategory = new ShareInfo();
				homeCategory.content = "51";
				homeCategory.title = WallpaperApplication.getAppContext().getString(R.string.main_page);
				homeCategory.imageUrl = "";
				homeCategory.url = homeCategory.content;
				homeCategory.platform = 2;
			}

			// info2
			try {
				sites = root.getJSONArray("cate_info2");
				int siteNum = sites.length();
				// offset of the entry paired with the current one; the next entry starts after it
				int step = 1;
				// i starts at -1 for the home entry, and each pass jumps past the current entry
				// and its partner at offset step. Example with entries A, B (id not all digits), C
				// and D: i=-1 pairs home with A (step 1), so i=1; B fails validation with step 0,
				// so i=2; C pairs with D, so i=4 and the loop ends, giving [home+A, C+D].
				for (int i = -1; i < siteNum; i = i + 1 + step) {
					ShareInfo category = null;
					if (i == -1) {
						category = homeCategory;
					} else {
						try {
							JSONObject siteObj = (JSONObject) sites.get(i);
							category = new ShareInfo();
							category.content = siteObj.optString("cate_id");
							category.title = siteObj.optString("cate_name");
							category.imageUrl = siteObj.optString("list_pic");
							category.url = siteObj.optString("cate_id_first");
							category.platform = 1;
							// Cleared before validation so that skipping an invalid entry advances
							// i by exactly one.
							step = 0;
							// Entries need a non-empty all-digit cate_id and a non-empty
							// cate_name; partners below use the same rule.
							if (TextUtils.isEmpty(category.content) || !TextUtils.isDigitsOnly(category.content)) {
								continue;
							}
							if (TextUtils.isEmpty(category.title)) {
								continue;
							}
						} catch (JSONException e) {
							continue;
						}
					}
					boolean pairFailed = false;
					// Walks forward past invalid entries to the first valid one; if none is found,
					// step stops at siteNum - i, which also ends the outer loop, and the entry is
					// added with no next.
					for (step = 1; i + step < siteNum; step++) {
						try {
							JSONObject siteObj = (JSONObject) sites.get(i + step);
							ShareInfo nextCategory = new ShareInfo();
							nextCategory.content = siteObj.optString("cate_id");
							nextCategory.title = siteObj.optString("cate_name");
							nextCategory.imageUrl = siteObj.optString("list_pic");
							nextCategory.url = siteObj.optString("cate_id_first");
							nextCategory.platform = 1;

							if (TextUtils.isEmpty(nextCategory.content) || !TextUtils.isDigitsOnly(nextCategory.content)) {
								continue;
							}
							if (TextUtils.isEmpty(nextCategory.title)) {
								continue;
							}
							category.next = nextCategory;
							break;
						} catch (JSONException e) {
							// A partner that can't be read drops the current entry rather than
							// adding it unpaired.
							pairFailed = true;
							break;
						}
					}
					if (!pairFailed) {
						page.wallpapers.add(category);
					}
				}
			} catch (JSONException e) {
				// ignore
			}

			// hotsearch
			KeyValuePair kvp = null;
			// Hot search terms become key-value pairs with an all-digit id and a non-empty name; a
			// missing hotsearch object leaves the list empty.
			try {
				JSONObject hotSearch = root.getJSONObject("hotsearch");
				if (hotSearch != null) {
					sites = hotSearch.getJSONArray("hotsearch");
				}
				int siteNum = sites.length();
				for (int i = 0; i < siteNum; i++) {
					try {
						JSONObject siteObj = (JSONObject) sites.get(i);
						kvp = new KeyValuePair();
						kvp.key = siteObj.optString("id");
						kvp.value = siteObj.optString("name");

						if (TextUtils.isEmpty(kvp.key) || !TextUtils.isDigitsOnly(kvp.key)) {
							continue;
						}
						if (TextUtils.isEmpty(kvp.value)) {
							continue;
						}
						page.categories.add(kvp);
					} catch (JSONException e) {
						// skip this entry
					}
				}
			} catch (JSONException e) {
				// ignore
			}
			
			// default
			page.cursor = "51";
			// Each successful parse sets cursor to 51, which a download then stores through
			// setDefaultCateId12.
			return page;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取分类数据
	 */
	private void loadCategories() {
		File file = new CacheLocator().getCategoryCacheFile();
		ResultPage cache = null;

		// load cache first
		if (file.exists()) {
			Object o = AppUtil.readObjectFromFile(file);
			if (o != null) {
				// The cached page goes out at once with code 0, so callers have data before any
				// network request.
				handler.sendMessage(handler.obtainMessage(0, o));
				cache = (ResultPage) o;
			}
		}
		
		// add default cate data
		if (cache == null) {
			InputStream inputStream = context.getResources().openRawResource(R.raw.default_cate_info);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder cateJson = new StringBuilder();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					cateJson.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// After a read error the text read so far is still parsed below, so code 1 may be
				// followed by code 0.
				handler.sendEmptyMessage(1); // read local default cate info error
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			cache = parseCategories(cateJson.toString());
			if (cache == null) {
				handler.sendEmptyMessage(1); // read local default cate info error
			} else {
				handler.sendMessage(handler.obtainMessage(0, cache));
			}
		}

		boolean dataLoadError = false;
		boolean dataUpdate = false;
		// check date version
		long netVersion = 0l; // default 0
		try {
			StringBuffer urlBuffer = new StringBuffer();
			urlBuffer.append("http://download.android.bizhi.evrovan.com/menu_date.php").append("?")
					.append(AppUtil.getRequestParams());
			String dataVersion = requestString(urlBuffer.toString());
			if (TextUtils.isEmpty(dataVersion)) {
				throw new Exception();
			}
			JSONObject json = new JSONObject(dataVersion);
			netVersion = Long.parseLong(json.getString("date"));
			// Downloads when no page exists or the server number is greater than the page's total;
			// equal numbers lead to code 3.
			if (cache == null || netVersion > cache.total) {
				dataUpdate = true;
			}
		} catch (JSONException e1) {
			dataLoadError = true;
			e1.printStackTrace();
		} catch (Exception e1) {
			dataLoadError = true;
			e1.printStackTrace();
		}

		if (dataLoadError) {
			handler.sendEmptyMessage(2); // network error
			return;
		}

		// if not new data ,load cache
		if (!dataUpdate) {
			handler.sendEmptyMessage(3); // no new data
		} else {
			// generate url
			String date = "t=" + netVersion;
			StringBuilder urlBuilder = new StringBuilder("http://download.android.bizhi.evrovan.com/menu.php?");
			urlBuilder.append(date).append("&").append(AppUtil.getRequestParams());

			// load data
			String cateInfo = requestString(urlBuilder.toString());
			Logger.debug("SearchAndCateNet", "cate_url is:" + urlBuilder.toString());

			// report data
			if (!TextUtils.isEmpty(cateInfo)) {
				ResultPage page = parseCategories(cateInfo);
				// An empty response or a null parse ends the load with no further message and
				// leaves the cache file as it was.
				if (page != null) {
					page.total = netVersion;
					handler.sendMessage(handler.obtainMessage(4, page));
					AppUtil.writeObjectToFile(page, file); // cache local
					WallpaperPrefs.getInstance().setDefaultCateId12(page.cursor);
				}
			}
		}
	}

	@Override
	public void run() {
		// Check and set happen under the class lock, so concurrent calls return at once while one
		// load runs; finally clears the flag even if loading throws.
		synchronized (CategoryLoader.class) {
			if (running == true) {
				return; // already running
			}
			running = true;
		}
		try {
			loadCategories();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			running = false;
		}
	}
}
