/*
 * Plain public-field holder for an alarm event list response: each item carries a title, body,
 * creation time and device id, plus ext data holding a raw extParam string, a second iotId and a
 * nickname.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import java.util.ArrayList;

public class AlarmEventResp extends AliBaseResponseInfo {
    public ArrayList<AlarmItem> data;

    public static class AlarmItem {
        public String body;
        public String title;
        public long gmtCreate;

        public String iotId;

        public ExtData extData;

        public static class ExtData {
            public String extParam;
            public String iotId;
            public String nickName;
        }
    }

    /**
     * Separate shape with an alarm type, event type, event id and UTC event time; it is not a
     * field of AlarmItem, whose extParam stays a String.
     */
    public static class ExtParam {
        public int alarmType;
        public int eventType;
        public String eventId;
        public long eventTimeUtc;
    }
}
