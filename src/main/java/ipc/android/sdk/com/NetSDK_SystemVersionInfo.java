/*
 * Holds three version strings and converts them to and from XML through the base class's shared
 * mXStream. The nested converter maps each field to an attribute of a RESPONSE_PARAM root element.
 * Both directions register the converter and alias on every call before using XStream, so neither
 * depends on setup done elsewhere.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * 软件/固件版本
 */
public class NetSDK_SystemVersionInfo extends AbstractDataSerialBase implements Cloneable {

    public String KernelVersion = "";
    public String FileSystemVersion = ""; 
    public String McuVersion = "";
    
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    public Object fromXML(String xmlData) {
        // Returns null without parsing when the base class has no XStream instance or no input is
        // given.
        if (null == mXStream || null == xmlData) {
            return null;
        }

        mXStream.registerConverter(new VersionInfoConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_SystemVersionInfo.class);
        return mXStream.fromXML(xmlData);
    }

    public String toXMLString() {
        if (null == mXStream) {
            return null;
        }

        mXStream.registerConverter(new VersionInfoConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_SystemVersionInfo.class);
        String data = mXStream.toXML(this);
        if (null != data) {
            // Under XStream's default name coding, underscores in element names are written
            // doubled, so the alias comes out as RESPONSE__PARAM; this turns it back into
            // RESPONSE_PARAM.
            data = data.replaceAll("__", "_");
            System.out.println(data);
            // The default header is prepended only when headers are switched on and haveHead finds
            // none already in the text.
            if (mIsAddHead && !haveHead(data)) {
                return mDefaultHead + data;
            }
        }

        return data;
    }

    class VersionInfoConverter implements Converter {

        @SuppressWarnings("unchecked")
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_SystemVersionInfo.class);
        }

        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            NetSDK_SystemVersionInfo versionInfo = (NetSDK_SystemVersionInfo) source;
            writer.addAttribute("KernelVersion", versionInfo.KernelVersion);
            writer.addAttribute("FileSystemVersion", versionInfo.FileSystemVersion);
            writer.addAttribute("McuVersion", versionInfo.McuVersion);
        }
        @SuppressWarnings("unchecked")
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            NetSDK_SystemVersionInfo versionInfo = new NetSDK_SystemVersionInfo();
            String nodeName = reader.getNodeName();
            // Any root other than RESPONSE_PARAM yields null instead of an object.
            if (!nodeName.equals("RESPONSE_PARAM")) {
                return null;
            }
            // An attribute missing from the element leaves its field null, not the empty-string
            // default.
            versionInfo.KernelVersion = reader.getAttribute("KernelVersion");
            versionInfo.FileSystemVersion = reader.getAttribute("FileSystemVersion");
            versionInfo.McuVersion = reader.getAttribute("McuVersion");
            return versionInfo;
        }

    }
}
