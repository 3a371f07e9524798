/*
 * Shows toasts for wallpaper library and storage events, chosen by message code. Codes 101 to 106
 * and 201 to 202 each map to one string resource. Code 500 and any code without a case produce no
 * toast.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class ToastMessageHandler extends Handler {
    /**
     * Code 105 has no case, so it falls to default; the same code sent twice shows its toast
     * twice.
     */
    private static final int TOAST_ONLY_ONE_WALLPAPER = 101;
    private static final int TOAST_EXIXT_WALLPAPER = 102;
    private static final int TOAST_NO_EXIXT_WALLPAPER = 103;
    private static final int TOAST_FAILD_SET_WALLPAPER = 104;
    private static final int TOAST_SHOW_LOADING_AND_WAIT = 106;
    private static final int TOAST_SDCARD_NO_MOUNTED = 201;
    private static final int TOAST_SDCARD_USB_SHARED = 202;
    private static final int TOAST_ADD_WALLPAPER_SUCCESS = 500;

    @Override
    public void handleMessage(Message msg) {
        // Each case reads its text from the static WallpaperApplication.appContext and shows it on
        // getAppContext(), so the application must be set up before any message arrives.
        switch (msg.what) {
            case TOAST_ONLY_ONE_WALLPAPER:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.wall_lib_only_one_wallpaer), 1000).show();
                break;

            case TOAST_EXIXT_WALLPAPER:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.wall_lib_exixt_wallpaer), 1000).show();
                break;

            case TOAST_NO_EXIXT_WALLPAPER:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.wall_lib_no_exixt_wallpaer), 1000).show();
                break;

            case TOAST_FAILD_SET_WALLPAPER:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.faild_set_wallpaper), 1000).show();
                break;

            case TOAST_SHOW_LOADING_AND_WAIT:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.wall_loading_and_wait), 1000).show();
                break;

            case TOAST_SDCARD_NO_MOUNTED:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.sdcard_no_mounted), 1000).show();
                break;
            case TOAST_SDCARD_USB_SHARED:
                Toast.makeText(WallpaperApplication.getAppContext(), WallpaperApplication.appContext.getString(R.string.sdcard_usb_shared), 1000).show();
                break;

            case TOAST_ADD_WALLPAPER_SUCCESS:
                HashMap<String, String> data = (HashMap<String, String>) msg.obj;
                break;

            // Codes without a case are dropped here rather than passed to the base Handler.
            default:
                break;
        }
    }
}
