/*
 * Plain data holders for an NVR properties response: NVRChannelList wraps an ordered LinkedList of
 * channel entries, each being public fields with no logic or validation.
 */
package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import java.util.LinkedList;

public class NVRPropertiesResp {
    public static class NVRChannelList {
        public LinkedList<NVRChannelListItem> value;

        public static class NVRChannelListItem {
            public String ProductKey;
            public String DeviceName;
            public int ChannelState;
            public int ChannelNumber;
            public String Protocol;


        }
    }

}
