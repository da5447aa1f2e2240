/*
 * Converts the settings of a flame and smoke alarm between XML text and public fields, in both
 * directions. fromXML parses a string into a DOM tree and builds a new instance from it. Along the
 * way it fills defaults, turns the per-day hour bitmasks under TimeSpanCfg into Workday spans, and
 * pads each alarm time-span list to at least four entries. toXMLString walks the same fields to
 * build a FlameAndFlumes document. The nested value classes hold polygon points, IO output links,
 * audio playback and time spans. The schedule is written out from TimeSpanCfg, so changes to
 * mWorkdays reach the output only through that map.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import ipc.android.sdk.com.AbstractDataSerialBase;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 烟感 动环
 */
public class NetSDK_FlameAndFlumesAlarm extends AbstractDataSerialBase implements Cloneable {
    /**
     * 是否使能检测
     */
    public String Enable="1";
    /**
     * fromXML keeps "1" when the root has no arming_flag attribute. Sensitivity, Sensitivity_smog,
     * actionInterval and snapQuality are treated differently: they are overwritten with the empty
     * string that DOM returns for a missing attribute.
     */
    public String arming_flag="1";
    /**
     * Stays null on objects built directly; fromXML sets it to the root attribute, or "" when that
     * attribute is absent.
     */
    public String actionInterval;
    public String Type;
    public String Sensitivity="";
    public String Sensitivity_smog="";
    /**
     * The "Default" value survives only on objects built directly; fromXML replaces it with ""
     * when the root lacks snapQuality.
     */
    public String snapQuality="Default";
    public String CloudStorage;
    /**
     * Filled in document order from the element children of the first Polygon element. toXMLString
     * writes each entry back as a Point child and adds PointCnt set to the list size.
     */
    public List<Point> mPolygonPoints = new ArrayList<>();//多边形顶点坐标
    /**
     * Read from the children of the first IOOutputAction element anywhere in the document, but
     * only when an AlarmAction element also exists.
     */
    public List<OutputChannelAction> mIOOutputActionOutputChannelActions = new ArrayList<>();
    /**
     * AudioPlayAction is a non-static inner class, so each instance is created here, bound to this
     * object.
     */
    public AudioPlayAction audioPlayAction = new AudioPlayAction();
    /**
     * Derived from TimeSpanCfg by fromXML. It holds one Workday with Day "7" when every day has
     * all 24 hour bits set, and otherwise seven entries with Day "0" to "6". toXMLString does not
     * read it.
     */
    public List<Workday> mWorkdays = new ArrayList<>();
    /**
     * Written as drawrect "1" or "0". fromXML reads any value other than "0" as true, including
     * the empty string from a missing attribute.
     */
    public boolean drawrect=false;
    /**
     * Same mapping as drawrect, through the draw_target attribute of AlarmAction.
     */
    public boolean drawtarget=false;
    public String rect_twinkle="";
    public String channelNum="-1";
    public String light_twinkle="";
    /**
     * Maps to the alarm_led attribute of AlarmAction; fromXML leaves it null when that attribute
     * is absent.
     */
    public String alarm_led_enable;
    /**
     * Maps to the alarm_push attribute of AlarmAction; fromXML leaves it null when that attribute
     * is absent.
     */
    public String alarm_push;


    /**
     * Set by fromXML only when AlarmAction carries notify_alarmserver; otherwise it keeps "".
     */
    public String notify_alarmserver = "";
    // 枪球联动跟踪模式
    public String gunball_track_mode = "";



    /**
     * 时间段设置
     */
    public LinkedHashMap<String,Integer> TimeSpanCfg=new LinkedHashMap<>();
    /**
     * After fromXML, each of these three lists holds at least four entries, padded with "00:00:00"
     * spans; any extra entries from the XML are kept.
     */
    public ArrayList<Workday.TimeSpan> timespanAlarmLed = new ArrayList<>();
    public ArrayList<Workday.TimeSpan> timespanAlarmPush = new ArrayList<>();
    public ArrayList<Workday.TimeSpan> timespanNotifyAlarmServer = new ArrayList<>();


    /**
     * 报警事件都关联的音频设置
     */
    public class AudioPlayAction
    {
        /**
         * 是否允许音频播放
         */
        public String Enable="0";
        /**
         * 是否夜间才允许音频播放
         */
        public String EnableNight="0";

        /**
         * fromXML overwrites this only when AudioPlayAction has an enable_flag attribute, so "0"
         * remains the default.
         */
        public String enable_flag="0";
        /**
         * 播放次数
         */
        public String Times="1";
        /**
         * 播放文件名称
         */
        public String FileName="";
        /**
         * 播放间隔时间
         */
        public String Intervel="1";
        /**
         * 音频输出的时间段
         */
        public ArrayList<Workday.TimeSpan> audioTimespan = new ArrayList<>();
    }

    /**
     * Coordinates are kept as the raw attribute strings, with no numeric parsing.
     */
    public static class Point
    {
        public String x;
        public String y;
    }
    /**
     * IO外部输出通道联动
     */
    public static class OutputChannelAction
    {
        /**
         * Both values are copied verbatim from an OutputChannelAction element and written back
         * under the same attribute names.
         */
        public String Enable;
        public String PortIndex;
    }

    public static class WorkdayTime
    {
        public String Day;
        public int mTimeSpancnt;
        public int mWorkdayCnt;
        public List<TimeSpans> mTimespans = new ArrayList<>();
        public static class TimeSpanMin
        {
            public String mHour;
            public String mMinute;
        }
        public static class TimeSpans
        {
            //时段起始时间
            public String mStartTime;
            //时段结束时间
            public String mEndTime;
            /**
             * 每分钟的使能
             */
            public List<TimeSpanMin> mTimeSpanMin = new ArrayList<>();
        }
    }
    /**
     * Built only by fromXML from the TimeSpanCfg bitmasks; Day "0" to "6" is one day, and "7"
     * stands for the whole week.
     */
    public static class Workday
    {
        public String Day;//星期索引，"7" 表示全周
        public List<TimeSpan> mTimespans = new ArrayList<>();

        /**
         * Holds hour ranges derived from bitmasks, written unpadded like "4:00:0", and also spans
         * copied verbatim from XML, whose filler value is "00:00:00".
         */
        public static class TimeSpan
        {
            public String StartTime;
            public String EndTime;
        }
    }

    public static final int AI_TYPE_BIT_CAR 		= 0;
    public static final int AI_TYPE_BIT_MOTO 		= 1;
    public static final int AI_TYPE_BIT_ELECTRICBICYCLE 		= 2;
    public static final int AI_TYPE_BIT_BICYCLE 	= 3;
    public static final int AI_TYPE_BIT_HUMAN 		= 4;
    /**
     * XML解析
     */
    public static Object fromXML(String xmlCode) {
        Workday.TimeSpan t;
        Workday workday;
        // A parse failure or a null xmlCode ends in the outer catch, and the method returns null.
        // Failures inside each section are caught locally, so a bad TimeSpanCfg or AlarmAction
        // still yields an object with the other sections filled.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Where the parser supports this feature, documents carrying a DOCTYPE are rejected;
            // where it does not, the exception is ignored and parsing continues without it.
            try {
                // 禁止 DOCTYPE 声明，防止外部实体注入
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset, so non-ASCII text decodes as intended
            // only when that charset matches the encoding the XML declares.
            Document doc2 = builder.parse(new ByteArrayInputStream(xmlCode.getBytes()));

            // Starts from the field defaults, which every missing attribute or element below
            // leaves in place unless getAttribute overwrites them.
            NetSDK_FlameAndFlumesAlarm obj = new NetSDK_FlameAndFlumesAlarm();
            Element root = doc2.getDocumentElement();

            // The hasAttribute guard keeps the default "1"; a bare getAttribute would store "" for
            // a missing attribute.
            if(root.hasAttribute("Enable")){
                obj.Enable = root.getAttribute("Enable");
            }
            if(root.hasAttribute("arming_flag")){
                obj.arming_flag = root.getAttribute("arming_flag");
            }
            obj.Sensitivity = root.getAttribute("Sensitivity");
            obj.Sensitivity_smog = root.getAttribute("Sensitivity_smog");
            obj.actionInterval = root.getAttribute("actionInterval");
            obj.snapQuality = root.getAttribute("snapQuality");

            try {
                obj.TimeSpanCfg.clear();
                Node timespancfgXlm = root.getElementsByTagName("TimeSpanCfg").item(0);
                int[] values = new int[7];
                if (timespancfgXlm != null) {
                    // Cleared only when a TimeSpanCfg element exists; without one, mWorkdays stays
                    // an empty list and TimeSpanCfg an empty map.
                    obj.mWorkdays.clear();
                    Element e = (Element) timespancfgXlm;
                    for (int i = 0; i < 7; i++) {
                        String key = "day" + i;
                        // A missing or non-numeric dayN attribute throws NumberFormatException
                        // here. The catch below then leaves TimeSpanCfg with only the earlier days
                        // and mWorkdays empty.
                        values[i] = Integer.parseInt(e.getAttribute(key));

                        System.out.println("dbg--> ; i :"+i+":"+values[i]);
                        obj.TimeSpanCfg.put(key, values[i]);
                    }

                    //判断是否是全天报警
                    boolean isallday = true;
                    for (int i = 0; i < 7; i++){
                        int checkday = values[i];
                        // Only the low 24 bits count, one bit per hour from 0 to 23. Higher bits
                        // are ignored, so 0x00FFFFFF and 0x7FFFFFFF both mean a full day.
                        if ((checkday & 0x00FFFFFF) != 0x00FFFFFF) {
                            isallday = false;
                            break;
                        }
                    }


                    // When every day is full, the schedule collapses into a single Day "7" entry
                    // covering 00:00:0 to 23:59:0 instead of seven identical days.
                    if (isallday) {
                        Workday workday_all = new Workday();
                        workday_all.Day = "7";
                        Workday.TimeSpan timespan_all = new Workday.TimeSpan();
                        timespan_all.StartTime = "00:00:0";
                        timespan_all.EndTime = "23:59:0";
                        workday_all.mTimespans.add(timespan_all);

                        obj.mWorkdays.add(workday_all);
                    }else {
                        for (int i = 0; i < 7; i++) {
                            workday = new Workday();
                            workday.Day = "" + i;

                            // A full day is handled outside the run scan below, giving one span
                            // from 00:00:0 to 23:59:0.
                            if ((values[i] & 0x00FFFFFF) == 0x00FFFFFF) {
                                t = new Workday.TimeSpan();

                                t.StartTime = "00:00:0";
                                t.EndTime = "23:59:0";
                                workday.mTimespans.add(t);
                            } else {
                                // startTime of -1 means no run of set bits is open; endTime tracks
                                // the last set hour of the open run.
                                int startTime = -1;
                                int endTime = -1;
                                // Each set bit opens or extends a run, and each clear bit closes
                                // an open run into one span. For example, 0x0000F0 sets bits 4 to
                                // 7 and gives one span "4:00:0" to "7:59:0", while 0 gives a
                                // Workday with no spans.
                                for (int j = 0; j < 24; j++) {
                                    int index = 1 << j;
                                    if ((values[i] & index) > 0) {
                                        if (startTime < 0) {
                                            startTime = j;

                                        }
                                        //最后一个
                                        if (j == 23 && startTime >= 0) {
                                            t = new Workday.TimeSpan();

                                            t.StartTime = startTime + ":00:0";
                                            t.EndTime = j + ":59:0";

                                            workday.mTimespans.add(t);
                                        }
                                        endTime = j;
                                    } else if (startTime >= 0 && endTime >= 0) {
                                        t = new Workday.TimeSpan();

                                        t.StartTime = startTime + ":00:0";
                                        t.EndTime = endTime + ":59:0";

                                        workday.mTimespans.add(t);

                                        startTime = -1;
                                        endTime = -1;

                                    }
                                }
                            }

                            // All seven days are added, in order 0 to 6, even those with no spans.
                            obj.mWorkdays.add(workday);
                        }
                    }
                }
            } catch (Exception xe) {
                xe.printStackTrace();
            }

            try{
                Node polygonXlm = root.getElementsByTagName("Polygon").item(0);
                if(polygonXlm != null) {
                    // Only element children become points; whitespace text nodes between them are
                    // skipped.
                    for (Node mp = polygonXlm.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                        if (mp.getNodeType() == Node.ELEMENT_NODE) {
                            Point point = new Point();
                            point.x = ((Element) mp).getAttribute("x");
                            point.y = ((Element) mp).getAttribute("y");
                            obj.mPolygonPoints.add(point);
                        }
                    }
                }
            }catch(Exception de){
                de.printStackTrace();
            }
            try{
                Node alarmactionXlm = root.getElementsByTagName("AlarmAction").item(0);
                if(alarmactionXlm != null) {

                    obj.drawrect = !((Element) alarmactionXlm).getAttribute("drawrect").equals("0");

                    // Errors from these optional attributes are swallowed without output, so the
                    // values read before the failure stay set.
                    try {
                        obj.rect_twinkle = ((Element) alarmactionXlm).getAttribute("rect_twinkle");
                        // Each hasAttribute guard keeps the field's default (null or "") when the
                        // attribute is absent.
                        if (((Element) alarmactionXlm).hasAttribute("alarm_led")) {
                            obj.alarm_led_enable = ((Element) alarmactionXlm).getAttribute("alarm_led");
                        }
                        if (((Element) alarmactionXlm).hasAttribute("alarm_push")) {
                            obj.alarm_push = ((Element) alarmactionXlm).getAttribute("alarm_push");
                        }
                        if (((Element) alarmactionXlm).hasAttribute("notify_alarmserver")){
                            obj.notify_alarmserver=(((Element) alarmactionXlm).getAttribute("notify_alarmserver"));
                        }
                        obj.drawtarget = !((Element) alarmactionXlm).getAttribute("draw_target").equals("0");
                        if(((Element) alarmactionXlm).hasAttribute("gunball_track_mode")){
                            obj.gunball_track_mode = ((Element) alarmactionXlm).getAttribute("gunball_track_mode");
                        }
                        if (((Element) alarmactionXlm).hasAttribute("light_twinkle")){
                            obj.light_twinkle=(((Element) alarmactionXlm).getAttribute("light_twinkle"));
                        }
                    } catch (Exception ee) {
                    }

                    try{
                        // The lookup searches the whole document rather than AlarmAction's
                        // children, so the position of IOOutputAction in the tree does not matter.
                        Node ioOutputActionXlm = root.getElementsByTagName("IOOutputAction").item(0);
                        if (ioOutputActionXlm != null) {
                            for (Node mp = ioOutputActionXlm.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                                if (mp.getNodeType() == Node.ELEMENT_NODE) {
                                    OutputChannelAction action = new OutputChannelAction();
                                    action.Enable = ((Element) mp).getAttribute("Enable");
                                    action.PortIndex = ((Element) mp).getAttribute("PortIndex");
                                    obj.mIOOutputActionOutputChannelActions.add(action);
                                }
                            }
                        }
                    }catch(Exception exception){
                        exception.printStackTrace();
                    }


                    //音频相关
                    try {
                        // Only the direct children of AlarmAction are scanned, matched by element
                        // name; unknown children are ignored.
                        NodeList audioActionXlm = alarmactionXlm.getChildNodes();
                        for (int i = 0; i < audioActionXlm.getLength(); i++) {
                            Node child = audioActionXlm.item(i);
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                // This is the same node as child, already cast to Element.
                                Element node = (Element) audioActionXlm.item(i);

                                if (child.getNodeName().equals("AudioPlayAction")) {
                                    // Enable and enable_flag keep their defaults when absent. The
                                    // other four fields are overwritten with "" if missing; for
                                    // example, Times "1" becomes "".
                                    if (node.hasAttribute("Enable")) {
                                        obj.audioPlayAction.Enable = ((Element) child).getAttribute("Enable");
                                    }
                                    if(node.hasAttribute("enable_flag")){
                                        obj.audioPlayAction.enable_flag = ((Element) child).getAttribute("enable_flag");
                                    }
                                    obj.audioPlayAction.EnableNight = node.getAttribute("EnableNight");
                                    obj.audioPlayAction.Times = node.getAttribute("Times");
                                    obj.audioPlayAction.FileName = node.getAttribute("FileName");
                                    obj.audioPlayAction.Intervel = node.getAttribute("Intervel");
                                    try{
                                        // Uses the first audio_timespan descendant of
                                        // AudioPlayAction; its element children become spans in
                                        // order.
                                        Node audioTimeSpanXlm = node.getElementsByTagName("audio_timespan").item(0);
                                        if (audioTimeSpanXlm != null) {
                                            for (Node mp = audioTimeSpanXlm.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                                                if (mp.getNodeType() == Node.ELEMENT_NODE) {
                                                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                                    timeSpan.StartTime = ((Element) mp).getAttribute("StartTime");
                                                    timeSpan.EndTime = ((Element) mp).getAttribute("EndTime");
                                                    obj.audioPlayAction.audioTimespan.add(timeSpan);
                                                }
                                            }
                                            // Pads to four only when audio_timespan exists; lists
                                            // from documents without it are padded by the final
                                            // pass near the end.
                                            for (int j = obj.audioPlayAction.audioTimespan.size(); j < 4; j++) {
                                                Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                                timeSpan.StartTime = "00:00:00";
                                                timeSpan.EndTime = "00:00:00";
                                                obj.audioPlayAction.audioTimespan.add(timeSpan);
                                            }
                                        }
                                    }catch (Exception ee){

                                    }
                                } else if (child.getNodeName().equals("timespan_alarm_led")) {

                                    // Element children of timespan_alarm_led become spans in
                                    // document order.
                                    for (Node mp = child.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                                        if (mp.getNodeType() == Node.ELEMENT_NODE) {
                                            Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                            timeSpan.StartTime = ((Element) mp).getAttribute("StartTime");
                                            timeSpan.EndTime = ((Element) mp).getAttribute("EndTime");
                                            obj.timespanAlarmLed.add(timeSpan);
                                            // Prints each span and the raw child-node count, text
                                            // nodes included, to standard output.
                                            System.out.println("obj.timespanAlarmLed==>"+timeSpan.StartTime+"-->"+timeSpan.EndTime+"==>child size:"+child.getChildNodes().getLength());
                                        }
                                    }
                                    // Pads to four entries right away; a list already holding four
                                    // or more is left as is.
                                    for (int j = obj.timespanAlarmLed.size(); j < 4; j++) {
                                        Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                        timeSpan.StartTime = "00:00:00";
                                        timeSpan.EndTime = "00:00:00";
                                        obj.timespanAlarmLed.add(timeSpan);
                                    }
                                }else if (child.getNodeName().equals("timespan_alarm_push")) {
                                    // Element children of timespan_alarm_push become spans in
                                    // document order, followed by the same four-entry padding.
                                    for (Node mp = child.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                                        if (mp.getNodeType() == Node.ELEMENT_NODE) {
                                            Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                            timeSpan.StartTime = ((Element) mp).getAttribute("StartTime");
                                            timeSpan.EndTime = ((Element) mp).getAttribute("EndTime");
                                            obj.timespanAlarmPush.add(timeSpan);
                                        }
                                    }

                                    for (int j = obj.timespanAlarmPush.size(); j < 4; j++) {
                                        Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                        timeSpan.StartTime = "00:00:00";
                                        timeSpan.EndTime = "00:00:00";
                                        obj.timespanAlarmPush.add(timeSpan);
                                    }
                                }else if (child.getNodeName().equals("timespan_notify_alarmserver")) {
                                    // Element children of timespan_notify_alarmserver become spans
                                    // in document order, followed by the same four-entry padding.
                                    for (Node mp = child.getFirstChild(); mp != null; mp = mp.getNextSibling()) {
                                        if (mp.getNodeType() == Node.ELEMENT_NODE) {
                                            Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                            timeSpan.StartTime = ((Element) mp).getAttribute("StartTime");
                                            timeSpan.EndTime = ((Element) mp).getAttribute("EndTime");
                                            obj.timespanNotifyAlarmServer.add(timeSpan);
                                        }
                                    }

                                    for (int j = obj.timespanNotifyAlarmServer.size(); j < 4; j++) {
                                        Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                                        timeSpan.StartTime = "00:00:00";
                                        timeSpan.EndTime = "00:00:00";
                                        obj.timespanNotifyAlarmServer.add(timeSpan);
                                    }
                                }
                            }
                        }

                    } catch (Exception el) {
                        el.printStackTrace();
                    }
                }
            }catch(Exception de){
                de.printStackTrace();
            }

            // These final pads also cover documents without AlarmAction or without a given
            // timespan element, so all four lists reach at least four entries on every non-null
            // return; when a list is already full, its loop does nothing.
            if (obj.timespanAlarmPush.size() < 4) {
                for (int j = obj.timespanAlarmPush.size(); j < 4; j++) {
                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:00";
                    timeSpan.EndTime = "00:00:00";
                    obj.timespanAlarmPush.add(timeSpan);
                }
            }
            if (obj.timespanAlarmLed.size() < 4) {
                for (int j = obj.timespanAlarmLed.size(); j < 4; j++) {
                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:00";
                    timeSpan.EndTime = "00:00:00";
                    obj.timespanAlarmLed.add(timeSpan);
                }
            }

            if (obj.audioPlayAction.audioTimespan.size() < 4) {
                for (int j = obj.audioPlayAction.audioTimespan.size(); j < 4; j++) {
                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:00";
                    timeSpan.EndTime = "00:00:00";
                    obj.audioPlayAction.audioTimespan.add(timeSpan);
                }
            }
            if (obj.timespanNotifyAlarmServer.size() < 4) {
                for (int j = obj.timespanNotifyAlarmServer.size(); j < 4; j++) {
                    Workday.TimeSpan timeSpan = new Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:00";
                    timeSpan.EndTime = "00:00:00";
                    obj.timespanNotifyAlarmServer.add(timeSpan);
                }
            }

            // Reached even when section-level catches fired, so a returned object may be only
            // partly filled.
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached after the outer catch, for example on malformed XML.
        return null;
    }

    /**
     * 生成XML
     * @see AbstractDataSerialBase
     */
    @Override
    public String toXMLString(){
        // Builds a fresh DOM document on each call; any exception during building or transforming
        // makes the method return null.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            // The root is always named FlameAndFlumes, whatever root name fromXML was given.
            Element root = document.createElement("FlameAndFlumes");
            root.setAttribute("Enable", Enable);
            root.setAttribute("arming_flag", arming_flag);
            root.setAttribute("Sensitivity", Sensitivity);
            root.setAttribute("Sensitivity_smog", Sensitivity_smog);
            root.setAttribute("actionInterval", actionInterval);
            root.setAttribute("snapQuality", snapQuality);
            document.appendChild(root);
            // The Polygon element is always written, even with no points, in which case PointCnt
            // is "0".
            Element polygon = document.createElement("Polygon");
            for(int i=0;i<mPolygonPoints.size();i++){
                Point point = mPolygonPoints.get(i);
                Element child = document.createElement("Point");
                child.setAttribute("x", point.x);
                child.setAttribute("y", point.y);
                polygon.appendChild(child);
            }
            polygon.setAttribute("PointCnt", String.valueOf(mPolygonPoints.size()));
            root.appendChild(polygon);

            // AlarmAction's children are appended in this order: AudioPlayAction,
            // timespan_alarm_led, IOOutputAction, timespan_alarm_push,
            // timespan_notify_alarmserver.
            Element action = document.createElement("AlarmAction");

            Element timespan_alarm_led = document.createElement("timespan_alarm_led");
            Element timespan_alarm_push=document.createElement("timespan_alarm_push");
            Element timespan_notify_alarmserver=document.createElement("timespan_notify_alarmserver");
            Element audioAction=document.createElement("AudioPlayAction");
            Element alarmActionIO=document.createElement("IOOutputAction");
            // The booleans go out as "1" or "0", which fromXML reads back to the same values.
            action.setAttribute("drawrect", drawrect?"1":"0");
            action.setAttribute("draw_target",drawtarget?"1":"0");
            action.setAttribute("rect_twinkle",rect_twinkle);
            action.setAttribute("alarm_led",alarm_led_enable);
            action.setAttribute("alarm_push",alarm_push);
            action.setAttribute("gunball_track_mode",gunball_track_mode);
            action.setAttribute("light_twinkle",light_twinkle);
            action.setAttribute("notify_alarmserver",alarm_push);

            // This replaces the notify_alarmserver value set from alarm_push two lines above, so
            // the output carries the notify_alarmserver field.
            action.setAttribute("notify_alarmserver", notify_alarmserver);

            audioAction.setAttribute("Enable",audioPlayAction.Enable);
            audioAction.setAttribute("EnableNight",audioPlayAction.EnableNight);
            audioAction.setAttribute("enable_flag",audioPlayAction.enable_flag);
            audioAction.setAttribute("Times",audioPlayAction.Times);
            audioAction.setAttribute("FileName",audioPlayAction.FileName);
            audioAction.setAttribute("Intervel",audioPlayAction.Intervel);
            // audio_timespan is written even when the list is empty, with one TimeSpan child per
            // entry.
            Element audioChild=document.createElement("audio_timespan");
            for(int i=0;i<audioPlayAction.audioTimespan.size();i++) {
                Element childs = document.createElement("TimeSpan");
                childs.setAttribute("StartTime", audioPlayAction.audioTimespan.get(i).StartTime);
                childs.setAttribute("EndTime", audioPlayAction.audioTimespan.get(i).EndTime);
                audioChild.appendChild(childs);
            }
            audioAction.appendChild(audioChild);
            action.appendChild(audioAction);

            for(int i=0;i<timespanAlarmLed.size();i++){
                Element childs = document.createElement("TimeSpan");
                childs.setAttribute("StartTime", timespanAlarmLed.get(i).StartTime);
                childs.setAttribute("EndTime", timespanAlarmLed.get(i).EndTime);
                timespan_alarm_led.appendChild(childs);
            }
            action.appendChild(timespan_alarm_led);

            // One OutputChannelAction child is written per list entry, in list order.
            for(int i=0;i<mIOOutputActionOutputChannelActions.size();i++){
                OutputChannelAction outputChannelAction=mIOOutputActionOutputChannelActions.get(i);
                Element childs = document.createElement("OutputChannelAction");
                childs.setAttribute("Enable", outputChannelAction.Enable);
                childs.setAttribute("PortIndex", outputChannelAction.PortIndex);
                alarmActionIO.appendChild(childs);
            }
            action.appendChild(alarmActionIO);


            for(int i=0;i<timespanAlarmPush.size();i++){
                Element childs = document.createElement("TimeSpan");
                childs.setAttribute("StartTime", timespanAlarmPush.get(i).StartTime);
                childs.setAttribute("EndTime", timespanAlarmPush.get(i).EndTime);
                timespan_alarm_push.appendChild(childs);
            }
            action.appendChild(timespan_alarm_push);

            for(int i=0;i<timespanNotifyAlarmServer.size();i++){
                Element childs = document.createElement("TimeSpan");
                childs.setAttribute("StartTime", timespanNotifyAlarmServer.get(i).StartTime);
                childs.setAttribute("EndTime", timespanNotifyAlarmServer.get(i).EndTime);
                timespan_notify_alarmserver.appendChild(childs);
            }
            action.appendChild(timespan_notify_alarmserver);

            root.appendChild(action);
            Element timespancfg = document.createElement("TimeSpanCfg");
            // LinkedHashMap keeps insertion order, so after fromXML the attributes come out as
            // day0 to day6. An empty map writes a TimeSpanCfg element with no attributes.
            Set<String> keys=TimeSpanCfg.keySet();
            for(String key : keys){
                int cfg=TimeSpanCfg.get(key);
                timespancfg.setAttribute(""+key, ""+cfg);
            }
            root.appendChild(timespancfg);


            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            // Output goes to a StringWriter, so the encoding named here appears only in the XML
            // declaration; the text itself is returned as a Java String.
            t.setOutputProperty("encoding", "gb2312");
            // mIsAddHead is inherited from AbstractDataSerialBase; when it is false, the XML
            // declaration is left out of the result.
            if (!mIsAddHead){// 不添加头信息时
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");//设置输出格式时会自动加上头信息，设置这个为yes，会删除头
            }

            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            // Serialises the whole document into the StringWriter through the PrintWriter;
            // writer.toString then returns the full text.
            t.transform(new DOMSource(document), new StreamResult(pw));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
