package com.evrovan.wallpaper.mainUiMechanism;

class AutoScrollRunnable implements Runnable {
    final AutoScrollTask task;

    AutoScrollRunnable(AutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //切换到下一张
        int count = task.host.headerAdapter.getCount();
        // Only scrolls when more than one page exists and no fake drag runs.
        if (count > 1 && !task.host.headerPager.isFakeDragging()) {
            // The modulo wraps the last page back to 0.
            int nextIndex = (task.host.headerPager.getCurrentItem() + 1) % count;
            task.host.headerPager.setCurrentItem(nextIndex, true);
        }
    }

}
