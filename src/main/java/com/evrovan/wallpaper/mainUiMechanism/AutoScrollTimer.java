/*
 * Drives the banner auto-scroll: start replaces any running Timer with a new one that fires an
 * AutoScrollTask at once and then every 5000 ms, and stop cancels it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import java.util.Timer;

class AutoScrollTimer {
    private Timer timer;
    final MainFragment host;

    AutoScrollTimer(MainFragment host) {
        this.host = host;
        timer = null;
    }

    /**
     * 开启轮播图循环播放定时器
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new AutoScrollTask(host), 0, 5000);
    }

    public void stop() {
        timer.cancel();
    }

}
