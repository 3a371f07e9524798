/*
 * Static helpers for the wallpaper storage directories and their files. Stored files are named
 * id_code.jpg, and code substrings in those names drive filtering, listing newest first, and
 * counting. The base directory depends on a path read from a settings content provider. Downloads
 * are staged in per-id files in the app's private files directory and moved with copyFile.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.manage.SourceType;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.StorageUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WallpaperCacheUtil {
	private static final String TAG = WallpaperCacheUtil.class.getSimpleName();

	/**
	 * Builds id_code.jpg. For example, id "abc" with code "1002" gives "abc_1002.jpg", which
	 * getIdFromFile turns back into "abc".
	 */
	public static String buildFileName(String orignialId, String typeCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(orignialId).append("_").append(typeCode).append(".jpg");
		return sb.toString();
	}

	/**
	 * Same format as the string overload, with the code taken from WallpaperOrigin.codeString.
	 */
	public static String buildFileName(String originId, WallpaperOrigin origin) {
		String typeCode = WallpaperOrigin.codeString(origin);
		StringBuilder sb = new StringBuilder();
		sb.append(originId).append("_").append(typeCode).append(".jpg");
		return sb.toString();
	}

	public static int getStoreType() {
		// Returns 0 when the preference image path equals the external storage root, and 1 for any
		// other path.
		if (WallpaperPrefs.getInstance().getImagePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			//目前默认存储路径
			return 0;
		} else {
			//新增加的存储路径
			return 1;
		}
	}

	public static int countAll(Context context) {
		// Adds the base directory entries, the download directory entries and the imported records
		// from ImageCacheManager. The first two calls create a missing directory as a side effect.
		return countStoreFiles() + countDownloadFiles() + countStored(context);

	}

	/**
	 * 从外部存储卡中获取缓存目录，外部存储卡即内置存储空间
	 */
    public static File getExternalDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/Sogou-Wallpaper");
        File file = new File(sb.toString());
        return file;
    }
    
    
    /**
     * 在所有缓存文件中判断文件是否存在
     */
	public static boolean existsInAnyOrigin(String originId,WallpaperOrigin origin) {
		// Tries each code from WallpaperOrigin.listCodes. For SCAN or FLY, an existing file counts
		// only with code "1006" or "1007"; for other origins it counts only with any other code.
		// The first file that counts returns true, and otherwise the result is false.
		boolean hasExists = false;
		List<String> codeStrings = WallpaperOrigin.listCodes();
		Iterator<String> codeIterator = codeStrings.iterator();
		while (codeIterator.hasNext()) {
			String codeString = codeIterator.next();
			File file = new File(WallpaperCacheUtil.getBaseDir(), buildFileName(originId, codeString));
			if (file.exists()) {//缓存文件存在
				if(origin == WallpaperOrigin.SCAN||origin==WallpaperOrigin.FLY){
					hasExists = (codeString.equals("1006") || codeString.equals("1007"));
				}else{
					hasExists = !codeString.equals("1006") && !codeString.equals("1007");
				}
				if (hasExists) {
					return true;
				}
			}

		}
		return hasExists;
	}

	public static File findFile(String originId,WallpaperOrigin origin) {
		File file = new File(WallpaperCacheUtil.getBaseDir(), buildFileName(originId, origin));
		// Returns null instead of a File when nothing exists at the built path.
		if (!file.exists()) {
			file = null;
		}
		return file;
	}
	
	
	/**
	 * Path the file of this id and origin has in the base dir, whether or not it exists.
	 */
	public static String getCachePath(String originId, WallpaperOrigin origin) {
		return new File(getBaseDir(), buildFileName(originId, origin)).getAbsolutePath();
	}

	/**
	 * 从指定目录下根据ID查询 SCAN 或 FLY 类型的文件
	 */
	public static File findCachedFile(String originId){
		File local = new File(WallpaperCacheUtil.getBaseDir(), buildFileName(originId, WallpaperOrigin.SCAN));
		File fly =  new File(WallpaperCacheUtil.getBaseDir(), buildFileName(originId, WallpaperOrigin.FLY));
		// The SCAN name wins when both files exist, and the result is null when neither does.
		File file = local.exists() ? local :(fly.exists() ? fly : null);
		return file;
	}

	/**
	 * 存储文件总数
	 */
	public static int countStoreFiles() {
		// Counts base directory entries except those named "temp", so five entries including one
		// "temp" give 4. A null base directory gives 0, and a missing one is created and also
		// gives 0.
		File baseDir = getBaseDir();
		if (baseDir == null) {
			return 0;
		}
		File storeDir = new File(baseDir.getAbsolutePath());

		if (storeDir.exists()) {
	        File[] files = storeDir.listFiles();
	        if (files == null) {
	            return 0;
	        }
	        int tempCount = 0;
	        for (final File file : files) {
	            if("temp".equals(file.getName())){
	                tempCount++;
	            }
	        }
	        
			File[] listFiles = storeDir.listFiles();
			return listFiles==null? 0 : listFiles.length - tempCount;
		} else {
			storeDir.mkdirs();
			return 0;
		}
	}


	/**
	 *下载缓存文件总数
	 */
	public static int countDownloadFiles() {
		//取出下载目录
		File cacheDir = new File(getDownloadDir().getAbsolutePath());
		// Every entry counts here, with no "temp" exclusion. A missing directory is created and
		// reported as 0.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
			return 0;
		}
		File[] files = cacheDir.listFiles();
		return files == null ? 0 : files.length;
	}


	/**
	 * 按请求类型列出存储目录中的壁纸
	 */
	public static List loadWallpapers(WallpaperRequestType requestTypeCode) {
		List<WallpaperInfo> listResult = new ArrayList<WallpaperInfo>();
		WallpaperInfo item = null;
		// Entries arrive newest first from listFilesByCategory. Each one gets an id parsed from
		// its name and a path built from the base directory.
		for (File file : (List<File>) listFilesByCategory(requestTypeCode)) {
			item = new WallpaperInfo();
			item.setId(getIdFromFile(file));
			item.setPath(getBaseDir()+"/"+file.getName());
			listResult.add(item);
		}
		return listResult;
	}

	
    /**
     * 按请求类型匹配文件名
     */
    static boolean matchesCategory(WallpaperRequestType category,String name) {
        // Matching is by substring, so a code anywhere in the name counts. GET_WP_SET and
        // GET_WP_PRE_SET, GET_WP_SHKE, GET_WP_ONE_KEY, GET_WP_FLY_TRANS and GET_WP_SCAN all accept
        // "_1002". A category with no case here accepts nothing.
        boolean accept = false;
        switch (category) {
            case GET_WP_DOWN_LOAD:
                accept = name.contains("_1001");
                break;
            case GET_WP_SET: 
                accept = name.contains("_1002");
                break;
            case GET_WP_PRE_SET:
            case GET_WP_SHKE:
            case GET_WP_ONE_KEY:
            case GET_WP_FLY_TRANS: 
            case GET_WP_SCAN: 
                 accept = name.contains("_1002");
                break; 
            case GET_WP_MANAGE_LOCAL: 
            case GET_WP_SHAKE_LOCAL: 
            	 accept = name.contains("_1001")||name.contains("_1002")||name.contains("_1003");
            	 break;
            case GET_WP_MANAGE_AUTO: 
            case GET_WP_SHAKE_AUTO:
                 accept = name.contains("_1004")||name.contains("_1005");
            	 break;
            case GET_WP_SHAKE_SCAN:	
            case GET_WP_MANAGE_SCAN:	
                 accept = name.contains("_1006")||name.contains("_1007");
            
                break;
        }
        return accept;
    }
    

    
    /**
     * 搜索特定类型的文件
     * @param requestTypeCode 请求编码
     * @return List<File>
     */
    public static List listFilesByCategory(final WallpaperRequestType requestTypeCode) {
        // A null, missing or unreadable base directory gives an empty list. Otherwise the result
        // comes from Arrays.asList, so it is fixed-size and backed by the sorted array.
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return new ArrayList<File>();
        }
        File dir = new File(baseDir.getAbsolutePath());
        List<File> list = new ArrayList<File>();
        if (dir.exists()) {
            File[] fileList = dir.listFiles(new CategoryFileFilter(requestTypeCode));
            if (fileList == null) {
                return list;
            }
            Arrays.sort(fileList, new DescendingModifiedSortComparator());
            list = Arrays.asList(fileList);
        }
        return list;
    }
    
	public static File getDownloadDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append("/SogouDownload/Wallpaper");
		File file = new File(sb.toString());
		return file;
	}


	/**
	 *获取存储图片的目录
	 */
	public static File getBaseDir() {
		File baseDir = null;
		// getStorePath returns an empty string when the provider query fails, and that never
		// equals the storage root. That case falls through to getStoreDir, which may return null,
		// and the listing and counting helpers check for that null.
		if (getStorePath(WallpaperApplication.getAppContext()).equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			//目前默认存储路径
			baseDir = getExternalDir();
		} else {
			//新增加的存储路径
			baseDir = getStoreDir(WallpaperApplication.getAppContext());
		}
		return baseDir;
	}


	public static File getStoreDir(Context context) {
		String relativeCachePath = StorageUtil.getRelativeCachePath(context);
		// Strips a leading "exter:" or "inner:" tag, so "inner:/storage/card" becomes
		// "/storage/card". The result is joined to the relative cache path with no separator
		// inserted.
		String sdcardPath = StorageUtil.getSdcardPath(context).replaceFirst("^(exter|inner):", "");
		if (TextUtils.isEmpty(sdcardPath) || TextUtils.isEmpty(relativeCachePath)) {
			return null;
		} else {
			return new File(new StringBuilder(sdcardPath).append(relativeCachePath).append("/Sogou-Wallpaper").toString());
		}
	}


	public static File getCacheFile(Context context, String imageId) {
		// Private staging file for one image id inside the app's files directory.
		// ImageDownloadTask downloads into it and then moves it out with copyFile.
		return new File(context.getFilesDir(), "scan_cache_temp_" +imageId);
	}


	/**
	 *从文件中获取ID
	 */
    public static String getIdFromFile(File file) {
    	String id = null;
    	if(file.exists()&&file.getName()!=null&&!file.getName().isEmpty()){
    	  // Drops the last nine characters, which is "_", a four-character code and ".jpg". A
    	  // missing file yields null.
    	  id = file.getName().substring(0,file.getName().length()-9);
    	}
        return id;
    }



    /**
	 * 获取文件名称（去除格式后缀）
	 */
	public static String getBaseName(File file) {
		String name = null;
		if(file.getName()!=null&&!file.getName().isEmpty()){
		   name = file.getName().substring(0, file.getName().lastIndexOf("."));
		}
		return name;
	}


	/**
	 * 通过文件的编码匹配
	 */
	public static  boolean matchesSource(final SourceType requestTypeCode,String name) {
		// Uses the same substring matching as matchesCategory, grouped by source. DOWNLOADT takes
		// codes 1001 to 1003, AUTO takes 1004 and 1005, and SCAN takes 1006 and 1007.
		boolean accept = false;
		switch (requestTypeCode) {
			case DOWNLOADT:
				accept = name.contains("_1001")||name.contains("_1002")||name.contains("_1003");
				break;
			case AUTO:
				accept = name.contains("_1004")||name.contains("_1005");
				break;
			case SCAN:
				accept = name.contains("_1006")||name.contains("_1007");
				break;
		}
		return accept;
	}

	/**
	 * 列出存储目录中所有需要的文件
	 * @param requestTypeCode 请求编码
	 */
	public static List listBySourceType(final SourceType requestTypeCode) {

		// As in listFilesByCategory, the result is empty for a null, missing or unreadable
		// directory, and otherwise it is a fixed-size view of the sorted array.
		List<File> list = new ArrayList<File>();

		File baseDir = getBaseDir();
		if (baseDir == null) {
			return list;
		}
		File dir = new File(baseDir.getAbsolutePath());
		if (dir.exists()) {
			File[] fileList = dir.listFiles(new ImageTypeFilter(requestTypeCode));
			if (fileList == null) {
				return list;
			}
			Arrays.sort(fileList, new DescendingModifiedComparator());
			list = Arrays.asList(fileList);
		}

		return list;
	}


	/**
	 * 将下载队列中的项按倒序插入列表头部
	 */
	public static List prependDownloads(List list) {
		// Inserts the in-memory queue reversed at the head. With queue [A, B, C], index 0 gets C,
		// 1 gets B and 2 gets A. The list passed in must support add at an index.
		int downSize = WallpaperMemory.getWallpapers().size();
		if(downSize!=0){
			for (int i = 0; i < downSize; i++) {
				WallpaperInfo listItem = (WallpaperInfo) WallpaperMemory.getWallpapers().get(downSize-1-i);
				list.add(i,listItem);
			}
		}
		return list;
	}


	public static ArrayList listDownloads() {
		//取出下载目录
		File cacheDir = new File(getDownloadDir().getAbsolutePath());
		ArrayList<WallpaperInfo> listResult = new ArrayList<WallpaperInfo>();
		if (cacheDir.exists()) {
			File[] fileList = cacheDir.listFiles();
			if (fileList == null) {
				return listResult;
			}
			Arrays.sort(fileList, new DescendingModifiedListComparator());
			WallpaperInfo item = null;
			for (File file : fileList) {
				item = new WallpaperInfo();
				item.setId(getIdFromFile(file));
				item.setPath(getDownloadDir()+"/"+file.getName());
				listResult.add(item);
			}
		}
		return listResult;
	}


	public static int countStored(Context context) {
		if (context != null) {
			List result = ImageCacheManager.queryImported(context);
			return result == null ? 0 : result.size();
		}
		return 0;
	}

	/**
	 * 复制文件
	 * @param from 需要复制的文件
	 * @param to 要复制到的文件
	 * @param delFrom 完成后是否删除源文件
	 * @return 是否成功
	 */
	public static boolean copyFile(File from, File to,boolean delFrom) {

		// Copies in 1024-byte chunks. Any failure while opening or copying deletes the target and
		// returns false. The source is deleted only after a full copy with delFrom set. A failure
		// while closing is only printed, and the method still returns true.
		if (from == null || to == null) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		boolean copied = false;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[1024];
			int len;
			try {
				while((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
				copied = true;
			} catch (Exception e) {
				to.delete();
				return false;
			}
		} catch (Exception e) {
			to.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(delFrom && copied){
				from.delete();
			}
		}
		return true;
	}


	/**
	 * 获取数据库存储的 存储路径
	 */
	public static String getStorePath(Context context) {
		// Reads column 1 of the first row from the settings provider. Any exception, including a
		// null cursor or an empty result, is logged and becomes an empty string.
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri
				.parse("content://com.evrovan.wallpaper.lock.providers/setting/wp_store_path");
		Cursor cursor = null;
		try {
			String result = null;
			cursor = resolver.query(uri, null, null, null, null);
			cursor.moveToFirst(); 
			result = cursor.getString(1);
			return result;
		} catch (Exception e) {
			Logger.info(TAG, "Parse cursor errror:" + e.getMessage());
			return "";
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
}
