package com.evrovan.wallpaper.mainUiMechanism;

/**
 * 始终可用的 LockablePager
 */
public class EnabledFragment extends LockablePager {
    /**
     * 是否可用
     * @return 始终为 true
     */
    @Override
    protected boolean isEnabled() {
        // This returns true unconditionally, so this pager has no locked state.
        return true;
    }
}
