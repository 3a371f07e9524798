/*
 * Changes the wallpaper when the device is shaken. onShake debounces, checks SD card state and
 * reads the selected sources (using local plus class 99 when none are selected); refreshSources
 * then reloads the five local category lists and either picks across all selected sources or, when
 * Wi-Fi-only is set without Wi-Fi, from local categories only. Afterwards the selected online
 * class ids are joined with commas and given to a ShakeDownloadTask. The lists and has* flags are
 * instance state rebuilt by each refreshSources call and read by the pick methods. Mode 0 sets the
 * home wallpaper from a file; mode 1 decodes a screen-sized Bitmap for the lock-screen callback.
 */
package com.evrovan.wallpaper.effect;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.SdCardMonitor;
import com.evrovan.wallpaper.imagemanager.WallpaperRequestType;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.decoder.BitmapDecoder;
import com.evrovan.wallpaper.util.decoder.DecoderFactory;
import com.evrovan.wallpaper.util.decoder.ImageSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ShakeWallpaperController {

    private static final String TAG = ShakeWallpaperController.class.getSimpleName();

    /**
     * Static, so the debounce is shared by every controller instance; starting at 0 lets the first
     * shake through.
     */
    private static long lastShakeTime = 0L;

	/**
	 * Filled per local category by refreshSources; the pickFrom methods remove the entry matching
	 * the current wallpaper id from these lists as they search.
	 */
	ArrayList localList = null;
	ArrayList scanList = null;
	ArrayList autoList = null;
	ArrayList zhushouList = null;
	ArrayList importList = null;

	/**
	 * Set when the matching class id is among the selected sources; the fallback and category
	 * filters check these together with list size.
	 */
	boolean hasLocal = false;
	boolean hasScan = false;
	boolean hasAuto = false;
	boolean hasZhushou = false;
	boolean hasImport = false;

    /**
     * 0 is home mode and 1 is lock mode; applyWallpaper and onShake branch on it.
     */
    private int mode = 0;
    private Context context = null;
    private Handler handler = null;
    private WallpaperStorage storage = null;
    private ShakeConfig config = null;

    /**
     * Home mode has no config, so the lock-mode enabled check in onShake never applies.
     */
    public ShakeWallpaperController(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
        this.storage = new HomeWallpaperStorage();

        mode = 0;
    }

    /**
     * config must be non-null here because its callback is read at once.
     */
    public ShakeWallpaperController(Context context, Handler handler, ShakeConfig config) {

        this.context = context;
        this.handler = handler;

        this.mode = 1;
        this.config = config;
        this.storage = new LockWallpaperStorage(this.config.callback);
    }

    /**
     * [描述：发送Handler消息]
     */

    private void postMessage(int what, String string) {

        // With no handler the message is dropped; what 0 is the code ToastHandler turns into a
        // toast.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, string));
        }
    }

    /**
     * 按给定的分类id启动壁纸获取任务
     */

    private void runLoader(Context context, Handler handler, int originCode, String classIds) {

        // run() is called directly, not through a Thread or executor.
        ShakeDownloadTask task = new ShakeDownloadTask(context, handler, originCode, classIds, storage);
        task.run();
    }

    /**
     * 设置新的壁纸，支持如下模式：
     * 首页：直接设置新的壁纸
     * 锁屏：将图片解码成Bitmap，并通过回调传出
     */

    @SuppressLint("NewApi")
	private void applyWallpaper(WallpaperInfo pInfo) {

        // Home mode streams the file to WallpaperManager; exceptions are only printed, and the
        // caller records the new id either way.
        if (mode == 0) {

		    WallpaperManager wallpaperMan = WallpaperManager.getInstance(context);

            FileInputStream fis = null;
            try {
			    fis = new FileInputStream(pInfo.getFilePath());
			    wallpaperMan.setStream(fis);

			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			} catch (Exception e) {
			    e.printStackTrace();
			} finally {
			    // Closing in finally releases the file even when setStream throws.
			    if (fis != null) {
			        try {
			            fis.close();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			    }
			}
		} else if (mode == 1) {

            // Lock mode decodes with decoder type 0, sized to the display's width and height in
            // pixels.
            BitmapDecoder decoder = DecoderFactory.create(0);
            ImageSource source = new ImageSource();
            source.path = pInfo.getFilePath();

            /* 按屏幕尺寸解码图片生成Bitmap对象，并交给回调 */
            Bitmap bitmap = decoder.decode(
                    source,
                    context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels,
                    null);
            config.callback.onBitmapReady(bitmap);
		}
	}

	/**
	 * 刷新图片源，更新有效的图片源Lists，并选取新壁纸
	 */
    private void refreshSources(ArrayList sourceIds) {

		// Flags are reset first so a source deselected since the last shake does not linger.
		hasLocal = false;
		hasScan = false;
		hasAuto = false;
		hasZhushou = false;
		hasImport = false;

		// Each item sets at most one flag; ids other than the five local ones are online
		// categories.
		for (int i = 0; i < sourceIds.size(); i++) {

			if (((ClassItem)sourceIds.get(i)).classId.equals("97")) {
				hasLocal = true;
			} else if (((ClassItem)sourceIds.get(i)).classId.equals("98")) {
				hasScan = true;
			} else if (((ClassItem)sourceIds.get(i)).classId.equals("96")) {
				hasAuto = true;
			} else if (((ClassItem)sourceIds.get(i)).classId.equals("95")) {
				hasZhushou = true;
			} else if (((ClassItem)sourceIds.get(i)).classId.equals("94")) {
				hasImport = true;
			}
		}

        /* 加载本地数据 */

		localList = WallpaperTaskLauncher.getWallpapers(context, WallpaperRequestType.GET_WP_SHAKE_LOCAL);
		// A null result becomes an empty list so later size() calls and random picks never see
		// null.
		if (localList == null) {
		    localList = new ArrayList<WallpaperInfo>();
		}

		scanList = WallpaperTaskLauncher.getWallpapers(context, WallpaperRequestType.GET_WP_SHAKE_SCAN);
		if (scanList == null) {
		    scanList = new ArrayList<WallpaperInfo>();
		}

		autoList = WallpaperTaskLauncher.getWallpapers(context, WallpaperRequestType.GET_WP_SHAKE_AUTO);
		if (autoList == null) {
		    autoList = new ArrayList<WallpaperInfo>();
		}

		zhushouList = WallpaperTaskLauncher.getWallpapers(context, WallpaperRequestType.GET_WP_MANAGE_ZHUSHOU);
		if (zhushouList == null) {
		    zhushouList = new ArrayList<WallpaperInfo>();
		}

		importList = WallpaperTaskLauncher.getWallpapers(context, WallpaperRequestType.GET_WP_MANAGE_IMPORT);
		if (importList == null) {
		    importList = new ArrayList<WallpaperInfo>();
		}

		// After a source label was removed, the flag is cleared and the wallpaper fetched ahead is
		// deleted before a new one is picked.
		if (storage.isLabelRemoved()){
			storage.clearLabelRemoved();
            storage.deleteWallpaper();
		}

        boolean wifiOnly = storage.isWifiOnly();
        String networkType = AppUtil.getNetworkType(WallpaperApplication.getAppContext());

        // Without Wi-Fi-only, or on Wi-Fi, every selected source may be picked. Otherwise only
        // local categories are used, and onShake skips online loading under the same test.
        if (!wifiOnly || networkType.equals("WIFI")) {

            pickRandomSource(sourceIds, storage.getWallpaperId());

        } else {

            // With no local source selected nothing can be picked offline, so a network error or a
            // tip is shown instead.
            if (hasLocal || hasScan || hasAuto || hasZhushou || hasImport) {

                // A category is offered only if it is selected and its list is non-empty; selected
                // local with 3 items and scan with 0 gives ["97"].
                ArrayList<String> categoryIds = new ArrayList<String>();
                if (hasLocal && localList.size() > 0) categoryIds.add("97");
                if (hasScan && scanList.size() > 0) categoryIds.add("98");
                if (hasAuto && autoList.size() > 0) categoryIds.add("96");
                if (hasZhushou && zhushouList.size() > 0) categoryIds.add("95");
                if (hasImport && importList.size() > 0) categoryIds.add("94");

                pickFromCategories(categoryIds);

            } else if (!AppUtil.isNetworkAvailable(context)) {
                postMessage(0, context.getResources().getString(R.string.net_err));
            } else {
                postMessage(0, context.getResources().getString(R.string.shortcut_or_shake_tip0));
            }
        }
	}

	/**
     * 从可用图片源中随机取出一个加载更换壁纸
     */

	private void pickRandomSource(ArrayList sourceIds, String currentWallpaperId) {

		// Also ends the recursion once every failing local source has been removed.
		if (sourceIds.size() == 0) {
		    postMessage(0, context.getResources().getString(R.string.shortcut_or_shake_tip1));
		    return;
		}

		Random randomizer = new Random();
		// With sources [97, 12] and random 0 the local list is tried; if it fails, 97 is removed
		// and the retry can only pick 12.
		int random = randomizer.nextInt(sourceIds.size());

		if (((ClassItem)sourceIds.get(random)).classId.equals("97")) {

			if (!pickFromLocal(currentWallpaperId)) {
				sourceIds.remove(random);
				pickRandomSource(sourceIds, currentWallpaperId);
			}

		} else if (((ClassItem)sourceIds.get(random)).classId.equals("98")) {
			if (!pickFromScan(currentWallpaperId)) {
				sourceIds.remove(random);
				pickRandomSource(sourceIds, currentWallpaperId);
			}
		} else if (((ClassItem)sourceIds.get(random)).classId.equals("96")) {
			if (!pickFromAuto(currentWallpaperId)) {
				sourceIds.remove(random);
				pickRandomSource(sourceIds, currentWallpaperId);
			}
		} else if (((ClassItem)sourceIds.get(random)).classId.equals("95")) {
			if (!pickFromZhushou(currentWallpaperId)) {
				sourceIds.remove(random);
				pickRandomSource(sourceIds, currentWallpaperId);
			}
		} else if (((ClassItem)sourceIds.get(random)).classId.equals("94")) {
			if (!pickFromImport(currentWallpaperId)) {
				sourceIds.remove(random);
				pickRandomSource(sourceIds, currentWallpaperId);
			}
		} else {

			// An online category is never removed; if storage cannot apply one, the local lists
			// are tried in fixed order and the first success returns.
			if (!storage.applyWallpaper()) {

				if (hasLocal && localList.size() > 0) {

					if (pickFromLocal(currentWallpaperId)) {
						return;
					}
				}

				if (hasScan && scanList.size() > 0) {
					if (pickFromScan(currentWallpaperId)) {
						return;
					}
				}

				if (hasAuto && autoList.size() > 0) {
					if (pickFromAuto(currentWallpaperId)) {
						return;
					}
				}

				if (hasZhushou && zhushouList.size() > 0) {
					if (pickFromZhushou(currentWallpaperId)) {
						return;
					}
				}

				if (hasImport && importList.size() > 0) {
					if (pickFromImport(currentWallpaperId)) {
						return;
					}
				}

				// Every fallback failed: without a network the user sees a network error,
				// otherwise a wait message.
				if (!AppUtil.isNetworkAvailable(context)) {
				    postMessage(0, context.getResources().getString(R.string.net_err));
				} else {
                    postMessage(0, context.getResources().getString(R.string.wall_loading_and_wait));
				}
			}

		}
	}

	private boolean pickFromLocal(String currentWallpaperId) {

	    // Empty list, or emptied by the removals below, means this source cannot supply a
	    // wallpaper.
	    if (localList.size() == 0) {
	        return false;
	    }

		Random randomizer = new Random();
		int random = randomizer.nextInt(localList.size());
		WallpaperInfo pInfo = ((WallpaperInfo)localList.get(random));

		// The current wallpaper is dropped and the pick retried so a shake always changes the
		// picture; with [A, B] and current A, picking A removes it and B is applied, while [A]
		// alone returns false.
		if (pInfo.getId().equals(currentWallpaperId)) {
		    // 删除位置为random的元素
			localList.remove(random);
			return pickFromLocal(currentWallpaperId);
		} else {
			applyWallpaper(pInfo);
			// Storing the id makes the next shake skip this picture.
			storage.setWallpaperId(pInfo.getId());
			return true;
		}
	}

	/**
	 * Offline counterpart of pickRandomSource over string ids; each failing category is removed
	 * and the pick repeated until one succeeds or the list is empty.
	 */
	private void pickFromCategories(ArrayList categoryIds) {

	    if (categoryIds.size() == 0) {
            postMessage(0, context.getResources().getString(R.string.shortcut_or_shake_tip1));
            return;
        }

		// Read on every call, so each retry compares against the same stored id.
		String currentWallpaperId = storage.getWallpaperId();

		Random randomizer = new Random();
		int random = randomizer.nextInt(categoryIds.size());

		if (categoryIds.get(random).equals("97")) {
			if (!pickFromLocal(currentWallpaperId)) {
				categoryIds.remove(random);
				pickFromCategories(categoryIds);
			}
		} else if (categoryIds.get(random).equals("98")) {
			if (!pickFromScan(currentWallpaperId)) {
				categoryIds.remove(random);
				pickFromCategories(categoryIds);
			}
		} else if (categoryIds.get(random).equals("95")) {
			if (!pickFromZhushou(currentWallpaperId)) {
				categoryIds.remove(random);
				pickFromCategories(categoryIds);
			}
		} else if (categoryIds.get(random).equals("94")) {
			if (!pickFromImport(currentWallpaperId)) {
				categoryIds.remove(random);
				pickFromCategories(categoryIds);
			}
		} else {
			if (!pickFromAuto(currentWallpaperId)) {
				categoryIds.remove(random);
				pickFromCategories(categoryIds);
			}
		}
	}

	/**
	 * Same remove-and-retry pick as pickFromLocal, over the import list.
	 */
	private boolean pickFromImport(String currentWallpaperId) {

	    if (importList.size() == 0) {
            return false;
        }

		Random randomizer = new Random();
		int random = randomizer.nextInt(importList.size());
		WallpaperInfo pInfo = ((WallpaperInfo)importList.get(random));

		if (pInfo.getId().equals(currentWallpaperId)) {
			importList.remove(random);
			return pickFromImport(currentWallpaperId);
		} else {
			applyWallpaper(pInfo);
			storage.setWallpaperId(pInfo.getId());
			return true;
		}
	}

	/**
	 * Same remove-and-retry pick as pickFromLocal, over the scan list.
	 */
	private boolean pickFromScan(String currentWallpaperId) {

	    if (scanList.size() == 0) {
            return false;
        }

		Random randomizer = new Random();
		int random = randomizer.nextInt(scanList.size());
		WallpaperInfo pInfo = ((WallpaperInfo)scanList.get(random));

		if (pInfo.getId().equals(currentWallpaperId)) {
			scanList.remove(random);
			return pickFromScan(currentWallpaperId);
		} else {
			applyWallpaper(pInfo);
			storage.setWallpaperId(pInfo.getId());
			return true;
		}
	}

	/**
	 * Same remove-and-retry pick as pickFromLocal, over the auto list.
	 */
	private boolean pickFromAuto(String currentWallpaperId) {

	    if (autoList.size() == 0) {
	        return false;
	    }

		Random randomizer = new Random();
		int random = randomizer.nextInt(autoList.size());
		WallpaperInfo pInfo = ((WallpaperInfo)autoList.get(random));

		if (pInfo.getId().equals(currentWallpaperId)) {
			autoList.remove(random);
			return pickFromAuto(currentWallpaperId);
		} else {
			applyWallpaper(pInfo);
			storage.setWallpaperId(pInfo.getId());
			return true;
		}
	}

	/**
	 * Same remove-and-retry pick as pickFromLocal, over the zhushou list.
	 */
	private boolean pickFromZhushou(String currentWallpaperId) {

	    if (zhushouList.size() == 0) {
	        return false;
	    }

		Random randomizer = new Random();
		int random = randomizer.nextInt(zhushouList.size());
		WallpaperInfo pInfo = ((WallpaperInfo) zhushouList.get(random));

		if (pInfo.getId().equals(currentWallpaperId)) {
			zhushouList.remove(random);
			return pickFromZhushou(currentWallpaperId);
		} else {
			applyWallpaper(pInfo);
			storage.setWallpaperId(pInfo.getId());
			return true;
		}
	}

    /**
     * 处理一次摇动事件，600ms内的重复摇动被忽略。
     */

	public void onShake(int originCode) {

	    long currentShakeTime = System.currentTimeMillis();

		// Ignored shakes also reset the time, so shakes at 0, 500 and 1000 ms keep only the first;
		// each later one is 500 ms after the previous.
		if (currentShakeTime - lastShakeTime < 600L) {
		    lastShakeTime = System.currentTimeMillis();
			return;
		} else {
		    lastShakeTime = System.currentTimeMillis();
		}

        // A shared card only shows a warning and the shake goes on; no space, unmounted and
        // removed stop it.
        switch (SdCardMonitor.getState()) {
            case SD_CARD_SHARED:
                postMessage(0, context.getResources().getString(R.string.sdcard_usb_shared));
                break;
            case SD_CARD_NO_SPACE:
            	postMessage(0, context.getResources().getString(R.string.sdcard_no_mounted));
            	return;
            case SD_CARD_UNMOUNTED:
            case SD_CARD_REMOVED:
                postMessage(0, context.getResources().getString(R.string.sdcard_no_mounted));
                return;
            default:
                break;
        }

		ArrayList sources = new com.evrovan.wallpaper.wp_source.WallpaperSourceStore().getSelectedSources();
		// With nothing selected, local 97 plus 99 are used; 99 is not a local id, so it goes
		// through the online path.
		if (sources.size() == 0) {

			ClassItem local = new ClassItem();
			local.classId = "97";
			local.className = "";
			sources.add(local);

			ClassItem shortcut = new ClassItem();
			shortcut.classId = "99";
			shortcut.className = "";
			sources.add(shortcut);
		}

        // refreshSources needs the context for resources and wallpaper access.
        if (context != null)  {
            refreshSources(sources);
        }

        boolean wifiOnly = storage.isWifiOnly();
        String networkType = AppUtil.getNetworkType(WallpaperApplication.getAppContext());

        // Same test as in refreshSources: the offline pick is done, so online loading is skipped.
        if (wifiOnly && !networkType.equals("WIFI")) {
            return;
        }

        if (context == null || handler == null) {
            return;
        }

        // An origin code of -1 disables online fetching, and lock mode also needs config.enabled.
        if (originCode == -1 || (mode == 1 && (config == null || !config.enabled))) {
            return;
        }

		StringBuilder sb = new StringBuilder();

        /* 拼接需要在线获取的分类id，以逗号分隔 */
        boolean flag = true;
        // flag marks the first id so commas go only between ids; [97, 12, 99] gives "12,99".
        // pickRandomSource removes only local ids, so the online ids are all still here.
        int size = sources.size();
        for (int i = 0; i < size; i++) {

            ClassItem it = (ClassItem) sources.get(i);

            if (!it.classId.equals("97") && !it.classId.equals("98") && !it.classId.equals("96") && !it.classId.equals("95") && !it.classId.equals("94")) {
                if (!flag) {
                    sb.append(",");
                }
                sb.append(it.classId);
                flag = false;
            }
        }

        // When no online category is selected, no loader runs.
        if (!sb.toString().trim().equals("")) {
            runLoader(context, handler, originCode, sb.toString());
        }
	}
}
