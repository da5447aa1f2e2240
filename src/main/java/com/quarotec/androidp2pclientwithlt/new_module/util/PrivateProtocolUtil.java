/*
 * Sends XML command text to a device through a PanelDevice service call named MSG_EXCHANGE, then
 * turns the device's XML reply into a typed object for a callback. Request bytes are split into
 * four base64 fields, msg0 to msg3, inside a JSON args object. The reply's data field carries the
 * same four fields, which are decoded as GBK and joined back into one XML string. Once that string
 * parses as XML, the first element inside MESSAGE_BODY is cut out as msgBody, and the whole reply
 * is also converted to JSON. parseXmlDocument then picks a per-command parser by the desc tag or
 * the command code, and that parser calls the callback; upload commands skip all of this and get
 * the raw service result.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.SystemInfoResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse1;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetworkConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
 * Every member is static and the class keeps no mutable fields, so each send builds its own
 * service helper and XML parser objects.
 */
public class PrivateProtocolUtil {
    public static final String TAG = PrivateProtocolUtil.class.getSimpleName();
    /**
     * A non-XML reply starting with this text is treated as failure; the desc overload also
     * reports it to the callback joined with the device iotId, e.g. "unsupport" + iotId.
     */
    public static final String UN_SUPPORT = "unsupport";

    public static final String IS_NVR = "isNvr";
    /**
     * When passed as desc, parseXmlDocument skips the command switch and hands back the raw
     * msgBody fragment, whatever the command code is.
     */
    public static final String NVR_ALARM_TYPE = "nvr_alarm_type";

    /**
     * obj's type depends on the command and desc, for example a NetworkConfig for
     * CMD_GET_NETWORK_CONFIG_BASE or the desc string for a set command that was given one. On
     * failure it is null, or UN_SUPPORT plus the iotId in the desc overload, so callers must check
     * isSuccess and null before casting.
     */
    public interface PrivateProtocolCallBack {
        void callBack(boolean isSuccess, Object obj);
    }

    /**
     * Command codes are matched in parseXmlDocument to choose a parser. The three upload codes are
     * caught earlier by checkPanelDeviceInvokeServiceState, before any reply decoding.
     */
    public static final class Define {
        /**
         * 查询视频输出基本属性
         */
        public static final int CMD_GET_MEDIA_VIDEO_OSD_2 = 501;
        /**
         * 修改视频输出基本属性
         */
        public static final int CMD_SET_MEDIA_VIDEO_CAPTURE = 524;
        /**
         * 查询设置OSD
         */
        public static final int CMD_GET_MEDIA_VIDEO_OSD = 505;
        /**
         * 查询视频输出基本属性
         */
        public static final int CMD_GET_MEDIA_VIDEO_CAPTURE = 504;

        /**
         * 获取基本网络属性
         */
        public static final int CMD_GET_NETWORK_CONFIG_BASE = 300;

        /**
         * 设置基本网络属性
         */
        public static final int CMD_SET_NETWORK_CONFIG_BASE = 320;

        /**
         * 查询参数门限值参数
         */
        public static final int CMD_GET_VIDEO_GATE = 807;
        /**
         * 修改参数门限值设置
         */
        public static final int CMD_SET_VIDEO_GATE = 828;

        /**
         * 查询人形检测告警参数
         */
        public static final int CMD_GET_ALARM_PD = 808;

        /**
         * 查询火焰烟雾告警参数
         */
        public static final int CMD_GET_ALARM_FLAMEANDFLUMES = 816;

        /**
         * 修改人形检测告警参数
         */
        public static final int CMD_SET_ALARM_PD = 829;

        /**
         * 修改火焰烟雾告警参数
         */
        public static final int CMD_SET_ALARM_FLAMEANDFLUMES = 838;

        /**
         * 升级固件文件名的文件类型
         */
        public static final int UPLOAD_AF_FIRMWARE_FILE_TYPE = 104;


        /**
         * 上传升级文件开始
         */
        public static final int CMD_UP_LOAD_FILE_START = 1022;

        /**
         * 上传升级文件过程
         */
        public static final int CMD_UP_LOAD_FILE_ING = 99999;

        /**
         * 上传升级文件结束
         */
        public static final int CMD_UP_LOAD_FILE_END = 99998;

        /**
         * Routed to parseRecordFileListJson, which only produces a result when desc equals
         * CMD_AUDIO_QUERY.
         */
        public static final int CMD_GET_WARNING_MSG = 1021;
        /**
         * Not a command code: it is passed as desc to select the audio file list parsing path.
         */
        public static final String CMD_AUDIO_QUERY = "audio_query";


    }


    /**
     * Passes -1 as cameraIndex. The target overload hands an empty desc to parseXmlDocument, so
     * the reply is routed by command alone.
     */
    public static void p2PSendXml(PanelDevice panelDevice, byte[] inputData, int command, PrivateProtocolCallBack privateProtocolCallBack) {
        p2PSendXml(panelDevice, -1, inputData, command, privateProtocolCallBack);
    }

    /**
     * Goes through the PanelUtil-based overload and keeps desc. desc can then switch to NVR alarm
     * handling or be copied into the result as a channel number.
     */
    public static void p2PSendXml(String desc, PanelDevice panelDevice, byte[] inputData, int command, PrivateProtocolCallBack privateProtocolCallBack) {
        p2PSendXml(desc, panelDevice, -1, inputData, command, privateProtocolCallBack);
    }

    /**
     * Sends through TimeOutReTryUtil and decodes the reply on success. A reply that is not XML
     * always yields callBack(false, null) here. The desc overload below instead reports UN_SUPPORT
     * plus the iotId for such a reply.
     */
    public static void p2PSendXml(PanelDevice panelDevice, int cameraIndex, byte[] inputData, int command, PrivateProtocolCallBack privateProtocolCallBack) {
        try {
            StringBuilder builder = new StringBuilder();
            String mac = panelDevice.getIotId();
            builder.append("{\n" +
                    "    \"args\":{\n");


            // One 1500-byte scratch buffer is reused for every chunk. Only the first len bytes are
            // encoded each round, so leftover bytes from an earlier chunk never reach the output.
            byte[] sendMsg = new byte[1500];
            int index = 0;
            // Always emits exactly four fields, which holds at most 6000 bytes; bytes past that
            // are not sent. For a 3200-byte input, len runs 1500, 1500, 200, then 0, so msg3 is
            // the base64 of zero bytes, an empty string.
            for (int i = 0; i < 4; i++) {
                int len = inputData.length - index;
                if (len > 1500) {
                    len = 1500;
                }

                System.arraycopy(inputData, index, sendMsg, 0, len);
                builder.append("\"msg" + i + "\":\"" + Base64.encodeToString(sendMsg, 0, len, Base64.DEFAULT) + "\",\n");
                index = index + len;
            }
            // identifier names the device service being invoked, and iotId, taken from the
            // PanelDevice, selects the target device.
            builder.append("    },\n" +
                    "    \"identifier\":\"MSG_EXCHANGE\",\n" +
                    "    \"iotId\":\"" + mac + "\"\n" +
                    "}");
            LogUtils.dTag(TAG, "invokeService param string: " + builder);
            // A new helper is built for every request, bound to the application context, the iotId
            // and the device. Its callback gives a success flag and a result that is a JSON string
            // on success and may be an AError on failure.
            TimeOutReTryUtil timeOutReTryUtil = new TimeOutReTryUtil(P2PApplication.getInstance(), mac, panelDevice);
            timeOutReTryUtil.invokeService(builder.toString(), (isSuccess, result) -> {
                LogUtils.iTag(TAG, "callService(), request complete," + isSuccess + " resp:" + result + ",deviceName:" + mac);
                if (!isSuccess && result instanceof AError) {
                    AError error = (AError) result;
                    LogUtils.iTag(TAG, "callService(), request complete," + isSuccess + " resp:" + result + ",deviceName:" + mac + ",error:"
                            + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                }
                // Upload commands stop here and forward the raw result for both success and
                // failure, since their replies are not base64 XML.
                if (checkPanelDeviceInvokeServiceState(command, isSuccess, result, privateProtocolCallBack))
                    return;
                if (isSuccess) {
                    String msg = "";
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        // data is itself a JSON string and is parsed again to reach msg0 to msg3.
                        // Each field is base64-decoded, read as GBK and appended in order,
                        // rebuilding the reply split the same way as the request.
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        String data0 = JSON.parseObject(jsonObject.getString("data")).getString("msg0");
                        stringBuilder.append(new String(Base64.decode(data0, Base64.DEFAULT), "GBK"));
                        String data1 = JSON.parseObject(jsonObject.getString("data")).getString("msg1");
                        stringBuilder.append(new String(Base64.decode(data1, Base64.DEFAULT), "GBK"));
                        String data2 = JSON.parseObject(jsonObject.getString("data")).getString("msg2");
                        stringBuilder.append(new String(Base64.decode(data2, Base64.DEFAULT), "GBK"));
                        String data3 = JSON.parseObject(jsonObject.getString("data")).getString("msg3");
                        stringBuilder.append(new String(Base64.decode(data3, Base64.DEFAULT), "GBK"));
                        msg = stringBuilder.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // This is a trial parse of the whole text. A successful one is followed by a
                    // second parse below, which reads the header and body.
                    boolean isXml = isXmlDocument(msg);
                    final String mFirstMessageMsg0 = msg;
                    LogUtils.iTag(TAG, "接收到私有协议的数据 :" + mFirstMessageMsg0 + ",xml 格式是否正确：" + isXml);
                    if (isXml) {
                        String msgBody = "";
                        try {
                            InputStream is = new ByteArrayInputStream(msg.getBytes());
                            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(is);
                            // Header attributes are only logged. Routing later uses the command
                            // argument passed by the caller, not Msg_code from the reply.
                            Node msgHeader = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (msgHeader == null) {
                                Log.i(TAG, "not find msg header in xml!!");
                            }

                            Element msgHeaderElement = (Element) msgHeader;
                            String msgType = msgHeaderElement.getAttribute("Msg_type");
                            String msgCode = msgHeaderElement.getAttribute("Msg_code");
                            String msgFlag = msgHeaderElement.getAttribute("Msg_flag");
                            LogUtils.dTag(TAG, "查询通道Msg_channel：" + msgHeaderElement.getAttribute("Msg_channel") + ",Msg_type=" + msgType +
                                    ",Msg_code=" + msgCode + ",Msg_flag=" + msgFlag);

                            // Only the first MESSAGE_BODY is read, and within it only the first
                            // element child; text and whitespace children are skipped. For
                            // example, "<MESSAGE_BODY> <A/><B/> </MESSAGE_BODY>" gives msgBody
                            // "<A/>".
                            NodeList msgBodyList = doc.getElementsByTagName("MESSAGE_BODY");
                            //only get the first msg body.
                            try {
                                if (msgBodyList.getLength() > 0) {
                                    Element msgbody = (Element) msgBodyList.item(0);
                                    NodeList nodeList = msgbody.getChildNodes();

                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Node node = nodeList.item(i);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            Element element = (Element) node;
                                            StringWriter writer = new StringWriter();
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            // Dropping the XML declaration leaves msgBody as a
                                            // bare element fragment, which is what the fromXml and
                                            // fromXML bean parsers receive.
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter printWriter = new PrintWriter(writer);

                                            DOMSource source = new DOMSource(element);

                                            StreamResult result1 = new StreamResult(printWriter);

                                            transformer.transform(source, result1);
                                            msgBody = writer.toString();
                                            LogUtils.dTag(TAG, "msgBody:" + msgBody);
                                            break;
                                        }
                                    }
                                } else {
                                    Log.w(TAG, "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If extraction failed, msgBody is still "" and parsing goes ahead. The
                        // get parsers that test TextUtils.isEmpty then report failure.
                        final String finalMsgBody = msgBody;
                        parseXmlDocument("", msg, finalMsgBody, command, privateProtocolCallBack);
                    } else if (msg.startsWith(UN_SUPPORT)) {
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, null);
                        }
                    } else {
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, null);
                        }
                    }

                } else {
                    // Logs the error's message, code and sub-message, then reports false with
                    // null.
                    AError error = (AError) result;
                    LogUtils.iTag(TAG, "callService(), request complete," + isSuccess + " resp:" + "msg:" + error.getMsg() + ",code:" + error.getCode()
                            + ",submsg:" + error.getSubMsg());
                    if (privateProtocolCallBack != null) {
                        privateProtocolCallBack.callBack(false, null);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws, e.g. a null device or null
            // inputData, and reports false with null.
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }

    /**
     * Returns true for the three upload codes after forwarding isSuccess and the untouched result.
     * For every other code it returns false and leaves the callback uncalled, so the caller goes
     * on to decode the reply. Example: command 1022 with success gives callBack(true, rawResult).
     */
    private static boolean checkPanelDeviceInvokeServiceState(int command, boolean isSuccess, Object result, PrivateProtocolCallBack privateProtocolCallBack) {
        switch (command) {
            case Define.CMD_UP_LOAD_FILE_START:
            case Define.CMD_UP_LOAD_FILE_ING:
            case Define.CMD_UP_LOAD_FILE_END:
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(isSuccess, result);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Same request layout as the other overload, but sent through PanelUtil, and the upload check
     * runs before logging. A reply that fails base64 or JSON decoding reports false with null. A
     * non-XML reply reports UN_SUPPORT plus the iotId so the caller can tell which device answered
     * that way. desc reaches parseXmlDocument unchanged.
     */
    public static void p2PSendXml(String desc, PanelDevice mCurrentPanelDevice, int cameraIndex, byte[] inputData, int command, PrivateProtocolCallBack privateProtocolCallBack) {
        try {
            StringBuilder builder = new StringBuilder();
            String mac = mCurrentPanelDevice.getIotId();
            builder.append("{\n" +
                    "    \"args\":{\n");


            byte[] sendMsg = new byte[1500];
            int index = 0;
            for (int i = 0; i < 4; i++) {
                int len = inputData.length - index;
                if (len > 1500) {
                    len = 1500;
                }

                System.arraycopy(inputData, index, sendMsg, 0, len);
                builder.append("\"msg" + i + "\":\"" + Base64.encodeToString(sendMsg, 0, len, Base64.DEFAULT) + "\",\n");
                index = index + len;
            }
            builder.append("    },\n" +
                    "    \"identifier\":\"MSG_EXCHANGE\",\n" +
                    "    \"iotId\":\"" + mac + "\"\n" +
                    "}");
            // Built with the same context, iotId and device arguments as TimeOutReTryUtil in the
            // other overload; its callback gives a success flag b and the result.
            PanelUtil panelUtil = new PanelUtil(P2PApplication.getInstance(), mac, mCurrentPanelDevice);
            panelUtil.invokeService(builder.toString(), (b, result) -> {
                boolean checkResult = checkPanelDeviceInvokeServiceState(command, b, result, privateProtocolCallBack);
                LogUtils.iTag(TAG, "callService(), request complete," + b + " resp:" + result);
                if (checkResult) return;
                if (b) {
                    String msg = "";
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        String data0 = JSON.parseObject(jsonObject.getString("data")).getString("msg0");
                        stringBuilder.append(new String(Base64.decode(data0, Base64.DEFAULT), "GBK"));
                        String data1 = JSON.parseObject(jsonObject.getString("data")).getString("msg1");
                        stringBuilder.append(new String(Base64.decode(data1, Base64.DEFAULT), "GBK"));
                        String data2 = JSON.parseObject(jsonObject.getString("data")).getString("msg2");
                        stringBuilder.append(new String(Base64.decode(data2, Base64.DEFAULT), "GBK"));
                        String data3 = JSON.parseObject(jsonObject.getString("data")).getString("msg3");
                        stringBuilder.append(new String(Base64.decode(data3, Base64.DEFAULT), "GBK"));
                        msg = stringBuilder.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the other overload, a decode failure here still notifies the
                        // caller before returning.
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, null);
                        }
                        return;
                    }
                    boolean isXml = isXmlDocument(msg);
                    final String mFirstMessageMsg0 = msg;
                    LogUtils.iTag(TAG, "接收到私有协议的数据 :" + mFirstMessageMsg0 + ",xml 格式是否正确：" + isXml);
                    if (isXml) {
                        String msgBody = "";
                        try {
                            InputStream is = new ByteArrayInputStream(msg.getBytes());
                            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document doc = db.parse(is);
                            Node msgHeader = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (msgHeader == null) {
                                Log.i(TAG, "not find msg header in xml!!");
                            }

                            Element msgHeaderElement = (Element) msgHeader;
                            String msgType = msgHeaderElement.getAttribute("Msg_type");
                            String msgCode = msgHeaderElement.getAttribute("Msg_code");
                            String msgFlag = msgHeaderElement.getAttribute("Msg_flag");
                            LogUtils.dTag(TAG, "查询通道Msg_channel：" + msgHeaderElement.getAttribute("Msg_channel") + ",Msg_type=" + msgType +
                                    ",Msg_code=" + msgCode + ",Msg_flag=" + msgFlag);

                            NodeList msgBodyList = doc.getElementsByTagName("MESSAGE_BODY");
                            //only get the first msg body.
                            try {
                                if (msgBodyList.getLength() > 0) {
                                    Element msgbody = (Element) msgBodyList.item(0);
                                    NodeList nodeList = msgbody.getChildNodes();

                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Node node = nodeList.item(i);
                                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                                            Element element = (Element) node;
                                            StringWriter writer = new StringWriter();
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter printWriter = new PrintWriter(writer);

                                            DOMSource source = new DOMSource(element);

                                            StreamResult result1 = new StreamResult(printWriter);

                                            transformer.transform(source, result1);
                                            msgBody = writer.toString();
                                            LogUtils.dTag(TAG, "msgBody:" + msgBody);
                                            break;
                                        }
                                    }
                                } else {
                                    Log.w(TAG, "msg body not found!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String finalMsgBody = msgBody;
                        // desc is forwarded so parsers can route on it, as with NVR_ALARM_TYPE or
                        // CMD_AUDIO_QUERY, or copy it into the result as a channel number.
                        parseXmlDocument(desc, msg, finalMsgBody, command, privateProtocolCallBack);
                    } else if (msg.startsWith(UN_SUPPORT)) {
                        if (privateProtocolCallBack != null) {
                            // The failure value carries the device identity rather than null, e.g.
                            // "unsupport" followed by the iotId.
                            privateProtocolCallBack.callBack(false, UN_SUPPORT + mCurrentPanelDevice.getIotId());
                        }
                    } else {
                        if (privateProtocolCallBack != null) {
                            privateProtocolCallBack.callBack(false, UN_SUPPORT + mCurrentPanelDevice.getIotId());
                        }
                    }

                } else {
                    // A failed service call reports false with null and does not look at the error
                    // object.
                    if (privateProtocolCallBack != null) {
                        privateProtocolCallBack.callBack(false, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }

    /**
     * Converts the whole reply, header included, to JSON with XmlToJson; the Gson-based parsers
     * read that JSON, while the bean parsers read msgBody. An NVR_ALARM_TYPE desc overrides the
     * command code. Codes with no case, such as CMD_GET_MEDIA_VIDEO_CAPTURE, match no branch, so
     * the callback is not called.
     */
    private static void parseXmlDocument(String desc, String msg, String msgBody, int command, PrivateProtocolCallBack
            privateProtocolCallBack) {
        String json = new XmlToJson.Builder(msg).build().toString();
        LogUtils.dTag(TAG, json);
        if (NVR_ALARM_TYPE.equals(desc)) {
            parseNvrAlarmMsg(msg, msgBody, json, privateProtocolCallBack);
            return;
        }
        switch (command) {
            case Define.CMD_GET_NETWORK_CONFIG_BASE:
                parseGetNetWorkConfigBase(msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_SET_NETWORK_CONFIG_BASE:
                parseSetNetWorkConfigBase(msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_GET_VIDEO_GATE:
                parseGetVideoGate(msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_SET_VIDEO_GATE:
                parseSetVideoGate(msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_GET_ALARM_FLAMEANDFLUMES:
                parseGetAlarmFlameandFlumes(desc, msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_SET_ALARM_FLAMEANDFLUMES:
                parseSetAlarmFlameandFlumes(desc, msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_GET_ALARM_PD:
                parseGetAlarmPd(desc, msg, msgBody, json, privateProtocolCallBack);
                break;
            case Define.CMD_SET_ALARM_PD:
                parseSetAlarmPd(desc, msg, json, privateProtocolCallBack);
                break;
            case Define.CMD_GET_WARNING_MSG:
                parseRecordFileListJson(desc, msg, msgBody, json, privateProtocolCallBack);
                break;
            // The literal codes 1098 and 1012 have no Define constant. They route to the OTA-check
            // and system-info parsers, which produce CheckHardWareUpdate and SystemInfoResponse
            // respectively.
            case 1098:
                parseOtaCheckUpdate(msg, json, privateProtocolCallBack);
                break;
            case 1012:
                parseGetSystemVersionInfo(desc, msg, json, privateProtocolCallBack);
                break;
        }
    }

    private static void parseSetAlarmMotionDetectConfig(String desc, String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if (!TextUtils.isEmpty(desc)) {
                privateProtocolCallBack.callBack(true, desc);
            } else {
                privateProtocolCallBack.callBack(true, null);
            }
        }
    }

    /**
     * Gives a result only when desc equals CMD_AUDIO_QUERY; any other desc, including empty, ends
     * without a callback.
     */
    private static void parseRecordFileListJson(String desc, String msg, String msgBody, String json, PrivateProtocolCallBack
            privateProtocolCallBack) {
        if (!TextUtils.isEmpty(desc) && Define.CMD_AUDIO_QUERY.equals(desc)) {
            // This is a plain text match on the JSON. A FileCount of "1" selects
            // AudioFileResponse1, while "10" does not match because the closing quote must follow
            // the 1, so it and every other count use AudioFileResponse.
            if (json.contains("\"FileCount\":\"1\"")) {
                AudioFileResponse1 audioFileResponse = new Gson().fromJson(json.toString(), AudioFileResponse1.class);
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true, audioFileResponse);
                }
            } else {
                AudioFileResponse audioFileResponse = new Gson().fromJson(json.toString(), AudioFileResponse.class);
                if (privateProtocolCallBack != null) {
                    privateProtocolCallBack.callBack(true, audioFileResponse);
                }
            }
        }
    }

    /**
     * Even when Gson throws, the callback gets true with null, so obj must be null-checked before
     * use.
     */
    private static void parseOtaCheckUpdate(String msg, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        Gson gson = new Gson();
        try {
            CheckHardWareUpdate checkHardWareUpdate = gson.fromJson(json.toString(), CheckHardWareUpdate.class);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, checkHardWareUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, null);
            }
        }
    }

    /**
     * desc is stored as the channel number on the response. As in the OTA parser, a Gson failure
     * still reports true with null.
     */
    private static void parseGetSystemVersionInfo(String desc, String msg, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        Gson gson = new Gson();
        try {
            SystemInfoResponse systemInfoResponse = gson.fromJson(json.toString(), SystemInfoResponse.class);
            systemInfoResponse.setChanelNum(desc);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, systemInfoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, null);
            }
        }
    }

    /**
     * Returns the raw msgBody fragment as a String with success true, even when it is empty.
     */
    private static void parseNvrAlarmMsg(String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, msgBody);
        }
    }

    /**
     * The reply content is not inspected; any reply that parsed as XML counts as a successful set.
     */
    private static void parseSetNetWorkConfigBase(String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    /**
     * An empty body or a null result from NetworkConfig.fromXml both report false. Otherwise the
     * parsed NetworkConfig is returned.
     */
    private static void parseGetNetWorkConfigBase(String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if (TextUtils.isEmpty(msgBody)) {
                privateProtocolCallBack.callBack(false, null);
            } else {
                NetworkConfig networkConfig = NetworkConfig.fromXml(msgBody);
                if (networkConfig != null) {
                    privateProtocolCallBack.callBack(true, networkConfig);
                } else {
                    privateProtocolCallBack.callBack(false, null);
                }

            }

        }
    }

    /**
     * As with the other set commands, success means only that an XML reply arrived.
     */
    private static void parseSetAlarmFlameandFlumes(String desc, String msg, String msgBody, String json, PrivateProtocolCallBack
            privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    /**
     * Nothing happens without a callback. An empty body reports false. Otherwise the body is
     * parsed and desc is stored as channelNum, so the caller can tell which channel's alarm
     * settings came back.
     */
    private static void parseGetAlarmFlameandFlumes(String desc, String msg, String msgBody, String json, PrivateProtocolCallBack
            privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if (TextUtils.isEmpty(msgBody)) {
                privateProtocolCallBack.callBack(false, null);
            } else {
                // fromXML returns a general type that is cast here to the flame-and-smoke alarm
                // bean.
                NetSDK_FlameAndFlumesAlarm flameAndFlumesAlarm = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(msgBody);
                flameAndFlumesAlarm.channelNum = desc;
                if (flameAndFlumesAlarm != null) {
                    privateProtocolCallBack.callBack(true, flameAndFlumesAlarm);
                } else {
                    privateProtocolCallBack.callBack(false, null);
                }

            }
        }
    }

    /**
     * No reply fields are read; success is reported with null.
     */
    private static void parseSetVideoGate(String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            privateProtocolCallBack.callBack(true, null);
        }
    }

    /**
     * fromXml is called on a fresh instance, and its return value replaces that instance. Any
     * exception during parsing or logging is reported as false with null.
     */
    private static void parseGetVideoGate(String msg, String msgBody, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        try {
            VideoGate videoGate = new VideoGate();
            videoGate = videoGate.fromXml(msgBody);
            LogUtils.eTag(TAG, "====>videoGate:" + videoGate);
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, videoGate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, "====>videoGate:Exception---" + e.getLocalizedMessage());
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }

    }


    /**
     * Echoes desc back as obj when it is non-empty, so a caller that tagged the request with a
     * channel gets that tag on success.
     */
    private static void parseSetAlarmPd(String desc, String msg, String json, PrivateProtocolCallBack privateProtocolCallBack) {
        if (privateProtocolCallBack != null) {
            if (!TextUtils.isEmpty(desc)) {
                privateProtocolCallBack.callBack(true, desc);
            } else {
                privateProtocolCallBack.callBack(true, null);
            }
        }
    }

    /**
     * Unlike the flame parser, this checks for an empty body before checking the callback. The
     * parsed bean is tagged with desc as channelNum.
     */
    private static void parseGetAlarmPd(String desc, String msg, String msgBody, String json, PrivateProtocolCallBack
            privateProtocolCallBack) {
        if (!TextUtils.isEmpty(msgBody)) {
            NetSDK_PersonDetectAlarm personDetectAlarm = new NetSDK_PersonDetectAlarm();
            personDetectAlarm = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(msgBody);
            personDetectAlarm.channelNum = desc;
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(true, personDetectAlarm);
            }
        } else {
            if (privateProtocolCallBack != null) {
                privateProtocolCallBack.callBack(false, null);
            }
        }
    }


    /**
     * Builds a request in the same MESSAGE_HEADER and MESSAGE_BODY layout that replies are read
     * with. opt fills Msg_type, msgCode fills Msg_code, and Msg_flag is fixed at "0". content is
     * inserted as given between spaces, and null gives an empty self-closing body.
     */
    public static String generateAJNormalConfigString(int camID, String opt, int msgCode, String content) {
        // -1 is passed through unchanged; any other value becomes 0-based, e.g. camID 3 gives
        // Msg_channel="2".
        if (camID != -1) {
            camID -= 1;//私有协议中查询的通道号为0
        }
        LogUtils.dTag(TAG, "私有协议查询，通道号：" + camID);
        String msg = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>" +
                "<XML_TOPSEE>\n" +
                "<MESSAGE_HEADER\n" +
                "Msg_type=\"" + opt + "\"\n" +
                "Msg_code=\"" + msgCode + "\"\n" +
                "Msg_flag=\"0\"\n" +
                "Msg_channel=\"" + camID + "\"" +
                "/>\n" +
                (content == null ? ("<MESSAGE_BODY/>") : ("<MESSAGE_BODY> " + content + " </MESSAGE_BODY>\n")) +
                "</XML_TOPSEE>";
        return msg;
    }

    /**
     * Returns true only if the whole string parses as XML. Any exception gives false, including an
     * empty string, which is not a well-formed document.
     */
    private static boolean isXmlDocument(String xmlContent) {
        boolean isXml = false;
        try {
            InputStream is = new ByteArrayInputStream(xmlContent.getBytes());
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            isXml = true;
        } catch (Exception e) {
        }

        return isXml;
    }

    // device replies must not pull in external entities
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // A parser that rejects either feature name throws, and that exception is ignored. The
            // factory is still returned, with setExpandEntityReferences below applied either way.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        dbf.setExpandEntityReferences(false);
        return dbf;
    }
}
