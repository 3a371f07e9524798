/*
 * Base class for the loader tasks. It holds the Handler that subclasses post their results to and
 * provides requestString, a blocking HTTP GET that returns the response body as a string, or null
 * on any failure. The connect timeout is fixed at 10 seconds, while the read timeout defaults to
 * 20 seconds and can be changed with setTimeout before a request. The handler must be set before
 * running any subclass that posts messages.
 */
package com.evrovan.wallpaper.loader;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class NetworkTask {
    /**
     * Read timeout in milliseconds, passed to setReadTimeout on each request.
     */
    private int timeout = 20000;
    /**
     * Protected so subclasses post to it directly; it stays null until setHandler is called.
     */
    protected Handler handler;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected String requestString(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(timeout);
                conn.connect();
                is = conn.getInputStream();
                int len = -1;
                byte[] buf = new byte[1024];
                while((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                // Decoded with the platform's default charset.
                result = baos.toString();
                baos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // With a malformed URL conn is null; the exception from this call is caught here,
                // and null is returned.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
