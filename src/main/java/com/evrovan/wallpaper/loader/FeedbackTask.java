/*
 * Sends a feedback reason and a client id to the server as a GET request and reports the result:
 * message 0 when the request returns nothing, 1 with the response text otherwise, and 2 when
 * another run is still in progress. The static running flag is shared by every instance, so only
 * one feedback request runs at a time in the process.
 */
package com.evrovan.wallpaper.loader;

import com.evrovan.wallpaper.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedbackTask extends NetworkTask implements Runnable {
    private String reason;
    private String clientId;
    private String message;
    private static AtomicBoolean running = new AtomicBoolean(false);

    public void setReason(String reason) {
        this.reason = reason;
    }


    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    @Override
    public void run() {
        String url;
        String feedbackUrl;
        // compareAndSet tests and claims the flag in one atomic step, so two threads cannot both
        // get past this check.
        if(!running.compareAndSet(false, true)) {
            // 2: a feedback request is already running
            handler.sendMessage(handler.obtainMessage(2));
            return;
        }
        running.set(true);
        feedbackUrl = "http://stats.wallpaper.example//feedback.gif?reason=" + reason + "&message=" + message + "&" + AppUtil.getRequestParams();
        try {
            // reason is replaced by its GBK URL-encoded form before the request URL is built; if
            // that encoding is unsupported, the raw text is sent.
            reason = URLEncoder.encode(reason, "GBK");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        url = "http://api.wallpaper.example/feedback.php?message=" + reason + "&clientid=" + clientId + "&" + AppUtil.getRequestParams();
        String result = requestString(url);
        if(result == null){
            handler.sendMessage(handler.obtainMessage(0));
        }else{
            handler.sendMessage(handler.obtainMessage(1,result));
        }
        running.set(false);
    }
}
