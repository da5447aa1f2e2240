/*
 * Holds a device's tripwire settings and converts them to and from the VideoGate XML the device
 * exchanges. fromXml parses the text into a new instance, filling each field from its attribute
 * and keeping the built-in default where an attribute or element is missing. The parsed DOM
 * document is kept, and toXMLString writes the current field values back into it, creating
 * elements that are missing. It then serialises the whole tree, so anything the fields do not
 * cover goes back unchanged. An instance built from scratch has no document, and toXMLString
 * creates a new VideoGate root for it.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * 拌线检测 (tripwire) config of a device: the VideoGate element read with command 807 and written
 * back with command 828. Lines are Line1..LineN, their coordinates are percentages (0-100) of
 * the video view. timeSpanCfg holds one 24-bit hour mask per day (bit m = hour m armed).
 * fromXml keeps the parsed document, so toXMLString writes back every attribute and element the
 * device sent, with the edited values put in.
 */
public class VideoGate {
    /**
     * Root Enable attribute; 1 by default, so a new config is switched on.
     */
    public int Enable = 1;
    /**
     * 布防状态：0-关闭，1-全天，2-白天，3-夜晚，4-自定义
     */
    public int arming_flag = 1;
    /**
     * Always holds at least one line, because the screens switch lines[0]; element i is written as
     * Line(i+1).
     */
    public Line[] lines = new Line[]{new Line()};
    public AlarmAction alarmAction = new AlarmAction();
    /**
     * 每天的布防时间位图，下标 0..6 对应 day0..day6
     */
    public int[] timeSpanCfg = new int[]{0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF};

    /**
     * Workday entries read from EnableTimeList; toXMLString replaces that element's contents with
     * this list.
     */
    private List<Workday> mWorkdays = new ArrayList<>();
    /**
     * Pixel size of the view the lines are drawn in; callers turn pixels into percentages with it.
     */
    private int videoViewWidth;
    /**
     * Like the width, set by the caller after measuring the view; neither value is written to the
     * XML.
     */
    private int videoViewHeight;
    /**
     * The document read by fromXml; null for a config built from scratch.
     */
    private Document mDocument;

    /**
     * One tripwire segment from (fromx,fromy) to (tox,toy) in percent of the view. For example,
     * 0,50 to 100,50 spans the full width at half height.
     */
    public static class Line {
        public int enable = 1;
        public int fromx;
        public int fromy;
        public int tox;
        public int toy;
        public int enableDay = 1;
        public int enableNight = 1;
        /**
         * Default sensitivity 50. The default type 1<<4 is 16, the human bit only; car plus human
         * would be 1|16 = 17.
         */
        public int sensitivity = 50;
        /**
         * 目标类型位：bit0 汽车，bit1 摩托，bit2 电动车，bit3 自行车，bit4 人形
         */
        public int type = 1 << 4;
        /**
         * Read and written unchanged; 0 when the element omits it.
         */
        public int direction;

        @Override
        public String toString() {
            return "Line{" + fromx + "," + fromy + "->" + tox + "," + toy +
                    ", enable=" + enable + ", enableDay=" + enableDay + ", enableNight=" + enableNight +
                    ", sensitivity=" + sensitivity + ", type=" + type + ", direction=" + direction + '}';
        }
    }

    /**
     * What the device does on a line crossing: draw boxes, track, light the LED and push, each a
     * separate attribute of AlarmAction.
     */
    public static class AlarmAction {
        public int drawrect;
        public int draw_target;
        public int track_human;
        /**
         * 0- 禁用， 1-全天，2- 白天，3-夜晚，4-自定义
         */
        public int alarm_led;
        /**
         * Push is on by default, while the LED (alarm_led 0) stays off.
         */
        public int alarm_push = 1;
        public AudioPlayAction audioPlayAction = new AudioPlayAction();
        /**
         * Custom (mode 4) time spans of the alarm light and of the push, at least 4 entries each.
         */
        public List<Workday.TimeSpan> timespanAlarmLed = emptySpans();
        public List<Workday.TimeSpan> timespanAlarmPush = emptySpans();

        @Override
        public String toString() {
            return "AlarmAction{drawrect=" + drawrect + ", draw_target=" + draw_target +
                    ", track_human=" + track_human + ", alarm_led=" + alarm_led +
                    ", alarm_push=" + alarm_push + ", audioPlayAction=" + audioPlayAction + '}';
        }
    }

    /**
     * Alarm sound settings; enable_flag uses the same 0-4 modes as alarm_led, with 4 taking
     * audioTimespan.
     */
    public static class AudioPlayAction {
        public int enable;
        public int enableNight;
        public int enable_flag;
        /**
         * Play count and the interval between plays, each 1 unless the device sends other values.
         */
        public int times = 1;
        public int intervel = 1;
        public String fileName = "";
        /**
         * Custom (enable_flag 4) time spans of the audio, at least 4 entries.
         */
        public List<Workday.TimeSpan> audioTimespan = emptySpans();

        @Override
        public String toString() {
            return "AudioPlayAction{enable=" + enable + ", enableNight=" + enableNight +
                    ", enable_flag=" + enable_flag + ", times=" + times + ", intervel=" + intervel +
                    ", fileName='" + fileName + "'}";
        }
    }

    /**
     * One EnableTimeList entry: a Day attribute plus its TimeSpan children, with times kept as the
     * text the device sent.
     */
    public static class Workday {
        public String Day;//星期索引，"7" 表示全周
        public List<TimeSpan> mTimespans = new ArrayList<>();

        public static class TimeSpan {
            public String StartTime;
            public String EndTime;
        }
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public void setVideoViewWidth(int videoViewWidth) {
        this.videoViewWidth = videoViewWidth;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }

    public List<Workday> getWorkdays() {
        return mWorkdays;
    }

    /**
     * Replaces the list outright; toXMLString writes no Workday elements when it is null.
     */
    public void setWorkdays(List<Workday> workdays) {
        this.mWorkdays = workdays;
    }

    /**
     * XML解析. Returns a new VideoGate read from the VideoGate element text; a parse failure
     * throws. Line elements are read in number order from Line1 up to the first one missing.
     */
    public VideoGate fromXml(String xml) throws Exception {
        // A fresh factory per call, so the feature set below affects only this parse.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止 DOCTYPE 声明，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Trimming first matters because whitespace before an XML declaration makes the parse
        // fail.
        Document doc = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
        Element root = doc.getDocumentElement();

        // The result is a new object, so this instance's fields are not read or changed; its
        // defaults are the fallbacks for missing attributes.
        VideoGate obj = new VideoGate();
        // Kept so that toXMLString can edit this tree and write back anything the fields do not
        // cover.
        obj.mDocument = doc;
        obj.Enable = intAttr(root, "Enable", obj.Enable);
        obj.arming_flag = intAttr(root, "arming_flag", obj.arming_flag);

        List<Line> lineList = new ArrayList<>();
        // Numbering decides the order: with Line1, Line2 and Line4 present, reading stops at the
        // missing Line3 and Line4 is not read.
        for (int i = 1; ; i++) {
            Element e = child(root, "Line" + i);
            if (e == null) {
                break;
            }
            Line line = new Line();
            line.enable = intAttr(e, "Enable", line.enable);
            // Coordinates and direction fall back to 0, while the other line attributes keep
            // Line's defaults.
            line.fromx = intAttr(e, "fromx", 0);
            line.fromy = intAttr(e, "fromy", 0);
            line.tox = intAttr(e, "tox", 0);
            line.toy = intAttr(e, "toy", 0);
            line.enableDay = intAttr(e, "EnableDay", line.enableDay);
            line.enableNight = intAttr(e, "EnableNight", line.enableNight);
            line.sensitivity = intAttr(e, "sensitivity", line.sensitivity);
            line.type = intAttr(e, "type", line.type);
            line.direction = intAttr(e, "direction", 0);
            lineList.add(line);
        }
        // The screens use lines[0] for their switches, so there is always at least one line.
        if (lineList.isEmpty()) {
            lineList.add(new Line());
        }
        obj.lines = lineList.toArray(new Line[0]);

        Element cfg = child(root, "TimeSpanCfg");
        // If TimeSpanCfg is missing, every day keeps 0xFFFFFF, all 24 hours armed.
        if (cfg != null) {
            for (int i = 0; i < 7; i++) {
                // For example, day2="65280" (0xFF00) arms only hours 8 to 15 on day 2.
                obj.timeSpanCfg[i] = intAttr(cfg, "day" + i, obj.timeSpanCfg[i]);
            }
        }

        Element timeList = child(root, "EnableTimeList");
        if (timeList != null) {
            for (Node n = timeList.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Skips text and comment nodes, such as whitespace between elements, and any child
                // not named Workday.
                if (n.getNodeType() != Node.ELEMENT_NODE || !"Workday".equals(n.getNodeName())) {
                    continue;
                }
                Workday workday = new Workday();
                workday.Day = ((Element) n).getAttribute("Day");
                for (Node s = n.getFirstChild(); s != null; s = s.getNextSibling()) {
                    // Every element child counts as a span, whatever its name.
                    if (s.getNodeType() == Node.ELEMENT_NODE) {
                        Workday.TimeSpan span = new Workday.TimeSpan();
                        span.StartTime = ((Element) s).getAttribute("StartTime");
                        span.EndTime = ((Element) s).getAttribute("EndTime");
                        workday.mTimespans.add(span);
                    }
                }
                // Added to the new object's list, which starts empty.
                obj.mWorkdays.add(workday);
            }
        }

        Element action = child(root, "AlarmAction");
        if (action != null) {
            AlarmAction a = obj.alarmAction;
            a.drawrect = intAttr(action, "drawrect", a.drawrect);
            a.draw_target = intAttr(action, "draw_target", a.draw_target);
            a.track_human = intAttr(action, "track_human", a.track_human);
            a.alarm_led = intAttr(action, "alarm_led", a.alarm_led);
            a.alarm_push = intAttr(action, "alarm_push", a.alarm_push);
            Element audio = child(action, "AudioPlayAction");
            if (audio != null) {
                AudioPlayAction p = a.audioPlayAction;
                p.enable = intAttr(audio, "Enable", p.enable);
                p.enableNight = intAttr(audio, "EnableNight", p.enableNight);
                p.enable_flag = intAttr(audio, "enable_flag", p.enable_flag);
                p.times = intAttr(audio, "Times", p.times);
                p.intervel = intAttr(audio, "Intervel", p.intervel);
                p.fileName = audio.getAttribute("FileName");
                // When audio_timespan is absent, the four padded 00:00:00 rows remain.
                readSpans(child(audio, "audio_timespan"), p.audioTimespan);
            }
            readSpans(child(action, "timespan_alarm_led"), a.timespanAlarmLed);
            readSpans(child(action, "timespan_alarm_push"), a.timespanAlarmPush);
        }
        return obj;
    }

    /**
     * 生成XML, without a declaration, ready to go inside MESSAGE_BODY. Returns null on failure.
     */
    public String toXMLString() {
        try {
            Document doc = mDocument;
            // No parsed document: a config built in code gets a new document with an empty
            // VideoGate root.
            if (doc == null) {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                doc.appendChild(doc.createElement("VideoGate"));
            }
            Element root = doc.getDocumentElement();
            // Writing edits the kept document in place, so later calls start from the values
            // written here.
            root.setAttribute("Enable", "" + Enable);
            root.setAttribute("arming_flag", "" + arming_flag);

            for (int i = 0; i < lines.length; i++) {
                Line line = lines[i];
                // Reuses LineN when it exists; Line elements numbered above lines.length are left
                // as they were.
                Element e = childOrNew(doc, root, "Line" + (i + 1));
                e.setAttribute("Enable", "" + line.enable);
                e.setAttribute("fromx", "" + line.fromx);
                e.setAttribute("fromy", "" + line.fromy);
                e.setAttribute("tox", "" + line.tox);
                e.setAttribute("toy", "" + line.toy);
                e.setAttribute("EnableDay", "" + line.enableDay);
                e.setAttribute("EnableNight", "" + line.enableNight);
                e.setAttribute("sensitivity", "" + line.sensitivity);
                e.setAttribute("type", "" + line.type);
                e.setAttribute("direction", "" + line.direction);
            }

            Element cfg = childOrNew(doc, root, "TimeSpanCfg");
            for (int i = 0; i < timeSpanCfg.length; i++) {
                // Written in decimal: 0xFFFFFF becomes "16777215", which intAttr reads back as the
                // same value.
                cfg.setAttribute("day" + i, "" + timeSpanCfg[i]);
            }

            // The work days are written as they are now, replacing those that were read.
            Element timeList = childOrNew(doc, root, "EnableTimeList");
            // Cleared first so the entries that were read do not appear twice alongside the
            // current list.
            while (timeList.getFirstChild() != null) {
                timeList.removeChild(timeList.getFirstChild());
            }
            if (mWorkdays != null) {
                for (Workday workday : mWorkdays) {
                    Element w = doc.createElement("Workday");
                    w.setAttribute("Day", workday.Day);
                    for (Workday.TimeSpan span : workday.mTimespans) {
                        Element s = doc.createElement("TimeSpan");
                        s.setAttribute("StartTime", span.StartTime);
                        s.setAttribute("EndTime", span.EndTime);
                        w.appendChild(s);
                    }
                    timeList.appendChild(w);
                }
            }

            Element action = childOrNew(doc, root, "AlarmAction");
            action.setAttribute("drawrect", "" + alarmAction.drawrect);
            action.setAttribute("draw_target", "" + alarmAction.draw_target);
            action.setAttribute("track_human", "" + alarmAction.track_human);
            action.setAttribute("alarm_led", "" + alarmAction.alarm_led);
            action.setAttribute("alarm_push", "" + alarmAction.alarm_push);
            AudioPlayAction p = alarmAction.audioPlayAction;
            Element audio = childOrNew(doc, action, "AudioPlayAction");
            audio.setAttribute("Enable", "" + p.enable);
            audio.setAttribute("EnableNight", "" + p.enableNight);
            audio.setAttribute("enable_flag", "" + p.enable_flag);
            audio.setAttribute("Times", "" + p.times);
            audio.setAttribute("Intervel", "" + p.intervel);
            // A null file name is written as an empty attribute rather than failing.
            audio.setAttribute("FileName", p.fileName == null ? "" : p.fileName);
            // The padding rows are written too, so at least four TimeSpan elements come out per
            // list.
            writeSpans(doc, childOrNew(doc, audio, "audio_timespan"), p.audioTimespan);
            writeSpans(doc, childOrNew(doc, action, "timespan_alarm_led"), alarmAction.timespanAlarmLed);
            writeSpans(doc, childOrNew(doc, action, "timespan_alarm_push"), alarmAction.timespanAlarmPush);

            // An identity transform serialises the whole tree, including any element the fields do
            // not model.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parser or transform error has been printed and ends here, so callers must check for
        // null.
        return null;
    }

    /**
     * Four "00:00:00"-"00:00:00" spans, the rows the time screens edit.
     */
    private static List<Workday.TimeSpan> emptySpans() {
        // Each list gets its own TimeSpan objects, so editing one action's spans never changes
        // another's.
        List<Workday.TimeSpan> spans = new ArrayList<>();
        padSpans(spans);
        return spans;
    }

    private static void padSpans(List<Workday.TimeSpan> spans) {
        // Only adds: a list longer than 4 is kept whole, and one with 1 entry gets 3 more.
        while (spans.size() < 4) {
            Workday.TimeSpan span = new Workday.TimeSpan();
            span.StartTime = "00:00:00";
            span.EndTime = "00:00:00";
            spans.add(span);
        }
    }

    /**
     * Replaces spans with the TimeSpan children of e (when e exists), padded to 4.
     */
    private static void readSpans(Element e, List<Workday.TimeSpan> spans) {
        if (e == null) {
            return;
        }
        // The defaults are dropped only when the element exists, so a missing element keeps the
        // current spans.
        spans.clear();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Workday.TimeSpan span = new Workday.TimeSpan();
                span.StartTime = ((Element) n).getAttribute("StartTime");
                span.EndTime = ((Element) n).getAttribute("EndTime");
                spans.add(span);
            }
        }
        // With two TimeSpan children the list ends as those two plus two 00:00:00 rows.
        padSpans(spans);
    }

    private static void writeSpans(Document doc, Element e, List<Workday.TimeSpan> spans) {
        // Existing children are removed so the spans are written exactly once, in list order.
        while (e.getFirstChild() != null) {
            e.removeChild(e.getFirstChild());
        }
        for (Workday.TimeSpan span : spans) {
            Element s = doc.createElement("TimeSpan");
            s.setAttribute("StartTime", span.StartTime);
            s.setAttribute("EndTime", span.EndTime);
            e.appendChild(s);
        }
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Looks only at direct children and returns the first match, so nested or later
            // elements with the same name are not found.
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element childOrNew(Document doc, Element parent, String name) {
        Element e = child(parent, name);
        if (e == null) {
            // Appended as the last child of parent, after any existing siblings.
            e = doc.createElement(name);
            parent.appendChild(e);
        }
        return e;
    }

    /**
     * Reads an integer attribute; a missing or non-numeric value gives def.
     */
    private static int intAttr(Element e, String name, int def) {
        try {
            // Whitespace is trimmed, so " 12 " gives 12, while "abc" or an out-of-range number
            // gives def.
            return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    @Override
    public String toString() {
        // Lists only the number of work days, not their spans.
        return "VideoGate{Enable=" + Enable + ", arming_flag=" + arming_flag +
                ", lines=" + Arrays.toString(lines) + ", alarmAction=" + alarmAction +
                ", timeSpanCfg=" + Arrays.toString(timeSpanCfg) + ", workdays=" + mWorkdays.size() + '}';
    }
}
