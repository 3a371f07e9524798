/*
 * Background thread whose run asks the runtime for a garbage collection.
 */
package com.evrovan.wallpaper.cache;

class GcThread extends Thread {
    final ImageRequest request;

    GcThread(ImageRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        super.run();
        System.gc();
    }
}
