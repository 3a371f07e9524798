/*
 * Fetches one page of a category's wallpaper list on a worker thread and reports the outcome to
 * the inherited handler through numbered messages. run lets only one task per category id proceed
 * at a time. dispatchLoad then picks a strategy from useCache and page: a date check against
 * lastUpdate, a first-page refresh against the serialized cache file, or loading a later page.
 * Each strategy asks the server for the category's update time, requests the list URL built from
 * WallpaperListUrl and parses it with parseWallpapers. It drops the result if
 * WallpaperRepository's current category no longer equals selectedCateId. The setters must be
 * called before the task runs, since run reads the fields they set.
 */
package com.evrovan.wallpaper.loader;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸列表加载任务
 * 
 */
public class WallpaperListLoader extends NetworkTask implements Runnable {

	// 分类id
	private String cateId;
	private int page;// 当前需要加载的页码
	/**
	 * Server update time in seconds known to the caller. refreshIfNewer compares it with the
	 * fetched date, refreshRecent compares it with the current time, and it is sent as the time
	 * parameter for later pages.
	 */
	private long lastUpdate;
	/**
	 * When true, dispatchLoad takes the date-check path whatever the page.
	 */
	private boolean useCache;
	/**
	 * The category selected when the task was created; each strategy compares it with the
	 * repository's current category and discards its work on a mismatch.
	 */
	private String selectedCateId;
	/**
	 * Read only by deliverResult when no list is available: false sends empty message 1, while
	 * true leads to the subtypeOnly message or to the default subtype resource.
	 */
	private boolean tabsLoaded = false;
	private boolean subtypeOnly = false;
	private Context context = null;
	// 各分类是否正在加载
	private static ConcurrentHashMap loadingTasks = new ConcurrentHashMap();

	/**
	 * The application context is kept for raw resource access in loadDefaultSubtypes.
	 */
	public WallpaperListLoader(int page, String cateId, long lastUpdate,
			String selectedCateId) {
		this.context = WallpaperApplication.getAppContext();
		this.page = page;
		this.cateId = cateId;
		this.lastUpdate = lastUpdate;
		this.selectedCateId = selectedCateId;
	}

	/**
	 * 对壁纸列表偏移量进行取值操作，差值不为正时取15~45之间的随机数
	 * 
	 * @param wallpaperCount
	 * @param existingCount
	 */
	private int calcOffset(int wallpaperCount, int existingCount) {
		// Example: 120 wallpapers now and 100 before gives 20. 100 against 120 gives -20, so a
		// random value is used instead: 15 plus nextInt(31), which is 0 to 30, gives 15 to 45
		// inclusive.
		int newOffset = wallpaperCount - existingCount;
		if (newOffset <= 0) {
			Random rd = new Random();
			newOffset = 15 + rd.nextInt(31);
		}
		return newOffset;
	}

	/**
	 * 解析壁纸数据
	 * 
	 * @param json
	 *            壁纸数据字符串
	 * @return 返回LoadRequest加载结果集合对象，如果json格式错误，则返回null
	 */
	private LoadRequest parseWallpapers(String json) {
		// items starts empty and stays non-null in any returned result; subTypes is replaced by
		// parseTabs below and is null when the JSON has no tab object.
		LoadRequest result = new LoadRequest();
		result.items = new ArrayList<ImageDetail>();
		result.subTypes = new ArrayList<ImageInfo>();
		try {
			JSONObject jsonWp = new JSONObject(json);

			/* 解析外层属性：根站点、壁纸总数、壁纸更新时间 */
			String site = jsonWp.getString("root_site");
			if (TextUtils.isEmpty(site)) {
				throw new Exception();
			} else {
				result.label = site;
			}
			String countStr = jsonWp.getString("count");
			// count is stored in position, t in timestamp, p in count and end in sortOrder; the
			// refresh methods later read position as the total wallpaper count.
			result.position = Integer.parseInt(countStr);

			String updateTimeStr = jsonWp
					.getString("t");
			result.timestamp = Long.parseLong(updateTimeStr);

			String perPageStr = jsonWp
					.getString("p");
			result.count = Integer.parseInt(perPageStr);

			String endStr = jsonWp
					.getString("end");
			result.sortOrder = Integer.parseInt(endStr);
			// 解析出子类tabs数据
			result.subTypes = parseTabs(json, result);
			JSONArray jarrWallpaper = jsonWp
					.getJSONArray("wallpaper");
			// 解析为壁纸数组
			int wpArrLen = jarrWallpaper.length();
			for (int i = 0; i < wpArrLen; i++) {
				ImageDetail wallpaper = new ImageDetail();
				// A non-object element throws ClassCastException, which the outer catch turns into
				// a null result.
				JSONObject jsonObject = (JSONObject) jarrWallpaper.get(i);
				// An entry missing any of its five fields or with a non-numeric ratio is skipped
				// on its own rather than failing the page.
				try {
					wallpaper.id = jsonObject
							.getString("aa");
					wallpaper.path = jsonObject
							.getString("ab");
					wallpaper.name = jsonObject
							.getString("ac");
					wallpaper.url = jsonObject
							.getString("ae");
					wallpaper.ratio = Float.parseFloat(jsonObject
							.getString("af"));
					result.items.add(wallpaper);
				} catch (Exception e) {

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 解析tabs数据，无tab字段或解析失败时返回null
	 * 
	 * @param json
	 * @param subTabsLoaded
	 */
	private List<ImageInfo> parseTabs(String json, LoadRequest subTabsLoaded) {
		List<ImageInfo> subTabs = null;
		JSONArray jarrSubTabs;
		try {
			JSONObject jsonTab = new JSONObject(json);
			JSONObject jsonObject;
			// Without a tab object the method returns null without creating a list; with one, a
			// missing tabs array throws and also yields null.
			if (jsonTab.has("tab")) {
				jsonObject = jsonTab.getJSONObject("tab");
			} else {
				return subTabs;
			}
			subTabs = new ArrayList<ImageInfo>();
			if (jsonObject.has("font_color")) {
				subTabsLoaded.searchKeyword = jsonObject
						.optString("font_color");
			}
			jarrSubTabs = jsonObject.getJSONArray("tabs");
			for (int i = 0; i < jarrSubTabs.length(); i++) {
				ImageInfo subTab = new ImageInfo();
				JSONObject jsonObj = (JSONObject) jarrSubTabs.get(i);
				// Entries missing any of the four fields are skipped one by one.
				try {
					subTab.key = jsonObj.getString("cate_id");
					subTab.label = jsonObj.getString("cate_name");
					subTab.text = jsonObj
							.getString("cate_id_first");
					subTab.tag = jsonObj
							.getString("first_name");
					subTabs.add(subTab);
				} catch (Exception e) {

				}
			}

		} catch (JSONException e) {
			subTabs = null;
		} catch (Exception e) {
			subTabs = null;
		}
		return subTabs;
	}

	/**
	 * 解析子类tabs数据，解析失败时返回null
	 * 
	 * @param json
	 * @param type
	 * @param subTabsLoaded
	 */
	private List<ImageInfo> parseSubtypes(String json, String type,
			LoadRequest subTabsLoaded) {
		List<ImageInfo> subTypes = null;
		JSONArray jarrSubTypes;
		try {
			subTypes = new ArrayList<ImageInfo>();
			JSONObject jsonTab = new JSONObject(json);

			// type is a category id used as a top-level key, so a category absent from the JSON
			// makes getJSONObject throw and the method return null. Inside it the array is named
			// tab, not tabs.
			JSONObject jsonObject = jsonTab.getJSONObject(type);
			if (jsonObject.has("font_color")) {
				subTabsLoaded.searchKeyword = jsonObject
						.optString("font_color");
			}
			jarrSubTypes = jsonObject.getJSONArray("tab");
			for (int i = 0; i < jarrSubTypes.length(); i++) {
				ImageInfo subType = new ImageInfo();
				JSONObject jsonObj = (JSONObject) jarrSubTypes.get(i);
				try {
					subType.key = jsonObj.getString("cate_id");
					subType.label = jsonObj.getString("cate_name");
					subType.text = jsonObj.getString("cate_id_first");
					subType.tag = jsonObj
							.getString("first_name");
					subTypes.add(subType);
				} catch (Exception e) {

				}
			}

		} catch (JSONException e) {
			subTypes = null;
		} catch (Exception e) {
			subTypes = null;
		}
		return subTypes;
	}

	@Override
	public void run() {
		// putIfAbsent returns null for the first task of an id, and replace(false, true) claims an
		// id whose earlier task has finished. If another task still holds true, both fail and this
		// run does nothing. finally resets the entry to false so later tasks for the id can claim
		// it through replace.
		if (loadingTasks.putIfAbsent(cateId, true) == null
				|| loadingTasks.replace(cateId, false, true)) {
			loadingTasks.put(cateId, true);
			try {
				dispatchLoad();
			} finally {
				loadingTasks.put(cateId, false);
			}
		}
	}

	/**
	 * 根据事件策略，拉取和加载具体内容
	 */
	private void dispatchLoad() {

		// getLoadMode returns one of three codes and the switch handles each, so every run takes
		// exactly one strategy.
		int mode = getLoadMode();

		switch (mode) {
		case MSG_IF_CHANGE:
			refreshIfNewer();
			break;

		case MSG_REFRESH:
			refreshRecent();
			break;

		case MSG_CHECK_ONLY:
			refreshList();
			break;
		}
	}

	/**
	 * Mode codes returned by getLoadMode; they are only compared in dispatchLoad and are never
	 * sent as handler messages.
	 */
	final static int MSG_CHECK_ONLY = 0;
	final static int MSG_REFRESH = 1;
	final static int MSG_IF_CHANGE = 2;

	/**
	 * useCache takes priority over page. Otherwise page 1 refreshes the first page against the
	 * cache, and any other page, 0 or negative included, loads that page.
	 */
	private int getLoadMode() {
		if (useCache) {
			return MSG_IF_CHANGE;
		}
		if (page == 1) {
			// 第一页
			return MSG_CHECK_ONLY;
		}
		// 第二页以上，翻页操作
		return MSG_REFRESH;
	}

	/**
	 * 传递壁纸拉取结果
	 * 
	 * @param result
	 */
	private void deliverResult(LoadRequest result) {

		// A non-null result goes out as message 0 with the LoadRequest; the branches below only
		// decide what to send when no list is available.
		if (null != result) {
			handler.sendMessage(handler.obtainMessage(0,
					result));
			return;
		}

		if (!tabsLoaded) {
			// 尚未加载tabs
			handler.sendEmptyMessage(1);
		} else {
			if (subtypeOnly) {
				handler.sendMessage(handler.obtainMessage(1,
						cateId));

			} else {
				// 从默认子类文件读取子类数据
				LoadRequest subType = new LoadRequest();
				subType.key = cateId;
				loadDefaultSubtypes(subType);
				if (null == subType.subTypes) {
					// 读取默认子类文件失败
					handler.sendEmptyMessage(1);
					return;
				}
				handler.sendMessage(handler.obtainMessage(0,
						subType));
			}
		}
	}

	/**
	 * 从raw文件中读取默认子类数据
	 * 
	 * @param cacheData
	 */
	private void loadDefaultSubtypes(LoadRequest cacheData) {
		// Any read or parse failure leaves subTypes null, which deliverResult turns into empty
		// message 1; parseSubtypes also returns null for a category missing from the resource.
		InputStream is = null;
		BufferedReader reader = null;
		String jsonLn;
		try{
			is = context.getResources().openRawResource(
					R.raw.default_subtype_list);
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			while ((jsonLn = reader.readLine()) != null) {
				sb.append(jsonLn);
			}
			cacheData.subTypes = parseSubtypes(sb.toString(), cateId, cacheData);
		}catch(IOException ioe){
			cacheData.subTypes = null;
			ioe.printStackTrace();
		}catch(Exception e){
			cacheData.subTypes = null;
			e.printStackTrace();
		}finally{
			try{
				if(null != is){
					is.close();
				}
				if(null != reader){
					reader.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取缓存文件
	 * 
	 * @return 缓存不存在或读取失败时返回null
	 */
	private LoadRequest readCache() {
		// The cache file is per category and is located by cateId; the deserialized object is cast
		// directly to LoadRequest.
		CacheLocator cacheLocator = new CacheLocator();
		File file = cacheLocator.locate(cateId);
		LoadRequest cached = null;
		if (file.exists()) {
			Object cacheData = AppUtil.readObjectFromFile(file);

			if (null != cacheData) {
				cached = (LoadRequest) cacheData;
			}
		}
		return cached;
	}

	/**
	 * 抓取上次列表更新时间，时间戳单位秒
	 * 
	 * @return 成功返回时间戳，网络或解析失败返回-1
	 */
	private long fetchListDate() {
		// Returns -1 for an empty response, invalid JSON, or a missing or non-numeric t, and the
		// parsed seconds value otherwise.
		String resp = null;
		long t = 0;
		boolean failed = false;
		try {
			// A 3000 timeout is set for this small date request; refreshList raises it to 10000
			// before the list request.
			setTimeout(3000);
			String params = AppUtil.getRequestParams();
			String url = "http://content.example/list_date.php?cate_id="
					+ cateId + "&" + params;
			resp = requestString(url);
			if (TextUtils.isEmpty(resp)) {
				throw new Exception();
			} else {
				JSONObject jsonObject = new JSONObject(resp);
				t = Long.parseLong(jsonObject
						.getString("t"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failed = true;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}

		if (failed) {
			return -1;
		} else {
			return t;
		}
	}

	/**
	 * 如果列表有更新内容，更新第一页
	 */
	private void refreshList() {
		// assert(page == 1)

		LoadRequest cacheData = readCache();
		boolean cacheExisted = false;
		if (null != cacheData) {
			cacheExisted = true;
		}
		long t = fetchListDate();
		// The selection is checked after the slow date request, so a category switch during it
		// drops the whole task without any message.
		String cateIdSelect = WallpaperRepository.getInstance()
				.getCurrentCateId();
		// 当前选中的分类已改变则放弃本次结果
		if (!selectedCateId.equals(cateIdSelect)) {
			// 壁纸请求已遗留
			return;
		}
		// Without a server date the cached list is delivered as it is, or deliverResult's
		// fallbacks run when there is no cache.
		if (t == -1) {
			// 无法取得更新时间
			deliverResult(cacheData);
			return;
		}
		// Example: a cached timestamp of 100 and a server date of 120 trigger a download; 120
		// against 120 reuses the cache.
		boolean needUpdate = cacheData == null ? true
				: (cacheData.timestamp < t ? true : false);
		if (!needUpdate) {
			// 无需更新
			deliverResult(cacheData);
		} else {
			long updateTime = t;
			String apiUrl = String.format(Locale.ENGLISH,
					WallpaperListUrl.listUrl(), cateId, page, updateTime);
			String params = AppUtil.getRequestParams();
			String requestUrl = apiUrl + "&" + params;

			// 访问新地址
			setTimeout(10000);
			String respString = requestString(requestUrl);
			String errorId = WallpaperRepository.getInstance()
					.getCurrentCateId();
			if (!selectedCateId.equals(errorId)) {
				// 请求已遗留
				return;
			}
			if (TextUtils.isEmpty(respString)) {
				// 请求错误，使用缓存
				deliverResult(cacheData);
				return;
			}

			LoadRequest result = parseWallpapers(respString);
			if (null == result) {
				// 解析错误，使用缓存
				deliverResult(cacheData);
			} else {
				// 此处作个动态偏移操作。
				if (cacheExisted) {
					int newPicCount = result.position;
					int correctOffset = calcOffset(newPicCount,
							cacheData.position);
					result.flag = correctOffset;
				}

				result.timestamp = t;
				result.key = cateId;
				// The selection is checked again because parsing and offset work ran after the
				// last check.
				cateIdSelect = WallpaperRepository.getInstance()
						.getCurrentCateId();
				if (!selectedCateId.equals(cateIdSelect)) {
					// 事件已遗留
					return;
				}

				// Message 2 carries the result, with arg1 set to 1 when a cache existed and 0
				// otherwise, and arg2 set to -1.
				int msg = 2;
				boolean replaceTodo = cacheExisted ? true : false;
				handler.sendMessage(handler.obtainMessage(msg,
						replaceTodo == true ? 1 : 0, -1, result));
			}
		}
	}

	/**
	 * 刷新当前分类最新页壁纸
	 */
	private void refreshRecent() {
		// now and lastUpdate are both in seconds. Example: lastUpdate 1000000 and now 1700000
		// differ by 700000, which is at least 604800, so the first page is reloaded instead of the
		// requested page.
		long now = new Date().getTime() / 1000;
		final long WEEK_SECONDS = 7 * 24 * 60 * 60; // 秒数-一周
		if (now - lastUpdate >= WEEK_SECONDS) {
			// 已超过一周：重新获取更新时间并拉取第一页
			long lastUpdateTime = 0;
			boolean failed = false;
			try {
				String resp = requestString("http://content.example/list_date.php?cate_id="
						+ cateId + "&" + AppUtil.getRequestParams());
				if (TextUtils.isEmpty(resp)) {
					throw new Exception();
				}
				lastUpdateTime = Long.parseLong(new JSONObject(resp)
						.getString("t"));
			} catch (JSONException e) {
				e.printStackTrace();
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

			String cateIdSelect = WallpaperRepository.getInstance()
					.getCurrentCateId();
			if (!selectedCateId.equals(cateIdSelect)) {
				// 壁纸请求已遗留
				return;
			}

			if (failed) {
				// Every failure in this method sends empty message 3.
				handler.sendEmptyMessage(3);
			} else {
				String apiUrl = String.format(Locale.ENGLISH,
						WallpaperListUrl.listUrl(), cateId, 1, lastUpdateTime);
				String params = AppUtil.getRequestParams();
				String respString = requestString(apiUrl + "&" + params);
				cateIdSelect = WallpaperRepository.getInstance()
						.getCurrentCateId();
				if (!selectedCateId.equals(cateIdSelect)) {
					// 请求已遗留
					return;
				}

				if (TextUtils.isEmpty(respString)) {
					// 网络错误
					handler.sendEmptyMessage(3);
				} else {
					LoadRequest result = parseWallpapers(respString);
					if (null == result) {
						// 解析错误
						handler.sendEmptyMessage(3);
					} else {
						// 比对以前的数量，计算动态偏移
						int groupOrder = WallpaperRepository.getInstance()
								.getGroupOrder(cateId);
						// The new total is compared with WallpaperRepository.getGroupOrder for the
						// category rather than with a cache file.
						result.flag = calcOffset(result.position, groupOrder);
						result.timestamp = lastUpdateTime;
						result.key = cateId;

						cateIdSelect = WallpaperRepository.getInstance()
								.getCurrentCateId();
						if (selectedCateId.equals(cateIdSelect)) {
							// A reloaded first page goes out as message 5, unlike message 4 for an
							// ordinary later page.
							handler.sendMessage(handler.obtainMessage(5,
									result));
						}
					}
				}
			}
		} else {
			// 未失效，请求当前页
			String apiUrl = String.format(Locale.ENGLISH,
					WallpaperListUrl.listUrl(), cateId, page, lastUpdate);
			String params = AppUtil.getRequestParams();
			String requestUrl = apiUrl + "&" + params;
			// Within a week the requested page is fetched with the caller's lastUpdate as the time
			// parameter and no offset is computed.
			String respString = requestString(requestUrl);
			// 当前选中的分类已改变则放弃本次结果
			String cateIdSelect = WallpaperRepository.getInstance()
					.getCurrentCateId();
			if (!selectedCateId.equals(cateIdSelect)) {
				// 壁纸请求已遗留
				return;
			}

			if (TextUtils.isEmpty(respString)) {
				// 网络错误
				handler.sendEmptyMessage(3);
			} else {
				// Here the result is parsed before the selection check, but a result for a
				// category no longer selected is still discarded unsent.
				LoadRequest result = parseWallpapers(respString);
				cateIdSelect = WallpaperRepository.getInstance()
						.getCurrentCateId();
				if (!selectedCateId.equals(cateIdSelect)) {
					// 壁纸已遗留
					return;
				}

				if (null == result) {
					// 解析错误
					handler.sendEmptyMessage(3);
				} else {
					result.key = cateId;
					result.timestamp = lastUpdate;
					handler.sendMessage(handler.obtainMessage(
							4, result));
				}
			}
		}
	}

	/**
	 * 检查时间戳是否已过期，并相应更新第一页
	 */
	private void refreshIfNewer() {
		long lastUpdateTime = 0;
		boolean failed = false;
		boolean updated = false;
		try {
			String resp = requestString("http://content.example/list_date.php?cate_id="
					+ cateId + "&" + AppUtil.getRequestParams());
			if (TextUtils.isEmpty(resp)) {
				throw new Exception();
			}
			lastUpdateTime = Long.parseLong(new JSONObject(resp)
					.getString("t"));
			// Example: a server date of 150 over a lastUpdate of 120 marks an update; an equal or
			// smaller date ends with message 6 carrying the category id.
			if (lastUpdateTime > lastUpdate) {
				// 类别有更新
				updated = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failed = true;
			updated = false;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			updated = false;
		}

		// 当前选中的分类已改变则放弃本次结果
		String cateIdSelect = WallpaperRepository.getInstance()
				.getCurrentCateId();
		if (!selectedCateId.equals(cateIdSelect)) {
			// 壁纸请求已遗留
			return;
		}

		// Failure sends message 5 with the category id string, whereas refreshRecent sends message
		// 5 with a LoadRequest.
		if (failed) {
			handler.sendMessage(handler.obtainMessage(5,
					cateId));
			return;
		} else if (!updated) {
			// 无需更新
			handler.sendMessage(handler.obtainMessage(6,
					cateId));
		} else {
			// 需要更新：请求新地址
			String apiUrl = String.format(Locale.ENGLISH,
					WallpaperListUrl.listUrl(), cateId, 1, lastUpdateTime);
			String params = AppUtil.getRequestParams();
			String requestUrl = apiUrl + "&" + params;
			String respString = requestString(requestUrl);
			// 检查是否遗留
			cateIdSelect = WallpaperRepository.getInstance().getCurrentCateId();
			if (!selectedCateId.equals(cateIdSelect)) {
				// 请求已遗留
				return;
			}

			if (TextUtils.isEmpty(respString)) {
				// 网络错误
				handler.sendMessage(handler.obtainMessage(
						5, cateId));
			} else {
				LoadRequest result = parseWallpapers(respString);
				if (null == result) {
					// 解析错误
					handler.sendMessage(handler.obtainMessage(
							5, cateId));
				} else {
					// 比对以前的数量，计算动态偏移
					int groupOrder = WallpaperRepository.getInstance()
							.getGroupOrder(cateId);
					int newPicCount = result.position;
					// The offset is computed as in refreshRecent, against the repository's stored
					// count.
					int correctOffset = calcOffset(newPicCount, groupOrder);
					result.flag = correctOffset;

					result.timestamp = lastUpdateTime;
					result.key = cateId;

					cateIdSelect = WallpaperRepository.getInstance()
							.getCurrentCateId();
					if (!selectedCateId.equals(cateIdSelect)) {
						// 请求已遗留
						return;
					}

					// Message 7 carries the updated first page.
					handler.sendMessage(handler.obtainMessage(
							7, result));
				}
			}
		}
	}

	/**
	 * Must be set before run, since deliverResult reads it when a load produces no list.
	 */
	public void setTabsLoaded(boolean tabsLoaded) {
		this.tabsLoaded = tabsLoaded;
	}

	public void setSubtypeOnly(boolean subtypeOnly) {
		this.subtypeOnly = subtypeOnly;
	}

	/**
	 * Must be set before run; true routes dispatchLoad to refreshIfNewer whatever the page.
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
