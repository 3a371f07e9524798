/*
 * Static helpers for the wallpaper app: pixel and bitmap-sampling arithmetic, a translucent
 * progress dialog and a centred toast, Java serialization to files, clipboard copy, date labels,
 * launcher shortcut creation and lookup, network classification, and a cached device query string.
 * getRequestParams builds that string once, calling initDeviceInfo first to fill the
 * DefaultVersion fields. setChannelParam later rewrites only the string's trailing network value.
 * startPrefetchIfNeeded and startInitIfNeeded test and set the same install flag in
 * WallpaperPrefs, so only whichever runs first starts its background task. updateProgressDialog
 * edits a dialog built by showProgressDialog and can schedule its dismissal through
 * DismissDialogTask.
 */
package com.evrovan.wallpaper.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.wallpaper.OneKeyChangeWlpActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class AppUtil {
    /**
     * Query string shared by all threads and null until getRequestParams builds it. Its last
     * parameter is n=, which setChannelParam relies on.
     */
    private static volatile String paramCache = null;
    /**
     * Wall-clock millis of the last shouldRefresh call that returned true. Starting at 0 makes the
     * first call return true.
     */
    private static long lastCheckTime = 0;
    /**
     * Written by setInitDone and read by isSupported. It is volatile so a value set on one thread
     * is seen by others, and it stays false until set.
     */
    private static volatile boolean initDone = false;

    /**
     * Rounds half away from zero: the sign-matched 0.5 is added before the int cast truncates
     * toward zero. At density 1.5, 3 dp gives 4.5 + 0.5 = 5, and -3 dp gives -4.5 - 0.5 = -5.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int sign = dp >= 0 ? 1 : -1;
        return (int) (sign * 0.5f + (dp * density));
    }

    /**
     * Uses bounds already decoded into opts. The result stays 1 unless a side exceeds the request;
     * then each side's ratio is rounded and the smaller one is taken. Example: 4000x3000 against
     * 1000x1000 gives ratios 4 and 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int w = opts.outWidth;
        int h = opts.outHeight;
        int inSampleSize = 1;

        if (h > reqHeight || w > reqWidth) {
            w = Math.round((float) w / (float) reqWidth);
            h = Math.round((float) h / (float) reqHeight);
            inSampleSize = h < w ? h : w;
        }
        return inSampleSize;
    }

    /**
     * Shows a non-cancelable dialog at 0.8 window alpha, with the message in white and the
     * drawable as the status image. It is returned so updateProgressDialog can change or dismiss
     * it, since back press cannot.
     */
    public static AlertDialog showProgressDialog(Activity activity, String msg, int drawableRes) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        View view = activity.getLayoutInflater().inflate(R.layout.progress_dialog, null,
                false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_state);
        imageView.setBackgroundResource(drawableRes);
        TextView tvMsg = (TextView) view.findViewById(R.id.message);
        tvMsg.setText(msg);
        tvMsg.setTextColor(Color.WHITE);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        dialog.show();
        // The window is sized only after show(), and only from API 14. One model prefix gets a
        // transparent body and full width by a quarter of the height, e.g. 480x854 gives 480x213.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.MODEL.startsWith("MI-ONE")) {
                LinearLayout body = (LinearLayout) view.findViewById(R.id.body);
                body.setBackgroundColor(Color.TRANSPARENT);
                window.setLayout(width, height >> 2);
            } else {
                // Other devices get 3/16 of the height, with 6/8 of the width below 720 px or 5/8
                // from 720 up. For example, 1080x1920 gives 675x360 and 480x800 gives 360x150.
                if (width < 720) {
                    window.setLayout(width * 6 / 8, height * 3 / 16);
                } else {
                    window.setLayout(width * 5 / 8, height * 3 / 16);
                }
            }
        }
        return dialog;
    }

    /**
     * Any failure, such as a missing file or an unknown class, is printed and null is returned, so
     * callers cannot tell a failure from a stored null.
     */
    public static Object readObjectFromFile(File input) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            fis = new FileInputStream(input);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Expects a zero-based month, as Calendar.MONTH returns it. Values outside 0 to 11 give an
     * empty string.
     */
    public static String monthName(int month) {
        String name = "";
        switch (month) {
            case 0:
                name = "Jan.";
                break;
            case 1:
                name = "Feb.";
                break;
            case 2:
                name = "Mar.";
                break;
            case 3:
                name = "Apr.";
                break;
            case 4:
                name = "May.";
                break;
            case 5:
                name = "Jun.";
                break;
            case 6:
                name = "Jul.";
                break;
            case 7:
                name = "Aug.";
                break;
            case 8:
                name = "Sep.";
                break;
            case 9:
                name = "Oct.";
                break;
            case 10:
                name = "Nov.";
                break;
            case 11:
                name = "Dec.";
                break;
        }
        return name;
    }

    /**
     * Takes Unix seconds, scales them to millis and formats them in the default time zone. For
     * example, 0 gives "Jan. 1" in UTC but "Dec. 31" west of it.
     */
    public static String formatDate(long timestamp) {
        Calendar calender = Calendar.getInstance();// for getting date
        calender.setTimeInMillis(timestamp * 1000); // for assigning timestamp
        // value
        int month = calender.get(Calendar.MONTH);
        int date = calender.get(Calendar.DAY_OF_MONTH);
        return new StringBuilder().append(monthName(month)).append(" ")
                .append(date).toString();
    }

    /**
     * Checks fixed bytes at offsets 0-2, then 1-3, then 6-9, returning the label of the first set
     * that matches or null. The header needs at least ten bytes, or the reads throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String detectImageType(byte[] header) {
        byte byte0 = header[0];
        byte byte1 = header[1];
        byte byte2 = header[2];
        byte byte3 = header[3];
        byte byte6 = header[6];
        byte byte7 = header[7];
        byte byte8 = header[8];
        byte byte9 = header[9];
        int gifFlag1 = 71;
        int gifFlag2 = 73;
        int gifFlag3 = 70;
        int pngFlag1 = 80;
        int pngFlag2 = 78;
        int pngFlag3 = 71;
        int jpgFlag1 = 74;
        int jpgFlag2 = 70;
        int jpgFlag3 = 73;
        int jpgFlag4 = 70;
        if (byte0 == gifFlag1 && byte1 == gifFlag2
                && byte2 == gifFlag3) {
            return "gif";
        }
        if (byte1 == pngFlag1 && byte2 == pngFlag2
                && byte3 == pngFlag3) {
            return "png";
        }
        if (byte6 == jpgFlag1 && byte7 == jpgFlag2
                && byte8 == jpgFlag3 && byte9 == jpgFlag4) {
            return "jpg";
        }
        return null;
    }

    /**
     * The text wraps at three quarters of the screen width, and its measured size is written into
     * its params so the offsets can centre it. The cast below requires the text view's parent in
     * layout_toast to be a LinearLayout.
     */
    public static void showToast(Activity activity, String text) {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = activity.getResources().getDisplayMetrics().heightPixels;

        View view = activity.getLayoutInflater().inflate(R.layout.layout_toast, null,
                false);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width * 3 / 4, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) textView
                .getLayoutParams();
        params.width = textView.getMeasuredWidth();
        params.height = textView.getMeasuredHeight();
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Gravity.TOP | Gravity.LEFT
        int xOffset = (width - params.width) >> 1;
        int yOffset = (height - params.height) >> 1;
        // With LEFT|TOP gravity the offsets place the top-left corner. For example, a 400x100
        // message on 1080x1920 sits at (340, 910), which centres it.
        toast.setGravity(Gravity.LEFT | Gravity.TOP, xOffset, yOffset);
        toast.show();
    }

    /**
     * A null msg keeps the current text, and drawableRes 0 keeps the current image. With a
     * handler, a DismissDialogTask is posted to close the dialog 700 ms later on that handler's
     * thread; without one, the dialog stays open.
     */
    public static void updateProgressDialog(AlertDialog dialog, String msg,
                                            int drawableRes, Handler handler) {
        View decorView = dialog.getWindow().getDecorView();
        if (msg != null) {
            TextView tvLoadMsg = (TextView) decorView.findViewById(R.id.message);
            tvLoadMsg.setText(msg);
        }
        if (drawableRes != 0) {
            ImageView imageView = (ImageView) decorView.findViewById(R.id.iv_state);
            imageView.setBackgroundResource(drawableRes);
        }
        if (handler != null) {
            handler.postDelayed(new DismissDialogTask(dialog), 700);
        }
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String content) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText(null, content);
            cm.setPrimaryClip(data);
        }
    }

    /**
     * Any existing file is deleted first, so none of its previous content survives. Errors,
     * including a non-Serializable object, are printed rather than thrown, so a failure can leave
     * the file missing or partly written without the caller knowing.
     */
    public static void writeObjectToFile(Object info, File output) {
        ObjectOutputStream oos = null;
        if (output.exists()) {
            output.delete();
        }
        try {
            oos = new ObjectOutputStream(new FileOutputStream(output));
            oos.writeObject(info);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Nothing changes, not even DefaultVersion.networkType, until getRequestParams has built the
     * cache.
     */
    public static void setChannelParam(String networkType) {
        if (AppUtil.paramCache != null) {
            synchronized (AppUtil.class) {
                // lastIndexOf is needed because the earlier dn= parameter also contains "n=".
                // Everything after the last "n=" is replaced, so "...&n=WIFI" becomes "...&n=3G".
                int index = AppUtil.paramCache.lastIndexOf("n=");
                AppUtil.paramCache = AppUtil.paramCache.substring(0, index) + "n=" + networkType;
                DefaultVersion.networkType = networkType;
            }
        }
    }

    public static void setInitDone(boolean initDone) {
        AppUtil.initDone = initDone;
    }

    public static boolean isSupported() {
        return initDone;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false.
     */
    public static boolean isWeixinInstalled(Context context) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Fills the static DefaultVersion fields that getRequestParams reads: screen size, a
     * resolution such as "1080x1920", OS release, model, channel info, the two telephony
     * identifiers and network type.
     */
    public static void initDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DefaultVersion.screenWidth = metrics.widthPixels;
        DefaultVersion.screenHeight = metrics.heightPixels;
        DefaultVersion.osVersion = android.os.Build.VERSION.RELEASE;
        DefaultVersion.deviceModel = android.os.Build.MODEL;
        DefaultVersion.resolution = new StringBuilder()
                .append(DefaultVersion.screenWidth).append("x")
                .append(DefaultVersion.screenHeight).toString();
        DefaultVersion.channelInfo = new StringBuilder()
                .append(WallpaperPrefs.getInstance().getFirstChannelId())
                .append("-").append(getChannel(context)).toString();
        // get encoded device model
        try {
            // Encodes the model as GBK so spaces and non-ASCII characters fit in a query value. If
            // the charset is unsupported, the raw model is kept.
            DefaultVersion.deviceModel = URLEncoder.encode(
                    DefaultVersion.deviceModel, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // get IMEI
        DefaultVersion.imei = tm.getDeviceId();
        // Null identifiers become empty strings so getRequestParams always has a string to hash.
        if (DefaultVersion.imei == null) {
            DefaultVersion.imei = "";
        }
        DefaultVersion.imsi = tm.getSubscriberId();
        if (DefaultVersion.imsi == null) {
            DefaultVersion.imsi = "";
        }
        DefaultVersion.networkType = getNetworkType(context);
    }

    /**
     * Priority 2 shows progress and result toasts; startInitIfNeeded passes 1, which stays silent.
     * For a fixed list of models, hasShortcut is checked first and nothing is sent if the shortcut
     * exists. Every other model gets the broadcast unconditionally, with the duplicate extra set
     * to false.
     */
    public static void createShortcut(Context context, int priority) {
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        String name = context.getString(R.string.one_key_change_wlp);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name.trim());
        // 执行的动作的图标
        Parcelable button = Intent.ShortcutIconResource.fromContext(
                context, R.drawable.one_key_shortcut);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, button);
        // 点击快捷方式执行的程序
        Intent carryIntent = new Intent(context, OneKeyChangeWlpActivity.class);
        carryIntent.setAction("android.intent.action.MAIN");
        carryIntent.addCategory("android.intent.category.LAUNCHER");
        carryIntent
                .setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        carryIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        carryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        carryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        carryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, carryIntent);
        shortcutIntent.putExtra("duplicate", false);
        if (priority == 2) {
            Toast.makeText(context,
                    context.getString(R.string.one_key_change_creating), 1000)
                    .show();
        }
        String model = android.os.Build.MODEL;
        // hasShortcut maps each of these models to a launcher provider URI, so the two model lists
        // must change together.
        if (model.equals("Full JellyBean on Mako") || model.equals("SHV-E120L")
                || model.equals("MI 2S") || model.equals("MI 2A")
                || model.equals("MI 3") || model.equals("HM 1")
                || model.equals("2013022")) {
            if (!hasShortcut(context)) {
                // Only this subset gets the success toast; the other listed model is sent the
                // broadcast silently even at priority 2.
                if (model.equals("MI 2S") || model.equals("MI 2A")
                        || model.equals("MI 3") || model.equals("HM 1")
                        || model.equals("2013022")) {
                    context.sendBroadcast(shortcutIntent);
                    if (priority == 2) {
                        Toast.makeText(
                                context,
                                context.getString(R.string.toast_shortcut_create_success),
                                1000).show();
                    }
                } else {
                    context.sendBroadcast(shortcutIntent);
                }
            } else {
                if (priority == 2) {
                    Toast.makeText(context,
                            context.getString(R.string.toast_shortcut_exist),
                            1000).show();
                }
            }
        } else {
            context.sendBroadcast(shortcutIntent);
        }
    }

    /**
     * Returns true at most once per 420,000 ms (seven minutes) and records that moment. For
     * example, calls at 0, 5 and 8 minutes return true, false and true.
     */
    public static boolean shouldRefresh() {
        long currentTime = System.currentTimeMillis();
        boolean isRefresh = false;
        if (currentTime - lastCheckTime > 7 * 60 * 1000) {
            lastCheckTime = currentTime;
            isRefresh = true;
        }
        return isRefresh;
    }

    /**
     * Compares the text after the last dot, lower-cased, with "gif". A path with no dot is never
     * reported as a GIF.
     */
    public static boolean isGifFile(String filePath) {
        boolean isGif = false;
        String types[] = filePath.split("\\.");
        if (types != null && types.length > 2) {
            String type = types[types.length - 1];
            if (type != null) {
                if (type.toLowerCase(Locale.CHINA).equals("gif")
                        || type.toLowerCase(Locale.CHINA).equals("GIF")) {
                    isGif = true;
                }
            }
        }
        return isGif;
    }

    /**
     * Built on first use and cached afterwards. Double-checked locking on the class with the
     * volatile field keeps the build to a single run when threads race. n= must stay last because
     * setChannelParam cuts the string at the last "n=". The j and i values are StringHasher hashes
     * of the two telephony identifiers.
     */
    public static String getRequestParams() {
        if (AppUtil.paramCache == null) {
            synchronized (AppUtil.class) {
                if (AppUtil.paramCache == null) {
                    Context context = WallpaperApplication.getAppContext();
                    AppUtil.initDeviceInfo(context);
                    AppUtil.paramCache = "w="
                            + DefaultVersion.screenWidth
                            + "&h="
                            + DefaultVersion.screenHeight
                            + "&v=2.3.0.0024"
                            + "&dv="
                            + DefaultVersion.osVersion
                            + "&dn="
                            + DefaultVersion.deviceModel
                            + "&dr="
                            + DefaultVersion.resolution
                            + "&r="
                            + DefaultVersion.channelInfo
                            + "&j="
                            + new StringHasher(
                            DefaultVersion.imei).hash() + "&i="
                            + new StringHasher(
                            DefaultVersion.imsi).hash() + "&n="
                            + DefaultVersion.networkType;
                }
            }

        }
        return AppUtil.paramCache;
    }

    public static String toFileUrl(String filePath) {
        if (filePath == null)
            return null;
        else if (!filePath.startsWith("file://"))
            return "file://" + filePath;
        return filePath;
    }

    /**
     * Also requires the active network to report itself available, whereas hasActiveNetwork checks
     * only that one exists.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else {
            return info.isAvailable();
        }
    }

    /**
     * Returns "WIFI", "2G" or "3G" for the listed types. Any other mobile subtype comes back as
     * its number in text, so LTE gives "13". With no active network, or for a connection type such
     * as Ethernet, it returns "unknown".
     */
    public static String getNetworkType(Context context) {
        String type = "";
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null) {
            return "unknown";
        } else if ((info.getType() == ConnectivityManager.TYPE_WIFI)) {
            type = "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            if ((subType == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (subType == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (subType == TelephonyManager.NETWORK_TYPE_CDMA)) {
                type = "2G";
            } else if ((subType == TelephonyManager.NETWORK_TYPE_HSPA)
                    || (subType == TelephonyManager.NETWORK_TYPE_HSDPA)
                    || (subType == TelephonyManager.NETWORK_TYPE_HSUPA)
                    || (subType == TelephonyManager.NETWORK_TYPE_UMTS)
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    || (subType == TelephonyManager.NETWORK_TYPE_EHRPD)
                    || (subType == TelephonyManager.NETWORK_TYPE_HSPAP)) {
                type = "3G";
            } else {
                type = String.valueOf(subType);
            }
        } else {
            return "unknown";
        }
        return type;

    }

    /**
     * When the install flag is unset, starts ChannelInitTask on a new thread, sets the flag at
     * once without waiting for the task, and returns true. Every later call, and any call after
     * startInitIfNeeded has run, returns false.
     */
    public static boolean startPrefetchIfNeeded() {
        boolean firstRun = false;
        if (!WallpaperPrefs.getInstance().isInstallCount()) {
            new Thread(new ChannelInitTask()).start();
            WallpaperPrefs.getInstance().setInstallCount(true);
            firstRun = true;
        }
        return firstRun;
    }

    /**
     * A null or empty serial is replaced by a fixed placeholder, so every device gets some hash.
     */
    public static String getDeviceSerialHash() {
        String serial = android.os.Build.SERIAL;
        if (serial == null || "".equals(serial)) {
            serial = "0000000000000000";
        }

        return new StringHasher(serial).hash();
    }

    public static boolean hasActiveNetwork(Context context) {
        return ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }

    public static void resetUpdateState() {
        WallpaperPrefs.getInstance().setShowToastWhenEnterCamera(true);
        WallpaperPrefs.getInstance().setRecordMiui(0);
    }

    /**
     * Matches the trimmed shortcut name and this app's package, the same title that createShortcut
     * installs. The provider authority depends on API level and model, with a default for other
     * models. No exception is caught, so a query failure reaches the caller, though the cursor is
     * closed either way.
     */
    public static boolean hasShortcut(Context context) {
        String model = android.os.Build.MODEL;
        final String uriStr;
        if (android.os.Build.VERSION.SDK_INT < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            if (model.equals("SHV-E120L")) {
                uriStr = "content://com.sec.android.app.twlauncher.settings/favorites?notify=true";
            } else if (model.equals("Full JellyBean on Mako")) {
                uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
            } else if (model.equals("MI 2S") || model.equals("MI 2A")
                    || model.equals("MI 3") || model.equals("HM 1")
                    || model.equals("2013022")) {
                uriStr = "content://com.miui.home.launcher.settings/favorites?notify=true";
            } else {
                uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
            }
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);
        Cursor cursor = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(CONTENT_URI, new String[]{"_id", "title",
                                    "iconPackage"}, "title=? and iconPackage=?",
                            new String[]{
                                    context.getString(R.string.one_key_change_wlp)
                                            .trim(), "com.evrovan.wallpaper"
                            }, null);
            // One matching row is enough. A null cursor, as for an unknown provider, counts as no
            // shortcut.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Keeps the last line of the raw channel resource, so later lines override earlier ones. An
     * empty resource gives null, and a read failure gives a fixed fallback string.
     */
    public static String getChannel(Context context) {
        String channel = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context
                    .getResources().openRawResource(R.raw.channel)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                channel = line;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            channel = "ffff";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * Shares the install flag with startPrefetchIfNeeded. On first use it silently creates the
     * shortcut with priority 1, starts ChannelReportTask and sets the flag; after that it does
     * nothing.
     */
    public static void startInitIfNeeded(Context context) {
        if (!WallpaperPrefs.getInstance().isInstallCount()) {
            AppUtil.createShortcut(context, 1);
            new Thread(new ChannelReportTask()).start();
            WallpaperPrefs.getInstance().setInstallCount(true);
        }
    }
}
