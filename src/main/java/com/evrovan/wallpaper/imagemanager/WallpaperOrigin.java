/*
 * Lists the ways a wallpaper can reach the device and maps each one to a numeric code from 1001 to
 * 1009, and back again.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸来源枚举
 * 标识壁纸的获取途径
 */
public enum WallpaperOrigin {
    DOWN,       // 下载
    SET,        // 设置
    PRESET,     // 预设
    SHAKE,      // 摇一摇
    SHORTCUT,   // 快捷方式
    SCAN,       // 扫描
    FLY,        // 飞速传输
    LOVE,       // 收藏
    STORE;      // 壁纸商店

    /**
     * Maps the constants in order to 1001 through 1009, e.g. FLY gives 1007; the 1000 default is
     * never returned for a listed constant, and a null source throws NullPointerException in the
     * switch.
     */
    public static int toCode(WallpaperOrigin source) {
        int code = 1000;
        switch (source) {
            case DOWN:
                code = 1001;
                break;
            case SET:
                code = 1002;
                break;
            case PRESET:
                code = 1003;
                break;
            case SHAKE:
                code = 1004;
                break;
            case SHORTCUT:
                code = 1005;
                break;
            case SCAN:
                code = 1006;
                break;
            case FLY:
                code = 1007;
                break;
            case LOVE:
                code = 1008;
                break;
            case STORE:
                code = 1009;
                break;
        }
        return code;
    }

    /**
     * Reverses toCode, so fromCode(toCode(x)) returns x for all nine constants; any other code,
     * 1000 included, gives DOWN.
     */
    public static WallpaperOrigin fromCode(int code) {
        WallpaperOrigin source = DOWN;
        switch (code) {
            case 1001:
                source = DOWN;
                break;
            case 1002:
                source = SET;
                break;
            case 1003:
                source = PRESET;
                break;
            case 1004:
                source = SHAKE;
                break;
            case 1005:
                source = SHORTCUT;
                break;
            case 1006:
                source = SCAN;
                break;
            case 1007:
                source = FLY;
                break;
            case 1008:
                source = LOVE;
                break;
            case 1009:
                source = STORE;
                break;
        }
        return source;
    }

    /**
     * Returns the ten strings "1000" through "1009", which includes "1000", a code no constant
     * maps to.
     */
    public static List listCodes() {
        List codes = new ArrayList();
        int i = 1000;
        while (i <= 1009) {
            codes.add(String.valueOf(i));
            i = i + 1;
        }
        return codes;
    }

    /**
     * Decimal string of toCode, e.g. SCAN gives "1006".
     */
    public static String codeString(WallpaperOrigin source) {
        return String.valueOf(toCode(source));
    }
}
