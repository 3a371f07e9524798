/*
 * Takes the slot picked by the loader's current loadingId from its queue and runs that slot's
 * request as a LoadTask through executeSecondary. This happens after a successful offer in load
 * and after every finished LoadTask.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.loader.ExecutorManager;

class ReloadCallback implements Reloader {

    final ImageLoader loader;

    ReloadCallback(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReload() {
        CacheSlot slot = loader.queue.takeSlot(loader.loadingId);
        if (slot != null) {
            LoadTask task = new LoadTask(slot.payload, loader.callback);
            ExecutorManager.getInstance().executeSecondary(task);
        }
    }
}
