/*
 * Sends a private-protocol XML command to a device through an IoT cloud service call and hands the
 * parsed reply to a PrivateProtocolCallBack. generateAJNormalConfigString builds the request XML.
 * p2PSendXml splits the bytes into four Base64 fields of a MSG_EXCHANGE request and sends it
 * through PanelUtil. It then joins the four reply fields back into one string, checks that it is
 * XML, and pulls the header and body out of it. parseXmlDocument then sends the reply to one
 * handler, chosen by alarmType or by the command code the caller passed. Each handler decides the
 * success flag and the type of the response object.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;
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
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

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

public class PrivateProtocolUtil2 {


    /**
     * Log tag for this class, taken from the simple class name.
     */
    public static final String TAG = PrivateProtocolUtil2.class.getSimpleName();
    /**
     * Prefix of the failure payload returned when the device reply is not XML; the device iotId is
     * appended to it.
     */
    public static final String UN_SUPPORT = "unsupport";

    /**
     * 命令码定义
     */
    public static final class Define {

        /**
         * Command codes that parseXmlDocument matches against nMsgCode; other codes are written
         * there as bare numbers.
         */
        public static final int CMD_SET_ALARM_PD = 829;                  //设置人形检测报警配置
        public static final int CMD_GET_ALARM_PD = 808;                  //获取人形检测报警配置
        /**
         * 0x04AC is 1196; for this code p2PSendXml takes the reply body as plain text rather than
         * as a serialized child element.
         */
        public static final int CMD_GET_CHANNEL_LIST = 0x04AC;                 //获取IPC在线列表ack
        public static final int CMD_GET_DEVICE_ICCID = 1037;                  //iccid


    }

    //回调接口定义
    public interface PrivateProtocolCallBack {
        /**
         * isSuccess is false for transport, decode and parse failures; the type of response
         * depends on the command handler that answers, and may be a bean, a raw body string, an
         * echoed alarmType or null.
         */
        void callBack(boolean isSuccess, Object response);
    }

    /**
     * Convenience overload that passes -1 as the channel number.
     */
    public static void p2PSendXml(Context context, String alarmType, PanelDevice mPanelDevice, byte[] sendBuffer, int nMsgCode, PrivateProtocolCallBack callBack) {
        p2PSendXml(context, alarmType, mPanelDevice, -1, sendBuffer, nMsgCode, callBack);
    }

    /**
     * Sends sendBuffer as one MSG_EXCHANGE service call and reports the result through callBack,
     * usually from the asynchronous invokeService callback. nMsgCode selects the reply handler,
     * and alarmType both routes NVR alarms and is passed to some handlers as the channel or
     * context value.
     */
    public static void p2PSendXml(Context context, String alarmType, PanelDevice mPanelDevice, int chanelNum, byte[] sendBuffer, int nMsgCode, PrivateProtocolCallBack callBack) {

        try {
            StringBuilder sb = new StringBuilder();
            // The request is built by hand as a JSON text with args, identifier and iotId keys, so
            // the Base64 values must not need JSON escaping, which standard Base64 output does
            // not.
            sb.append("{\n    \"args\":{\n");
            //数据按每段最多1500字节拆分到 msg0~msg3
            byte[] buffer = new byte[1500];
            int nPosition = 0;
            int nCanSendLen = 0;
            // Exactly four fields, msg0 to msg3, are always written, so at most 6000 bytes of
            // sendBuffer go into the request. For a 2000 byte buffer, msg0 carries bytes 0 to
            // 1499, msg1 carries the last 500, and msg2 and msg3 get length zero and encode as
            // empty strings.
            for (int i = 0; i < 4; i++) {

                nCanSendLen = sendBuffer.length - nPosition;
                if (nCanSendLen > 1500) {
                    nCanSendLen = 1500;
                }
                System.arraycopy(sendBuffer, nPosition, buffer, 0, nCanSendLen);
                // Flag 0 is Base64.DEFAULT, which wraps lines with newline characters; each
                // segment is encoded separately, so each field decodes on its own.
                sb.append("\"msg" + i + "\":\"" + Base64.encodeToString(buffer, 0, nCanSendLen, 0) + "\",\n");
                nPosition += nCanSendLen;
            }
            sb.append("    },\n    \"identifier\":\"MSG_EXCHANGE\",\n");
            sb.append("    \"iotId\":\"" + mPanelDevice.getIotId() + "\"\n}");

            // A new PanelUtil is created for every call, and its reply arrives in the lambda
            // below, which does all the parsing.
            PanelUtil mPanelUtil = new PanelUtil(context, mPanelDevice.getIotId(), mPanelDevice);
            mPanelUtil.invokeService(sb.toString(), (isSuccess, response) -> {
                if (isSuccess) {
                    StringBuilder sbContent = new StringBuilder();
                    try {
                        // The reply is expected as a JSON string whose data member is itself a
                        // JSON string holding msg0 to msg3. All four fields must be present: a
                        // missing or undecodable field throws, and the catch below reports failure
                        // with null.
                        JSONObject oJson = JSON.parseObject((String) response);
                        String str0 = JSON.parseObject(oJson.getString("data")).getString("msg0");
                        // Each segment is decoded as GBK and then appended. A multi-byte character
                        // split across a 1500 byte boundary would decode badly in both halves.
                        sbContent.append(new String(Base64.decode(str0, 0), "GBK"));
                        String str1 = JSON.parseObject(oJson.getString("data")).getString("msg1");
                        sbContent.append(new String(Base64.decode(str1, 0), "GBK"));
                        String str2 = JSON.parseObject(oJson.getString("data")).getString("msg2");
                        sbContent.append(new String(Base64.decode(str2, 0), "GBK"));
                        String str3 = JSON.parseObject(oJson.getString("data")).getString("msg3");
                        sbContent.append(new String(Base64.decode(str3, 0), "GBK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.callBack(false, null);
                        }
                        return;
                    }
                    String xmlString = sbContent.toString();
                    // The reply is parsed once here only to test that it is well formed, and again
                    // below to read it.
                    boolean isXmlDoc = isXmlDocument(xmlString);
                    LogUtils.iTag(TAG, "接收到私有协议的数据 :" + xmlString + ",xml 格式是否正确：" + isXmlDoc);

                    if (isXmlDoc) {
                        String msgBody = "";
                        // Any exception in this block is only logged, so msgBody stays empty and
                        // parseXmlDocument still runs with the full xmlString. A missing
                        // MESSAGE_HEADER leads to an exception at getAttribute, which ends up
                        // here.
                        try {
                            Document xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xmlString.getBytes()));
                            Node headNode = xmlDocument.getElementsByTagName("MESSAGE_HEADER").item(0);
                            if (headNode == null) {
                                Log.i(TAG, "not find msg header in xml!!");
                            }
                            Element headElement = (Element) headNode;
                            String message_type = headElement.getAttribute("Msg_type");
                            String message_code = headElement.getAttribute("Msg_code");
                            String message_flag = headElement.getAttribute("Msg_flag");
                            LogUtils.dTag(TAG, "查询通道Msg_channel：" + headElement.getAttribute("Msg_channel") + ",Msg_type=" + message_type + ",Msg_code=" + message_code + ",Msg_flag=" + message_flag);

                            try {
                                NodeList messageBodyNodeList = xmlDocument.getElementsByTagName("MESSAGE_BODY");
                                if (messageBodyNodeList.getLength() > 0) {
                                    Element bodyElement = (Element) messageBodyNodeList.item(0);
                                    // For the channel-list command the whole text of MESSAGE_BODY
                                    // is used. For every other code, only the first element child
                                    // is serialized, without an XML declaration, and later
                                    // siblings are ignored.
                                    if (!TextUtils.isEmpty(message_code) && Integer.parseInt(message_code) == PrivateProtocolUtil2.Define.CMD_GET_CHANNEL_LIST) {
                                        msgBody = bodyElement.getTextContent();
                                    } else {
                                        // Whitespace text nodes come before the first element in
                                        // indented XML, so the loop skips non-element nodes until
                                        // it finds one, then stops.
                                        NodeList messageBodyChildNodes = bodyElement.getChildNodes();
                                        for (int i = 0; i < messageBodyChildNodes.getLength(); i++) {
                                            Node bodyChild = messageBodyChildNodes.item(i);
                                            if (bodyChild.getNodeType() == Node.ELEMENT_NODE) {
                                                Element e = (Element) bodyChild;
                                                StringWriter stringWriter = new StringWriter();
                                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                                PrintWriter printWriter = new PrintWriter(stringWriter);
                                                transformer.transform(new DOMSource(e), new StreamResult(printWriter));
                                                msgBody = stringWriter.toString();
                                                Log.d(TAG, "msgBody:" + msgBody);
                                                break;
                                            }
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
                        Log.d(TAG, "p2PSendXml:callback1");
                        // nMsgCode is the code the caller sent, not the Msg_code read from the
                        // reply, so dispatch follows the request.
                        parseXmlDocument(alarmType, xmlString, msgBody, nMsgCode, callBack);
                    } else {
                        // A reply that does not parse as XML is reported as failure, with the
                        // unsupport prefix joined to the device iotId as the payload.
                        if (xmlString.startsWith(UN_SUPPORT)) {
                            if (callBack != null) {
                                callBack.callBack(false, UN_SUPPORT + mPanelDevice.getIotId());
                            }
                        } else {//不是xml格式
                            if (callBack != null) {
                                callBack.callBack(false, UN_SUPPORT + mPanelDevice.getIotId());
                            }
                        }
                    }

                } else {
                    // A service failure is passed on with the original response object unchanged,
                    // and it is logged in detail when that object is an AError.
                    if (response instanceof AError) {
                        AError error = (AError) response;
                        LogUtils.iTag(TAG, "callService(), request complete," + isSuccess + " resp:" + response + ",deviceName:" + mPanelDevice.getIotId() + ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                    }
                    if (callBack != null) {
                        callBack.callBack(false, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "p2PSendXml:callback2");
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * Converts the full reply XML to JSON for handlers that map with Gson, then picks a handler.
     * NVR alarm replies are handled before the command code is looked at. A code not listed in the
     * switch invokes no callback, so the caller gets no answer.
     */
    private static void parseXmlDocument(String alarmType, String xmlString, String msgBody, int nMsgCode, PrivateProtocolCallBack callBack) {
        Log.d(TAG, "parseXmlDocument:-------CMDTYPE----->" + nMsgCode);
        XmlToJson xmlToJson = new XmlToJson.Builder(xmlString).build();
        String json = xmlToJson.toString();
        LogUtils.dTag(TAG, json);

        // This check comes before the switch, so an NVR alarm reply always goes to
        // parseNvrAlarmMsg, whatever nMsgCode is.
        if (NVR_ALARM_TYPE.equals(alarmType)) {
            parseNvrAlarmMsg(xmlString, msgBody, json, callBack);
            return;
        }

        switch (nMsgCode) {
            case 300:
                parseGetNetWorkConfigBase(xmlString, msgBody, json, callBack);
                break;
            case 320:
                parseSetNetWorkConfigBase(xmlString, msgBody, json, callBack);
                break;
            case 816:
                parseGetAlarmFlameandFlumes(alarmType, xmlString, msgBody, json, callBack);
                break;
            case 838:
                parseSetAlarmFlameandFlumes(alarmType, xmlString, msgBody, json, callBack);
                break;
            case 1012:
                parseGetSystemVersionInfo(alarmType, xmlString, json, callBack);
                break;
            case 1021:
                parseRecordFileListJson(alarmType, xmlString, msgBody, json, callBack);
                break;
            case 1027:
                parseConfigNetwork(xmlString, msgBody, json, callBack);
                break;
            case Define.CMD_GET_DEVICE_ICCID:
                // Exceptions from this handler are swallowed, in which case no callback is made.
                try {
                    parseGetG4Iccid(xmlString, msgBody, json, callBack);
                } catch (Exception e) {
                }
                break;
            case 1098:
                parseOtaCheckUpdate(xmlString, json, callBack);
                break;
            case Define.CMD_GET_CHANNEL_LIST://1196解析
                parseGetChannelList(xmlString, msgBody, json, callBack);
                break;
            case 807:
                parseGetVideoGate(xmlString, msgBody, json, callBack);
                break;
            case Define.CMD_GET_ALARM_PD://808解析
                parseGetAlarmPd(alarmType, xmlString, msgBody, json, callBack);
                break;
            case 828:
                parseSetVideoGate(xmlString, msgBody, json, callBack);
                break;
            case Define.CMD_SET_ALARM_PD:
                parseSetAlarmPd(alarmType, xmlString, json, callBack);
                break;
            default:
                break;
        }
    }


    /**
     * Only answers when alarmType is audio_query; for any other alarmType no callback is made. A
     * JSON text containing FileCount "1" maps to AudioFileResponse1, and any other maps to
     * AudioFileResponse, so the two bean classes cover two JSON layouts of the same reply.
     */
    private static void parseRecordFileListJson(String alarmType, String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (!TextUtils.isEmpty(alarmType) && "audio_query".equals(alarmType)) {
            if(json.contains("\"FileCount\":\"1\"")){
                Log.d(TAG, "parseRecordFileListJson:1======"+json);
                AudioFileResponse1 audioFileResponse = new Gson().fromJson(json, AudioFileResponse1.class);
                if (callBack != null) {
                    callBack.callBack(true,audioFileResponse);
                }
            }else{
                Log.d(TAG, "parseRecordFileListJson:2======"+json);
                AudioFileResponse audioFileResponse = new Gson().fromJson(json, AudioFileResponse.class);
                if (callBack != null) {
                    callBack.callBack(true,audioFileResponse);
                }
            }
        }
    }



    /**
     * Maps the whole reply JSON to CheckHardWareUpdate. Mapping errors still report isSuccess true
     * with a null response, so callers must check for null.
     */
    private static void parseOtaCheckUpdate(String xmlString, String json, PrivateProtocolCallBack callBack) {

        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            CheckHardWareUpdate checkHardWareUpdate = gson.fromJson(json, CheckHardWareUpdate.class);
            if (callBack != null) {
                callBack.callBack(true, checkHardWareUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(true, null);
            }
        }
    }

    /**
     * alarmType is stored on the result as its channel number. If Gson throws, or returns null for
     * empty input, the exception path reports true with null.
     */
    private static void parseGetSystemVersionInfo(String alarmType, String xmlString, String json, PrivateProtocolCallBack callBack) {

        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            SystemInfoResponse systemInfoResponse = gson.fromJson(json, SystemInfoResponse.class);
            systemInfoResponse.setChanelNum(alarmType);
            if (callBack != null) {
                callBack.callBack(true, systemInfoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.callBack(true, null);
            }
        }
    }

    /**
     * Returns the serialized first body element as a raw string, and the caller extracts the ICCID
     * from it.
     */
    private static void parseGetG4Iccid(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {

        if (callBack != null) {
            callBack.callBack(true, msgBody);
        }

    }

    /**
     * Returns the plain text content of MESSAGE_BODY, because p2PSendXml treats this code
     * specially.
     */
    private static void parseGetChannelList(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {

        if (callBack != null) {
            callBack.callBack(true, msgBody);
        }
    }

    /**
     * Set-style commands like this one only confirm that a well-formed reply arrived, with a null
     * payload.
     */
    private static void parseConfigNetwork(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, null);
        }
    }

    private static void parseSetVideoGate(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, null);
        }
    }

    private static void parseSetNetWorkConfigBase(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, null);
        }
    }

    /**
     * Builds NetworkConfig from the first body element. An empty body or a null result from
     * fromXml reports failure, and without a callback nothing is parsed.
     */
    private static void parseGetNetWorkConfigBase(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(msgBody)) {
                NetworkConfig networkConfig = NetworkConfig.fromXml(msgBody);
                if (networkConfig != null) {
                    callBack.callBack(true, networkConfig);
                } else {
                    callBack.callBack(false, null);
                }
            } else {
                callBack.callBack(false, null);
            }
        }
    }

    private static void parseSetAlarmFlameandFlumes(String alarmType, String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {

        if (callBack != null) {
            callBack.callBack(true, null);
        }

    }


    /**
     * channelNum receives the caller's alarmType and is copied onto the parsed alarm config so the
     * caller knows which channel it belongs to.
     */
    private static void parseGetAlarmFlameandFlumes(String channelNum, String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {

        if (callBack != null) {
            if (!TextUtils.isEmpty(msgBody)) {
                NetSDK_FlameAndFlumesAlarm alarmConfig = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(msgBody);
                if (alarmConfig != null) {
                    alarmConfig.channelNum = channelNum;
                    callBack.callBack(true, alarmConfig);
                } else {
                    callBack.callBack(false, null);
                }
            } else {
                callBack.callBack(false, null);
            }
        }
    }


    /**
     * fromXml returns a new VideoGate, which replaces the empty instance; any exception during
     * parsing reports failure with null.
     */
    private static void parseGetVideoGate(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        try {
            VideoGate videoGate = new VideoGate();
            videoGate = videoGate.fromXml(msgBody);
            LogUtils.eTag(TAG, "====>videoGate:" + videoGate);
            if (callBack != null) {
                callBack.callBack(true, videoGate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, "====>videoGate:Exception---" + e.getLocalizedMessage());
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }

    }

    /**
     * Echoes alarmType back as the success payload, or null when it is empty; this overload takes
     * the callback type declared in PrivateProtocolUtil.
     */
    private static void parseSetAlarmPd(String alarmType, String xmlString, String json, PrivateProtocolUtil.PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(alarmType)) {
                callBack.callBack(true, alarmType);
            } else {
                callBack.callBack(true, null);
            }
        }
    }

    /**
     * The result of fromXML is used without a null check, and channelNum, the caller's alarmType,
     * is copied onto it. An empty body reports failure.
     */
    private static void parseGetAlarmPd(String channelNum, String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (!TextUtils.isEmpty(msgBody)) {
            NetSDK_PersonDetectAlarm personDetectAlarm = new NetSDK_PersonDetectAlarm();
            personDetectAlarm = (NetSDK_PersonDetectAlarm) personDetectAlarm.fromXML(msgBody);
            personDetectAlarm.channelNum = channelNum;
            if (callBack != null) {
                callBack.callBack(true, personDetectAlarm);
            }
        } else {
            if (callBack != null) {
                callBack.callBack(false, null);
            }
        }
    }

    /**
     * An alarmType with this value makes parseXmlDocument return the raw message body through
     * parseNvrAlarmMsg.
     */
    public static final String NVR_ALARM_TYPE = "nvr_alarm_type";

    /**
     * Same echo rule as the set-alarm handlers: the success payload is alarmType, or null when
     * alarmType is empty.
     */
    private static void parseSetAlarmMotionDetectConfig(String alarmType, String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(alarmType)) {
                callBack.callBack(true, alarmType);
            } else {
                callBack.callBack(true, null);
            }
        }
    }

    private static void parseNvrAlarmMsg(String xmlString, String msgBody, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            callBack.callBack(true, msgBody);
        }
    }

    /**
     * Called for CMD_SET_ALARM_PD; success always, with alarmType echoed back or null when it is
     * empty.
     */
    private static void parseSetAlarmPd(String alarmType, String xmlString, String json, PrivateProtocolCallBack callBack) {
        if (callBack != null) {
            if (!TextUtils.isEmpty(alarmType)) {
                callBack.callBack(true, alarmType);
            } else {
                callBack.callBack(true, null);
            }
        }
    }

    /**
     * Builds the request XML for p2PSendXml. Msg_flag is always 0, and content is inserted without
     * escaping, so it must already be valid XML. A null content gives an empty self-closed
     * MESSAGE_BODY.
     */
    public static String generateAJNormalConfigString(int nChanelNum, String codeType, int code, String content) {
        //通道号为 -1 时保持不变，其余减一
        if (nChanelNum != -1) {
            // Channel numbers passed in start at one while the device expects them to start at
            // zero: channel 1 becomes Msg_channel 0 and channel 4 becomes 3, while -1 is kept as
            // it is.
            nChanelNum -= 1;
        }
        LogUtils.dTag(TAG, "私有协议查询，通道号：" + nChanelNum);
        return "<?xml version=\"1.0\" encoding=\"GB2312\" ?>" +
                "<XML_TOPSEE>\n" +
                "<MESSAGE_HEADER\n" +
                "Msg_type=\"" + codeType + "\"\n" +
                "Msg_code=\"" + code + "\"\n" +
                "Msg_flag=\"" + 0 + "\"\n" +
                "Msg_channel=\"" + nChanelNum + "\"/>\n" +
                (content == null ? "<MESSAGE_BODY/>" :
                        ("<MESSAGE_BODY> " + content + " </MESSAGE_BODY>\n")) +
                "</XML_TOPSEE>"
                ;
    }


    /**
     * Returns true only if a DOM parser accepts the whole string as a document; the parsed result
     * is discarded.
     */
    private static boolean isXmlDocument(String xmlString) {
        ByteArrayInputStream bais;
        try {
            bais = new ByteArrayInputStream(xmlString.getBytes());
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bais);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
