/*
 * Timer tick that posts an AutoScrollRunnable to the host activity's UI thread, so the banner
 * pager is moved there rather than on the timer thread.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final MainFragment host;

    AutoScrollTask(MainFragment host) {
        this.host = host;
    }

    /**
     * 轮播图循环播放逻辑
     */
    @Override
    public void run() {
        host.getActivity().runOnUiThread(new AutoScrollRunnable(AutoScrollTask.this));
    }

}
