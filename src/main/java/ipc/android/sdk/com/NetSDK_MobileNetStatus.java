/*
 * Maps a cellular modem status record to and from one Network4GStatus XML element whose attributes
 * hold every field, using a converter registered on the base class's shared mXStream. fromXML and
 * toXMLString each register the converter and the alias first, so either one can be called first.
 * On reading, absent string attributes become empty strings. The four integer fields are parsed in
 * a fixed order, and a bad value leaves that field and the ones after it at their defaults.
 */
package ipc.android.sdk.com;

import android.text.TextUtils;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_MobileNetStatus extends AbstractDataSerialBase {
    /**
     * Codes held by nSvrStatus, nDialStatus and nSimStatus; those fields start at G4_SERVICE_NO,
     * G4_DIAL_NO and G4_SIM_UNAVILABLE.
     */
    public static final int G4_SERVICE_NO = 0;
    public static final int G4_SERVICE_LIMITED = 1;
    public static final int G4_SERVICE_AVAILABLE = 2;
    public static final int G4_SERVICE_LIMITED_REGIONAL = 3;
    public static final int G4_SERVICE_POWER_SAVE = 4;

    public static final int G4_DIAL_NO = 0;
    public static final int G4_DIALED = 1;

    public static final int G4_SIM_UNAVILABLE = 0;
    public static final int G4_SIM_AVILABLE = 1;

    /**
     * The string fields start as "" and unmarshal keeps them non-null by replacing absent
     * attributes with "".
     */
    public String Manufacturer = "";
    public String Model = "";
    public String ICCID = "";
    public String IMEI = "";
    public String IMSI = "";
    public String WorkMode = "";
    public String Operator = "";
    public String IccidList = "";
    public String ImsiList = "";

    public String Revision = ""; //版本信息
    public String Manual = "";
    public String CurOperator = "";//当前使用中的运营商

    public int nSvrStatus = G4_SERVICE_NO;
    public int nDialStatus = G4_DIAL_NO;
    public int nSimStatus = G4_SIM_UNAVILABLE;
    /**
     * Stays at 80 after unmarshal if the nSignalLevel attribute is absent or not an integer, or if
     * one of the three integer fields before it fails to parse.
     */
    public int nSignalLevel = 80;

    // 解析xml
    public Object fromXML(String xml) {
        if (null == mXStream || null == xml) {
            return null;
        }
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("Network4GStatus", NetSDK_MobileNetStatus.class);

        Object result;

        // The result is the new object built by InnerConverter.unmarshal; this instance is not
        // filled in.
        result = mXStream.fromXML(xml);

        return result;
    }

    // 生成xml字符串
    public String toXMLString() {
        if (null == mXStream) {
            return null;
        }
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("Network4GStatus", NetSDK_MobileNetStatus.class);

        // A null result leaves the text as it is; otherwise the default head is added only when
        // mIsAddHead is set and haveHead finds none.
        String result = mXStream.toXML(this);
        if (null != result) {
            if (mIsAddHead && !haveHead(result)) {
                result = mDefaultHead + result;
            }
        }
        return result;
    }

    /**
     * Claims only NetSDK_MobileNetStatus. It writes every field as an attribute and reads them
     * back from the attributes of the reader's current element.
     */
    class InnerConverter implements Converter {
        // 判断是否可转换该类型
        public boolean canConvert(Class c) {
            return c.equals(NetSDK_MobileNetStatus.class);
        }

        public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {

            NetSDK_MobileNetStatus cls = (NetSDK_MobileNetStatus) value;
            // XStream has already opened the aliased root element before it calls marshal, so this
            // node is written as a child of that root, and the attributes sit on the inner
            // element.
            writer.startNode("Network4GStatus");
            writer.addAttribute("Manufacturer", cls.Manufacturer);
            writer.addAttribute("Model", cls.Model);
            writer.addAttribute("ICCID", cls.ICCID);
            writer.addAttribute("IMEI", cls.IMEI);
            writer.addAttribute("IMSI", cls.IMSI);
            writer.addAttribute("WorkMode", cls.WorkMode);
            writer.addAttribute("Operator", cls.Operator);
            writer.addAttribute("nSvrStatus", String.valueOf(cls.nSvrStatus));
            writer.addAttribute("nDialStatus", String.valueOf(cls.nDialStatus));
            writer.addAttribute("nSimStatus", String.valueOf(cls.nSimStatus));
            writer.addAttribute("nSignalLevel", String.valueOf(cls.nSignalLevel));
            // For a null field, String.valueOf writes the text "null".
            writer.addAttribute("IccidList", String.valueOf(cls.IccidList));
            writer.addAttribute("ImsiList", String.valueOf(cls.ImsiList));
            writer.addAttribute("Revision", String.valueOf(cls.Revision));
            writer.addAttribute("Manual", String.valueOf(cls.Manual));
            writer.addAttribute("CurOperator", String.valueOf(cls.CurOperator));
            writer.endNode();
        }

        /**
         * Reads the attributes of the element the reader is on when XStream calls it, which for
         * fromXML is the document root.
         */
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {

            NetSDK_MobileNetStatus user = new NetSDK_MobileNetStatus();
            user.Manufacturer = reader.getAttribute("Manufacturer");
            user.Model = reader.getAttribute("Model");
            user.ICCID = reader.getAttribute("ICCID");
            user.IMEI = reader.getAttribute("IMEI");
            user.IMSI = reader.getAttribute("IMSI");
            user.WorkMode = reader.getAttribute("WorkMode");
            user.Operator = reader.getAttribute("Operator");
            user.IccidList = reader.getAttribute("IccidList");
            user.ImsiList = reader.getAttribute("ImsiList");
            user.Revision = reader.getAttribute("Revision");
            user.Manual = reader.getAttribute("Manual");
            user.CurOperator = reader.getAttribute("CurOperator");
            // TextUtils.isEmpty is true for both null and "", so an absent attribute, which
            // getAttribute returns as null, ends up as "".
            if (TextUtils.isEmpty(user.Manufacturer)) {
                user.Manufacturer = "";
            }
            if (TextUtils.isEmpty(user.Model)) {
                user.Model = "";
            }
            if (TextUtils.isEmpty(user.ICCID)) {
                user.ICCID = "";
            }
            if (TextUtils.isEmpty(user.IMEI)) {
                user.IMEI = "";
            }
            if (TextUtils.isEmpty(user.IMSI)) {
                user.IMSI = "";
            }
            if (TextUtils.isEmpty(user.WorkMode)) {
                user.WorkMode = "";
            }
            if (TextUtils.isEmpty(user.Operator)) {
                user.Operator = "";
            }
            if (TextUtils.isEmpty(user.IccidList)) {
                user.IccidList = "";
            }
            if (TextUtils.isEmpty(user.ImsiList)) {
                user.ImsiList = "";
            }
            if (TextUtils.isEmpty(user.Revision)) {
                user.Revision = "";
            }
            if (TextUtils.isEmpty(user.Manual)) {
                user.Manual = "";
            }
            if (TextUtils.isEmpty(user.CurOperator)) {
                user.CurOperator = "";
            }

            // The four values are parsed in this order inside one try. Integer.valueOf throws on
            // null or non-numeric text. For example, if nDialStatus is "x", nSvrStatus keeps its
            // parsed value, while nDialStatus, nSimStatus and nSignalLevel stay at 0, 0 and 80.
            try {
                user.nSvrStatus = Integer.valueOf(reader.getAttribute("nSvrStatus"));
                user.nDialStatus = Integer.valueOf(reader.getAttribute("nDialStatus"));
                user.nSimStatus = Integer.valueOf(reader.getAttribute("nSimStatus"));
                user.nSignalLevel = Integer.valueOf(reader.getAttribute("nSignalLevel"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The object is returned even when integer parsing failed, with the string fields
            // already set.
            return user;
        }
    }

}
