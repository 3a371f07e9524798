/*
 * Keeps one process-wide activity reference in a volatile static field, so a value set on one
 * thread is seen by readers on others; it stays null until setCurrent is called.
 */
package com.evrovan.wallpaper;

import android.app.Activity;

class CurrentActivityHolder {
    private static volatile Activity current = null;

    public static Activity getCurrent() {
        return current;
    }

    public static void setCurrent(Activity current) {
        CurrentActivityHolder.current = current;
    }

}
