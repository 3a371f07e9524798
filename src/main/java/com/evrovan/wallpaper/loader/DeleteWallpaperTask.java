/*
 * Runs a keyword search on the calling thread: it requests the search endpoint with the
 * URL-encoded keyword plus AppUtil's request parameters and reads root_site and the wallpaper
 * array from the JSON reply. It posts message 1 carrying a NameHolder named after the site, with
 * one ImageDetail per readable entry, or empty message 2 when anything fails.
 */
package com.evrovan.wallpaper.loader;

import android.text.TextUtils;

import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.NameHolder;
import com.evrovan.wallpaper.util.AppUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches wallpapers by keyword or tag: what 1 with the root site and the found wallpapers, what
 * 2 when the search fails.
 */
public class DeleteWallpaperTask extends NetworkTask implements Runnable {

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void run() {
		NameHolder result = null;
		try {
			// setKeyword must come first; a null keyword makes URLEncoder.encode throw, which ends
			// in message 2.
			String json = requestString("http://api.wallpaper.example/search.php?key="
					+ URLEncoder.encode(keyword, "UTF-8") + "&" + AppUtil.getRequestParams());
			JSONObject root = new JSONObject(json);
			String site = root.getString("root_site");
			// A missing or empty site counts as failure, so message 2 is sent even when wallpapers
			// were listed.
			if (TextUtils.isEmpty(site)) {
				throw new Exception();
			}
			result = new NameHolder();
			result.setName(site);
			JSONArray wallpapers = root.getJSONArray("wallpaper");
			// Entries lacking aa, ae or af, or whose af is not a float, are dropped one by one; an
			// empty array still yields message 1 with no items.
			for (int i = 0; i < wallpapers.length(); i++) {
				try {
					JSONObject entry = wallpapers.getJSONObject(i);
					ImageDetail wallpaper = new ImageDetail();
					wallpaper.id = entry.getString("aa");
					wallpaper.url = entry.getString("ae");
					wallpaper.ratio = Float.parseFloat(entry.getString("af"));
					result.getItems().add(wallpaper);
				} catch (Exception e) {
					// a bad entry is skipped
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		if (result == null) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendMessage(handler.obtainMessage(1, result));
		}
	}
}
