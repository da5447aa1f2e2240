/*
 * Converts a device's WIFI client configuration to and from XML through XStream, with
 * InnerConverter doing the element layout by hand. toXMLString, its list form and fromXML each
 * need a non-null inherited mXStream, register the converter and the WIFIConfig alias, then
 * serialize or parse; serialization adds mDefaultHead when mIsAddHead is set and haveHead finds
 * none. The document is a WIFIConfig element carrying the scalar settings as attributes, a
 * WirelessEncrypt child holding WEPEncrypt and WPAEncrypt, and a PingWatchConfig child after it.
 * The nested classes only hold these values.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.util.List;

/**
 * 设置WIFI热点使用的参数.
 */
public class NetSDK_Wifi_Config extends AbstractDataSerialBase {

	public String Enable;
	/**
	 * The Version and DHCP defaults apply only to objects built by callers; unmarshal replaces
	 * them with the attribute values, null when absent.
	 */
	public String Version = "2.0";
	public String DHCP = "1";
	public String IPAddress;
	public String Netmask;
	public String Gateway;
	public String OperationMode;
	public String ChannelNumber;
	public String Region;
	public String ESSID;
	public String BitRate;
	public String MacAddress;
	public String MacMode;
	/**
	 * encrypt with its wep and wpa, and pingWatchConfig, must all be non-null before serializing,
	 * as marshal reads their fields directly.
	 */
	public WirelessEncrypt encrypt;
	public PingWatchConfig pingWatchConfig;

	@Override
	public String toXMLString() {
		if (mXStream == null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);

		String ret = mXStream.toXML(this);
		if (ret != null && mIsAddHead && !haveHead(ret))
			ret = mDefaultHead + ret;
		return ret;
	}

	public Object fromXML(String xml) {
		if (mXStream == null || xml == null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);
		// Removes all type permissions and then allows just this class, so XStream rejects input
		// that names any other type.
		mXStream.addPermission(NoTypePermission.NONE);
		mXStream.allowTypes(new Class[] { NetSDK_Wifi_Config.class });

		Object obj = mXStream.fromXML(xml);
		return obj;
	}

	@Override
	public String toXMLString(List<AbstractDataSerialBase> data, String listName) {
		if (mXStream == null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		// listName becomes the outer element name for the List, and each entry uses the WIFIConfig
		// alias and InnerConverter.
		mXStream.alias(listName, List.class);
		mXStream.alias("WIFIConfig", NetSDK_Wifi_Config.class);

		String ret = mXStream.toXML(data);
		if (ret != null && mIsAddHead && !haveHead(ret))
			ret = mDefaultHead + ret;
		return ret;

	}

	class InnerConverter implements Converter {

		@Override
		public boolean canConvert(Class clazz) {
			// Only the exact class is claimed; other types go to XStream's remaining converters.
			if (clazz.equals(NetSDK_Wifi_Config.class))
				return true;

			return false;
		}

		@Override
		public void marshal(Object arg0, HierarchicalStreamWriter out,
				MarshallingContext arg2) {

			NetSDK_Wifi_Config wifiConfig = (NetSDK_Wifi_Config) arg0;

			out.addAttribute("Enable", wifiConfig.Enable);
			out.addAttribute("Version", wifiConfig.Version);
			out.addAttribute("DHCP", wifiConfig.DHCP);
			out.addAttribute("IPAddress", wifiConfig.IPAddress);
			out.addAttribute("Netmask", wifiConfig.Netmask);
			out.addAttribute("Gateway", wifiConfig.Gateway);
			out.addAttribute("OperationMode", wifiConfig.OperationMode);
			out.addAttribute("MacAddress", wifiConfig.MacAddress);
			out.addAttribute("ChannelNumber", wifiConfig.ChannelNumber);
			out.addAttribute("Region", wifiConfig.Region);
			out.addAttribute("ESSID", wifiConfig.ESSID);
			out.addAttribute("BitRate", wifiConfig.BitRate);
			out.addAttribute("MacMode", wifiConfig.MacMode);
			// Children are written in the order unmarshal reads them: WirelessEncrypt, holding
			// WEPEncrypt then WPAEncrypt, then PingWatchConfig.
			out.startNode("WirelessEncrypt");
			out.addAttribute("Enable", wifiConfig.encrypt.Enable);
			out.addAttribute("EncryptType", wifiConfig.encrypt.EncryptType);
			out.startNode("WEPEncrypt");
			// Four WEP attributes are written here, matching the four read back in unmarshal.
			out.addAttribute("AuthMode", wifiConfig.encrypt.wep.AuthMode);
			out.addAttribute("EncryptType", wifiConfig.encrypt.wep.EncryptType);
			out.addAttribute("KeyMode", wifiConfig.encrypt.wep.KeyMode);
			out.addAttribute("KeyValue", wifiConfig.encrypt.wep.KeyValue);
			out.endNode();
			out.startNode("WPAEncrypt");
			out.addAttribute("EncryptType", wifiConfig.encrypt.wpa.EncryptType);
			out.addAttribute("AuthMode", wifiConfig.encrypt.wpa.AuthMode);
			out.addAttribute("KeyValue", wifiConfig.encrypt.wpa.KeyValue);
			out.endNode();
			out.endNode();
			// PingWatchConfig is a sibling of WirelessEncrypt, opened only after the preceding
			// endNode closes the encryption tree.
			out.startNode("PingWatchConfig");

			out.addAttribute("Enable", wifiConfig.pingWatchConfig.Enable);
			out.addAttribute("PingAddress",
					wifiConfig.pingWatchConfig.PingAddress);
			out.addAttribute("Interval", wifiConfig.pingWatchConfig.Interval);
			out.addAttribute("MaxFail", wifiConfig.pingWatchConfig.MaxFail);

			out.endNode();
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader in,
				UnmarshallingContext arg1) {

			NetSDK_Wifi_Config wifiConfig = new NetSDK_Wifi_Config();

			wifiConfig.Enable = in.getAttribute("Enable");
			wifiConfig.Version = in.getAttribute("Version");
			wifiConfig.DHCP = in.getAttribute("DHCP");
			wifiConfig.IPAddress = in.getAttribute("IPAddress");
			wifiConfig.Netmask = in.getAttribute("Netmask");
			wifiConfig.Gateway = in.getAttribute("Gateway");
			wifiConfig.OperationMode = in.getAttribute("OperationMode");
			wifiConfig.MacAddress = in.getAttribute("MacAddress");
			wifiConfig.ChannelNumber = in.getAttribute("ChannelNumber");
			wifiConfig.Region = in.getAttribute("Region");
			wifiConfig.ESSID = in.getAttribute("ESSID");
			wifiConfig.BitRate = in.getAttribute("BitRate");
			wifiConfig.MacMode = in.getAttribute("MacMode");
			// Moves into the first child by position, not by name; input whose children differ in
			// order from marshal's output fills the wrong objects.
			in.moveDown();

			// Created inside InnerConverter, so this inner-class object is bound to the
			// NetSDK_Wifi_Config the converter was created from, not to wifiConfig.
			wifiConfig.encrypt = new WirelessEncrypt();
			wifiConfig.encrypt.Enable = in.getAttribute("Enable");
			wifiConfig.encrypt.EncryptType = in.getAttribute("EncryptType");

			in.moveDown();
			wifiConfig.encrypt.wep = new WEPEncrypt();
			wifiConfig.encrypt.wep.AuthMode = in.getAttribute("AuthMode");
			wifiConfig.encrypt.wep.EncryptType = in.getAttribute("EncryptType");
			wifiConfig.encrypt.wep.KeyMode = in.getAttribute("KeyMode");
			wifiConfig.encrypt.wep.KeyValue = in.getAttribute("KeyValue");
			in.moveUp();
			in.moveDown();
			wifiConfig.encrypt.wpa = new WPAEncrypt();
			wifiConfig.encrypt.wpa.EncryptType = in.getAttribute("EncryptType");
			wifiConfig.encrypt.wpa.AuthMode = in.getAttribute("AuthMode");
			wifiConfig.encrypt.wpa.KeyValue = in.getAttribute("KeyValue");
			in.moveUp();
			// Leaves WirelessEncrypt for the root level, so the next moveDown enters the root's
			// second child, PingWatchConfig.
			in.moveUp();
			in.moveDown();
			wifiConfig.pingWatchConfig = new PingWatchConfig();
			wifiConfig.pingWatchConfig.Enable = in.getAttribute("Enable");
			wifiConfig.pingWatchConfig.PingAddress = in.getAttribute("PingAddress");
			wifiConfig.pingWatchConfig.Interval = in.getAttribute("Interval");
			wifiConfig.pingWatchConfig.MaxFail = in.getAttribute("MaxFail");
			// Returns to the root element, where XStream expects the reader to be when unmarshal
			// returns.
			in.moveUp();

			return wifiConfig;
		}

	}

	public class WirelessEncrypt {
		public String Enable;
		public String EncryptType;
		public WEPEncrypt wep;
		public WPAEncrypt wpa;
	}

	public class WEPEncrypt {
		public String AuthMode;
		public String EncryptType;
		public String KeyMode;
		public String KeyValue;
	}

	public class WPAEncrypt {
		public String EncryptType;
		public String AuthMode;
		public String KeyValue;
	}

	/**
	 * Ping watch settings, kept as strings exactly as read from or written to the PingWatchConfig
	 * attributes.
	 */
	public class PingWatchConfig {
		public String Enable;
		public String PingAddress;
		public String MaxFail;
		public String Interval;
	}
}
