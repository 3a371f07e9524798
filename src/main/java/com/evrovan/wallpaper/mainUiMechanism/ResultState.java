package com.evrovan.wallpaper.mainUiMechanism;

/**
 * 返回结果状态，包括结果类型、是否刷新、是否追加
 */
public class ResultState {
    /**
     * This defaults to 0 if never set. Every handler shown sets it explicitly.
     */
    private int resultType;
    /**
     * This is true only for what 2 with arg1 == 1, or what 5.
     */
    private boolean refreshed = false;
    private boolean appended;

    /**
     * 获取结果类型
     * @return 返回结果状态
     */
    public int getResultType() {
        return this.resultType;
    }

    /**
     * 设置结果类型
     * @param type 结果类型的标志位
     */
    public void setResultType(final int type) {
        this.resultType = type;
    }

    /**
     * 设置刷新结果
     * @param bool 结果状态
     */
    public void setRefreshed(final boolean bool) {
        this.refreshed = bool;
    }

    /**
     * 设置追加
     * @param bool 追加
     */
    public void setAppended(final boolean bool) {
        this.appended = bool;
    }

    /**
     * 获取刷新结果
     * @return 结果状态
     */
    public boolean isRefreshed() {
        return this.refreshed;
    }
}
