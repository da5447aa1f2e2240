package com.quarotec.androidp2pclientwithlt.play_back;

import java.util.ArrayList;

/**
 * The events of a device in a time span (CwUserClient.QueryEventAlarmList): the answer's code
 * and the events, each with its type, description and time ("yyyy-MM-dd HH:mm:ss").
 */
public class EventListResp {
    public int code;
    public ArrayList<EventListDTO> eventList;

    public int getCode() {
        return code;
    }

    public ArrayList<EventListDTO> getEventList() {
        return eventList;
    }

    public static class EventListDTO {
        public int eventType;
        public String eventDesc;
        public String eventTime;

        public int getEventType() {
            return eventType;
        }

        public String getEventDesc() {
            return eventDesc;
        }

        public String getEventTime() {
            return eventTime;
        }
    }
}
