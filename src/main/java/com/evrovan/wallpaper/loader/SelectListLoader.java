/*
 * Loads the navigation category list on a worker thread and posts it to the inherited handler as
 * message 1, or sends empty message 0 when even the bundled fallback fails. run blocks overlapping
 * runs with a class-wide flag, then loadSelectList tries the network, then the serialized cache
 * file, then a raw resource. The network path compares a server date with the time kept in
 * WallpaperPrefs and downloads the full list only when that date is newer or no cache file exists.
 * A successful download is written to the cache file and its date is saved. A corrupt cache file
 * is deleted and the stored time is reset so the network is tried again.
 */
package com.evrovan.wallpaper.loader;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航栏数据加载器，数据来源：
 * 1.请求网络数据；
 * 2.读缓存；
 * 3.读默认分类raw
 * 
 */
public class SelectListLoader extends NetworkTask implements Runnable{
	
	/**
	 * Shared by all instances; it is set under the class lock in run and cleared when loading
	 * ends, so a second run started meanwhile returns at once.
	 */
	private static volatile boolean running = false;
	
	/**
	 * 构造函数
	 */
	public SelectListLoader(){
		
	}
	
	/**
	 * 解析select数据
	 * @param json
	 * @return 返回select对象，解析失败返回null
	 */
	private SelectList parseSelect(String json){
		SelectList select = null;
		try{
			// A missing or non-array "select" key throws JSONException and makes the whole result
			// null. Entries lacking class_id or class_name are skipped, so three entries with one
			// blank name yield a list of two.
			JSONObject jbSelect = new JSONObject(json);
			JSONArray jaSelect = jbSelect.getJSONArray("select");
			select = new SelectList();
			int len = jaSelect.length();
			for(int i = 0; i < len; i++){
				JSONObject jbItem = jaSelect.getJSONObject(i);
				ClassItem item = new ClassItem();
				item.classId = jbItem.optString("class_id");
				item.className = jbItem.optString("class_name");
				if(TextUtils.isEmpty(item.classId) || TextUtils.isEmpty(item.className)){
					continue;
				}
				select.items.add(item);
			}
		}catch(JSONException je){
			select = null;
		}
		return select;
	}
	
	/**
	* 导航栏加载过程
	*/
	private void loadSelectList() {
		boolean success = false;
		//先从网络获取数据。数据获取成功即直接退出
		success = fetchFromNetwork();
		if(success)return;
		//若获取网络数据失败，则尝试从缓存文件读取数据
		int state = loadFromLocal();
		// State 2 (no cache file) falls straight through to the raw resource; only state 3 retries
		// the network.
		if(state == 1){//读取缓存成功
			return;
		}else if(state == 3){
			//本地缓存数据有问题，重置wpsourceTime字段，并重新拉取数据
			WallpaperPrefs.getInstance().setWpSourceTime(0);
			success = fetchFromNetwork();
			if(success)return;
		}
		//若缓存无数据或缓存数据已损坏，则尝试读取默认数据
		success = loadDefaultRaw();
	}
	
	/**
	 * 从本地缓存文件加载数据
	 * @return 1：读取成功；2：本地缓存不存在；3：本地缓存文件损坏
	 */
	private int loadFromLocal(){
		int state = 1;
		CacheLocator locator = new CacheLocator();
		File file = locator.getSelectCacheFile();
		if(!file.exists()){
			state = 2;//本地缓存不存在
		}else{
			// Any non-null object read back is posted as it is; a null from readObjectFromFile is
			// treated as a corrupt file.
			Object obj = AppUtil.readObjectFromFile(file);
			if(obj != null){
				//缓存文件解析成功，发送给handler
				Message msg = handler.obtainMessage(1, obj);
				handler.sendMessage(msg);
			}else{
				//本地缓存文件损坏，删除
				file.delete();
				state = 3;//本地缓存文件损坏，需重置wpsourceTime并重新拉取网络数据
			}
		}
		return state;
	}
	
	/**
	* 从默认分类的raw文件中读取数据，并解析数据，如果返回结果为null，则分类为空
	*/
	private boolean loadDefaultRaw(){
		boolean loaded = false;
		Context context = WallpaperApplication.getAppContext();
		// The whole bundled JSON is read into one string; line breaks are dropped, which JSON
		// parsing tolerates outside string values.
		InputStream is = context.getResources().openRawResource(R.raw.default_wp_source);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String jsonLn;
		try {
			while((jsonLn = reader.readLine())!=null){
				sb.append(jsonLn);
			}
		} catch (IOException e) {
			e.printStackTrace();
			//默认raw资源读取失败
			handler.sendEmptyMessage(0);
			// The finally block still closes the reader before this return completes.
			return loaded;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SelectList selectList = parseSelect(sb.toString());
		if(selectList == null){//默认raw资源文件解析失败
			handler.sendEmptyMessage(0);
		}else{
			Message msg = handler.obtainMessage(1, selectList);
			handler.sendMessage(msg);
			loaded = true;
		}
		return loaded;
	}
	
	/**
	 * 从网络获取数据
	 */
	private boolean fetchFromNetwork(){
		boolean success = false;
		String respString = null;
		//首先，检查导航栏数据的更新时间
		respString= requestString("http://content.example/select_date.php?" + AppUtil.getRequestParams());
		if(respString != null){
			try {
				JSONObject jbDate = new JSONObject(respString);
				long wpSourceTime = jbDate.optLong("date");
				long wpSourcePrefs = WallpaperPrefs.getInstance().getWpSourceTime();
				CacheLocator locator = new CacheLocator();
				File file = locator.getSelectCacheFile();
				// Example: a server date of 200 against a stored 150 downloads the list; 150
				// against 150 downloads only when the cache file is missing.
				if(wpSourceTime > wpSourcePrefs || !file.exists()){//服务器数据有更新或本地缓存不存在
					//拉取新的导航栏数据
					respString = requestString("http://content.example/select.php?" + AppUtil.getRequestParams());
					if(respString != null){
						SelectList selectList = parseSelect(respString);
						if(selectList != null){
							AppUtil.writeObjectToFile(selectList, locator.getSelectCacheFile());
							Message msg = handler.obtainMessage(1, selectList);
							handler.sendMessage(msg);
							// The date is stored only after a successful parse, so a bad list
							// response keeps the old time and a later run asks again.
							WallpaperPrefs.getInstance().setWpSourceTime(wpSourceTime);
							success = true;//导航栏数据获取成功
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		return success;
	}

	@Override
	public void run() {
		// The check and the set happen under one lock so two threads cannot both see running as
		// false; finally clears the flag even when loading throws.
		synchronized(SelectListLoader.class){
			if(running)return;
			running = true;
		}
		try{
			this.loadSelectList();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			running = false;
		}
	}
	
}
