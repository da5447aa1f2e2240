/*
 * Reads and writes a `PlatformConfig` XML element whose single child, `TopseeConfig`, carries five
 * string attributes: `Enable`, `Server`, `Port`, `Username` and `Password`. `fromXML` and
 * `toXMLString` register `InnerConverter` and the alias on the inherited `mXStream` on every call.
 * The converter then does all the mapping between the element and the `config` field.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_PlatformConfig extends AbstractDataSerialBase
{
    /**
     * Non-static, so instances exist only alongside an enclosing `NetSDK_PlatformConfig`. All
     * fields start as null.
     */
    public class TopseeConfig
    {
  
        public String Enable;
        public String Server;
        public String Port;
        public String Username;
        public String Password;

        public TopseeConfig()
        {
        }
    }


    public NetSDK_PlatformConfig()
    {
    }

    /**
     * Returns null when `mXStream` is missing or the input is null; the result must be cast by the
     * caller.
     */
    public Object fromXML(String s)
    {
        if(mXStream == null || s == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("PlatformConfig", ipc.android.sdk.com.NetSDK_PlatformConfig.class);
        Object netsdk_platformconfig = mXStream.fromXML(s);
        return netsdk_platformconfig;
    }

    public String toXMLString()
    {
        if(mXStream == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("PlatformConfig", ipc.android.sdk.com.NetSDK_PlatformConfig.class);
        // No underscore collapsing is done here, since `PlatformConfig` and `TopseeConfig` contain
        // no underscore for XStream to double.
        String s = mXStream.toXML(this);
        if(s != null && mIsAddHead && !haveHead(s))
            s = mDefaultHead + s;
        return s;
    }

    class InnerConverter
        implements Converter
    {

        public boolean canConvert(Class clazz)
        {
            return clazz.equals(NetSDK_PlatformConfig.class);
        }

        public void marshal(Object o, HierarchicalStreamWriter hierarchicalstreamwriter, MarshallingContext marshallingcontext)
        {
            NetSDK_PlatformConfig netsdk_platformconfig = (NetSDK_PlatformConfig)o;
            // A missing `config` is created on the object being written, so serialising changes
            // that object. The new fields are all null.
            if(netsdk_platformconfig.config == null)
                netsdk_platformconfig.config = new TopseeConfig();
            hierarchicalstreamwriter.startNode("TopseeConfig");//TopseeConfig
            hierarchicalstreamwriter.addAttribute("Enable", netsdk_platformconfig.config.Enable);
            hierarchicalstreamwriter.addAttribute("Server", netsdk_platformconfig.config.Server);
            hierarchicalstreamwriter.addAttribute("Port", netsdk_platformconfig.config.Port);
            hierarchicalstreamwriter.addAttribute("Username", netsdk_platformconfig.config.Username);
            hierarchicalstreamwriter.addAttribute("Password", netsdk_platformconfig.config.Password);
            hierarchicalstreamwriter.endNode();
        }

        public Object unmarshal(HierarchicalStreamReader hierarchicalstreamreader, UnmarshallingContext unmarshallingcontext)
        {
            NetSDK_PlatformConfig netsdk_platformconfig = new NetSDK_PlatformConfig();
            // Steps into the first child without checking its name, so the five attributes are
            // read from whatever element comes first. An absent attribute becomes null.
            hierarchicalstreamreader.moveDown();
            netsdk_platformconfig.config = new TopseeConfig();
            netsdk_platformconfig.config.Enable = hierarchicalstreamreader.getAttribute("Enable");
            netsdk_platformconfig.config.Server = hierarchicalstreamreader.getAttribute("Server");
            netsdk_platformconfig.config.Port = hierarchicalstreamreader.getAttribute("Port");
            netsdk_platformconfig.config.Username = hierarchicalstreamreader.getAttribute("Username");
            netsdk_platformconfig.config.Password = hierarchicalstreamreader.getAttribute("Password");
            return netsdk_platformconfig;
        }

        InnerConverter()
        {
        }
    }


    /**
     * Stays null until `fromXML` fills it, a caller sets it, or `marshal` creates an empty one.
     */
    public TopseeConfig config;
}
