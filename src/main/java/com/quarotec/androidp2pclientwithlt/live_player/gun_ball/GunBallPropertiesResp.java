/*
 * A plain data holder with public fields only for a channel list. It holds a time string and an
 * ordered LinkedList of per-channel entries, each giving a channel number, state, title, device
 * name and product key.
 */
package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import java.util.LinkedList;

public class GunBallPropertiesResp {
    /**
     * 物联网后台返回的枪球联动属性
     */
    //通道的枚举 root下的key不变 value对应的这部分
    public static class GunBallChannelList{
        public String time;
        public LinkedList<GunBallChannelListItem> value;

        public static class GunBallChannelListItem{
            public int ChannelNumber;
            public int ChannelState;
            public String ChannelTitle;
            public String DeviceName;
            public String ProductKey;
        }
    }



}
