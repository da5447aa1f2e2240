package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;

/**
 * Live view of a camera with two lenses stitched into one picture (devices that report
 * FUNCTION_TWOLENS_STICH). The device list opens it with the same extras as P2pIPCRealplayActivity,
 * and it works as that screen does: same layout, same controls, the stitched picture plays in the
 * normal play window.
 * Its views are bound by P2pIPCRealplayActivity_ViewBinding: ButterKnife takes the superclass's
 * binding when this class has none in the build. P2pIPCRealplayDfourZeroActivity_ViewBinding,
 * which binds the older D40 layout (play windows in a horizontal scroller, a remaining-data label),
 * reaches fields this class does not have and stays out of the build.
 */
public class P2pIPCRealplayDfourZeroActivity extends P2pIPCRealplayActivity {
}
