/*
 * Queues runnables as message 1000 on one static WallpaperUtils handler, delivered after 16 ms;
 * the handler decides how to run them.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {
    private static final Handler sHandler = new WallpaperUtils();
    
    public static void post(Runnable runnable) 
    {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        sHandler.sendMessageDelayed(message, 16L);
    }
}
