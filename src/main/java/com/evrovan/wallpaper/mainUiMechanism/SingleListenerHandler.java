/*
 * Delivers version check results to the single listener, only when one is set and the message's
 * what is 1, passing the payload and that code.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

/**
 * 接收信息并通过单个监听器传递事件
 */
class SingleListenerHandler extends Handler {
    /**
     * 处理接收到的消息
     * @param msg 消息
     */
    @Override
    public void handleMessage(final Message msg) {
        if ((ImageRequestManager.singleListener != null) && (msg.what == 1)) {
            ImageRequestManager.singleListener.onVersionInfo(msg.obj, msg.what);
        }
    }
}
