/*
 * Handles taps on either half of a category row. Taps first pass a one-second repeat filter shared
 * through the owning adapter. The listener then finds the tapped entry from the view's position
 * tag, moves the check mark to it, and reports the entry, or an empty selection, through the
 * adapter's callback.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.text.TextUtils;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.ShareInfo;

class SearchAndCateItemClickListener implements View.OnClickListener {

    final SearchAndCateAdapter owner;

    SearchAndCateItemClickListener(SearchAndCateAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // ignore clicks that follow the previous one within a second
        long time = System.currentTimeMillis();
        // Dropped taps also refresh the time, so rapid tapping stays ignored. A negative gap does
        // not count as a repeat.
        if (time - owner.lastClickTime < 1000L && time - owner.lastClickTime >= 0) {
            owner.lastClickTime = time;
            return;
        } else {
            owner.lastClickTime = time;
        }

        Object ret = view.getTag();
        if (ret == null) {
            return;
        } else {
            // -1 marks a right half with no next entry, so such taps do nothing.
            if ((Integer) ret != -1) {
                int pos = (Integer) view.getTag();
                ShareInfo shareInfo = (ShareInfo) owner.getItem(pos);
                String newId = "", newTitle = "";
                //搜索结果页url为图片链接，其他页面为id
                String newUrl = "";
                // 如果点击左item
                if (view.getId() == R.id.layout_left) {
                    // A left entry with platform 2 keeps newId empty and so reports
                    // onEmptySelection, although the mark still moves to it.
                    if (shareInfo.platform != 2) {
                        newId = shareInfo.content;
                        newTitle = shareInfo.title;
                        newUrl = shareInfo.url;
                    }
                    // The selection is marked by content id, so the adapter switches to id
                    // matching here even on a search page.
                    owner.updateSelection(shareInfo.content, false);
                } 
                // 点击右item
                else if (view.getId() == R.id.layout_right) {
                    if (shareInfo.next != null) {
                        newId = shareInfo.next.content;
                        newTitle = shareInfo.next.title;
                        newUrl = shareInfo.next.url;
                        owner.updateSelection(shareInfo.next.content, false);
                    }
                }
                // An empty id reports onEmptySelection instead of passing blank values to
                // onItemSelected.
                if (TextUtils.isEmpty(newId)) {
                    owner.callback.onEmptySelection();
                } else {
                    owner.callback.onItemSelected(newTitle, newId, newUrl);
                }
            }
        }
        
    }

}
