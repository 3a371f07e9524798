/*
 * Starts background loads and routes their results to registered listeners. Each request method
 * builds a loader or task, attaches a new Handler subclass from this package, and hands it to the
 * shared ExecutorManager. That handler later stores the result in WallpaperRepository and calls
 * the listeners in one of the static lists. Because the lists are static, every instance shares
 * the same listeners, so a screen can register through its own instance and still receive results.
 * Handlers such as CategoryHandler and ImageListHandler return before updating the repository when
 * their list is empty, so a listener must be added before a request is made.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.loader.BannerTask;
import com.evrovan.wallpaper.loader.CategoryLoader;
import com.evrovan.wallpaper.loader.DailyListTask;
import com.evrovan.wallpaper.loader.DeleteWallpaperTask;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.loader.HomeDataLoader;
import com.evrovan.wallpaper.loader.VersionChecker;
import com.evrovan.wallpaper.loader.WallpaperListLoader;
import com.evrovan.wallpaper.mainUiMechanism.callback.ItemCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.ObjectCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.RecordCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.SingleCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.CategoryInfo;
import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Pingback;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理图片请求的功能
 */
public class ImageRequestManager {
	/**
	 * The lists are shared by all instances. The add methods keep each listener at most once,
	 * using List.contains, which compares with equals. Handlers are created inside the request
	 * methods with the no-argument android.os.Handler constructor, so they bind to the calling
	 * thread's Looper, and that is where they read these lists.
	 */
	static List<ItemCallback> fragmentListeners = new ArrayList<ItemCallback>();
	static List<ObjectCallback> resultListeners = new ArrayList<ObjectCallback>();
	static List<StatusCallback> pageListeners = new ArrayList<StatusCallback>();
	static List<RecordCallback> recordListeners = new ArrayList<RecordCallback>();
	static List<StringCallback> categoryListeners = new ArrayList<StringCallback>();
	/**
	 * Only one listener is held here: setSingleListener replaces any previous one and
	 * clearSingleListener drops it.
	 */
	static SingleCallback singleListener = null;

	/**
	 * 将监听器设置为空
	 */
	public void clearSingleListener() {
		ImageRequestManager.singleListener = null;
	}

	/**
	 * 添加结果监听器
	 *
	 * @param listener 监听器
	 */
	public void addResultListener(final ObjectCallback listener) {
		// The contains check keeps duplicates out, so registering the same listener twice does not
		// produce double callbacks.
		if (!ImageRequestManager.resultListeners.contains(listener)) {
			ImageRequestManager.resultListeners.add(listener);
		}
	}

	/**
	 * 添加类别监听器
	 *
	 * @param listener StringCallback 对象
	 */
	public void addCategoryListener(final StringCallback listener) {
		if (!ImageRequestManager.categoryListeners.contains(listener)) {
			ImageRequestManager.categoryListeners.add(listener);
		}
	}

	/**
	 * 设置“单”监听器
	 *
	 * @param listener SingleCallback 监听器
	 */
	public void setSingleListener(final SingleCallback listener) {
		ImageRequestManager.singleListener = listener;
	}

	/**
	 * 添加记录监听器
	 *
	 * @param listener RecordCallback 监听器
	 */
	public void addRecordListener(final RecordCallback listener) {
		if (!ImageRequestManager.recordListeners.contains(listener)) {
			ImageRequestManager.recordListeners.add(listener);
		}
	}

	/**
	 * 添加片断监听器
	 *
	 * @param listener 监听器
	 */
	public void addFragmentListener(final ItemCallback listener) {
		if (!ImageRequestManager.fragmentListeners.contains(listener)) {
			ImageRequestManager.fragmentListeners.add(listener);
		}
	}

	/**
	 * 添加页面监听器
	 *
	 * @param listener 监听器
	 */
	public void addPageListener(final StatusCallback listener) {
		if (!ImageRequestManager.pageListeners.contains(listener)) {
			ImageRequestManager.pageListeners.add(listener);
		}
	}

	/**
	 * 请求图像
	 *
	 * @param key 请求的标识
	 */
	public void requestImage(final String key) {
		// Always requests page 1 of key. ImageListHandler replaces the stored list and notifies
		// result listeners.
		DailyListTask task = new DailyListTask(1, key, 0);
		task.setHandler(new ImageListHandler());
		task.setForceLatest(false);
		ExecutorManager.getInstance().execute(task);
	}

	/**
	 * 请求列表，结果交给 WallpaperChangeHandler
	 *
	 * @param key  请求的标识
	 * @param text 附带的文本
	 */
	public void requestGroupList(final String key, final String text) {
		// WallpaperChangeHandler adds the loaded group to the repository and reports its key to
		// page listeners through onGroupLoaded.
		WallpaperListLoader loader = new WallpaperListLoader(1, key, 0, text);
		loader.setTabsLoaded(true);
		loader.setSubtypeOnly(true);
		loader.setHandler(new WallpaperChangeHandler());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 请求首页数据，结果交给 RecordHandler
	 */
	public void requestHomeData() {
		HomeDataLoader loader = new HomeDataLoader();
		loader.setHandler(new RecordHandler());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 请求列表，结果交给 WallpaperListHandler
	 *
	 * @param key 请求的标识
	 */
	public void requestWallpaperLoad(final String key) {
		// key is passed as both the key and the text. WallpaperListHandler applies the result and
		// calls onSuccess on category listeners.
		WallpaperListLoader loader = new WallpaperListLoader(1, key, 0, key);
		loader.setHandler(new WallpaperListHandler());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 请求列表，结果交给 WallpaperSetHandler2
	 *
	 * @param key  请求的标识
	 * @param text 附带的文本
	 */
	public void requestWallpaperUpdate(final String key, final String text) {
		// Same loader setup as requestGroupList but without setSubtypeOnly. WallpaperSetHandler2
		// also stores the sub-type tabs and resets the selected index to 0.
		WallpaperListLoader loader = new WallpaperListLoader(1, key, 0, text);
		loader.setTabsLoaded(true);
		loader.setHandler(new WallpaperSetHandler2());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 移除结果监听器
	 *
	 * @param listener 监听器
	 */
	public void removeResultListener(final ObjectCallback listener) {
		// Removing a listener that was never added leaves the list unchanged. Screens remove
		// themselves on teardown so that the static list stops holding them.
		ImageRequestManager.resultListeners.remove(listener);
	}

	/**
	 * 移除类别监听器
	 *
	 * @param listener 监听器
	 */
	public void removeCategoryListener(final StringCallback listener) {
		ImageRequestManager.categoryListeners.remove(listener);
	}

	/**
	 * 移除记录监听器
	 *
	 * @param listener 监听器
	 */
	public void removeRecordListener(final RecordCallback listener) {
		ImageRequestManager.recordListeners.remove(listener);
	}

	/**
	 * 移除片断监听器
	 *
	 * @param listener 监听器
	 */
	public void removeFragmentListener(final ItemCallback listener) {
		ImageRequestManager.fragmentListeners.remove(listener);
	}

	/**
	 * 移除页面监听器
	 *
	 * @param listener 监听器
	 */
	public void removePageListener(final StatusCallback listener) {
		ImageRequestManager.pageListeners.remove(listener);
	}

	/**
	 * 请求下一页
	 */
	public void requestNextPage() {
		WallpaperRepository repository = WallpaperRepository.getInstance();
		// The page number is the repository's total count plus one, so a total count of 3 requests
		// page 4. The category id and cache size also come from the repository, so a list must
		// already be loaded. ImageUpdateHandler treats what 4 as an append and what 5 as a
		// replacement.
		DailyListTask task = new DailyListTask(repository.getTotalCount() + 1, repository.getCurrentCateId(), repository.getCacheSize());
		task.setHandler(new ImageUpdateHandler());
		task.setForceLatest(false);
		ExecutorManager.getInstance().execute(task);
	}

	/**
	 * 按类别 id 发起请求，结果交给 CategoryHandler
	 *
	 * @param cateId 类别 id
	 */
	public void requestBanner(final String cateId) {
		// BannerTask(false) goes to CategoryHandler. requestGroupBanner uses BannerTask(true)
		// with DetailHandler.
		BannerTask task = new BannerTask(false);
		task.setCateId(cateId);
		// CategoryHandler saves the BannerInfo's URLs in the repository before notifying category
		// listeners.
		task.setHandler(new CategoryHandler());
		ExecutorManager.getInstance().execute(task);
	}

	/**
	 * 按当前选中分组的信息请求下一页
	 */
	public void requestGroupNextPage() {
		WallpaperRepository repository = WallpaperRepository.getInstance();
		// Reads the selected tab's key and text from the repository items. Returns silently when
		// no items have been loaded.
		int index = repository.getSelectedIndex();
		List<ImageInfo> infos = repository.getItems();
		if (infos == null) {
			return;
		}

		String key = infos.get(index).key;
		String text = infos.get(index).text;
		CategoryInfo groupInfo = repository.getGroupInfo(key);
		// When sortOrder is 1, no request is made. Any other value requests page count + 1 with
		// the group's timestamp, so a count of 2 asks for page 3.
		if (groupInfo.sortOrder != 1) {
			WallpaperListLoader loader = new WallpaperListLoader(groupInfo.count + 1, key, groupInfo.timestamp, text);
			loader.setHandler(new ListingMessageHandler());
			ExecutorManager.getInstance().execute(loader);
		}
	}

	/**
	 * 按类别 id 发起请求，结果交给 DetailHandler
	 *
	 * @param cateId 类别 id
	 */
	public void requestGroupBanner(final String cateId) {
		BannerTask task = new BannerTask(true);
		task.setCateId(cateId);
		// DetailHandler stores the extra info under the cateId and calls onBannerLoaded on page
		// listeners.
		task.setHandler(new DetailHandler());
		ExecutorManager.getInstance().execute(task);
	}

	/**
	 * 按仓库当前状态请求下一页，结果交给 WallpaperUpdateHandler
	 */
	public void requestHotNextPage() {
		WallpaperRepository repository = WallpaperRepository.getInstance();
		// The page is sort mode + 1. getCurrentCateId() supplies both the key and the text.
		WallpaperListLoader loader = new WallpaperListLoader(repository.getSortMode() +
				1, repository.getCurrentCateId(), repository.getTotalBytes(), repository.getCurrentCateId());
		// With sort mode 0 this asks for page 1. WallpaperUpdateHandler applies what 5 as a
		// replacement and what 4 as an append.
		loader.setHandler(new WallpaperUpdateHandler());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 记录关键字并发起请求
	 *
	 * @param keyword 关键字
	 */
	public void requestSearch(final String keyword) {
		// The keyword is stored before the task is queued, so it is already set when the result
		// arrives.
		WallpaperRepository.getInstance().setPendingKeyword(keyword);
		DeleteWallpaperTask task = new DeleteWallpaperTask();
		task.setHandler(new ListenerEventHandler());
		task.setKeyword(keyword);
		ExecutorManager.getInstance().execute(task);
	}

	/**
	 * 按当前选中分组重新请求第一页，并发送统计
	 */
	public void reloadSelectedGroup() {
		WallpaperRepository repository = WallpaperRepository.getInstance();
		// There is no null check on the items here, so this requires a loaded tab list and a
		// selected index within its range.
		int index = repository.getSelectedIndex();
		List<ImageInfo> infos = repository.getItems();
		String key = infos.get(index).key;
		String text = infos.get(index).text;
		CategoryInfo groupInfo = repository.getGroupInfo(key);
		WallpaperListLoader loader = new WallpaperListLoader(1, key, groupInfo.timestamp, text);
		loader.setHandler(new ExtendedMessageHandler());
		loader.setUseCache(true);
		ExecutorManager.getInstance().execute(loader);
		Pingback.getInstance().send(114, key);
	}

	/**
	 * 请求类别菜单，结果交给 ListenerCallbackHandler
	 */
	public void requestCategories() {
		CategoryLoader loader = new CategoryLoader();
		loader.setHandler(new ListenerCallbackHandler());
		ExecutorManager.getInstance().execute(loader);
	}

	/**
	 * 发起请求，结果交给单个监听器
	 */
	public void requestVersionCheck() {
		VersionChecker checker = new VersionChecker();
		// SingleListenerHandler forwards only what 1 messages, and only while a listener is set.
		checker.setHandler(new SingleListenerHandler());
		ExecutorManager.getInstance().execute(checker);
	}
}
