/*
 * Worker job that fetches, decodes and delivers one ImageRequest. loadImage picks a cache file and
 * downloads when that file is missing for network types, or reads it otherwise. It decodes under a
 * lock shared by every task and posts the bitmap back through the request, and only then writes
 * newly downloaded bytes to the cache. Expiry is checked before and after each slow step, so a
 * superseded request stops early and posts nothing. Whatever happens, run ends by asking the
 * callback to start the next queued load.
 */
package com.evrovan.wallpaper.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.decoder.BitmapDecoder;
import com.evrovan.wallpaper.util.decoder.CropAnchor;
import com.evrovan.wallpaper.util.decoder.DecoderFactory;
import com.evrovan.wallpaper.util.decoder.ImageSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class LoadTask implements Runnable {

    private ImageRequest request;

    private Reloader callback;

    /**
     * Because the lock is static, only one decode runs at a time across every LoadTask.
     */
    private static ReentrantLock decodeLock = new ReentrantLock();

    public LoadTask(ImageRequest request, Reloader callback) {
        this.request = request;
        this.callback = callback;
    }

    private void loadImage() {
        byte[] data = null;
        String url = request.getUrl();
        String cacheKey = request.getCacheKey();
        File cacheFile = null;
        // types 0-4 are cached under the cache directory, types 5-9 are local paths
        switch (request.getLoadType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                cacheFile = new File(request.getCacheDir(), cacheKey);
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                cacheFile = new File(url);
                break;
        }

        if (!request.isExpired()) {
            // Types 5-9 always read their file, while types 0-4 download only on a cache miss.
            if (!cacheFile.exists() && request.getLoadType() < 5) {
                data = download(url);
            } else {
                data = readCache(cacheFile);
            }

            // This is checked again because the IO may take long. A download cut short by expiry
            // returns null, and this check drops it instead of showing a failure.
            if (!request.isExpired()) {
                if (data == null) {
                    request.postResult(null, null);
                } else {
                    if (request.isExpired()) {
                        return;
                    } else {
                        decodeLock.lock();
                        Bitmap bmp;
                        try {
                            bmp = decode(data, request.isCacheEnabled(), request.getCropPosition());
                            // A bitmap decoded for a request that has since been superseded is
                            // recycled at once instead of being posted.
                            if (request.isExpired()) {
                                if (bmp != null && !bmp.isRecycled()) {
                                    bmp.recycle();
                                }
                                return;
                            }
                        } finally {
                            decodeLock.unlock();
                        }
                        // The display is posted before the cache write. The write happens only for
                        // network types whose file was missing.
                        request.postResult(bmp, cacheKey);
                        if (!cacheFile.exists()&&request.getLoadType() < 5) {
                            writeCache(cacheFile, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deleting on failure matters because loadImage treats any existing cache file as complete and
     * reads it instead of downloading.
     */
    private void writeCache(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file in 8 KB chunks. An open or read error returns null, which loadImage
     * turns into the failure display.
     */
    private byte[] readCache(File file) {
        byte[] data = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] tmp = new byte[8192];
            int c;
            while (true) {
                c = in.read(tmp);
                if (c == -1) {
                    break;
                }
                buffer.write(tmp, 0, c);
            }
            data = buffer.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    /**
     * Returns null on any failure, including a request that expired mid-read or a response under
     * 1024 bytes. A 512-byte body, for example, counts as a broken image.
     */
    private byte[] download(String url) {
        byte[] data = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = openConnection(url);
            int stateCode = connection.getResponseCode();
            // Redirects are not followed automatically, so a 3xx response is handled by opening
            // its Location once and closing the first connection.
            if (stateCode / 100 == 3) {
                HttpURLConnection first = connection;
                connection = openConnection(first.getHeaderField("Location"));
                first.disconnect();
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while (true) {
                count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
                // abort the download once the request has been superseded
                if (request.isExpired()) {
                    throw new Exception("not used");
                }
            }

            data = output.toByteArray();
            if (data.length < 1024) {
                data = null;
                throw new Exception("error img");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    private HttpURLConnection openConnection(String url) throws IOException {


        // Percent-encodes characters outside the listed set, such as a space to %20, while keeping
        // URL delimiters and existing % escapes intact.
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL imageUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
        // Connect and read each time out after 30 seconds as an IOException, which download
        // catches.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        return connection;
    }

    @SuppressLint("NewApi")
    protected Bitmap decode(byte[] data, boolean cache, float cropPosition) {
        WallpaperApplication application = (WallpaperApplication) WallpaperApplication.getAppContext();
        int height = application.getScreenHeight();
        int width = application.getScreenWidth();
        BitmapDecoder decoder = DecoderFactory.create(2);
        ImageSource source = new ImageSource();
        source.data = data;
        CropAnchor anchor = new CropAnchor();
        anchor.position = cropPosition;
        // The target is twice the screen width by the screen height, so a 1080x1920 screen asks
        // for 2160x1920, with the crop anchored at cropPosition.
        return decoder.decode(source, width * 2, height, anchor);
    }

    @Override
    public void run() {
        // The finally block keeps the queue draining, so the next slot is taken even if this load
        // threw.
        try {
            loadImage();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callback.onReload();
        }
    }
}
