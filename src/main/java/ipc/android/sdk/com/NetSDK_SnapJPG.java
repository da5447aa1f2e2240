/*
 * Parses a snapshot reply into the saved JPEG path through an XStream converter registered on the
 * inherited mXStream, while serialization in either direction produces nothing.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * 拍照功能
 */
public class NetSDK_SnapJPG extends AbstractDataSerialBase  implements Cloneable {
    public String jpgPath = ""; // 拍照的路径

    /**
     * Registers the converter and alias on every call, then returns the converter's result, which
     * is null when the root is not RESPONSE_PARAM.
     */
    public Object fromXML(String xmlString) {
        if (mXStream == null || xmlString == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_SnapJPG.class);
        return mXStream.fromXML(xmlString);
    }

    @Override
    public String toXMLString() {
        return "";
    }

    class InnerConverter implements Converter {

        @Override
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_SnapJPG.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer,
                MarshallingContext context) {

        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader,
                UnmarshallingContext context) {
            NetSDK_SnapJPG info = new NetSDK_SnapJPG();
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) {
                return null;
            }
            try {
                // The path comes from the element's text, not an attribute: for the text
                // JpgFile="/snap/a.jpg" trimming and the two replacements leave /snap/a.jpg. Every
                // occurrence of the prefix and of a quote is removed, not only the leading ones.
                info.jpgPath = reader.getValue().trim().replace("JpgFile=", "")
                        .replace("\"", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

    }

}
