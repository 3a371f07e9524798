/*
 * Deletes wallpapers on a worker thread and reports back through an Android Handler. The caller
 * fills in the input with setSource and then run follows one of two paths chosen by stage: whole
 * categories listed in an ImageList, or the items held by a SelectionManager. Both paths end in
 * deleteItems, which posts a percentage after each entry, then DELETE_SUCCESS, then sends the
 * handled ids as one comma-separated pingback. Message codes are the hashCode of the DeleteMessage
 * constants, so a receiver must compare msg.what against those same constants' hashCode.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.manage.ImageList;
import com.evrovan.wallpaper.imagemanager.wpimport.SelectionManager;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteTask implements Runnable {
    private final static String className = DeleteTask.class.getSimpleName();
    private Handler handler;
    private Context context;
    /**
     * Picks the path in runStage: 0 deletes whole categories from itemSource, 1 deletes the
     * selection; setSource sets it, so it must be called before run.
     */
    private int stage = 0;
    private SelectionManager selectionManager;
    private ImageList itemSource;

    public DeleteTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private void runStage() {
        if (stage == 0) {
            collectItems();
        } else if (stage == 1) {
            deleteSelected();
        }
    }

    /**
     * Each entry takes one of three branches: no path or a failed download means it is only
     * dropped from the in-memory download state, imported entries go to ImageCacheManager, and the
     * rest lose their file and, once the file is gone, their media-store rows. A file that is
     * already missing raises no error, so the entry still counts as handled.
     */
    private void deleteItems(List list) {
        List deleted = new ArrayList();
        int total = list.size();
        for (int i = 0; i < list.size(); i++) {
            try {
                WallpaperInfo info = (WallpaperInfo) list.get(i);
                if (info.getPath() == null || info.getPath().isEmpty() || info.getStatus() == DownloadState.DOWNLOAD_FAILED) {
                    DownloadStatusNotifier.removeFromMemory(info.getId());
                } else if (info.getRequestType() == WallpaperRequestType.GET_WP_MANAGE_IMPORT) {
                    ImageCacheManager.removeImported(context, info);
                } else {
                    File file = new File(info.getPath());
                    if (file.exists() && file.delete()) {
                        MediaStoreUtils.deleteFromMediaStore(context, file);
                    }
                }
                deleted.add(info);
            } catch (Exception e) {
                Logger.info(className, e.getMessage());
            }

            // Truncated percent after entry i: with 3 entries it posts 33, 66, then 100. An empty
            // list posts no progress, only success and an empty report.
            int percent = (int) ((float) (i + 1) / total * 100);
            Message msg = handler.obtainMessage(DeleteMessage.DELETE_PROGRESS.hashCode(), String.valueOf(percent));
            handler.sendMessage(msg);
        }
        // A failing entry is logged and skipped; the report lists only the entries processed
        // without an exception.
        sendDeleteSuccess();
        reportDeletedPaths(deleted);
    }

    /**
     * Turns each category record into its full wallpaper list, chosen by the record's count (0 to
     * 4, any other value falling back to the local list). It then removes the tag row whose _tid
     * is that count and passes the combined list to deleteItems. For example, records with counts
     * 0 and 4 delete every local and every imported wallpaper, along with both tag rows.
     */
    private void collectItems() {
        if (itemSource == null && handler != null) {
            handler.sendMessage(handler.obtainMessage(DeleteMessage.DELETE_SUCCESS.hashCode()));
        } else {
            List list = new ArrayList();
            List tmp = new ArrayList();
            for (int i = 0; i < itemSource.size(); i++) {
                WallpaperItem tag = itemSource.getRecord(i);
                switch (tag.getCount()) {
                    case 0:
                        tmp = WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_LOCAL);
                        Pingback.getInstance().send(103, "download");
                        break;
                    case 1:
                        tmp = WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_AUTO);
                        Pingback.getInstance().send(103, "shake");
                        break;
                    case 2:
                        tmp = WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_SCAN);
                        // Category 2 also takes in downloads still pending, so they are removed as
                        // well.
                        tmp.addAll(DownloadStatusNotifier.getPendingDownloads());
                        Pingback.getInstance().send(103, "transfer");
                        break;
                    case 3:
                        tmp = WallpaperFiles.listWallpapers();
                        Pingback.getInstance().send(103, "zhushou");
                        break;
                    case 4:
                        tmp = ImportedWallpapers.getImported(context);
                        Pingback.getInstance().send(103, "import");
                        break;
                    default:
                        tmp = WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_LOCAL);
                        break;
                }
                ManageTagStore.deleteTag(context, String.valueOf(tag.getCount()));
                list.addAll(tmp);
            }
            deleteItems(list);
        }
    }

    /**
     * Joins the handled ids with commas: ids 12 and 15 give "12,15", and an empty list sends an
     * empty string.
     */
    private void reportDeletedPaths(List list) {
        StringBuilder succeed = new StringBuilder();
        for (Object aList : list) {
            WallpaperInfo info = (WallpaperInfo) aList;
            succeed.append(info.getId()).append(",");
        }
        // Drop the trailing comma
        if (succeed.length() > 0) {
            succeed.deleteCharAt(succeed.length() - 1);
        }
        Pingback.getInstance().send(93, succeed.toString());
    }

    /**
     * Stage 1 path; with no context nothing is deleted, and success is posted only if a handler
     * exists.
     */
    private void deleteSelected() {
        if (context == null) {
            if (handler != null){
                handler.sendMessage(handler.obtainMessage(DeleteMessage.DELETE_SUCCESS.hashCode()));
            }
        } else {
            deleteItems(selectionManager.getItems());
        }
    }

    private void sendDeleteSuccess() {
        handler.sendMessage(handler.obtainMessage(DeleteMessage.DELETE_SUCCESS.hashCode()));
    }

    /**
     * Stage comes from whichever input is missing: a null selectionManager gives 0, a null
     * itemSource gives 1, and because that check runs second, both null gives 1. With both inputs
     * present the stage keeps its earlier value, which is 0 for a new task.
     */
    public void setSource(SelectionManager selectionManager, ImageList itemSource) {
        if (selectionManager == null) {
            stage = 0;
        }
        if (itemSource == null) {
            stage = 1;
        }

        this.selectionManager = selectionManager;
        this.itemSource = itemSource;
    }

    @Override
    public void run() {
        runStage();
    }
}
