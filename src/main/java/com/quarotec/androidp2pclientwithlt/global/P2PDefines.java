package com.quarotec.androidp2pclientwithlt.global;

/**
 * Build-wide constants. A custom build sets its APP_CUSTOM_TYPE_* to 4; this is the GW build.
 */
public class P2PDefines {
    public static final int APP_CUSTOM_TYPE_AC18PRO = 0;
    public static final int APP_CUSTOM_TYPE_FN = 0;
    public static final int APP_CUSTOM_TYPE_GW = 4;
    public static final int APP_CUSTOM_TYPE_HE = 0;
    public static final int APP_CUSTOM_TYPE_KJZY = 0;
    public static final int APP_CUSTOM_TYPE_PN = 0;
    public static final int APP_CUSTOM_TYPE_VK = 0;
    public static final int APP_CUSTOM_TYPE_XDZHSH = 0;

    public static final boolean CwUserLoginEnable = true;
    public static final boolean isShareDeviceEnable = true;
    public static final boolean CwDelIdFileEnable = false;

    /** Icon font in the assets, used by the screens that draw their icons as glyphs. */
    public static final String ALIBABA_ICON_FONT_PATH = "iconfont/iconfont.ttf";

    /** Folders below the storage root (GlobalData.storage_dir0). */
    public static final String APP_DIR = "/P2PClient";
    public static final String RECORD_DIR = APP_DIR + "/Record";

    public static final long ONE_DAY_IN_MS = 24 * 60 * 60 * 1000L;
}
