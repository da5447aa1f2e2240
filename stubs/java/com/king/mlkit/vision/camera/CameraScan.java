// Stand-in for the unserved camera-scan libraries (com.king): only the members this app calls.
// This build has no camera preview: the scan keeps its switches and analyses no frames.
package com.king.mlkit.vision.camera;

import android.util.Log;

/** The switches of a camera scan. */
public class CameraScan {
    private boolean vibrate;
    private boolean analyzeImage = true;
    private boolean torch;

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    public boolean isAnalyzeImage() {
        return analyzeImage;
    }

    public void enableTorch(boolean torch) {
        this.torch = torch;
        Log.i("CameraScan", "torch " + (torch ? "on" : "off") + " (no camera in this build)");
    }

    public boolean isTorchEnabled() {
        return torch;
    }
}
