/*
 * Fetches share details for a wallpaper id and writes them into the WallpaperInfo that the
 * ImageViewGroup currently shows, then posts message 1 with the share id. run picks an endpoint by
 * share type, requests it with a 10 second read timeout, and reads subject, txt, share_temple,
 * color and font_color from the JSON reply, using defaults when that fails. Before writing, it
 * checks that the template's localPath still equals shareId, so a reply for a wallpaper no longer
 * shown is dropped without a message. The image view and handler must be set before run.
 */
package com.evrovan.wallpaper.loader;

import android.text.TextUtils;

import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.datumgr.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTask extends NetworkTask implements Runnable{
    private ImageViewGroup imageView;
    private int shareType;
    private String shareId = "";

    public void setImageView(ImageViewGroup imageView) {
        this.imageView = imageView;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public void run() {
        String result;
        setTimeout(10000);
        // Only the id sent to the server is replaced: "abc" goes out as -1, while shareId itself
        // is still used for the match and the message.
        String id = "-1";
        if(TextUtils.isDigitsOnly(shareId))
            id = shareId;
        // share type 5 uses the PC share endpoint
        if (shareType != 5)
            result = requestString("http://api.wallpaper.example/share.php?id=" + id + "&" + AppUtil.getRequestParams());
        else
            result = requestString("http://api.wallpaper.example/share_pc.php?owp_id=" + id + "&" + AppUtil.getRequestParams());
        // Checked before the result is used, so a failed request for a wallpaper no longer shown
        // also posts nothing.
        WallpaperInfo wallpaper = imageView.getTemplate();
        if(wallpaper == null || wallpaper.localPath == null ||
                !wallpaper.localPath.equals(shareId)) {
            return;
        }
        // Request failure: the defaults are written directly with type 2.
        if(result == null) {
            wallpaper.label = "";
            wallpaper.source = "";
            wallpaper.thumbUrl = "FFFFFF";
            wallpaper.fullUrl = "000000";
            wallpaper.type = 2;
            handler.sendMessage(handler.obtainMessage(1, shareId));
            return;
        }
        String label = "";
        String source = "";
        String type = "";
        String bgcolor = "";
        String fontcolor = "";
        try {
            JSONObject dataObj = new JSONObject(result);
            label = dataObj.getString("subject");
            source = dataObj.getString("txt");
            type = dataObj.getString("share_temple");
            bgcolor = dataObj.getString("color");
            fontcolor = dataObj.getString("font_color");
        } catch (JSONException e) {
            e.printStackTrace();
            label = "";
            source = "";
            type = "2";
            bgcolor = "FFFFFF";
            fontcolor = "000000";
        }
        // Fetched again because the shown template can change while the reply is parsed.
        wallpaper = imageView.getTemplate();
        if(wallpaper == null || wallpaper.localPath == null ||
                !wallpaper.localPath.equals(shareId)) {
            return;
        }
        // Traced: "1" stays 1, "3" is clamped to 2, and "x" fails to parse and becomes 2.
        try {
            wallpaper.type = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            wallpaper.type = 2;
        } finally {
            // only types 1 and 2 are valid
            if(wallpaper.type < 1 || wallpaper.type > 2)
                wallpaper.type = 2;
        }
        wallpaper.label = label;
        wallpaper.source = source;
        // thumbUrl receives the background colour and fullUrl the font colour, so readers of these
        // fields on this wallpaper get colour strings.
        wallpaper.thumbUrl = bgcolor;
        wallpaper.fullUrl = fontcolor;
        handler.sendMessage(handler.obtainMessage(1, shareId));
    }
}
