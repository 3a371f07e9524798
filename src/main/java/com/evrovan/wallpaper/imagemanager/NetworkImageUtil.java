/*
 * Blocking HTTP helpers: one reads a URL's body into a string, the other streams a URL into a
 * file. Both use 10-second connect and read timeouts. Both return a failure value (null or false)
 * instead of throwing on bad URLs or IO errors, and close their streams and disconnect in finally.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络下载图片
 */
public class NetworkImageUtil {

	private static final String TAG = NetworkImageUtil.class.getSimpleName();

	/**
	 * 访问地址，并且返回数据
	 * 
	 * @param urlString
	 * @return 地址中的原路数据
	 */
	public static String fetchUrlContent(String urlString) {

		// A null or empty URL returns null without opening a connection.
		if (urlString == null || urlString.isEmpty()) {
			return null;
		}

		Logger.debug(TAG, "Image info url is: " + urlString);

		InputStream is = null;
		BufferedReader br = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			is = conn.getInputStream();
			if (is != null) {
				// Decodes with the platform default charset.
				br = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String line = null;
				// readLine strips line terminators, so the lines are joined with no separator; a
				// body of "a\nb" comes back as "ab".
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				Logger.debug(TAG, "Image download seccess!");
				return sb.toString();
			}
		} catch (MalformedURLException ume) {
			ume.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
		return null;
	}

	public static boolean downloadToFile(File file, String imageUrl) {

		if (file == null || imageUrl == null || imageUrl.isEmpty()) {
			return false;
		}

		URL realUrl = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			realUrl = new URL(imageUrl);
			connection = (HttpURLConnection) realUrl.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			is = connection.getInputStream();
			if (is == null)
				return false;
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int ch = -1;
			// Copies in 1024-byte chunks until read returns -1; the file is overwritten, not
			// appended to.
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}
			fos.close();
			return true;
		} catch (MalformedURLException ume) {
			ume.printStackTrace();
			// A failed download deletes the file so no partial image is left, and the method falls
			// through to return false.
			if (file != null) {
				file.delete();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			if (file != null) {
				file.delete();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
		return false;
	}
}
