// Stand-in for the unserved ZBar scanner library (cn.bertsir.zbar): only the members this app calls.
package cn.bertsir.zbar;

import android.graphics.Color;

/** Settings of a scan screen, made with the Builder. */
public class QrConfig {

    public boolean showTitle;
    public String titleText = "";
    public boolean showDes;
    public String desText = "";
    public boolean showLight = true;
    public boolean showAlbum = true;
    public boolean showInput;
    public boolean showAdd;
    public boolean needCrop;
    public boolean autoZoom;
    public boolean autoLight;
    public boolean showZoom;
    public boolean fingerZoom = true;
    public boolean doubleEngine;
    public boolean onlyCenter;
    public boolean playSound;
    public boolean showVibrator;
    public boolean looperScan;
    public int looperWaitTime;
    public int cornerColor = Color.WHITE;
    public int lineColor = Color.WHITE;
    public int lineSpeed;
    public int scanType;
    public int scanViewType;
    public int customBarcodeFormat;
    public int titleBackgroundColor;
    public int titleTextColor = Color.WHITE;
    public int screenOrientation;
    public int scanLineStyle;
    public String openAlbumText = "";

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setShowTitle(boolean show) { config.showTitle = show; return this; }
        public Builder setTitleText(String text) { config.titleText = text; return this; }
        public Builder setShowDes(boolean show) { config.showDes = show; return this; }
        public Builder setDesText(String text) { config.desText = text; return this; }
        public Builder setShowLight(boolean show) { config.showLight = show; return this; }
        public Builder setShowAlbum(boolean show) { config.showAlbum = show; return this; }
        public Builder setShowInput(boolean show) { config.showInput = show; return this; }
        public Builder setShowAdd(boolean show) { config.showAdd = show; return this; }
        public Builder setNeedCrop(boolean needCrop) { config.needCrop = needCrop; return this; }
        public Builder setAutoZoom(boolean autoZoom) { config.autoZoom = autoZoom; return this; }
        public Builder setAutoLight(boolean autoLight) { config.autoLight = autoLight; return this; }
        public Builder setShowZoom(boolean show) { config.showZoom = show; return this; }
        public Builder setFingerZoom(boolean fingerZoom) { config.fingerZoom = fingerZoom; return this; }
        public Builder setDoubleEngine(boolean doubleEngine) { config.doubleEngine = doubleEngine; return this; }
        public Builder setIsOnlyCenter(boolean onlyCenter) { config.onlyCenter = onlyCenter; return this; }
        public Builder setPlaySound(boolean playSound) { config.playSound = playSound; return this; }
        public Builder setShowVibrator(boolean vibrate) { config.showVibrator = vibrate; return this; }
        public Builder setLooperScan(boolean looperScan) { config.looperScan = looperScan; return this; }
        public Builder setLooperWaitTime(int ms) { config.looperWaitTime = ms; return this; }
        public Builder setCornerColor(int color) { config.cornerColor = color; return this; }
        public Builder setLineColor(int color) { config.lineColor = color; return this; }
        public Builder setLineSpeed(int speed) { config.lineSpeed = speed; return this; }
        public Builder setScanType(int type) { config.scanType = type; return this; }
        public Builder setScanViewType(int type) { config.scanViewType = type; return this; }
        public Builder setCustombarcodeformat(int format) { config.customBarcodeFormat = format; return this; }
        public Builder setTitleBackgroudColor(int color) { config.titleBackgroundColor = color; return this; }
        public Builder setTitleTextColor(int color) { config.titleTextColor = color; return this; }
        public Builder setScreenOrientation(int orientation) { config.screenOrientation = orientation; return this; }
        public Builder setScanLineStyle(int style) { config.scanLineStyle = style; return this; }
        public Builder setOpenAlbumText(String text) { config.openAlbumText = text; return this; }

        public QrConfig create() {
            return config;
        }
    }
}
