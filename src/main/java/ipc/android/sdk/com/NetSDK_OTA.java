/*
 * Maps the XML replies of an update check and of an upgrade start or progress query onto plain
 * objects and back. Each nested class handles a `RESPONSE_PARAM` element whose data sits in
 * attributes: `Result`, `LatestVersion` and `ReleaseNotes` for the check, and `Result` alone for
 * the upgrade. Before every parse or write, `fromXML` and `toXMLString` register the class's own
 * converter and alias on the inherited `mXStream`. So no setup call is needed beyond a non-null
 * `mXStream`. Each converter reads and writes attributes only, never child elements.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Serves only as a holder for the two nested reply types; the outer object has no fields of its
 * own.
 */
public class NetSDK_OTA extends AbstractDataSerialBase
        implements Cloneable
{

    public NetSDK_OTA()
    {
    }

    public static class NetSDK_CheckUpdate extends AbstractDataSerialBase
            implements Cloneable
    {

        public Object clone()
            throws CloneNotSupportedException
        {
            return super.clone();
        }

        /**
         * Returns null when `mXStream` is absent or the input is null; otherwise the caller
         * receives an Object and must cast it to `NetSDK_CheckUpdate`.
         */
        public Object fromXML(String s)
        {
            if(mXStream == null || s == null)
                return null;
            // Registering on every call makes `RESPONSE_PARAM` resolve to this class, and makes
            // this converter handle it, even if the same XStream instance was last set up by the
            // sibling class, which uses the same alias.
            mXStream.registerConverter(new NetSDK_CheckUpdateConverter());
            mXStream.alias("RESPONSE_PARAM", ipc.android.sdk.com.NetSDK_OTA.NetSDK_CheckUpdate.class);
            Object netsdk_checkupdate = mXStream.fromXML(s);
            return netsdk_checkupdate;
        }

        public String toXMLString()
        {
            if(mXStream == null)
                return null;
            mXStream.registerConverter(new NetSDK_CheckUpdateConverter());
            mXStream.alias("RESPONSE_PARAM", ipc.android.sdk.com.NetSDK_OTA.NetSDK_CheckUpdate.class);
            // Goes through `marshal` below, so the output is a single empty `RESPONSE_PARAM`
            // element carrying the three fields as attributes.
            String s = mXStream.toXML(this);
            if(s != null)
            {
                // XStream writes an underscore in a name as a double underscore, so
                // `RESPONSE__PARAM` becomes `RESPONSE_PARAM` here. The replacement also collapses
                // any double underscore inside attribute values such as `ReleaseNotes`.
                s = s.replaceAll("__", "_");
                System.out.println(s);
                // The inherited default header is prepended only when `mIsAddHead` is set and
                // `haveHead` reports false for the text, so it is not added twice.
                if(mIsAddHead && !haveHead(s))
                    s = mDefaultHead + s;
            }
            return s;
        }

        class NetSDK_CheckUpdateConverter
            implements Converter
        {

            public boolean canConvert(Class clazz)
            {
                return clazz.equals(NetSDK_CheckUpdate.class);
            }

            public void marshal(Object o, HierarchicalStreamWriter hierarchicalstreamwriter, MarshallingContext marshallingcontext)
            {
                NetSDK_CheckUpdate netsdk_checkupdate = (NetSDK_CheckUpdate)o;
                // The constructor defaults keep these values non-null unless a caller assigns null
                // to them.
                hierarchicalstreamwriter.addAttribute("Result", netsdk_checkupdate.Result);
                hierarchicalstreamwriter.addAttribute("LatestVersion", netsdk_checkupdate.LatestVersion);
                hierarchicalstreamwriter.addAttribute("ReleaseNotes", netsdk_checkupdate.ReleaseNotes);
            }

            public Object unmarshal(HierarchicalStreamReader hierarchicalstreamreader, UnmarshallingContext unmarshallingcontext)
            {
                NetSDK_CheckUpdate netsdk_checkupdate = new NetSDK_CheckUpdate();
                // Any root name other than `RESPONSE_PARAM` yields null instead of an object.
                if(!hierarchicalstreamreader.getNodeName().equals("RESPONSE_PARAM"))
                    return null;
                // `getAttribute` gives null for an absent attribute, so a reply without
                // `LatestVersion` leaves that field null, not the constructor's empty string.
                netsdk_checkupdate.Result = hierarchicalstreamreader.getAttribute("Result");
                netsdk_checkupdate.LatestVersion = hierarchicalstreamreader.getAttribute("LatestVersion");
                netsdk_checkupdate.ReleaseNotes = hierarchicalstreamreader.getAttribute("ReleaseNotes");
                return netsdk_checkupdate;
            }

            NetSDK_CheckUpdateConverter()
            {
            }
        }


        /**
         * Holds `"-1"` only on an object built directly; after parsing it holds the received text,
         * or null if the attribute was missing.
         */
        public String Result;
        public String LatestVersion;
        public String ReleaseNotes;

        public NetSDK_CheckUpdate()
        {
            Result = "-1";
            LatestVersion = "";
            ReleaseNotes = "";
        }
    }


    /**
     * Follows the same pattern as `NetSDK_CheckUpdate` but exchanges only the `Result` attribute.
     */
    public static class NetSDK_StartUpgradeOrProgress extends AbstractDataSerialBase
            implements Cloneable
    {

        public Object clone()
            throws CloneNotSupportedException
        {
            return super.clone();
        }

        public Object fromXML(String s)
        {
            if(mXStream == null || s == null)
                return null;
            // Registered again on each call so `RESPONSE_PARAM` maps to this class rather than to
            // `NetSDK_CheckUpdate`, which uses the same alias.
            mXStream.registerConverter(new NetSDK_StartUpgradeConverter());
            mXStream.alias("RESPONSE_PARAM", ipc.android.sdk.com.NetSDK_OTA.NetSDK_StartUpgradeOrProgress.class);
            Object netsdk_startupgradeorprogress = mXStream.fromXML(s);
            return netsdk_startupgradeorprogress;
        }

        public String toXMLString()
        {
            if(mXStream == null)
                return null;
            mXStream.registerConverter(new NetSDK_StartUpgradeConverter());
            mXStream.alias("RESPONSE_PARAM", ipc.android.sdk.com.NetSDK_OTA.NetSDK_StartUpgradeOrProgress.class);
            String s = mXStream.toXML(this);
            if(s != null)
            {
                // Turns XStream's doubled underscore in `RESPONSE__PARAM` back into one
                // underscore.
                s = s.replaceAll("__", "_");
                System.out.println(s);
                if(mIsAddHead && !haveHead(s))
                    s = mDefaultHead + s;
            }
            return s;
        }

        class NetSDK_StartUpgradeConverter
            implements Converter
        {

            public boolean canConvert(Class clazz)
            {
                return clazz.equals(NetSDK_StartUpgradeOrProgress.class);
            }

            public void marshal(Object o, HierarchicalStreamWriter hierarchicalstreamwriter, MarshallingContext marshallingcontext)
            {
                NetSDK_StartUpgradeOrProgress netsdk_startupgradeorprogress = (NetSDK_StartUpgradeOrProgress)o;
                hierarchicalstreamwriter.addAttribute("Result", netsdk_startupgradeorprogress.Result);
            }

            public Object unmarshal(HierarchicalStreamReader hierarchicalstreamreader, UnmarshallingContext unmarshallingcontext)
            {
                NetSDK_StartUpgradeOrProgress netsdk_startupgradeorprogress = new NetSDK_StartUpgradeOrProgress();
                if(!hierarchicalstreamreader.getNodeName().equals("RESPONSE_PARAM"))
                    return null;
                // An absent `Result` attribute becomes null, replacing the `"-1"` default.
                netsdk_startupgradeorprogress.Result = hierarchicalstreamreader.getAttribute("Result");
                return netsdk_startupgradeorprogress;
            }

            NetSDK_StartUpgradeConverter()
            {
            }
        }


        public String Result;

        public NetSDK_StartUpgradeOrProgress()
        {
            Result = "-1";
        }
    }

}
