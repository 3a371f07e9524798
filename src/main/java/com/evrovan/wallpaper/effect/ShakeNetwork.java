/*
 * Issues the two shake HTTP requests: one fetches the info text for a class id, the other
 * downloads the bytes of one image by id. Both build a GET URL from an id plus
 * AppUtil.getRequestParams(), open a HttpURLConnection with 12-second connect and read timeouts,
 * read the whole body, and then close the streams and disconnect in finally. Neither throws: any
 * URL or I/O failure is printed and the method returns null, so callers must treat null as
 * "nothing fetched".
 */
package com.evrovan.wallpaper.effect;

import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 摇一摇相关的网络请求。
 */
public class ShakeNetwork {

    private static final String TAG = ShakeNetwork.class.getSimpleName();

    /**
     * [请求指定类别的摇一摇图片id和信息]
     */

    public static String fetchShakeInfo(String classId) {

        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader br = null;
        // The class id and the shared request parameters form the query string.
        String httpUrl = "http://download.pictures.example/shake_new.php?class_id=" + classId + "&" + AppUtil.getRequestParams();
        Logger.debug(TAG, "Shake image id and info url is: " + httpUrl);

        try {

            conn = (HttpURLConnection) (new URL(httpUrl)).openConnection();
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            is = conn.getInputStream();

            if (is != null) {

                br = new BufferedReader(new InputStreamReader(is));
                StringBuffer sbuf = new StringBuffer();
                String temp = null;

                // readLine drops line terminators, so a body of three lines comes back joined into
                // one string with no separators.
                while ((temp = br.readLine()) != null) {
                    sbuf.append(temp);
                }

                return sbuf.toString();
            }

        } catch (MalformedURLException e) {
            // Both catch blocks fall through to the final return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the connection is released on success and on failure
            // alike.
            try {
                if (is != null) is.close();
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }

        return null;
    }

    /**
     * [下载指定id的摇一摇图片]
     */

    public static byte[] downloadImageBytes(String imageId) {

        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String downloadUrl = "http://download.pictures.example/download_1.1.php?id=" + imageId + "&" + AppUtil.getRequestParams();

        try {

            conn = (HttpURLConnection) (new URL(downloadUrl)).openConnection();
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            is = conn.getInputStream();
            byte[] bytes = null;

            if (is != null) {
                // The body is copied in 1024-byte chunks until read returns -1, so a 2500-byte
                // image takes chunks of 1024, 1024 and 452.
                byte[] btmp = new byte[1024];
                int count = 0;

                while((count = is.read(btmp)) != -1) {
                    baos.write(btmp, 0, count);
                }

                bytes = baos.toByteArray();
            }

            // On success the buffered bytes are returned; the finally block still runs, closing
            // the stream and disconnecting.
            return bytes;

        } catch(MalformedURLException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(is != null) is.close();
                if(baos != null) baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(conn != null) conn.disconnect();
        }

        return null;
    }
}
