/*
 * Names the kinds of wallpaper list a task can request, and maps numeric codes to the five
 * wallpaper-management lists.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * 壁纸请求类型
 */
public enum WallpaperRequestType {
    GET_WP_DOWN_LOAD,
    GET_WP_SET,
    GET_WP_PRE_SET,
    GET_WP_SHKE,
    GET_WP_ONE_KEY,
    GET_WP_LOVE,
    GET_WP_FLY_TRANS,
    GET_WP_SCAN,
    GET_WP_MANAGE,
    GET_WP_MANAGE_LOCAL,
    GET_WP_MANAGE_AUTO,
    GET_WP_MANAGE_SCAN,
    GET_WP_MANAGE_ZHUSHOU,
    GET_WP_MANAGE_IMPORT,
    GET_WP_SHAKE_LOCAL,
    GET_WP_SHAKE_SCAN,
    GET_WP_SHAKE_AUTO,
    GET_WP_ALL;

    /**
     * Maps 101 to 105 in order to the LOCAL, AUTO, SCAN, ZHUSHOU and IMPORT management types; any
     * other code, e.g. 106, falls back to GET_WP_MANAGE_LOCAL.
     */
    public static WallpaperRequestType fromCode(int code) {
        WallpaperRequestType type = GET_WP_MANAGE_LOCAL;
        switch (code) {
            case 101:
                type = GET_WP_MANAGE_LOCAL;
                break;
            case 102:
                type = GET_WP_MANAGE_AUTO;
                break;
            case 103:
                type = GET_WP_MANAGE_SCAN;
                break;
            case 104:
                type = GET_WP_MANAGE_ZHUSHOU;
                break;
            case 105:
                type = GET_WP_MANAGE_IMPORT;
                break;
        }
        return type;
    }
}
