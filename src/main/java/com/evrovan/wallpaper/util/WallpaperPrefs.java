/*
 * Stores the app's persistent settings in the "wpconfig" SharedPreferences file behind a lazily
 * created singleton. getInstance builds the one instance from WallpaperApplication's context, and
 * every later call reuses its prefs and its single shared Editor. Each getter reads one key and
 * falls back to a fixed default when the key was never written. Each setter puts one value and
 * commits synchronously before returning. The key strings are the stored format, so renaming one
 * hides values already saved under the old key from its getter.
 */
package com.evrovan.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evrovan.wallpaper.WallpaperApplication;

public class WallpaperPrefs {
	
	/**
	 * Kept only so getFirstChannelId can pass it to AppUtil.getChannel.
	 */
	private Context context;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * volatile so a thread that sees a non-null instance also sees its fully built fields, which
	 * the unlocked first check in getInstance relies on.
	 */
	private static volatile WallpaperPrefs instance = null;
	
	private WallpaperPrefs(Context context) {
		this.context = context; 
		// mode flag depends on the platform level
		if (Build.VERSION.SDK_INT >= 11) {
			// MODE_MULTI_PROCESS asks the platform to recheck the file on disk when preferences
			// are fetched, so values written by another process of the app can be picked up.
			prefs = context.getSharedPreferences("wpconfig", Context.MODE_MULTI_PROCESS);
		} else {
			prefs = context.getSharedPreferences("wpconfig", 32768);
		}
		// Created once and reused by all setters, so edits staged by remove() stay pending on this
		// object until some later commit.
		editor = prefs.edit();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists. The inner
	 * check stops two threads that both saw null from each building an instance.
	 */
	public static WallpaperPrefs getInstance() {
		if (instance == null) {
			synchronized (WallpaperPrefs.class) {
				if (instance == null) {
					instance = new WallpaperPrefs(WallpaperApplication.getAppContext());
				}
			}
		}
		
		return instance;
	}

	public void setSinaNick(String sina_nick) {
		this.editor.putString("sina_nick", sina_nick);
		// commit() writes synchronously on the caller's thread and its boolean result is not
		// passed on; every setter below follows this same put-then-commit pattern.
		this.editor.commit();
	}
	
	public String getSinaNick() {
		return this.prefs.getString("sina_nick", "");
	}

	/**
	 * putBoolean unboxes the Boolean, so passing null throws NullPointerException; the same holds
	 * for setPushSwicth and setBindPushService.
	 */
	public void setRebackState(Boolean reback_state) {
		this.editor.putBoolean("reback_state", reback_state);
		this.editor.commit();
	}

	/**
	 * Autoboxed from a primitive, so it is never null: false when unset.
	 */
	public Boolean getRebackState() {
		return prefs.getBoolean("reback_state", false);
	}

	public void setSinaAccessToken(String sina_token) {
		this.editor.putString("sina_access_token", sina_token);
		this.editor.commit();
	}

	public String getSinaAccessToken() {
		// Unlike the other string getters, this defaults to null, so callers must handle null when
		// nothing was saved.
		return this.prefs.getString("sina_access_token", null);
	}

	public void setSinaExpiresIn(String sina_token_expires) {
		this.editor.putString("sina_expires_in", sina_token_expires);
		this.editor.commit();
	}
	
	public String getSinaExpiresIn() {
		// The expiry is kept as a string, "0" when unset.
		return this.prefs.getString("sina_expires_in", "0");
	}
	
	public void setWpSourceTime(long wp_source_time) {
		this.editor.putLong("wp_source_time", wp_source_time);
		this.editor.commit();
	}
	
	public long getWpSourceTime() {		
		return this.prefs.getLong("wp_source_time", 0);
	}
	
	
	public void setInstallCount(boolean isInstallCount) {
		this.editor.putBoolean("install_count", isInstallCount);
		this.editor.commit();
	}
	
	public boolean isInstallCount() {		
		return this.prefs.getBoolean("install_count", false);
	}
	
	
	public void setFlyWpNotiCount(int count) {
		this.editor.putInt("fly_wp_noti_count", count);
		this.editor.commit();
	}
	
	public int getFlyWpNotiCount() {		
		return this.prefs.getInt("fly_wp_noti_count", 0);
	}
	
	
	
	public void setWelImgData(long welImgData) {
		this.editor.putLong("wel_img_data", welImgData);
		this.editor.commit();
	}
	
	public long getWelImgData() {		
		return this.prefs.getLong("wel_img_data", 0);
	}
	
	
	public void setWelOffset(float welOffset) {
		this.editor.putFloat("wel_offset", welOffset);
		this.editor.commit();
	}
	
	public float getWelOffset() {		
		// Returns 0.5f until a value is stored.
		return this.prefs.getFloat("wel_offset", 0.5f);
	}
	
	public void setWelImgIndex(int welImgIndex) {
		this.editor.putInt("wel_img_index", welImgIndex);
		this.editor.commit();
	}
	
	public int getWelImgIndex() {		
		// Returns -1 until an index is stored, a value no valid index can take, so "nothing
		// stored" stays distinct from index 0.
		return this.prefs.getInt("wel_img_index", -1);
	}
	
	
	/**
	 * Stages the removal on the shared editor without committing; it is written out by the next
	 * setter's commit.
	 */
	public void remove(String key) {
		this.editor.remove(key);
	}
	
	public boolean hasPref(String pref) {
        // contains() separates a key that was never written from one that holds the same value as
        // the getter's default.
        return prefs.contains(pref);
    }
	
	public void setPushSwicth(Boolean swicth) {
		this.editor.putBoolean("push_swicth", swicth);
		this.editor.commit();
	}

	public Boolean getPushSwicth() {
		return prefs.getBoolean("push_swicth", true);
	}
	
	
	public void setBindPushService(Boolean swicth) {
		this.editor.putBoolean("bind_push_service", swicth);
		this.editor.commit();
	}

	public Boolean getBindPushService() {
		return prefs.getBoolean("bind_push_service", false);
	}
	
	
	public void setFeedBackNotiCount(int count) {
		this.editor.putInt("feed_back_noti_count", count);
		this.editor.commit();
	}
	
	public int getFeedBackNotiCount() {
		return this.prefs.getInt("feed_back_noti_count", 0);
	}
	
	
	public void setFeedBackContet(String content) {
		this.editor.putString("feed_back_contet", content);
		this.editor.commit();
	}
	
	public String getFeedBackContet() {
		return this.prefs.getString("feed_back_contet", "");
	}
	
	
	
	public void setShakeAccuracy(float accuracy) {
		this.editor.putFloat("shake_accuracy", accuracy);
		this.editor.commit();
	}
	
	public float getShakeAccuracy() {
		// Returns 7.5f until a value is stored.
		return this.prefs.getFloat("shake_accuracy", 7.5f);
	}
	
	
	public void setShake(boolean isShake) {		
		this.editor.putBoolean("shake", isShake);
		this.editor.commit();
	}
	
	public boolean isShake() {		
		return this.prefs.getBoolean("shake", false);
	}
	
	
	public void setVersion(String version) {
		this.editor.putString("version", version);
		this.editor.commit();
	}
	
	public String getVersion() {
		// The default argument is evaluated first, so DefaultVersion.getVersion() runs on every
		// call, even when a version is stored.
		String version = this.prefs.getString("version", DefaultVersion.getVersion());
		return version;
	}
	
	
	public void setClientId(String clientId) {
		this.editor.putString("client_id", clientId);
		this.editor.commit();
	}
	
	public String getClientId() {
		String clientId = this.prefs.getString("client_id", "");
		return clientId;
	}
	
	
	public void setChangeOnlineWpOnlyWifi(boolean bOnlyWifi) {
		this.editor.putBoolean("change_online_wp_only_wifi", bOnlyWifi);
		this.editor.commit();
	}
	
	public boolean isChangeOnlineWpOnlyWifi() {
		return this.prefs.getBoolean("change_online_wp_only_wifi", true);
	}
	
	
	public void setDeledLabelLog(boolean bDeledLog) {
		this.editor.putBoolean("deled_label_log", bDeledLog);
		this.editor.commit();
	}
	
	public boolean isDeledLabelLog() {
		return this.prefs.getBoolean("deled_label_log", false);
	}
	
	
	public void setDeledLabelLogForLock(boolean bDeledLog) {
		this.editor.putBoolean("deled_label_log_for_lock", bDeledLog);
		this.editor.commit();
	}
	
	public boolean isDeledLabelLogForLock() {
		return this.prefs.getBoolean("deled_label_log_for_lock", false);
	}
	
	
	public void setLastShortcutOrShakeWp(String wp) {
		this.editor.putString("last_shortcut_or_shake_wp", wp);
		this.editor.commit();
	}
	
	public String getLastShortcutOrShakeWp() {
		return this.prefs.getString("last_shortcut_or_shake_wp", "");
	}
	
	
	public void setFirstStart17(boolean isfirst) {
		this.editor.putBoolean("1_7_first_start", isfirst);
		this.editor.commit();
	}
	
	public boolean isFirstStart17() {
		// Defaults to true, so this reads as a first start until setFirstStart17(false) is stored.
		return this.prefs.getBoolean("1_7_first_start", true);
	}
	
	
	public void setPreSetWp(boolean isPreSet) {
		this.editor.putBoolean("pre_set_wp", isPreSet);
		this.editor.commit();
	}
	
	public boolean isPreSetWp() {
		return this.prefs.getBoolean("pre_set_wp", false);
	}
	
	
	public void setPreSetWpWid(String wid) {
		this.editor.putString("pre_set_wp_wid", wid);
		this.editor.commit();
	}
	
	public String getPreSetWpWid() {
		return this.prefs.getString("pre_set_wp_wid", "");
	}
	
	
	public void setPreSetLockWp(boolean isPreSet) {
		this.editor.putBoolean("pre_set_lock_wp", isPreSet);
		this.editor.commit();
	}
	
	public boolean isPreSetLockWp() {
		return this.prefs.getBoolean("pre_set_lock_wp", false);
	}
	
	
	public void setPreSetWpLockWid(String wid) {
		this.editor.putString("pre_set_wp_lock_wid", wid);
		this.editor.commit();
	}
	
	public String getPreSetWpLockWid() {
		return this.prefs.getString("pre_set_wp_lock_wid", "");
	}
	
	
	public void setLastLockWp(String wp) {
		this.editor.putString("last_lock_wp", wp);
		this.editor.commit();
	}
	
	public String getLastLockWp() {
		return this.prefs.getString("last_lock_wp", "");
	}
	
	
	public void setImagePath(String path) {
		this.editor.putString("image_path", path);
		this.editor.commit();
	}
	
	public String getImagePath() {
		return this.prefs.getString("image_path", "");
	}

	
	public void setShowImportSuccessdDialog(boolean isShow) {
		this.editor.putBoolean("show_import_successd_dialog", isShow);
		this.editor.commit();
	}
	
	public boolean isShowImportSuccessdDialog() {
		return this.prefs.getBoolean("show_import_successd_dialog", true);
	}
	
	
	public void setShowToastWhenEnterCamera(boolean isShow) {
		this.editor.putBoolean("show_toast_when_enter_camera", isShow);
		this.editor.commit();
	}
	
	public boolean isShowToastWhenEnterCamera() {
		return this.prefs.getBoolean("show_toast_when_enter_camera", true);
	}
	
	
	public void setLockState(boolean isLocked) {
		this.editor.putBoolean("lock_state", isLocked);
		this.editor.commit();
	}
	
	public boolean isLockState() {
		return this.prefs.getBoolean("lock_state", false);
	}
	
	
	public void setLockStayStatusBar(boolean isStay) {
		this.editor.putBoolean("lock_stay_status_bar", isStay);
		this.editor.commit();
	}
	
	public boolean isLockStayStatusBar() {
		return this.prefs.getBoolean("lock_stay_status_bar", false);
	}
	
	
	public void setLockUserClose(boolean isClose) {
		this.editor.putBoolean("lock_user_close", isClose);
		this.editor.commit();
	}
	
	public boolean isLockUserClose() {
		return this.prefs.getBoolean("lock_user_close", false);
	}
	
	
	public void setRecordMiui(int state) {
		this.editor.putInt("set_record_miui", state);
		this.editor.commit();
	}
	
	public int getRecordMiui() {
		return this.prefs.getInt("set_record_miui", 0);
	}
	
	public void setShowLockStartGuide(boolean isShow) {
		this.editor.putBoolean("show_lock_start_guide", isShow);
		this.editor.commit();
	}
	
	public boolean isShowLockStartGuide() {
		return this.prefs.getBoolean("show_lock_start_guide", true);
	}
	
	
	public void setLockSettingProcess(boolean isInSetting) {
		this.editor.putBoolean("lock_setting_process", isInSetting);
		this.editor.commit();
	}
	
	public boolean isLockSettingProcess() {
		return this.prefs.getBoolean("lock_setting_process", false);
	}
	
	
	public void setLockStayNotiUserOperation(boolean isClose) {
		this.editor.putBoolean("lock_stay_noti_user_operation", isClose);
		this.editor.commit();
	}
	
	public boolean isLockStayNotiUserOperation() {
		return this.prefs.getBoolean("lock_stay_noti_user_operation", false);
	}
	
	
	/**
	 * Read-then-clear: on a fresh store the key is missing, so this returns true and commits
	 * false. Every later call therefore returns false.
	 */
	public boolean takeFirstLaunch() {
		boolean isFirstLaunch = this.prefs.getBoolean("first_launch", true);
		this.editor.putBoolean("first_launch", false);
		this.editor.commit();
		
		return isFirstLaunch;
	}
	
	/**
	 * An empty stored value counts as unset. The channel from AppUtil is then stored, and
	 * later calls return that stored value without asking again. If the lookup itself yields an
	 * empty string, the next call looks it up again.
	 */
	public String getFirstChannelId() {
		String channelId = this.prefs.getString("first_channel_id", "");
		if (channelId.equals("")) {
			channelId = AppUtil.getChannel(context);
			this.editor.putString("first_channel_id", channelId);
			this.editor.commit();
		}
		
		return channelId;
	}
	
	public boolean shouldShowGuide() {
		// True for stored counts 0, 1 and 2; after three incrementGuideCount calls the count is 3
		// and this returns false.
		int count = this.prefs.getInt("guide_count", 0);
		return count <= 2;
	}
	
	public void incrementGuideCount() {
		// Read, add one, write back: a missing count starts from 0, so the first call stores 1.
		int count = this.prefs.getInt("guide_count", 0);
		count++;
		this.editor.putInt("guide_count", count);
		this.editor.commit();
	}
	
	
	public void setNeedShowNewGuideUi(boolean bShow) {
		this.editor.putBoolean("need_show_new_guide_ui", bShow);
		this.editor.commit();
	}
	
	public boolean isNeedShowNewGuideUi() {
		return this.prefs.getBoolean("need_show_new_guide_ui", true);
	}
	
	
	public String getDefaultCateId12() {
		// Returns category id "100" when none is stored.
		return this.prefs.getString("default_cate_id_1_2", "100");
	}
	
	public void setDefaultCateId12(String id) {
		this.editor.putString("default_cate_id_1_2", id);
		this.editor.commit();
	}
	
	
	public boolean isUpgradeIsPingbacked() {
		// Defaults to true when unset.
		return this.prefs.getBoolean("upgrade_is_pingbacked", true);
	}
	
	public void setUpgradeIsPingbacked(boolean isPingbacked) {
		this.editor.putBoolean("upgrade_is_pingbacked", isPingbacked);
		this.editor.commit();
	}
	
	public void setUrlActivity(String urlActivity) {
		this.editor.putString("url_activity", urlActivity);
		this.editor.commit();
	}
	
	public void setOpenActivity(boolean isOpenActivity) {
		this.editor.putBoolean("is_open_activity", isOpenActivity);
		this.editor.commit();
	}

	/**
	 * True until the pattern screen has shown its one-time tip.
	 */
	public boolean shouldShowPatternTip() {
		return this.prefs.getBoolean("show_pattern_tip", true);
	}

	public void setPatternTipShown() {
		// Once false is stored, shouldShowPatternTip returns false from then on.
		this.editor.putBoolean("show_pattern_tip", false);
		this.editor.commit();
	}
}
