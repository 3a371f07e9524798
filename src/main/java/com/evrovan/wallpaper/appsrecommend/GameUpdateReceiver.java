package com.evrovan.wallpaper.appsrecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * UPDATA_WEB (an app was installed or downloaded): the tab refreshes its page.
 */
class GameUpdateReceiver extends BroadcastReceiver {
    final GameRecommendFragment fragment;

    GameUpdateReceiver(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.scheduleUpdate();
    }
}
