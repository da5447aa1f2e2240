/*
 * Converts a WIFI AP hotspot configuration to and from XML through XStream, with InnerConverter
 * laying out the elements by hand instead of XStream's field reflection. Each entry point needs a
 * non-null inherited mXStream, registers InnerConverter and the WIFIApConfig alias, then
 * serializes or parses. The serialize paths prepend mDefaultHead when mIsAddHead is set and
 * haveHead reports no header yet. InnerConverter writes the scalar fields as attributes of the
 * root element and the encryption settings as a fixed tree, WirelessEncrypt holding WEPEncrypt
 * then WPAEncrypt, and reads that tree back by position.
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
 * 设置WIFI AP热点使用的参数.
 *
 */
public class NetSDK_WIFIApConfig  extends AbstractDataSerialBase {

	public String Enable;
	/**
	 * Default applies only to objects built by callers; unmarshal overwrites it with the attribute
	 * value, which is null when the element has no Version attribute.
	 */
	public String Version="2.0";
	public String IPAddress;
	public String Netmask;
	public String MacAddress;
	public String ChannelNumber;
	public String Region;
	public String ESSID;
	public String BitRate;
	public String MacMode;
	/**
	 * Must be non-null, with non-null wep and wpa, before serializing, because marshal reads their
	 * fields directly.
	 */
	public WirelessEncrypt encrypt;
	
	@Override
	public String toXMLString(){
		if (mXStream==null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);

		String ret = mXStream.toXML(this);
		if (ret!=null && mIsAddHead && !haveHead(ret))
			ret = mDefaultHead + ret;
		return ret;
	}

	public Object fromXML(String xml){
		if (mXStream==null || xml==null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);
		// Clears every XStream type permission and then allows only this class, so parsing refuses
		// to instantiate any other type named in the input.
		mXStream.addPermission(NoTypePermission.NONE);
		mXStream.allowTypes(new Class[] { NetSDK_WIFIApConfig.class });

		// Returns whatever InnerConverter.unmarshal builds; the caller has to cast it to
		// NetSDK_WIFIApConfig.
		Object obj = mXStream.fromXML(xml);
		return obj;
	}

	@Override
	public String toXMLString(List<AbstractDataSerialBase> data, String listName) {
		if (mXStream==null)
			return null;

		mXStream.registerConverter(new InnerConverter());
		// Aliases List so the outer element is named listName, while each entry is written as a
		// WIFIApConfig element through InnerConverter.
		mXStream.alias(listName, List.class);
		mXStream.alias("WIFIApConfig", NetSDK_WIFIApConfig.class);

		String ret = mXStream.toXML(data);
		if (ret!=null && mIsAddHead && !haveHead(ret))
			ret = mDefaultHead + ret;
		return ret;

	}

	class InnerConverter implements Converter {

		@Override
		public boolean canConvert(Class clazz) {
			// Exact class match only, so subclasses are left to XStream's other converters.
			if (clazz.equals(NetSDK_WIFIApConfig.class))
				return true;

			return false;
		}


		@Override
		public void marshal(Object arg0, HierarchicalStreamWriter out, MarshallingContext arg2) {
			NetSDK_WIFIApConfig wifiapConfig=(NetSDK_WIFIApConfig) arg0;

			out.addAttribute("Enable", wifiapConfig.Enable);
			out.addAttribute("Version", wifiapConfig.Version);
			out.addAttribute("IPAddress", wifiapConfig.IPAddress);
			out.addAttribute("Netmask", wifiapConfig.Netmask);
			out.addAttribute("MacAddress", wifiapConfig.MacAddress);
			out.addAttribute("ChannelNumber", wifiapConfig.ChannelNumber);
			out.addAttribute("Region", wifiapConfig.Region);
			out.addAttribute("ESSID", wifiapConfig.ESSID);
			out.addAttribute("BitRate", wifiapConfig.BitRate);
			out.addAttribute("MacMode", wifiapConfig.MacMode);

			// The child order written here, WirelessEncrypt containing WEPEncrypt then WPAEncrypt,
			// is the order unmarshal relies on when it walks children by position.
			out.startNode("WirelessEncrypt");
			out.addAttribute("Enable",wifiapConfig.encrypt.Enable);
			out.addAttribute("EncryptType",wifiapConfig.encrypt.EncryptType);
			out.startNode("WEPEncrypt");
			out.addAttribute("AuthMode",wifiapConfig.encrypt.wep.AuthMode);
			out.addAttribute("KeyIndex",wifiapConfig.encrypt.wep.KeyIndex);
			out.addAttribute("EncryptType",wifiapConfig.encrypt.wep.EncryptType);
			out.addAttribute("KeyMode",wifiapConfig.encrypt.wep.KeyMode);
			out.addAttribute("KeyValue",wifiapConfig.encrypt.wep.KeyValue);
			out.endNode();
			out.startNode("WPAEncrypt");
			out.addAttribute("EncryptType",wifiapConfig.encrypt.wpa.EncryptType);
			out.addAttribute("AuthMode",wifiapConfig.encrypt.wpa.AuthMode);
			out.addAttribute("KeyValue",wifiapConfig.encrypt.wpa.KeyValue);
			out.endNode();
			out.endNode();
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader in, UnmarshallingContext arg1) {

			NetSDK_WIFIApConfig wifiapConfig= new NetSDK_WIFIApConfig();

			wifiapConfig.Enable = in.getAttribute("Enable");
			wifiapConfig.Version = in.getAttribute("Version");
			wifiapConfig.IPAddress = in.getAttribute("IPAddress");
			wifiapConfig.Netmask = in.getAttribute("Netmask");
			wifiapConfig.MacAddress = in.getAttribute("MacAddress");
			wifiapConfig.ChannelNumber = in.getAttribute("ChannelNumber");
			wifiapConfig.Region = in.getAttribute("Region");
			wifiapConfig.ESSID = in.getAttribute("ESSID");
			wifiapConfig.BitRate = in.getAttribute("BitRate");
			wifiapConfig.MacMode = in.getAttribute("MacMode");

			// Children are entered by position, not by name, so input must follow marshal's order:
			// WirelessEncrypt first, with WEPEncrypt then WPAEncrypt inside it.
			in.moveDown();
			// Created inside InnerConverter, so this inner-class object is bound to the
			// NetSDK_WIFIApConfig the converter was created from, not to wifiapConfig.
			wifiapConfig.encrypt = new WirelessEncrypt();
			wifiapConfig.encrypt.Enable=in.getAttribute("Enable");
			wifiapConfig.encrypt.EncryptType=in.getAttribute("EncryptType");
			in.moveDown();
			wifiapConfig.encrypt.wep=new WEPEncrypt();
			wifiapConfig.encrypt.wep.AuthMode=in.getAttribute("AuthMode");
			wifiapConfig.encrypt.wep.KeyIndex=in.getAttribute("KeyIndex");
			wifiapConfig.encrypt.wep.EncryptType=in.getAttribute("EncryptType");
			wifiapConfig.encrypt.wep.KeyMode=in.getAttribute("KeyMode");
			wifiapConfig.encrypt.wep.KeyValue=in.getAttribute("KeyValue");
			// Leaves WEPEncrypt and steps into the next sibling, which is read as WPAEncrypt.
			in.moveUp();
			in.moveDown();
			wifiapConfig.encrypt.wpa=new WPAEncrypt();
			wifiapConfig.encrypt.wpa.EncryptType=in.getAttribute("EncryptType");
			wifiapConfig.encrypt.wpa.AuthMode=in.getAttribute("AuthMode");
			wifiapConfig.encrypt.wpa.KeyValue=in.getAttribute("KeyValue");
			in.moveUp();
			// The second moveUp leaves WirelessEncrypt, returning the reader to the root element,
			// the level XStream expects when unmarshal returns.
			in.moveUp();
			return wifiapConfig;
		}
	}


	public class WirelessEncrypt{
		public String Enable;
		public String EncryptType;
		public WEPEncrypt wep;
		public WPAEncrypt wpa;
	}

	public class WEPEncrypt{
		public String AuthMode;
		public String KeyIndex;
		public String EncryptType;
		public String KeyMode;
		public String KeyValue;
	}

	public class WPAEncrypt{
		public String EncryptType;
		public String AuthMode;
		public String KeyValue;
	}
}
