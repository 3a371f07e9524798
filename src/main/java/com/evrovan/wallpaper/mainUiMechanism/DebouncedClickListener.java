/*
 * Reports a tap on a label text view to the owning group's labelClickListener, with the view's
 * text as the name and its String tag as the next-level label, or "" when untagged. Taps arriving
 * within one second of the previous tap are dropped.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.TextView;

class DebouncedClickListener implements View.OnClickListener {

    final LabelViewGroup group;
    private long lastClickTime = 0;

    DebouncedClickListener(LabelViewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // 一秒内的重复点击忽略
        if (now - lastClickTime < 1000 && now - lastClickTime >= 0) {
            // The time is stored even for a dropped tap, so taps 400 ms apart keep extending the
            // window and none of them gets through. A negative gap, as after the clock moves
            // backwards, is let through.
            lastClickTime = now;
            return;
        }
        lastClickTime = now;
        String text = ((TextView) v).getText().toString();
        Object tagObj = v.getTag();
        String nextLabel = tagObj == null ? "" : (String) tagObj;
        group.labelClickListener.onLabelClick(text, nextLabel);
    }
}
