/*
 * Handler that applies background results to the image manager screen. Load results, matched by
 * request-type hash codes or the literal 12, store the list on the activity, hide the progress bar
 * and choose between the list and the empty layout from arg1. A manage-scan result also starts
 * thumbnail downloads for the leading part of the list. A delete success resets selection, edit
 * mode and the bottom bar, while delete-progress and code-10 messages rewrite the delete dialog
 * text. Every message ends with refreshViews.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;
import java.util.Locale;

class ThumbnailRefreshCallback extends Handler {
    final ImageManageActivity activity;

    ThumbnailRefreshCallback(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 消息类型以枚举的 hashCode 区分
        if (message.what == WallpaperRequestType.GET_WP_MANAGE_LOCAL.hashCode() || message.what == WallpaperRequestType.GET_WP_MANAGE_AUTO.hashCode() || message.what == WallpaperRequestType.GET_WP_MANAGE_SCAN.hashCode() || message.what == WallpaperRequestType.GET_WP_MANAGE_ZHUSHOU.hashCode() || message.what == WallpaperRequestType.GET_WP_MANAGE_IMPORT.hashCode() || message.what == 12 || message.what == WallpaperRequestType.GET_WP_SCAN.hashCode() || message.what == WallpaperRequestType.GET_WP_FLY_TRANS.hashCode()) {
            List list = (List) message.obj;
            activity.items = list;
            activity.progressBar.setVisibility(View.GONE);
            if (message.what == WallpaperRequestType.GET_WP_MANAGE_SCAN.hashCode()) {
                try {
                    // tempList is a view over the first N results, where N is the in-memory
                    // wallpaper count. For example, 30 results and 20 remembered wallpapers give
                    // items 0 to 19. If N exceeds the result size, the catch below logs the error
                    // and no downloads start.
                    activity.tempList = list.subList(0, WallpaperMemory.getWallpapers().size());
                    // Downloads start only when no ImageDownloadTask is running and a network is
                    // available. On a non-WiFi network the user is warned first, but the download
                    // still starts.
                    if (!ImageDownloadTask.running.get() && AppUtil.isNetworkAvailable(activity.getApplicationContext())) {
                        if (!AppUtil.getNetworkType(activity.getApplicationContext()).equals("WIFI")) {
                            activity.showToast(activity.getString(R.string.fely_no_wifi_noti));
                        }
                        // The same sublist is published as WallpaperApplication.sharedList before
                        // the task is submitted.
                        WallpaperApplication.sharedList = activity.tempList;
                        WallpaperTaskLauncher.submitListTask(activity.getApplicationContext(), activity.taskManager, activity.tempList);
                    }
                } catch (IndexOutOfBoundsException indexoutofboundsexception) {
                    Logger.info(ImageManageActivity.TAG, (new StringBuilder("Error:")).append(indexoutofboundsexception.getMessage()).toString());
                }
            }
            // arg1 1 forces the empty layout whatever the list holds. arg1 2 shows the list only
            // if it has items. Any other arg1 leaves visibility unchanged.
            if (message.arg1 == 1) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.setEmptyText();
            } else if (message.arg1 == 2) {
                if (list == null || list.size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.setEmptyText();
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.adapter.setItems(list);
                    activity.adapter.notifyDataSetChanged();
                    // Only a non-empty list reaches the adapter and the repository.
                    WallpaperRepository.getInstance().setLoadedList(list);
                }
            }
        } else if (message.what == DeleteMessage.DELETE_SUCCESS.hashCode()) {
            // After a delete, the dialog closes and a reload starts. The current items, adapter
            // items and selection are then cleared, and edit mode goes back to 0 with the bottom
            // bar animated.
            activity.deleteDialog.dismiss();
            activity.reload();
            activity.updateTitle();
            activity.items.clear();
            activity.adapter.getItems().clear();
            ImageManageActivity.selectionManager.clearAll();
            activity.animateBottomBar();
            ImageManageActivity.editMode = 0;
            activity.refreshViews();
            activity.adapter.notifyDataSetChanged();
        } else if (message.what == DeleteMessage.DELETE_PROGRESS.hashCode()) {
            // obj carries the percentage as a String; for example "40" becomes "40%" in the
            // deleting message, or in the removing message while the import list is shown.
            String s = String.format(Locale.CHINA, activity.getString(R.string.img_manage_deleting), new Object[]{
                    (new StringBuilder(String.valueOf((String) message.obj))).append("%").toString()
            });
            if(activity.showType == R.id.image_manage_list_type_my_import) {
                s = String.format(Locale.CHINA, activity.getString(R.string.img_manage_removing), new Object[]{
                        (new StringBuilder(String.valueOf((String) message.obj))).append("%").toString()
                });
            }
            activity.deleteDialog.setMessage(s);
        } else if (message.what == 10) {
            String s = String.format(Locale.CHINA, activity.getString(R.string.image_manage_importing), new Object[]{
                    (String) message.obj
            });
            activity.deleteDialog.setMessage(s);
        }
        // This runs for every message, including unrecognised codes.
        activity.refreshViews();
    }
}
