package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

/**
 * Deletes the tags with IDs 100 to 105 from the tag store.
 */
class LegacyTagCleanupTask implements Runnable {

    private final Context context;
    
    LegacyTagCleanupTask(Context context) {
        this.context = context;
    }
    
    @Override
    public void run() {
        
        // Delete tag IDs 100 through 105
        int id = 100;
        // Both bounds are inclusive, so six deletes run, each passing the id as a string.
        while (id <= 105) {
            ManageTagStore.deleteTag(context, String.valueOf(id));
            id++;
        }
    }
}
