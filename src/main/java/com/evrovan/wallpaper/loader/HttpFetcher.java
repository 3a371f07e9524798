/*
 * Fetches a URL over HTTP and returns the whole body as a string, or null when any step fails. It
 * does the same work as NetworkTask.requestString but keeps its own connect and read timeouts, set
 * through setters and defaulting to 2500 ms each. Errors are printed, not thrown, so callers must
 * check for null.
 */
package com.evrovan.wallpaper.loader;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpFetcher {
    /**
     * A value of 0 means unset; fetch then uses the default.
     */
    private int connectTimeout;
    private int readTimeout;

    public String fetch(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        String result = null;

        // The defaults are written back into the fields, so later calls keep them. A negative
        // value reaches setConnectTimeout or setReadTimeout, whose IllegalArgumentException is
        // caught below and makes fetch return null.
        if(connectTimeout == 0)
            connectTimeout = 2500;

        if(readTimeout == 0)
            readTimeout = 2500;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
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
                // When the URL could not be parsed, conn is still null; the exception from this
                // call is caught here, so fetch still returns null.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
