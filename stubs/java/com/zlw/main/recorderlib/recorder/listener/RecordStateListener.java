// Stand-in for the unserved RecorderLib (com.zlw.main.recorderlib): only the members this app calls.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;

public interface RecordStateListener {
    /** file is the recording the state belongs to. */
    void onStateChange(RecordHelper.RecordState state, File file);

    void onError(String error);
}
