package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import java.util.List;

/**
 * One page of a device's alarm events, as the paged alarm query (QueryDeviceAlarmListNew)
 * returns it. nextToken is 0 on the last page.
 */
public class AlarmEventRespNew {
    private int nextToken;
    private List<DataDTO> data;

    public int getNextToken() {
        return nextToken;
    }

    public void setNextToken(int nextToken) {
        this.nextToken = nextToken;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String title;
        private String body;
        private String iotId;
        /** Time of the alarm in ms. */
        private long gmtCreate;
        private ExtDataDTO extData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public ExtDataDTO getExtData() {
            return extData;
        }

        public void setExtData(ExtDataDTO extData) {
            this.extData = extData;
        }

        public static class ExtDataDTO {
            /** A JSON text that parses into ExtParam. */
            private String extParam;

            public String getExtParam() {
                return extParam;
            }

            public void setExtParam(String extParam) {
                this.extParam = extParam;
            }
        }
    }

    /**
     * Parsed from DataDTO.ExtDataDTO.extParam: the device's alarm type and the event id that the
     * alarm picture query takes.
     */
    public static class ExtParam {
        public int alarmType;
        public int eventType;
        public String eventId;
        public long eventTimeUtc;
    }
}
