/*
 * Shows the message object's text as a short toast for what code 0, the code the shake controller
 * posts; other codes and a null object are ignored.
 */
package com.evrovan.wallpaper.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHandler extends Handler {

    private Context context = null;

    public ToastHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                if (msg.obj != null) {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
