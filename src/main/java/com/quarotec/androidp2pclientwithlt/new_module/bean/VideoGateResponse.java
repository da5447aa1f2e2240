/*
 * Gson maps a JSON reply into nested objects: a message header of three strings, and a body
 * holding one VideoGate configuration with four line definitions, alarm actions and per-day time
 * strings. VideoGateDTO also holds client-side state that has no annotated JSON key: the view size
 * in pixels, a list of drawn LineBean shapes and a list of Workday schedules. The static
 * getVideoGateConfigString reads that state, along with the parsed alarm actions, and builds a
 * VideoGate XML string from it. Callers must fill the view size, both lists and the AlarmAction
 * tree before calling it.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the parsed reply. It holds a single wrapper object, plus the static Workday holder and
 * the XML builder, both of which work on VideoGateDTO.
 */
public class VideoGateResponse {
    /**
     * Filled from the top-level key named in the annotation. If that key is missing, Gson leaves
     * the field null, so any chain of calls starting at getXMLTOPSEE() needs a null check first.
     */
    @SerializedName("XML_TOPSEE")
    private XMLTOPSEEDTO XMLTOPSEE;

    public XMLTOPSEEDTO getXMLTOPSEE() {
        return XMLTOPSEE;
    }

    public void setXMLTOPSEE(XMLTOPSEEDTO XMLTOPSEE) {
        this.XMLTOPSEE = XMLTOPSEE;
    }

    /**
     * Pairs the header with the body. Each side is filled only when its annotated key is present
     * in the JSON and stays null otherwise.
     */
    public static class XMLTOPSEEDTO {
        @SerializedName("MESSAGE_HEADER")
        private MESSAGEHEADERDTO MESSAGEHEADER;
        @SerializedName("MESSAGE_BODY")
        private MESSAGEBODYDTO MESSAGEBODY;

        public MESSAGEHEADERDTO getMESSAGEHEADER() {
            return MESSAGEHEADER;
        }

        public void setMESSAGEHEADER(MESSAGEHEADERDTO MESSAGEHEADER) {
            this.MESSAGEHEADER = MESSAGEHEADER;
        }

        public MESSAGEBODYDTO getMESSAGEBODY() {
            return MESSAGEBODY;
        }

        public void setMESSAGEBODY(MESSAGEBODYDTO MESSAGEBODY) {
            this.MESSAGEBODY = MESSAGEBODY;
        }

        /**
         * The three header values are kept as raw strings. Nothing in this class turns them into
         * numbers or checks them, so callers compare the text as it stands.
         */
        public static class MESSAGEHEADERDTO {
            @SerializedName("Msg_type")
            private String MsgType;
            @SerializedName("Msg_code")
            private String MsgCode;
            @SerializedName("Msg_flag")
            private String MsgFlag;

            public String getMsgType() {
                return MsgType;
            }

            public void setMsgType(String MsgType) {
                this.MsgType = MsgType;
            }

            public String getMsgCode() {
                return MsgCode;
            }

            public void setMsgCode(String MsgCode) {
                this.MsgCode = MsgCode;
            }

            public String getMsgFlag() {
                return MsgFlag;
            }

            public void setMsgFlag(String MsgFlag) {
                this.MsgFlag = MsgFlag;
            }
        }

        /**
         * Body wrapper whose only content is the VideoGate object. It is null when the body
         * carries no VideoGate key.
         */
        public static class MESSAGEBODYDTO {
            @SerializedName("VideoGate")
            private VideoGateDTO VideoGate;

            public VideoGateDTO getVideoGate() {
                return VideoGate;
            }

            public void setVideoGate(VideoGateDTO VideoGate) {
                this.VideoGate = VideoGate;
            }

            /**
             * Two kinds of field live here. Six annotated members are filled by Gson from the
             * reply. Four unannotated members (two lists and two ints) hold the client's editing
             * state and feed getVideoGateConfigString. Gson also maps the unannotated ones under
             * their Java names, so a JSON key with the same name would overwrite them.
             */
            public static class VideoGateDTO {
                @SerializedName("Line4")
                private Line4DTO Line4;
                @SerializedName("AlarmAction")
                private AlarmActionDTO AlarmAction;
                @SerializedName("TimeSpanCfg")
                private TimeSpanCfgDTO TimeSpanCfg;
                @SerializedName("Line1")
                private Line1DTO Line1;
                @SerializedName("Line2")
                private Line2DTO Line2;
                @SerializedName("Line3")
                private Line3DTO Line3;

                /**
                 * The class has an implicit no-argument constructor, and Gson uses it, so this
                 * initializer runs and the list starts empty rather than null. The XML builder
                 * iterates it without a null check, so it must never be set to null.
                 */
                private List<Workday> mWorkdays = new ArrayList<>();
                /**
                 * Each entry is a line whose end points are in view pixels. The builder emits
                 * entries in list order as Line1, Line2 and so on, so reordering the list changes
                 * which LineN each shape becomes.
                 */
                private List<LineBean> mLineBeans = new ArrayList<>();
                /**
                 * Pixel width of the view the line points were measured in. The builder divides x
                 * coordinates by this value, so it must be set to a positive value first. If it is
                 * zero, float division gives infinity or NaN, and Math.round turns those into
                 * Integer.MAX_VALUE or 0.
                 */
                private int videoViewWidth;
                /**
                 * Pixel height used the same way as the width, as the divisor for every y
                 * coordinate.
                 */
                private int videoViewHeight;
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

                /**
                 * Returns the stored list itself, not a copy, so callers may add Workday entries
                 * directly and the next XML build will include them.
                 */
                public List<Workday> getWorkdays() {
                    return mWorkdays;
                }

                /**
                 * Stores the given reference as is. Later changes to the caller's list show up
                 * here, and passing null makes the builder throw NullPointerException when it asks
                 * for the list size.
                 */
                public void setWorkdays(List<Workday> workdays) {
                    this.mWorkdays = workdays;
                }

                /**
                 * Also returns the live list. Adding or removing LineBean entries here changes the
                 * LineN elements the builder emits.
                 */
                public List<LineBean> getmLineBeans() {
                    return mLineBeans;
                }

                /**
                 * Keeps the caller's list reference. The builder calls size() and get() on it, so
                 * null is not allowed once an XML build is expected.
                 */
                public void setmLineBeans(List<LineBean> mLineBeans) {
                    this.mLineBeans = mLineBeans;
                }

                public Line4DTO getLine4() {
                    return Line4;
                }

                public void setLine4(Line4DTO Line4) {
                    this.Line4 = Line4;
                }

                public AlarmActionDTO getAlarmAction() {
                    return AlarmAction;
                }

                public void setAlarmAction(AlarmActionDTO AlarmAction) {
                    this.AlarmAction = AlarmAction;
                }

                public TimeSpanCfgDTO getTimeSpanCfg() {
                    return TimeSpanCfg;
                }

                public void setTimeSpanCfg(TimeSpanCfgDTO TimeSpanCfg) {
                    this.TimeSpanCfg = TimeSpanCfg;
                }

                public Line1DTO getLine1() {
                    return Line1;
                }

                public void setLine1(Line1DTO Line1) {
                    this.Line1 = Line1;
                }

                public Line2DTO getLine2() {
                    return Line2;
                }

                public void setLine2(Line2DTO Line2) {
                    this.Line2 = Line2;
                }

                public Line3DTO getLine3() {
                    return Line3;
                }

                public void setLine3(Line3DTO Line3) {
                    this.Line3 = Line3;
                }

                /**
                 * Prints only the six JSON-mapped members. View size, workdays and line beans are
                 * left out, so log output does not show the editing state the builder actually
                 * uses.
                 */
                @Override
                public String toString() {
                    return "VideoGateDTO{" +
                            "Line4=" + Line4 +
                            ", AlarmAction=" + AlarmAction +
                            ", TimeSpanCfg=" + TimeSpanCfg +
                            ", Line1=" + Line1 +
                            ", Line2=" + Line2 +
                            ", Line3=" + Line3 +
                            '}';
                }

                /**
                 * One line definition exactly as the reply delivers it: nine string attributes,
                 * with coordinates and flags kept as text. The builder never reads Line1 to Line4.
                 * It takes the line geometry and flags from mLineBeans, so edits made to these
                 * objects do not reach the generated XML.
                 */
                public static class Line4DTO {
                    @SerializedName("EnableDay")
                    private String EnableDay;
                    @SerializedName("EnableNight")
                    private String EnableNight;
                    @SerializedName("sensitivity")
                    private String sensitivity;
                    @SerializedName("fromx")
                    private String fromx;
                    @SerializedName("tox")
                    private String tox;
                    @SerializedName("type")
                    private String type;
                    @SerializedName("fromy")
                    private String fromy;
                    @SerializedName("toy")
                    private String toy;
                    @SerializedName("direction")
                    private String direction;

                    public String getEnableDay() {
                        return EnableDay;
                    }

                    public void setEnableDay(String EnableDay) {
                        this.EnableDay = EnableDay;
                    }

                    /**
                     * The getter named for "light" returns the EnableNight field, which Gson fills
                     * from the "EnableNight" key. The matching setter writes that same field, so
                     * renaming the field would not change the JSON mapping, which comes from the
                     * annotation.
                     */
                    public String getEnableLight() {
                        return EnableNight;
                    }

                    public void setEnableLight(String Enablelight) {
                        this.EnableNight = Enablelight;
                    }

                    public String getSensitivity() {
                        return sensitivity;
                    }

                    public void setSensitivity(String sensitivity) {
                        this.sensitivity = sensitivity;
                    }

                    public String getFromx() {
                        return fromx;
                    }

                    public void setFromx(String fromx) {
                        this.fromx = fromx;
                    }

                    public String getTox() {
                        return tox;
                    }

                    public void setTox(String tox) {
                        this.tox = tox;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getFromy() {
                        return fromy;
                    }

                    public void setFromy(String fromy) {
                        this.fromy = fromy;
                    }

                    public String getToy() {
                        return toy;
                    }

                    public void setToy(String toy) {
                        this.toy = toy;
                    }

                    public String getDirection() {
                        return direction;
                    }

                    public void setDirection(String direction) {
                        this.direction = direction;
                    }

                    /**
                     * The printed text includes the seven geometry, type and sensitivity values
                     * but not EnableDay or EnableNight, so those two flags are absent from any log
                     * that uses this method.
                     */
                    @Override
                    public String toString() {
                        return "Line4DTO{" +
                                ", sensitivity='" + sensitivity + '\'' +
                                ", fromx='" + fromx + '\'' +
                                ", tox='" + tox + '\'' +
                                ", type='" + type + '\'' +
                                ", fromy='" + fromy + '\'' +
                                ", toy='" + toy + '\'' +
                                ", direction='" + direction + '\'' +
                                '}';
                    }
                }

                /**
                 * Alarm responses configured on the device: two nested action objects and six
                 * string flags. The builder reads all six flags and both nested objects, so none
                 * of AlarmAction, IOOutputAction or AudioPlayAction may be null when the XML is
                 * built.
                 */
                public static class AlarmActionDTO {
                    @SerializedName("IOOutputAction")
                    private IOOutputActionDTO IOOutputAction;
                    @SerializedName("AudioPlayAction")
                    private AudioPlayActionDTO AudioPlayAction;
                    /**
                     * The Java names differ from the snake_case JSON keys. Only the annotation
                     * value ties each field to the reply, so changing the annotation text breaks
                     * parsing of that flag.
                     */
                    @SerializedName("notify_alarmserver")
                    private String notifyAlarmserver;
                    @SerializedName("drawrect")
                    private String drawrect;
                    @SerializedName("light_twinkle")
                    private String lightTwinkle;
                    @SerializedName("alarm_led")
                    private String alarmLed;
                    @SerializedName("alarm_push")
                    private String alarmPush;
                    @SerializedName("draw_target")
                    private String drawTarget;

                    public IOOutputActionDTO getIOOutputAction() {
                        return IOOutputAction;
                    }

                    public void setIOOutputAction(IOOutputActionDTO IOOutputAction) {
                        this.IOOutputAction = IOOutputAction;
                    }

                    public AudioPlayActionDTO getAudioPlayAction() {
                        return AudioPlayAction;
                    }

                    public void setAudioPlayAction(AudioPlayActionDTO AudioPlayAction) {
                        this.AudioPlayAction = AudioPlayAction;
                    }

                    public String getNotifyAlarmserver() {
                        return notifyAlarmserver;
                    }

                    public void setNotifyAlarmserver(String notifyAlarmserver) {
                        this.notifyAlarmserver = notifyAlarmserver;
                    }

                    public String getDrawrect() {
                        return drawrect;
                    }

                    public void setDrawrect(String drawrect) {
                        this.drawrect = drawrect;
                    }

                    public String getLightTwinkle() {
                        return lightTwinkle;
                    }

                    public void setLightTwinkle(String lightTwinkle) {
                        this.lightTwinkle = lightTwinkle;
                    }

                    public String getAlarmLed() {
                        return alarmLed;
                    }

                    public void setAlarmLed(String alarmLed) {
                        this.alarmLed = alarmLed;
                    }

                    public String getAlarmPush() {
                        return alarmPush;
                    }

                    public void setAlarmPush(String alarmPush) {
                        this.alarmPush = alarmPush;
                    }

                    public String getDrawTarget() {
                        return drawTarget;
                    }

                    public void setDrawTarget(String drawTarget) {
                        this.drawTarget = drawTarget;
                    }

                    /**
                     * Prints both nested objects and four flags but not alarmLed or alarmPush, so
                     * those two values need their getters when debugging.
                     */
                    @Override
                    public String toString() {
                        return "AlarmActionDTO{" +
                                "IOOutputAction=" + IOOutputAction +
                                ", AudioPlayAction=" + AudioPlayAction +
                                ", notifyAlarmserver='" + notifyAlarmserver + '\'' +
                                ", drawrect='" + drawrect + '\'' +
                                ", lightTwinkle='" + lightTwinkle + '\'' +
                                ", drawTarget='" + drawTarget + '\'' +
                                '}';
                    }

                    /**
                     * Wrapper around the output port list. Gson expects a JSON array under the
                     * annotated key. A single object in that place makes Gson throw during parsing
                     * instead of producing a one-element list.
                     */
                    public static class IOOutputActionDTO {
                        /**
                         * There is no initializer, so the field is null when the key is missing.
                         * The builder calls size() on it directly.
                         */
                        @SerializedName("OutputChannelAction")
                        private List<OutputChannelActionDTO> OutputChannelAction;

                        public List<OutputChannelActionDTO> getOutputChannelAction() {
                            return OutputChannelAction;
                        }

                        public void setOutputChannelAction(List<OutputChannelActionDTO> OutputChannelAction) {
                            this.OutputChannelAction = OutputChannelAction;
                        }

                        @Override
                        public String toString() {
                            return "IOOutputActionDTO{" +
                                    "OutputChannelAction=" + OutputChannelAction +
                                    '}';
                        }

                        /**
                         * One output port entry with index and enable flag as text. The builder
                         * writes the flag first and the index second, in a self-closing element.
                         */
                        public static class OutputChannelActionDTO {
                            @SerializedName("PortIndex")
                            private String PortIndex;
                            @SerializedName("Enable")
                            private String Enable;

                            public String getPortIndex() {
                                return PortIndex;
                            }

                            public void setPortIndex(String PortIndex) {
                                this.PortIndex = PortIndex;
                            }

                            public String getEnable() {
                                return Enable;
                            }

                            public void setEnable(String Enable) {
                                this.Enable = Enable;
                            }

                            @Override
                            public String toString() {
                                return "OutputChannelActionDTO{" +
                                        "PortIndex='" + PortIndex + '\'' +
                                        ", Enable='" + Enable + '\'' +
                                        '}';
                            }
                        }
                    }

                    /**
                     * Audio alert settings, five strings copied unchanged into the AudioPlayAction
                     * element by the builder.
                     */
                    public static class AudioPlayActionDTO {
                        @SerializedName("Times")
                        private String Times;
                        @SerializedName("FileName")
                        private String FileName;
                        @SerializedName("Enable")
                        private String Enable;
                        /**
                         * The annotation key is spelled "Intervel", and the builder writes an
                         * attribute with the same spelling. Both must change together, or the
                         * reply will not map and the generated XML will carry a different
                         * attribute name.
                         */
                        @SerializedName("Intervel")
                        private String Intervel;
                        @SerializedName("EnableNight")
                        private String EnableNight;

                        public String getTimes() {
                            return Times;
                        }

                        public void setTimes(String Times) {
                            this.Times = Times;
                        }

                        public String getFileName() {
                            return FileName;
                        }

                        public void setFileName(String FileName) {
                            this.FileName = FileName;
                        }

                        public String getEnable() {
                            return Enable;
                        }

                        public void setEnable(String Enable) {
                            this.Enable = Enable;
                        }

                        public String getIntervel() {
                            return Intervel;
                        }

                        public void setIntervel(String Intervel) {
                            this.Intervel = Intervel;
                        }

                        public String getEnableNight() {
                            return EnableNight;
                        }

                        public void setEnableNight(String EnableNight) {
                            this.EnableNight = EnableNight;
                        }

                        @Override
                        public String toString() {
                            return "AudioPlayActionDTO{" +
                                    "Times='" + Times + '\'' +
                                    ", FileName='" + FileName + '\'' +
                                    ", Enable='" + Enable + '\'' +
                                    ", Intervel='" + Intervel + '\'' +
                                    ", EnableNight='" + EnableNight + '\'' +
                                    '}';
                        }
                    }
                }

                /**
                 * Seven day strings keyed day0 to day6. Gson matches by key name, so the order in
                 * which the fields are declared does not matter. The builder does not read this
                 * object. The schedule in the generated XML comes from mWorkdays instead.
                 */
                public static class TimeSpanCfgDTO {
                    @SerializedName("day6")
                    private String day6;
                    @SerializedName("day4")
                    private String day4;
                    @SerializedName("day5")
                    private String day5;
                    @SerializedName("day2")
                    private String day2;
                    @SerializedName("day3")
                    private String day3;
                    @SerializedName("day0")
                    private String day0;
                    @SerializedName("day1")
                    private String day1;

                    public String getDay6() {
                        return day6;
                    }

                    public void setDay6(String day6) {
                        this.day6 = day6;
                    }

                    public String getDay4() {
                        return day4;
                    }

                    public void setDay4(String day4) {
                        this.day4 = day4;
                    }

                    public String getDay5() {
                        return day5;
                    }

                    public void setDay5(String day5) {
                        this.day5 = day5;
                    }

                    public String getDay2() {
                        return day2;
                    }

                    public void setDay2(String day2) {
                        this.day2 = day2;
                    }

                    public String getDay3() {
                        return day3;
                    }

                    public void setDay3(String day3) {
                        this.day3 = day3;
                    }

                    public String getDay0() {
                        return day0;
                    }

                    public void setDay0(String day0) {
                        this.day0 = day0;
                    }

                    public String getDay1() {
                        return day1;
                    }

                    public void setDay1(String day1) {
                        this.day1 = day1;
                    }

                    @Override
                    public String toString() {
                        return "TimeSpanCfgDTO{" +
                                "day6='" + day6 + '\'' +
                                ", day4='" + day4 + '\'' +
                                ", day5='" + day5 + '\'' +
                                ", day2='" + day2 + '\'' +
                                ", day3='" + day3 + '\'' +
                                ", day0='" + day0 + '\'' +
                                ", day1='" + day1 + '\'' +
                                '}';
                    }
                }

                /**
                 * Same nine-attribute shape and key names as Line4DTO, filled from the "Line1"
                 * key. Like the other three line objects, the builder does not read it.
                 */
                public static class Line1DTO {
                    @SerializedName("EnableDay")
                    private String EnableDay;
                    @SerializedName("EnableNight")
                    private String EnableNight;
                    @SerializedName("sensitivity")
                    private String sensitivity;
                    @SerializedName("fromx")
                    private String fromx;
                    @SerializedName("tox")
                    private String tox;
                    @SerializedName("type")
                    private String type;
                    @SerializedName("fromy")
                    private String fromy;
                    @SerializedName("toy")
                    private String toy;
                    @SerializedName("direction")
                    private String direction;

                    public String getEnableDay() {
                        return EnableDay;
                    }

                    public void setEnableDay(String EnableDay) {
                        this.EnableDay = EnableDay;
                    }

                    /**
                     * Reads EnableNight, matching the naming pattern used in Line4DTO.
                     */
                    public String getEnableLight() {
                        return EnableNight;
                    }

                    public void setEnableLight(String Enablelight) {
                        this.EnableNight = Enablelight;
                    }

                    public String getSensitivity() {
                        return sensitivity;
                    }

                    public void setSensitivity(String sensitivity) {
                        this.sensitivity = sensitivity;
                    }

                    public String getFromx() {
                        return fromx;
                    }

                    public void setFromx(String fromx) {
                        this.fromx = fromx;
                    }

                    public String getTox() {
                        return tox;
                    }

                    public void setTox(String tox) {
                        this.tox = tox;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getFromy() {
                        return fromy;
                    }

                    public void setFromy(String fromy) {
                        this.fromy = fromy;
                    }

                    public String getToy() {
                        return toy;
                    }

                    public void setToy(String toy) {
                        this.toy = toy;
                    }

                    public String getDirection() {
                        return direction;
                    }

                    public void setDirection(String direction) {
                        this.direction = direction;
                    }

                    @Override
                    public String toString() {
                        // Omits the two enable flags, in the same way as the other line objects.
                        return "Line1DTO{" +
                                ", sensitivity='" + sensitivity + '\'' +
                                ", fromx='" + fromx + '\'' +
                                ", tox='" + tox + '\'' +
                                ", type='" + type + '\'' +
                                ", fromy='" + fromy + '\'' +
                                ", toy='" + toy + '\'' +
                                ", direction='" + direction + '\'' +
                                '}';
                    }
                }

                /**
                 * Holds the "Line2" entry, with the same layout and mapping as the other line
                 * objects.
                 */
                public static class Line2DTO {
                    @SerializedName("EnableDay")
                    private String EnableDay;
                    @SerializedName("EnableNight")
                    private String EnableNight;
                    @SerializedName("sensitivity")
                    private String sensitivity;
                    @SerializedName("fromx")
                    private String fromx;
                    @SerializedName("tox")
                    private String tox;
                    @SerializedName("type")
                    private String type;
                    @SerializedName("fromy")
                    private String fromy;
                    @SerializedName("toy")
                    private String toy;
                    @SerializedName("direction")
                    private String direction;

                    public String getEnableDay() {
                        return EnableDay;
                    }

                    public void setEnableDay(String EnableDay) {
                        this.EnableDay = EnableDay;
                    }

                    /**
                     * Reads EnableNight under the "light" name, like the other line classes.
                     */
                    public String getEnableLight() {
                        return EnableNight;
                    }

                    public void setEnableLight(String Enablelight) {
                        this.EnableNight = Enablelight;
                    }

                    public String getSensitivity() {
                        return sensitivity;
                    }

                    public void setSensitivity(String sensitivity) {
                        this.sensitivity = sensitivity;
                    }

                    public String getFromx() {
                        return fromx;
                    }

                    public void setFromx(String fromx) {
                        this.fromx = fromx;
                    }

                    public String getTox() {
                        return tox;
                    }

                    public void setTox(String tox) {
                        this.tox = tox;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getFromy() {
                        return fromy;
                    }

                    public void setFromy(String fromy) {
                        this.fromy = fromy;
                    }

                    public String getToy() {
                        return toy;
                    }

                    public void setToy(String toy) {
                        this.toy = toy;
                    }

                    public String getDirection() {
                        return direction;
                    }

                    public void setDirection(String direction) {
                        this.direction = direction;
                    }

                    @Override
                    public String toString() {
                        return "Line2DTO{" +
                                ", sensitivity='" + sensitivity + '\'' +
                                ", fromx='" + fromx + '\'' +
                                ", tox='" + tox + '\'' +
                                ", type='" + type + '\'' +
                                ", fromy='" + fromy + '\'' +
                                ", toy='" + toy + '\'' +
                                ", direction='" + direction + '\'' +
                                '}';
                    }
                }

                /**
                 * Holds the "Line3" entry. Its mapping is identical to Line1, Line2 and Line4.
                 */
                public static class Line3DTO {
                    @SerializedName("EnableDay")
                    private String EnableDay;
                    @SerializedName("EnableNight")
                    private String EnableNight;
                    @SerializedName("sensitivity")
                    private String sensitivity;
                    @SerializedName("fromx")
                    private String fromx;
                    @SerializedName("tox")
                    private String tox;
                    @SerializedName("type")
                    private String type;
                    @SerializedName("fromy")
                    private String fromy;
                    @SerializedName("toy")
                    private String toy;
                    @SerializedName("direction")
                    private String direction;

                    public String getEnableDay() {
                        return EnableDay;
                    }

                    public void setEnableDay(String EnableDay) {
                        this.EnableDay = EnableDay;
                    }

                    /**
                     * Reads EnableNight, the same field that setEnableLight writes.
                     */
                    public String getEnableLight() {
                        return EnableNight;
                    }

                    public void setEnableLight(String Enablelight) {
                        this.EnableNight = Enablelight;
                    }

                    public String getSensitivity() {
                        return sensitivity;
                    }

                    public void setSensitivity(String sensitivity) {
                        this.sensitivity = sensitivity;
                    }

                    public String getFromx() {
                        return fromx;
                    }

                    public void setFromx(String fromx) {
                        this.fromx = fromx;
                    }

                    public String getTox() {
                        return tox;
                    }

                    public void setTox(String tox) {
                        this.tox = tox;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getFromy() {
                        return fromy;
                    }

                    public void setFromy(String fromy) {
                        this.fromy = fromy;
                    }

                    public String getToy() {
                        return toy;
                    }

                    public void setToy(String toy) {
                        this.toy = toy;
                    }

                    public String getDirection() {
                        return direction;
                    }

                    public void setDirection(String direction) {
                        this.direction = direction;
                    }

                    @Override
                    public String toString() {
                        return "Line3DTO{" +
                                ", sensitivity='" + sensitivity + '\'' +
                                ", fromx='" + fromx + '\'' +
                                ", tox='" + tox + '\'' +
                                ", type='" + type + '\'' +
                                ", fromy='" + fromy + '\'' +
                                ", toy='" + toy + '\'' +
                                ", direction='" + direction + '\'' +
                                '}';
                    }
                }
            }
        }
    }



    /**
     * Plain schedule holder with public fields and no Gson annotations, built by client code and
     * read only by getVideoGateConfigString. Day is written verbatim into the Day attribute, so
     * whatever text it holds is what the device receives.
     */
    public static class Workday {
        public String Day;
        /**
         * Starts empty. A Workday with no spans still produces an open and a close Workday tag
         * with nothing between them, for example a Day "1" with no spans gives an empty Workday
         * element for day 1.
         */
        public List<TimeSpan> mTimespans = new ArrayList<>();

        /**
         * Start and end times are copied as text. Nothing here checks their format or that the
         * start comes before the end.
         */
        public static class TimeSpan {
            public String StartTime;
            public String EndTime;

            @Override
            public String toString() {
                return "TimeSpan{" +
                        "StartTime='" + StartTime + '\'' +
                        ", EndTime='" + EndTime + '\'' +
                        '}';
            }
        }

        /**
         * Prints the day and every span through the list's own toString, which calls
         * TimeSpan.toString for each element.
         */
        @Override
        public String toString() {
            return "Workday{" +
                    "Day='" + Day + '\'' +
                    ", mTimespans=" + mTimespans +
                    '}';
        }
    }

    /**
     * Builds three text fragments in separate loops (lines, output ports, workdays), then joins
     * them with the AlarmAction flags and audio settings into one VideoGate element. The output
     * has no XML declaration and no header or body wrapper. Null string values come out as the
     * text null, because Java string concatenation converts them that way.
     */
    public static String getVideoGateConfigString(XMLTOPSEEDTO.MESSAGEBODYDTO.VideoGateDTO videoGate) {
        // Width and height are read once and used as divisors for every line. They must be
        // non-zero before this call.
        int videoViewWidth = videoGate.getVideoViewWidth();

        int videoViewHeight = videoGate.getVideoViewHeight();
        // Starts empty. With no line beans it stays empty, and the VideoGate element then opens
        // directly with EnableTimeList.
        String line_xml = "";
        List<LineBean> lineBeans = videoGate.getmLineBeans();
        for (int i = 0; i < lineBeans.size(); i++) {
            LineBean lineBean = lineBeans.get(i);
            // Line end points are sent as percentages of the video view size
            int fromx = Math.round(lineBean.getStartPoint().getPointCenterX() * 1.0f / videoViewWidth * 100);
            // The 1.0f factor makes the division floating point whatever type the coordinate
            // getter returns, and Math.round on a float returns an int, rounding halves upward.
            // For example, in a 640 by 360 view, y 100 gives 100/360 = 0.2778, times 100 is 27.78,
            // so 28. A start at (320, 90) gives fromx 50 and fromy 25.
            int fromy = Math.round(lineBean.getStartPoint().getPointCenterY() * 1.0f / videoViewHeight * 100);
            int tox = Math.round(lineBean.getEndPoint().getPointCenterX() * 1.0f / videoViewWidth * 100);
            int toy = Math.round(lineBean.getEndPoint().getPointCenterY() * 1.0f / videoViewHeight * 100);
            // The element name uses i + 1, so the first bean becomes Line1 and a fifth bean
            // becomes Line5, with no upper limit. Continuing the example, an end at (320, 270)
            // gives tox 50 and toy 75, followed by the bean's two enable flags, sensitivity, type
            // and direction.
            line_xml += "<Line" + (i + 1) + " fromx=\"" + fromx + "\" fromy=\"" + fromy + "\" tox=\"" + tox +
                    "\" toy=\"" + toy + "\" EnableDay=\"" + lineBean.getEnableDay() +
                    "\" EnableNight=\"" + lineBean.getEnableLight() + "\" sensitivity=\"" + lineBean.getSensitivity()
                    + "\" type=\"" + lineBean.getType() + "\" direction=\"" + lineBean.getDirection() + "\"/>\n";
        }
        // This chain throws NullPointerException if AlarmAction, its IOOutputAction or the port
        // list is null. The reply must have been parsed, or these objects set by hand, before
        // building.
        List<XMLTOPSEEDTO.MESSAGEBODYDTO.VideoGateDTO.AlarmActionDTO.IOOutputActionDTO.OutputChannelActionDTO>
                outputChannelActions = videoGate.getAlarmAction().getIOOutputAction().getOutputChannelAction();

        String outputAction = "";
        for (int i = 0; i < outputChannelActions.size(); i++) {
            XMLTOPSEEDTO.MESSAGEBODYDTO.VideoGateDTO.AlarmActionDTO.IOOutputActionDTO.OutputChannelActionDTO action =
                    outputChannelActions.get(i);
            // Each port becomes one self-closing element with Enable before PortIndex, followed by
            // a space and a newline. An empty list leaves the IOOutputAction element with no
            // children.
            outputAction +="<OutputChannelAction Enable=\""+action.getEnable()+"\" PortIndex=\""+action.getPortIndex()+"\"/> \n";

        }
        // Schedules come only from the client-side list, not from the parsed TimeSpanCfg strings.
        List<Workday> workdays = videoGate.getWorkdays();
        String workdays_xml = "";
        for (int i = 0; i < workdays.size(); i++) {
            Workday workday = workdays.get(i);
            // Each workday opens its own element with the Day text, and the inner loop then
            // appends one TimeSpan element per span in list order.
            workdays_xml += "<Workday Day=\""+workday.Day+"\">\n";
            for(int j = 0;j<workday.mTimespans.size();j++) {
                Workday.TimeSpan timespan = workday.mTimespans.get(j);
                // For a span from 08:00 to 18:00, this appends a self-closing TimeSpan element
                // whose StartTime is 08:00 and EndTime is 18:00.
                workdays_xml += "<TimeSpan StartTime=\""+timespan.StartTime+"\" EndTime=\""+timespan.EndTime+"\"/>\n";
            }
            workdays_xml += "</Workday>\n";
        }
        // The fixed order is: line elements, then EnableTimeList with the workdays, then
        // AlarmAction with six flag attributes wrapping IOOutputAction and AudioPlayAction, and
        // finally the closing VideoGate tag. AudioPlayAction is dereferenced five times here, so
        // it must be non-null along with the rest of the AlarmAction tree.
        String video_gate_xml = "<VideoGate>\n" + line_xml +
                "<EnableTimeList>\n" + workdays_xml +
                "</EnableTimeList>\n" +
                "<AlarmAction drawrect=\""+videoGate.getAlarmAction().getDrawrect()
                +"\" draw_target=\""+videoGate.getAlarmAction().getDrawTarget()+
                "\" light_twinkle=\""+videoGate.getAlarmAction().getLightTwinkle()+
                "\" alarm_led=\""+videoGate.getAlarmAction().getAlarmLed()+
                "\" alarm_push=\""+videoGate.getAlarmAction().getAlarmPush()+
                "\" notify_alarmserver=\""+videoGate.getAlarmAction().getNotifyAlarmserver()+"\">\n" +
                "<IOOutputAction>\n" + outputAction +
                "</IOOutputAction>\n" +
                "<AudioPlayAction Enable=\""+videoGate.getAlarmAction().getAudioPlayAction().getEnable()+
                "\" EnableNight=\""+videoGate.getAlarmAction().getAudioPlayAction().getEnableNight()+
                "\" Times=\""+videoGate.getAlarmAction().getAudioPlayAction().getTimes()+
                "\" Intervel=\""+videoGate.getAlarmAction().getAudioPlayAction().getIntervel()+
                "\" FileName=\""+videoGate.getAlarmAction().getAudioPlayAction().getFileName()+"\"/>\n" +
                "</AlarmAction>\n" +
                "</VideoGate>";

        // Returns the finished string only. This method does not send or store it anywhere.
        return video_gate_xml;
    }
}
