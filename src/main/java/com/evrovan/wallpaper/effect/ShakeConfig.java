/*
 * Holds the lock-screen shake settings; by default online fetching is off and there is no
 * callback.
 */
package com.evrovan.wallpaper.effect;

/**
 * 锁屏模式下摇一摇的设置，作为一个参数传入控制器。
 */

public class ShakeConfig {
    public boolean enabled = false;             //是否允许在线获取壁纸
    public WallpaperCallback callback = null;   //拿到壁纸时的回调
}
