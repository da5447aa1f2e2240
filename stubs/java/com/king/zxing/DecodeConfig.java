// Stand-in for the unserved camera-scan libraries (com.king): only the members this app calls.
package com.king.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/** How frames would be decoded: the hints and the part of the frame that is looked at. */
public class DecodeConfig {
    private Map<DecodeHintType, Object> hints = DecodeFormatManager.QR_CODE_HINTS;
    private boolean fullAreaScan = true;
    private float areaRectRatio = 0.8f;
    private int areaRectVerticalOffset;
    private int areaRectHorizontalOffset;

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) { this.hints = hints; return this; }
    public Map<DecodeHintType, Object> getHints() { return hints; }
    public DecodeConfig setFullAreaScan(boolean fullAreaScan) { this.fullAreaScan = fullAreaScan; return this; }
    public boolean isFullAreaScan() { return fullAreaScan; }
    public DecodeConfig setAreaRectRatio(float ratio) { this.areaRectRatio = ratio; return this; }
    public float getAreaRectRatio() { return areaRectRatio; }
    public DecodeConfig setAreaRectVerticalOffset(int offset) { this.areaRectVerticalOffset = offset; return this; }
    public int getAreaRectVerticalOffset() { return areaRectVerticalOffset; }
    public DecodeConfig setAreaRectHorizontalOffset(int offset) { this.areaRectHorizontalOffset = offset; return this; }
    public int getAreaRectHorizontalOffset() { return areaRectHorizontalOffset; }
}
