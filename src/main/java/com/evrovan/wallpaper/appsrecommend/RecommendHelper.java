package com.evrovan.wallpaper.appsrecommend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the recommend pages ask the phone: which of their apps are installed, and opening one.
 */
public class RecommendHelper {
    final Activity activity;
    private final Set<String> installed = new HashSet<String>();

    public RecommendHelper(Activity activity) {
        this.activity = activity;
    }

    /** Reads the installed packages (again). */
    public void init() {
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        synchronized (installed) {
            installed.clear();
            for (PackageInfo info : packages) {
                installed.add(info.packageName);
            }
        }
    }

    boolean isInstalled(String packageName) {
        synchronized (installed) {
            return installed.contains(packageName);
        }
    }

    /** Starts an installed app; false when it has no launcher screen. */
    boolean openApp(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
