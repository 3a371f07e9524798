/*
 * Reacts to gestures on the device list of FlyDevicesManageActivity. A tap starts a bind or unbind
 * task for that device, a swipe dismissal removes items and redraws the list, and swipe open or a
 * range change sends a pingback. The other callbacks only log or do nothing.
 */
package com.evrovan.wallpaper;

import android.util.Log;

import com.evrovan.wallpaper.imagemanager.BindAction;
import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.BindTask;
import com.evrovan.wallpaper.swipelistview.SwipeListener;
import com.evrovan.wallpaper.util.Pingback;

class FlyDevicesSwipeListener extends SwipeListener {

    final FlyDevicesManageActivity activity;

    FlyDevicesSwipeListener(FlyDevicesManageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onListScrolled() {
    }

    @Override
    public void onItemClick(int i) {
        // A device in state 1 gets an UNBIND task and any other state gets a BIND task. Either way
        // the state is set to 2 first, so the redraw below shows it at once. Results go to the
        // activity's deviceManager handler.
        if(((BindInfo)activity.adapter.getItems().get(i)).state == 1) {
            ((BindInfo)activity.adapter.getItems().get(i)).state = 2;
            BindTask bindtask = new BindTask(activity.getApplicationContext(), (BindInfo)activity.adapter.getItems().get(i), BindAction.UNBIND);
            bindtask.setHandler(activity.deviceManager);
            // The task runs on the application's shared store executor rather than on the UI
            // thread.
            WallpaperApplication.getStore().execute(bindtask);
        } else {
            ((BindInfo)activity.adapter.getItems().get(i)).state = 2;
            BindTask bindtask1 = new BindTask(activity.getApplicationContext(), (BindInfo)activity.adapter.getItems().get(i), BindAction.BIND);
            bindtask1.setHandler(activity.deviceManager);
            WallpaperApplication.getStore().execute(bindtask1);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSwipeOpen() {
        // Event 99 with "long" is sent when a swipe opens.
        Pingback.getInstance().send(99, "long");
    }

    @Override
    public void onItemReleased(int i, boolean flag) {
    }

    @Override
    public void onItemSwipeChanged(int i, boolean flag) {
        Log.d("swipe", String.format("onStartClose %d", new Object[] {
                Integer.valueOf(i)
            }));
    }

    @Override
    public void onItemsDismissed(int ai[]) {
        // Indexes are removed one after another from the shrinking list. Example: [A,B,C,D] with
        // {1,2} removes B, then index 2 of [A,C,D], leaving [A,C]. An index that fails is logged
        // and skipped.
        for(int k : ai) {
            try {
                activity.adapter.getItems().remove(k);
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        activity.showDevices(activity.adapter.getItems());
    }

    @Override
    public void onItemSelected(int i, boolean flag) {
    }

    @Override
    public void onSwipeProgress(int i, float f) {
    }

    @Override
    public void onItemToggle(int i) {
    }

    @Override
    public void onSwipeItemRangeChanged(int i, int j, boolean flag) {
        if(j == 0) {
            // Only a range change whose second argument is 0 sends event 99 with "left".
            Pingback.getInstance().send(99, "left");
        }
    }
}
