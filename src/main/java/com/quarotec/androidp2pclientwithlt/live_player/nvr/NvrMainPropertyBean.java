package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The NVR's main properties as far as the app reads them: the channel list, each channel with
 * the product key and device name of its camera, its number and its state (1 online, 0 offline).
 * DeviceManager parses the "$.ChannelList" answer of the NVR straight into a list of ValueDTO.
 */
public class NvrMainPropertyBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        @SerializedName("ChannelList")
        private ChannelListDTO channelList;

        public ChannelListDTO getChannelList() {
            return channelList;
        }

        public static class ChannelListDTO {
            private List<ValueDTO> value;

            public List<ValueDTO> getValue() {
                return value;
            }

            public static class ValueDTO {
                @SerializedName("ProductKey")
                private String productKey;
                @SerializedName("DeviceName")
                private String deviceName;
                @SerializedName("ChannelNumber")
                private int channelNumber;
                @SerializedName("ChannelState")
                private Integer channelState;

                public String getProductKey() {
                    return productKey;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public int getChannelNumber() {
                    return channelNumber;
                }

                public Integer getChannelState() {
                    return channelState;
                }
            }
        }
    }
}
