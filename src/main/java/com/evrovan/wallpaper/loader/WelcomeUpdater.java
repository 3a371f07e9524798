/*
 * Fetches welcome-screen metadata as JSON and updates the activity switch in WallpaperPrefs. When
 * the server's time is newer than the stored one, it downloads the welcome image into one of two
 * alternating files. The image is recorded in preferences only after a complete download whose
 * header has been checked, and the other file is then deleted. A failed download therefore leaves
 * the previous image and its settings in place. Everything runs on the calling thread, using the
 * inherited requestString.
 */
package com.evrovan.wallpaper.loader;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WelcomeUpdater extends NetworkTask implements Runnable{

	@Override
	public void run() {
		String url = "http://download.android.bizhi.evrovan.com/welcome_1.1.php?" + AppUtil.getRequestParams();
		String result = requestString(url);
		if(result!=null){
			String pic_url;
			long time;
			float offset;
			int is_activity;
			String activity_url;
			try {
				JSONObject json = (JSONObject)(new JSONTokener(result).nextValue());
				pic_url = json.getString("pic_url");
				time = json.getLong("time");
				offset = Float.parseFloat(json.getString("wp_offset"));
				is_activity = json.getInt("is_activity");
				activity_url = json.getString("activity_url");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			} catch (NumberFormatException e2){
				e2.printStackTrace();
				return;
			}
			// is_activity 2 turns the activity on with its URL, and 1 turns it off; any other
			// value leaves the stored setting unchanged.
			if(is_activity == 2){
				WallpaperPrefs.getInstance().setOpenActivity(true);
				WallpaperPrefs.getInstance().setUrlActivity(activity_url);
			}else if(is_activity == 1){
				WallpaperPrefs.getInstance().setOpenActivity(false);
				WallpaperPrefs.getInstance().setUrlActivity("");
			}
			if(WallpaperPrefs.getInstance().getWelImgData() < time){
				HttpURLConnection con = null;
				File path = WallpaperApplication.getAppContext().getFilesDir();
				// Writes to the slot not currently in use: a stored index of 0 gives wel1, and an
				// index of 1 gives wel0.
				int index = (WallpaperPrefs.getInstance().getWelImgIndex() + 1) % 2;
				File file = new File(path, "wel" + index);
				InputStream in = null;
				FileOutputStream out = null;
				try{
					URL purl = new URL(pic_url);
					con = (HttpURLConnection) purl.openConnection();
					con.setReadTimeout(10 * 1000);
					con.connect();
				    in = con.getInputStream();
				    out = new FileOutputStream(file);
				    byte[] data = new byte[1024];
				    byte[] tmps = null;
				    byte[] head = new byte[10];
				    int count = 0;
				    long total = 0;
				    while((count = in.read(data))!=-1){
				    	out.write(data, 0, count);
				    	total += count;
				    	if(tmps==null){
				    		// Copies bytes into the 10-byte header across reads until 10 have
				    		// arrived. If the first read returns 4 bytes, they fill head[0..3],
				    		// and the next read fills head[4..9].
				    		for(int i=0; i<count && total-count+i<10; i++){
				    			head[(int)(total-count)+i] = data[i];
				    		}
				    		if(total >= 10){
				    			tmps = head;
				    			// A header that AppUtil does not recognise as an image aborts the
				    			// download.
				    			if(AppUtil.detectImageType(tmps)==null){
				    				in.close();
				    				out.close();
					    			throw new Exception("error");
				    			}
				    		}
				    	}
				    }
				    in.close();
					out.close();
					// Downloads under 2048 bytes are rejected as well.
					if(total < 2*1024){
						throw new Exception("error");
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch(MalformedURLException e2){
					e2.printStackTrace();
					return;
				} catch (IOException e3) {
					e3.printStackTrace();
					return;
				} catch (Exception e4){
					e4.printStackTrace();
					return;
				} finally{
					if(out != null){
						try{ out.close(); }catch(IOException e6){ e6.printStackTrace(); }
					}
					if(in != null){
						try{ in.close(); }catch(IOException e5){ e5.printStackTrace(); }
					}
					if(con != null){
						con.disconnect();
					}
				}
				// Later runs compare the server time against the value stored here, so the same
				// image is not downloaded again.
				WallpaperPrefs.getInstance().setWelImgData(time);
				WallpaperPrefs.getInstance().setWelImgIndex(index);
				WallpaperPrefs.getInstance().setWelOffset(offset);
				// Deletes the previous slot's file now that the new one is recorded.
				int usedIndex = (index + 1) % 2;
				File usedFile = new File(path, "wel" + usedIndex);
				if(usedFile.exists()){
					usedFile.delete();
				}
			}
		}
	}

	public int mode = 0;
	public void setMode(int mode){
		this.mode = mode;
	}
}
