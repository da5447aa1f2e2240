/*
 * Holds a person-detection alarm configuration as public fields and converts it to and from XML
 * with the DOM API. fromXML reads the root element's attributes, then handles the weekly hour
 * masks, the polygon, the sensitivity list and the alarm actions, each in its own try block, so a
 * failure in one block leaves the others parsed. An exception outside those blocks, such as
 * malformed XML, makes it return null. toXMLString writes the fields back under a VideoPD root,
 * and the schedule goes out twice: as the raw TimeSpanCfg masks and as an EnableTimeList built
 * from mWorkdays. Nested static classes hold the list entries, and three time-span lists are
 * padded to at least four entries while parsing.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import android.util.Log;

import ipc.android.sdk.com.AbstractDataSerialBase;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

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

public class NetSDK_PersonDetectAlarm extends AbstractDataSerialBase implements Cloneable{
    public static final String TAG = "NetSDK_PersonDetectAlarm";
    /**
     * Holds the root Type attribute. fromXML sets "-1" when the attribute is absent, and
     * toXMLString leaves the attribute out for "-1". A new instance starts with null here, and
     * toXMLString calls Type.equals, so Type has to be set before serializing.
     */
    public String Type;

    /**
     * Defaults to "1". fromXML replaces it only when the root element carries an Enable attribute.
     */
    public String Enable = "1";

    public String arming_flag = "1";//布警功能使能
    public String nonMotionFilter = "1";//无运动目标过滤功能使能
    /**
     * Maps day0 to day6 to the raw integer whose low 24 bits mark active hours. LinkedHashMap
     * keeps insertion order, so toXMLString writes the attributes in day order. fromXML fills it
     * and toXMLString writes it back, whatever mWorkdays holds.
     */
    public LinkedHashMap<String,Integer> TimeSpanCfg = new LinkedHashMap<>();

    /**
     * These root strings, like the position and size strings below, are set unconditionally by
     * fromXML, so they become "" when the attribute is absent.
     */
    public String EnableDay = "";
    public String EnableNight = "";
    public String Threshold = "";
    public String Sensitivity = "";


    public String xPos = "";
    public String yPos = "";
    public String width = "";
    public String height = "";
    public String AlarmLed = "";
    public String CloudStorage = "";//云盘

    /**
     * Read from the children of the first Sensitivitys element. Written back as d elements
     * directly under the root, not inside AlarmAction.
     */
    public List<SensitivityItem> mSensitivitys = new ArrayList<>();
    /**
     * One entry per element child of the first IOOutputAction in the document. It is parsed only
     * when an AlarmAction element exists, and it is written back inside AlarmAction.
     */
    public List<OutputChannelAction> mIOOutputActionOutputChannelActions = new ArrayList<>();
    /**
     * Vertices in document order. toXMLString writes their count as the Polygon PointCnt
     * attribute.
     */
    public List<Point> mPolygonPoints = new ArrayList<>();
    /**
     * Derived from TimeSpanCfg by fromXML. It holds either one entry with Day "7" when all seven
     * days are fully set, or one entry for each day 0 to 6. toXMLString writes it as
     * EnableTimeList, which fromXML never reads back.
     */
    public List<Workday> mWorkdays = new ArrayList<>();
    /**
     * fromXML sets this and draw_human_enable to true unless the attribute is exactly "0". An
     * absent attribute gives an empty string and so also reads as true. toXMLString writes "1" or
     * "0".
     */
    public boolean drawrect = false;      //是否画框
    public String rect_twinkle = "";      //框是否闪烁

    public boolean draw_human_enable = false;//画人体框使能
    /**
     * Stays false unless AlarmAction carries track_human; the same holds for
     * change_time_track_enable and auto_zoom.
     */
    public boolean track_human_enable = false;//人体跟踪使能
    public String alarm_led_enable = ""; //灯光闪烁使能
    public String alarm_push = "";//告警推送使能
    public boolean change_time_track_enable = false;//变倍跟踪使能
    /**
     * These strings are copied verbatim from AlarmAction only when the attribute is present, and
     * are written back as stored, "" by default.
     */
    public String gunball_track_mode = "";
    public String light_twinkle = "";
    public String notify_alarmserver = "";

    /**
     * Neither fromXML nor toXMLString reads or writes this; it appears only in toString.
     */
    public String channelNum = "-1";
    public AudioPlayAction audioPlayAction = new AudioPlayAction();

    /**
     * After a successful fromXML, this list, timespanAlarmPush and audioPlayAction.audioTimespan
     * each hold at least four entries, padded with 00:00:00 to 00:00:00. Longer lists are kept
     * whole.
     */
    public ArrayList<Workday.TimeSpan> timespanAlarmLed = new ArrayList<>();
    public ArrayList<Workday.TimeSpan> timespanAlarmPush = new ArrayList<>();

    /**
     * A non-static inner class, so it is created through the enclosing instance's field
     * initializer. fromXML overwrites Enable and enable_flag only when they are present. It sets
     * EnableNight, Times, FileName and Intervel unconditionally, so their defaults become "" when
     * the AudioPlayAction element lacks them.
     */
    public class AudioPlayAction {
        public String Enable = "0";
        public String EnableNight = "0";
        public String enable_flag = "0";
        public String Times = "1";
        public String FileName = "";
        public String Intervel = "1";
        public ArrayList<Workday.TimeSpan> audioTimespan = new ArrayList<>();

        @Override
        public String toString() {
            return "AudioPlayAction{" +
                    "Enable='" + Enable + '\'' +
                    ", EnableNight='" + EnableNight + '\'' +
                    ", enable_flag='" + enable_flag + '\'' +
                    ", Times='" + Times + '\'' +
                    ", FileName='" + FileName + '\'' +
                    ", Intervel='" + Intervel + '\'' +
                    ", audioTimespan=" + audioTimespan +
                    '}';
        }
    }

    /**
     * Parses an XML string into a new instance and returns it as Object, so callers cast. It
     * returns null when the string cannot be parsed or when an exception escapes the inner blocks;
     * a null xml fails at getBytes and also returns null. The hour-mask, polygon, sensitivity and
     * alarm-action blocks catch their own exceptions, so a failure in one leaves earlier fields
     * set and later blocks still run.
     */
    public static Object fromXML(String xml) {

        NetSDK_PersonDetectAlarm obj = null;

        Element rootElement;
        try {

            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document doc = builder
                    .parse(new ByteArrayInputStream(xml.getBytes()));

            obj = new NetSDK_PersonDetectAlarm();
            rootElement = doc.getDocumentElement();

            // Guarded reads keep the three "1" defaults when the attribute is missing. The
            // unguarded reads that follow get "" from getAttribute for an absent attribute.
            if (rootElement.hasAttribute("Enable")) {
                obj.Enable = rootElement.getAttribute("Enable");
            }

            if (rootElement.hasAttribute("arming_flag")) {
                obj.arming_flag = rootElement.getAttribute("arming_flag");
            }
            if (rootElement.hasAttribute("nonMotionFilter")) {
                obj.nonMotionFilter = rootElement.getAttribute("nonMotionFilter");
            }

            obj.EnableDay = rootElement.getAttribute("EnableDay");
            obj.EnableNight = rootElement.getAttribute("EnableNight");

            obj.Threshold = rootElement.getAttribute("Threshold");
            obj.Sensitivity = rootElement.getAttribute("Sensitivity");

            obj.xPos = rootElement.getAttribute("xPos");
            obj.yPos = rootElement.getAttribute("yPos");
            obj.width = rootElement.getAttribute("width");
            obj.height = rootElement.getAttribute("height");

            obj.AlarmLed = rootElement.getAttribute("alarm_led");
            obj.CloudStorage = rootElement.getAttribute("cloud_storage");
            if (rootElement.hasAttribute("Type")) {
                obj.Type = rootElement.getAttribute("Type");
            } else {
                obj.Type = "-1";
            }

            try {
                // Clearing first means the map reflects only this document, but days parsed before
                // a failing day stay in it.
                obj.TimeSpanCfg.clear();
                NodeList mTimeSpanCfgList = rootElement
                        .getElementsByTagName("TimeSpanCfg");
                // Only the first TimeSpanCfg in document order counts, because
                // getElementsByTagName searches all descendants. Without one, both TimeSpanCfg and
                // mWorkdays stay empty.
                Node mTimeSpanCfgNode = mTimeSpanCfgList.item(0);
                int[] timespansint = new int[7];
                if (mTimeSpanCfgNode != null) {
                    //day0~day6 共7组，每组低24位对应一天的24个小时
                    boolean bZero = true;
                    Element elementTimeSpanCfg = (Element) mTimeSpanCfgNode;
                    // mWorkdays is cleared before the days are parsed. A missing or non-numeric
                    // dayN attribute (parseInt throws NumberFormatException on "") therefore
                    // leaves it empty, while the map keeps the days read so far.
                    obj.mWorkdays.clear();
                    for (int i = 0; i < 7; i++) {
                        // Each dayN must be a decimal int. Bits above the low 24 are kept in the
                        // map but ignored when building spans.
                        timespansint[i] = Integer.parseInt(elementTimeSpanCfg.getAttribute("day" + i));
                        System.out.println("djw--> ; i :" + i + ":" + timespansint[i]);
                        obj.TimeSpanCfg.put("day"+i,timespansint[i]);
                    }
                    // bZero stays true only when every day has all 24 low bits set, meaning the
                    // whole week is active. The loop stops at the first day that lacks any hour;
                    // 0xffffff is the 24-bit all-hours mask.
                    for (int i = 0; i < 7; i++) {
                        if ((timespansint[i] & 0xffffff) != 0xffffff) {
                            bZero = false;
                            break;
                        }
                    }

                    // A fully set week collapses to a single Workday with Day "7" covering 00:00:0
                    // to 23:59:0, instead of seven identical entries.
                    if (bZero) {
                        Workday workday = new Workday();
                        workday.Day = "7";
                        Workday.TimeSpan tmp = new Workday.TimeSpan();
                        tmp.StartTime = "00:00:0";
                        tmp.EndTime = "23:59:0";
                        workday.mTimespans.add(tmp);
                        obj.mWorkdays.add(workday);
                    } else {
                        // Otherwise one Workday is added for each day 0 to 6, even for a day with
                        // no bits set, which gets an empty span list.
                        for (int day = 0; day < 7; day++) {
                            Workday workday = new Workday();
                            workday.Day = day + "";
                            if ((timespansint[day] & 0xffffff) == 0xffffff) {//代表该天24小时都有效
                                Workday.TimeSpan tmp = new Workday.TimeSpan();
                                tmp.StartTime = "00:00:0";
                                tmp.EndTime = "23:59:0";
                                workday.mTimespans.add(tmp);
                            } else {
                                // Scans hours 0 to 23 and turns each run of set bits into a span
                                // from start:00:0 to end:59:0; start and end are -1 outside a run.
                                // Example: 0x00F00F sets hours 0 to 3 and 12 to 15. That gives
                                // 0:00:0 to 3:59:0, closed at the clear hour 4, and 12:00:0 to
                                // 15:59:0, closed at hour 16. Hours are not zero-padded.
                                int start = -1, end = -1;
                                for (int hour = 0; hour < 24; hour++) {//一天24个小时依次判断
                                    if ((timespansint[day] & (1 << hour)) > 0) {
                                        if (start < 0) {
                                            start = hour;
                                        }
                                        // A run still open at hour 23 has no clear bit after it,
                                        // so it is closed here. For example, 0x800000 alone yields
                                        // 23:00:0 to 23:59:0.
                                        if (hour == 23) {//最后一位的时候将一条记录直接添加到时间段中
                                            Workday.TimeSpan tmp = new Workday.TimeSpan();
                                            tmp.StartTime = start + ":00:0";
                                            tmp.EndTime = hour + ":59:0";
                                            workday.mTimespans.add(tmp);
                                        }
                                        end = hour;
                                    } else {
                                        // Only a clear bit that ends a run emits a span; a clear
                                        // bit with no open run just resets the markers.
                                        if (start >= 0 && end >= 0) {
                                            Workday.TimeSpan tmp = new Workday.TimeSpan();
                                            tmp.StartTime = start + ":00:0";
                                            tmp.EndTime = end + ":59:0";
                                            workday.mTimespans.add(tmp);
                                        }
                                        start = -1;
                                        end = -1;
                                    }
                                }
                            }
                            obj.mWorkdays.add(workday);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Walks the direct children of the first Polygon element and skips text and other
                // non-element nodes, such as whitespace between tags. Every element child becomes
                // a Point whatever its tag name, and a missing x or y reads as "".
                NodeList nodes = rootElement.getElementsByTagName("Polygon");

                Node node = nodes.item(0);

                if (node != null) {

                    Node childTemp = node.getFirstChild();
                    Element child;

                    while (childTemp != null) {
                        if (childTemp.getNodeType() != Node.ELEMENT_NODE) {
                            childTemp = childTemp.getNextSibling();
                            continue;
                        }

                        child = (Element) childTemp;

                        Point obj_smd = new Point();
                        obj_smd.x = child.getAttribute("x");
                        obj_smd.y = child.getAttribute("y");

                        obj.mPolygonPoints.add(obj_smd);

                        childTemp = childTemp.getNextSibling();
                        if (childTemp == null) break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //region 解析灵敏度
                NodeList nodes = rootElement.getElementsByTagName("Sensitivitys");

                // Uses the same sibling walk as the polygon: each element child yields a
                // SensitivityItem with its v and t attributes, in document order.
                Node node = nodes.item(0);

                if (node != null) {

                    Node childTemp = node.getFirstChild();
                    Element child;

                    while (childTemp != null) {
                        if (childTemp.getNodeType() != Node.ELEMENT_NODE) {
                            childTemp = childTemp.getNextSibling();
                            continue;
                        }

                        child = (Element) childTemp;

                        SensitivityItem obj_smd = new SensitivityItem();
                        obj_smd.v = child.getAttribute("v");
                        obj_smd.t = child.getAttribute("t");

                        obj.mSensitivitys.add(obj_smd);

                        childTemp = childTemp.getNextSibling();
                        if (childTemp == null) break;
                    }
                }
                //endregion
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // The rest of this block depends on the first AlarmAction element. Without one, no
                // action flags, output channels, audio settings or alarm time spans are read, and
                // only the padding after this block fills the three span lists.
                NodeList nodes = rootElement.getElementsByTagName("AlarmAction");

                Node mAlarmActionNode = nodes.item(0);
                if (mAlarmActionNode != null) {
                    obj.drawrect = !(((Element)mAlarmActionNode).getAttribute("drawrect").equals("0"));
                    // Attributes after drawrect are read inside a try whose catch is empty, so an
                    // exception here skips the remaining flags silently.
                    try{
                        obj.rect_twinkle = ((Element)mAlarmActionNode).getAttribute("rect_twinkle");
                        obj.draw_human_enable = !(((Element)mAlarmActionNode).getAttribute("draw_human").equals("0"));
                        // track_human and auto_zoom are read only when present, so an absent
                        // attribute keeps the false default. Unlike drawrect and draw_human,
                        // absence here does not read as true.
                        if(((Element)mAlarmActionNode).hasAttribute("track_human")) {
                            obj.track_human_enable = !(((Element)mAlarmActionNode).getAttribute("track_human").equals("0"));
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("alarm_led")){
                            obj.alarm_led_enable = ((Element)mAlarmActionNode).getAttribute("alarm_led");
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("alarm_push")){
                            obj.alarm_push = ((Element)mAlarmActionNode).getAttribute("alarm_push");
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("auto_zoom")){//即变倍跟踪
                            obj.change_time_track_enable = !(((Element)mAlarmActionNode).getAttribute("auto_zoom").equals("0"));
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("gunball_track_mode")){
                            obj.gunball_track_mode = ((Element)mAlarmActionNode).getAttribute("gunball_track_mode");
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("light_twinkle")){
                            obj.light_twinkle = ((Element)mAlarmActionNode).getAttribute("light_twinkle");
                        }
                        if(((Element)mAlarmActionNode).hasAttribute("notify_alarmserver")){
                            obj.notify_alarmserver = ((Element)mAlarmActionNode).getAttribute("notify_alarmserver");
                        }
                    }catch (Exception e){
                    }

                    try{
                        // Searched from the root, not from AlarmAction, so the first
                        // IOOutputAction anywhere in the document is used. Each element child
                        // becomes an OutputChannelAction with Enable and PortIndex.
                        NodeList OutputChannelActionList = rootElement
                                .getElementsByTagName("IOOutputAction");
                        Node OutputChannelActionNode = OutputChannelActionList.item(0);
                        if (OutputChannelActionNode != null) {
                            Node childTemp1 = OutputChannelActionNode.getFirstChild();
                            Element child;
                            while (childTemp1 != null) {
                                if (childTemp1.getNodeType() != Node.ELEMENT_NODE) {
                                    childTemp1 = childTemp1.getNextSibling();
                                    continue;
                                }
                                child = (Element) childTemp1;
                                OutputChannelAction obj_smd = new OutputChannelAction();
                                obj_smd.Enable = child.getAttribute("Enable");
                                obj_smd.PortIndex = child.getAttribute("PortIndex");
                                obj.mIOOutputActionOutputChannelActions.add(obj_smd);
                                childTemp1 = childTemp1.getNextSibling();
                                if (childTemp1 == null)
                                    break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only direct element children of AlarmAction are matched by name here; deeper
                    // elements with the same names are not visited.
                    NodeList mAlarmActionChildList = mAlarmActionNode.getChildNodes();
                    for (int temp = 0; temp < mAlarmActionChildList.getLength(); temp++) {
                        Node mChildNode = mAlarmActionChildList.item(temp);
                        if (mChildNode.getNodeType() == Node.ELEMENT_NODE) {
                            if (mChildNode.getNodeName().equals("AudioPlayAction")) {
                                //保存自身属性
                                if (((Element) mChildNode).hasAttribute("Enable")) {
                                    obj.audioPlayAction.Enable = ((Element) mChildNode).getAttribute("Enable");
                                }
                                if (((Element) mChildNode).hasAttribute("enable_flag")) {
                                    obj.audioPlayAction.enable_flag = ((Element) mChildNode).getAttribute("enable_flag");
                                }
                                obj.audioPlayAction.EnableNight = ((Element) mChildNode).getAttribute("EnableNight");
                                obj.audioPlayAction.Times = ((Element) mChildNode).getAttribute("Times");
                                obj.audioPlayAction.FileName = ((Element) mChildNode).getAttribute("FileName");
                                obj.audioPlayAction.Intervel = ((Element) mChildNode).getAttribute("Intervel");
                                try {
                                    // If the AudioPlayAction has no audio_timespan, item(0) is
                                    // null and getFirstChild throws. The empty catch then skips
                                    // the padding below, and the final padding after the block
                                    // makes it up.
                                    NodeList audio_timespanList = ((Element) mChildNode)
                                            .getElementsByTagName("audio_timespan");
                                    Node audio_timespanNode = audio_timespanList.item(0);
                                    Node mWorkdayChild = audio_timespanNode.getFirstChild();
                                    Element mTimeSpanChild;
                                    // Every element child counts as a time span regardless of its
                                    // tag. StartTime and EndTime are copied as text without
                                    // checks.
                                    while (mWorkdayChild != null) {
                                        if (mWorkdayChild.getNodeType() != Node.ELEMENT_NODE) {
                                            mWorkdayChild = mWorkdayChild.getNextSibling();
                                            continue;
                                        }
                                        mTimeSpanChild = (Element) mWorkdayChild;

                                        Workday.TimeSpan mWorkdayObj = new Workday.TimeSpan();
                                        mWorkdayObj.StartTime = mTimeSpanChild.getAttribute("StartTime");
                                        mWorkdayObj.EndTime = mTimeSpanChild.getAttribute("EndTime");
                                        obj.audioPlayAction.audioTimespan.add(mWorkdayObj);
                                        mWorkdayChild = mWorkdayChild.getNextSibling();
                                    }//end while
                                    int size = obj.audioPlayAction.audioTimespan.size();
                                    // Pads up to four entries. A document with two spans ends with
                                    // two extra 00:00:00 to 00:00:00 entries, while five spans
                                    // stay five.
                                    for (int index = size; index < 4; index++) {
                                        Workday.TimeSpan workday = new Workday.TimeSpan();
                                        workday.StartTime = "00:00:00";
                                        workday.EndTime = "00:00:00";
                                        obj.audioPlayAction.audioTimespan.add(workday);
                                    }
                                } catch (Exception e) {

                                }

                            } else if (mChildNode.getNodeName().equals("timespan_alarm_led")) {
                                // Uses the same walk and four-entry padding as the audio spans,
                                // appending to timespanAlarmLed. A second timespan_alarm_led child
                                // would append to the same list, and padding then adds only what
                                // is still missing.
                                Node mWorkdayChild = mChildNode.getFirstChild();
                                Element mTimeSpanChild;
                                while (mWorkdayChild != null) {
                                    if (mWorkdayChild.getNodeType() != Node.ELEMENT_NODE) {
                                        mWorkdayChild = mWorkdayChild.getNextSibling();
                                        continue;
                                    }
                                    mTimeSpanChild = (Element) mWorkdayChild;

                                    Workday.TimeSpan mWorkdayObj = new Workday.TimeSpan();
                                    mWorkdayObj.StartTime = mTimeSpanChild.getAttribute("StartTime");
                                    mWorkdayObj.EndTime = mTimeSpanChild.getAttribute("EndTime");
                                    obj.timespanAlarmLed.add(mWorkdayObj);
                                    System.out.println("obj.timespanAlarmLed==>" + mWorkdayObj.StartTime+"-->"+mWorkdayObj.EndTime + "==>child size:"+mChildNode.getChildNodes().getLength());
                                    mWorkdayChild = mWorkdayChild.getNextSibling();
                                }//end while
                                int size = obj.timespanAlarmLed.size();
                                for (int index = size; index < 4; index++) {
                                    Workday.TimeSpan workday = new Workday.TimeSpan();
                                    workday.StartTime = "00:00:00";
                                    workday.EndTime = "00:00:00";
                                    obj.timespanAlarmLed.add(workday);
                                }
                            } else if (mChildNode.getNodeName().equals("timespan_alarm_push")) {
                                // Mirrors the LED case for timespanAlarmPush.
                                Node mWorkdayChild = mChildNode.getFirstChild();
                                Element mTimeSpanChild;
                                while (mWorkdayChild != null) {
                                    if (mWorkdayChild.getNodeType() != Node.ELEMENT_NODE) {
                                        mWorkdayChild = mWorkdayChild.getNextSibling();
                                        continue;
                                    }
                                    mTimeSpanChild = (Element) mWorkdayChild;

                                    Workday.TimeSpan mWorkdayObj = new Workday.TimeSpan();
                                    mWorkdayObj.StartTime = mTimeSpanChild.getAttribute("StartTime");
                                    mWorkdayObj.EndTime = mTimeSpanChild.getAttribute("EndTime");
                                    obj.timespanAlarmPush.add(mWorkdayObj);
                                    mWorkdayChild = mWorkdayChild.getNextSibling();
                                }//end while
                                int size = obj.timespanAlarmPush.size();
                                for (int index = size; index < 4; index++) {
                                    Workday.TimeSpan workday = new Workday.TimeSpan();
                                    workday.StartTime = "00:00:00";
                                    workday.EndTime = "00:00:00";
                                    obj.timespanAlarmPush.add(workday);
                                }
                            }
                        }
                    }//end for循环
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // This padding runs on every parse that reaches it, including when AlarmAction or its
            // span elements are missing, so all three lists end with at least four entries.
            int size = obj.timespanAlarmPush.size();
            if (size < 4) {
                for (int index = size; index < 4; index++) {
                    Workday.TimeSpan workday = new Workday.TimeSpan();
                    workday.StartTime = "00:00:00";
                    workday.EndTime = "00:00:00";
                    obj.timespanAlarmPush.add(workday);
                }
            }
            size = obj.timespanAlarmLed.size();
            if (size < 4) {
                for (int index = size; index < 4; index++) {
                    Workday.TimeSpan workday = new Workday.TimeSpan();
                    workday.StartTime = "00:00:00";
                    workday.EndTime = "00:00:00";
                    obj.timespanAlarmLed.add(workday);
                }
            }
            size = obj.audioPlayAction.audioTimespan.size();
            if (size < 4) {
                for (int index = size; index < 4; index++) {
                    Workday.TimeSpan workday = new Workday.TimeSpan();
                    workday.StartTime = "00:00:00";
                    workday.EndTime = "00:00:00";
                    obj.audioPlayAction.audioTimespan.add(workday);
                }
            }
        } catch (Exception e) {
            // Reached for a parse failure or an exception in the unguarded reads. The partly built
            // object is discarded and the caller gets null.
            e.printStackTrace();
            return null;
        }

        return obj;
    }

    //转XML
    @Override
    public String toXMLString() {
        // Builds a new DOM tree from the current fields and serializes it, logging and returning
        // null if any step throws. Element order under VideoPD is EnableTimeList, Polygon,
        // Sensitivitys, AlarmAction, then TimeSpanCfg.
        String xml = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document doc = builder.newDocument();
            Element rootElement = doc.createElement("VideoPD");
            // Root attributes are written unconditionally, so empty strings from parsing go out as
            // empty attributes; only Type is optional.
            rootElement.setAttribute("Enable", Enable);
            rootElement.setAttribute("arming_flag", arming_flag);
            rootElement.setAttribute("nonMotionFilter", nonMotionFilter);

            rootElement.setAttribute("EnableDay", EnableDay);
            rootElement.setAttribute("EnableNight", EnableNight);
            rootElement.setAttribute("Threshold", Threshold);
            rootElement.setAttribute("Sensitivity", Sensitivity);
            rootElement.setAttribute("xPos", xPos);
            rootElement.setAttribute("yPos", yPos);
            rootElement.setAttribute("width", width);
            rootElement.setAttribute("height", height);

            rootElement.setAttribute("alarm_led", AlarmLed);
            rootElement.setAttribute("cloud_storage", CloudStorage);
            // Type must be non-null here. fromXML always sets it, either from the attribute or to
            // "-1".
            if (!Type.equals("-1")) {
                rootElement.setAttribute("Type", Type);
            }
            doc.appendChild(rootElement);

            // Built from mWorkdays, and fromXML does not read it back. The schedule fromXML does
            // read is the TimeSpanCfg masks written at the end, so changing mWorkdays alone leaves
            // those masks as they were.
            Element EnableTimeList = doc.createElement("EnableTimeList");
            for (int i = 0; i < mWorkdays.size(); i++) {
                Workday obj_item = mWorkdays.get(i);
                Element smdTrack = doc.createElement("Workday");
                smdTrack.setAttribute("Day", obj_item.Day);
                for (Workday.TimeSpan timeSpan : obj_item.mTimespans) {
                    Element tmpTimeSpan = doc.createElement("TimeSpan");
                    tmpTimeSpan.setAttribute("StartTime", timeSpan.StartTime);
                    tmpTimeSpan.setAttribute("EndTime", timeSpan.EndTime);
                    smdTrack.appendChild(tmpTimeSpan);
                }
                EnableTimeList.appendChild(smdTrack);
            }
            rootElement.appendChild(EnableTimeList);

            // PointCnt is set from the list size after the loop, so it matches the number of Point
            // children.
            Element smdObjsPoints = doc.createElement("Polygon");

            for (int i = 0; i < mPolygonPoints.size(); i++) {
                Point obj_item = mPolygonPoints.get(i);
                Element smdObj = doc.createElement("Point");

                smdObj.setAttribute("x", obj_item.x);
                smdObj.setAttribute("y", obj_item.y);

                smdObjsPoints.appendChild(smdObj);
            }

            smdObjsPoints.setAttribute("PointCnt", String.valueOf(mPolygonPoints.size()));
            rootElement.appendChild(smdObjsPoints);

            Element smdObjsAlarmAction = doc.createElement("AlarmAction");

            // Created beside AlarmAction but appended to the root, so Sensitivitys sits at root
            // level; fromXML finds the first one at any depth.
            Element smdObjSensitivitys = doc.createElement("Sensitivitys");

            for (int i = 0; i < mSensitivitys.size(); i++) {
                SensitivityItem obj_item = mSensitivitys.get(i);
                Element smdObj = doc.createElement("d");

                smdObj.setAttribute("v", obj_item.v);
                smdObj.setAttribute("t", obj_item.t);

                smdObjSensitivitys.appendChild(smdObj);
            }

            rootElement.appendChild(smdObjSensitivitys);


            Element timespanAlarmLed = doc.createElement("timespan_alarm_led");
            Element timespanAlarmPush = doc.createElement("timespan_alarm_push");

            Element audioElement = doc.createElement("AudioPlayAction");
            Element IOOutputActionElement = doc.createElement("IOOutputAction");


            // Booleans are written as "1" or "0", so all four are present even when parsing left
            // them at false. The string flags go out as stored.
            smdObjsAlarmAction.setAttribute("drawrect", drawrect ? "1" : "0");
            smdObjsAlarmAction.setAttribute("rect_twinkle", rect_twinkle);
            smdObjsAlarmAction.setAttribute("draw_human", draw_human_enable ? "1" : "0");
            smdObjsAlarmAction.setAttribute("track_human", track_human_enable ? "1" : "0");
            smdObjsAlarmAction.setAttribute("alarm_led", alarm_led_enable);
            smdObjsAlarmAction.setAttribute("alarm_push", alarm_push);
            smdObjsAlarmAction.setAttribute("auto_zoom", change_time_track_enable ? "1" : "0");
            smdObjsAlarmAction.setAttribute("light_twinkle", light_twinkle);
            smdObjsAlarmAction.setAttribute("notify_alarmserver", notify_alarmserver);
            smdObjsAlarmAction.setAttribute("gunball_track_mode", gunball_track_mode);

            audioElement.setAttribute("Enable", audioPlayAction.Enable);

            audioElement.setAttribute("EnableNight", audioPlayAction.EnableNight);
            audioElement.setAttribute("enable_flag", audioPlayAction.enable_flag);
            audioElement.setAttribute("Times", audioPlayAction.Times);
            audioElement.setAttribute("FileName", audioPlayAction.FileName);
            audioElement.setAttribute("Intervel", audioPlayAction.Intervel);

            //提示音时间段
            Element audioTimeSpanParentElement = doc.createElement("audio_timespan");
            // Writes every stored audio span, including padding entries, so a parsed object
            // written back carries at least four TimeSpan children here.
            for (int i = 0; i < audioPlayAction.audioTimespan.size(); i++) {
                //时间段
                Element audioTimeSpanElement = doc.createElement("TimeSpan");
                audioTimeSpanElement.setAttribute("StartTime", audioPlayAction.audioTimespan.get(i).StartTime);
                audioTimeSpanElement.setAttribute("EndTime", audioPlayAction.audioTimespan.get(i).EndTime);
                audioTimeSpanParentElement.appendChild(audioTimeSpanElement);
            }
            audioElement.appendChild(audioTimeSpanParentElement);

            smdObjsAlarmAction.appendChild(audioElement);

            // Inside AlarmAction the order is AudioPlayAction, IOOutputAction, timespan_alarm_led,
            // timespan_alarm_push; fromXML finds these by name, not by position.
            for (int i = 0; i < mIOOutputActionOutputChannelActions.size(); i++) {
                OutputChannelAction obj_item = mIOOutputActionOutputChannelActions.get(i);
                Element IOOutputActionChannelActionElement = doc.createElement("OutputChannelAction");
                IOOutputActionChannelActionElement.setAttribute("Enable", obj_item.Enable);
                IOOutputActionChannelActionElement.setAttribute("PortIndex", obj_item.PortIndex);
                IOOutputActionElement.appendChild(IOOutputActionChannelActionElement);
            }
            smdObjsAlarmAction.appendChild(IOOutputActionElement);
            for (int i = 0; i < this.timespanAlarmLed.size(); i++) {
                Element tmpTimeSpan = doc.createElement("TimeSpan");
                tmpTimeSpan.setAttribute("StartTime", this.timespanAlarmLed.get(i).StartTime);
                tmpTimeSpan.setAttribute("EndTime", this.timespanAlarmLed.get(i).EndTime);
                timespanAlarmLed.appendChild(tmpTimeSpan);
            }
            smdObjsAlarmAction.appendChild(timespanAlarmLed);
            for (int i = 0; i < this.timespanAlarmPush.size(); i++) {
                Element tmpTimeSpan = doc.createElement("TimeSpan");
                tmpTimeSpan.setAttribute("StartTime", this.timespanAlarmPush.get(i).StartTime);
                tmpTimeSpan.setAttribute("EndTime", this.timespanAlarmPush.get(i).EndTime);
                timespanAlarmPush.appendChild(tmpTimeSpan);
            }
            smdObjsAlarmAction.appendChild(timespanAlarmPush);
            rootElement.appendChild(smdObjsAlarmAction);


            Element mTimeSpanCfgElement = doc.createElement("TimeSpanCfg");
            // Keys go out as attribute names in the map's insertion order, day0 first after a
            // parse. An empty map yields a TimeSpanCfg element with no attributes; a later fromXML
            // then fails parseInt on day0 and leaves mWorkdays empty.
            Collection<String> key = TimeSpanCfg.keySet();
            for(String kee:key){
                int tmp = TimeSpanCfg.get(kee);
                mTimeSpanCfgElement.setAttribute(""+kee,""+tmp);
            }

            rootElement.appendChild(mTimeSpanCfgElement);
            Transformer transFormer = TransformerFactory.newInstance()
                    .newTransformer();
            // The declaration names gb2312, but the output is written as characters into a
            // StringWriter, so the returned String carries no byte encoding of its own.
            transFormer.setOutputProperty(OutputKeys.ENCODING,
                    "gb2312");
            // mIsAddHead is inherited from AbstractDataSerialBase; when it is false, the XML
            // declaration is omitted.
            if (!mIsAddHead) {
                transFormer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                        "yes");
            }
            StringWriter stringWriter = new StringWriter();

            PrintWriter printWriter = new PrintWriter(stringWriter);

            transFormer.transform(new DOMSource(doc), new StreamResult(
                    printWriter));

            xml = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "toXMLString:解析异常：" + e.getLocalizedMessage());
        }

        return xml;
    }

    public static final int AI_TYPE_BIT_CAR = 0;

    //摩托车
    public static final int AI_TYPE_BIT_MOTO = 1;

    //电动车
    public static final int AI_TYPE_BIT_ELECTRICBICYCLE = 2;

    //自行车
    public static final int AI_TYPE_BIT_BICYCLE = 3;

    //人类
    public static final int AI_TYPE_BIT_HUMAN = 4;

    //人脸
    public static final int AI_TYPE_BIT_FACE = 5;

    //非机动车
    public static final int AI_TYPE_BIT_NONMOTO_VEHICLE = 6;

    //坠落物
    public static final int AI_TYPE_BIT_FALLINGOBJECT = 7;

    //煤气罐
    public static final int AI_TYPE_BIT_GASTANK = 8;



    /**
     * One OutputChannelAction child of IOOutputAction. Both fields are copied as text and are null
     * until set.
     */
    public static class OutputChannelAction {
        public String Enable;
        public String PortIndex;
    }


    /**
     * One d element under Sensitivitys; v and t stay strings in both directions.
     */
    public static class SensitivityItem {
        public String v;
        public String t;

        @Override
        public String toString() {
            return "d{" +
                    "v='" + v + '\'' +
                    ", t='" + t + '\'' +
                    '}';
        }
    }

    public static class WorkdayTime {
        public int mWorkdayCnt;
        public List<TimeSpans> mTimespans = new ArrayList<>();
        public int mTimeSpancnt;
        public String Day;

        public static class TimeSpans {
            public String mStartTime;
            public String mEndTime;
            public List<TimeSpanMin> mTimeSpanMin = new ArrayList<>();
        }

        public static class TimeSpanMin {
            public String mHour;
            public String mMinute;
        }
    }


    /**
     * Day holds "0" to "6" for a single day, or "7" for the whole-week entry built by fromXML.
     */
    public static class Workday {
        public String Day;

        public List<TimeSpan> mTimespans = new ArrayList<>();

        @Override
        public String toString() {
            return "Workday{" +
                    "Day='" + Day + '\'' +
                    ", mTimespans=" + mTimespans +
                    '}';
        }

        /**
         * Times are kept as strings in whatever form produced them: H:00:0 and H:59:0 from the
         * hour mask, 00:00:00 for padding, or the document text.
         */
        public static class TimeSpan {
            public String StartTime;
            public String EndTime;
        }
    }

    /**
     * Coordinates stay strings and go back out unchanged.
     */
    public static class Point {
        public String x;
        public String y;

        @Override
        public String toString() {
            return "Point{" +
                    "x='" + x + '\'' +
                    ", y='" + y + '\'' +
                    '}';
        }
    }

    /**
     * Lists most fields for logging. rect_twinkle, gunball_track_mode, light_twinkle,
     * notify_alarmserver and the IO output actions are not included.
     */
    @Override
    public String toString() {
        return "NetSDK_PersonDetectAlarm{" +
                "Type='" + Type + '\'' +
                ", Enable='" + Enable + '\'' +
                ", arming_flag='" + arming_flag + '\'' +
                ", nonMotionFilter='" + nonMotionFilter + '\'' +
                ", TimeSpanCfg=" + TimeSpanCfg +
                ", EnableDay='" + EnableDay + '\'' +
                ", EnableNight='" + EnableNight + '\'' +
                ", Threshold='" + Threshold + '\'' +
                ", Sensitivity='" + Sensitivity + '\'' +
                ", xPos='" + xPos + '\'' +
                ", yPos='" + yPos + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", AlarmLed='" + AlarmLed + '\'' +
                ", CloudStorage='" + CloudStorage + '\'' +
                ", mSensitivitys=" + mSensitivitys +
                ", mPolygonPoints=" + mPolygonPoints +
                ", mWorkdays=" + mWorkdays +
                ", drawrect=" + drawrect +
                ", draw_human_enable=" + draw_human_enable +
                ", track_human_enable=" + track_human_enable +
                ", alarm_led_enable='" + alarm_led_enable + '\'' +
                ", alarm_push='" + alarm_push + '\'' +
                ", change_time_track_enable=" + change_time_track_enable +
                ", channelNum='" + channelNum + '\'' +
                ", audioPlayAction=" + audioPlayAction +
                ", timespanAlarmLed=" + timespanAlarmLed +
                ", timespanAlarmPush=" + timespanAlarmPush +
                '}';
    }
}
