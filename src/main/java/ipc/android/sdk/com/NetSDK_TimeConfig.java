/*
 * Holds a device time setting as eight strings (zone, UTC time, and separate date and clock parts)
 * and maps them through XStream to attributes of a single RESPONSE_PARAM element. fromXML and
 * toXMLString each register the nested converter and alias before converting, so either can be
 * called first. The converter writes every field and reads it back under the same attribute name.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * 时间设置
 */
public class NetSDK_TimeConfig extends AbstractDataSerialBase implements Cloneable {

    /**
     * Values are kept as the text exchanged in XML; nothing here checks their format or range.
     */
    public String TimeZone = ""; // 时区
    public String UTCTime = ""; // utc时间
    public String Year = ""; // 年
    public String Month = ""; // 月
    public String Day = ""; // 日
    public String Hour = ""; // 时
    public String Minute = ""; // 分
    public String Second = ""; // 秒
    
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Object fromXML(String xmlData) {
        // Returns null without parsing when there is no XStream instance or no input.
        if (null == mXStream || null == xmlData) {
            return null;
        }

        mXStream.registerConverter(new TimeConfigConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_TimeConfig.class);
        return mXStream.fromXML(xmlData);
    }

    public String toXMLString() {
        if (null == mXStream) {
            return null;
        }

        mXStream.registerConverter(new TimeConfigConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_TimeConfig.class);
        String data = mXStream.toXML(this);
        if (null != data) {
            // Under XStream's default name coding, the alias is written as RESPONSE__PARAM;
            // collapsing double underscores restores RESPONSE_PARAM.
            data = data.replaceAll("__", "_");
            System.out.println(data);
            // The default header is added only when headers are switched on and none is already
            // present.
            if (mIsAddHead && !haveHead(data)) {
                return mDefaultHead + data;
            }
        }

        return data;
    }

    class TimeConfigConverter implements Converter {

        @SuppressWarnings("unchecked")
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_TimeConfig.class);
        }

        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            NetSDK_TimeConfig timeConfig = (NetSDK_TimeConfig) source;
            writer.addAttribute("TimeZone", timeConfig.TimeZone);
            writer.addAttribute("UTCTime", timeConfig.UTCTime);
            writer.addAttribute("Year", timeConfig.Year);
            writer.addAttribute("Month", timeConfig.Month);
            writer.addAttribute("Day", timeConfig.Day);
            writer.addAttribute("Hour", timeConfig.Hour);
            writer.addAttribute("Minute", timeConfig.Minute);
            writer.addAttribute("Second", timeConfig.Second);
        }

        @SuppressWarnings("unchecked")
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            NetSDK_TimeConfig timeConfig = new NetSDK_TimeConfig();
            String nodeName = reader.getNodeName();
            // Any root other than RESPONSE_PARAM yields null.
            if (!nodeName.equals("RESPONSE_PARAM")) {
                return null;
            }
            
            timeConfig.TimeZone = reader.getAttribute("TimeZone");
            timeConfig.UTCTime = reader.getAttribute("UTCTime");
            // Only UTCTime is normalised to an empty string when its attribute is absent; the
            // other fields keep null, for example Second in a response that omits it.
            if (timeConfig.UTCTime == null) {
            	timeConfig.UTCTime = "";
            }
            timeConfig.Year = reader.getAttribute("Year");
            timeConfig.Month = reader.getAttribute("Month");
            timeConfig.Day = reader.getAttribute("Day");
            timeConfig.Hour = reader.getAttribute("Hour");
            timeConfig.Minute = reader.getAttribute("Minute");
            timeConfig.Second = reader.getAttribute("Second");
            return timeConfig;
        }

    }

}
