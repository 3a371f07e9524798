/*
 * Refreshes a WpToolsView from current settings. It shows or hides the marked icon from the reback
 * preference and sets the shake and wallpaper lock labels to on or off strings. It also asks the
 * view to update its wallpaper count. Each method looks its view up by id on every call, so any of
 * them can be called again after a setting changes.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.util.WallpaperPrefs;

public class WpToolsStateUpdater {
    final WpToolsView toolsView;

    public WpToolsStateUpdater(WpToolsView view) {
        this.toolsView = view;
    }

    public void refreshMarkedIcon() {
        ImageView marked = (ImageView) toolsView.findViewById(R.id.reback_marked);
        if (WallpaperPrefs.getInstance().getRebackState()) {
            marked.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
            marked.setVisibility(View.GONE);
        }
    }

    public void refreshSwitchState() {
        TextView status = (TextView) toolsView.findViewById(R.id.tv_status);
        if (WallpaperPrefs.getInstance().isShake()) {
            status.setText(R.string.switch_state_on);
        } else {
            status.setText(R.string.switch_state_off);
        }
    }

    public void refreshWallpaperState() {
        TextView tv = (TextView) toolsView.findViewById(R.id.wp_state);
        // The label shows on or off according to the boolean that LockController.lockIfEnabled
        // returns for the view's context.
        boolean enabled = LockController.lockIfEnabled(toolsView.context);
        if (enabled) {
            tv.setText(R.string.switch_state_on);
        } else {
            tv.setText(R.string.switch_state_off);
        }
    }

    public void refreshTools() {
        toolsView.updateWpCount();
    }
}
