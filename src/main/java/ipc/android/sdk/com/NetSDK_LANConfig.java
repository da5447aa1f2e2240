/*
 * Holds a device's LAN settings and converts them two ways: to and from a fixed binary layout, and
 * to and from XML through the inherited XStream instance. The binary layout is the MAC address
 * slot and the DHCP int, followed by the IP address, netmask, gateway, DNS1 and DNS2 slots.
 * byteBufferToObject reads in exactly the order objectToByteBuffer writes. The XML form uses the
 * same attribute names that NetSDK_IPC_ENTRY reads from its LANConfig element.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_LANConfig extends AbstractDataSerialBase
{
	/**
	 * Six 256-byte string slots plus one 4-byte int: 6 × 256 + 4 = 1540.
	 */
	public static final int SIZE = 256+256+256+256+256+256+4; // 1540
	
	private String  MACAddress;
	private int     dhcpEnable;
	private String  IPAddress;
	private String  netMask;
	private String  gateWay;
	private String  DNS1;
	private String  DNS2;

	/**
	 * Reads from the buffer's current position, using the buffer's own byte order for the int, and
	 * advances it by 1540. Fewer remaining bytes cause a BufferUnderflowException.
	 */
	public Object byteBufferToObject(ByteBuffer byteBuffer)
	{
		byte[] arrByte = new byte[256];
		byteBuffer.get(arrByte);
		// trim drops the zero bytes that pad a slot, since it removes every leading and trailing
		// char up to a space. For example, a 17-character value followed by 239 zeros becomes that
		// 17-character string.
		MACAddress = new String(arrByte).trim();
		dhcpEnable = byteBuffer.getInt();
		
		arrByte = new byte[256];
		byteBuffer.get(arrByte);
		IPAddress = new String(arrByte).trim();
		
		arrByte = new byte[256];
		byteBuffer.get(arrByte);
		netMask = new String(arrByte).trim();
		
		arrByte = new byte[256];
		byteBuffer.get(arrByte);
		gateWay = new String(arrByte).trim();
		
		arrByte = new byte[256];
		byteBuffer.get(arrByte);
		DNS1 = new String(arrByte).trim();
		
		arrByte = new byte[256];
		byteBuffer.get(arrByte);
		DNS2 = new String(arrByte).trim();
		return this;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder order)
	{
		// Each string field must be non-null here, since getBytes is called on it. Its bytes use
		// the platform default charset before they go to getBufByLen with a length of 256.
		ByteBuffer buffer = ByteBuffer.allocate(SIZE);
		
        buffer.order(order);
        
        buffer.put(getBufByLen(this.MACAddress.getBytes(), 256));
        buffer.putInt(dhcpEnable);
        buffer.put(getBufByLen(this.IPAddress.getBytes(), 256));
        buffer.put(getBufByLen(this.netMask.getBytes(), 256));
        buffer.put(getBufByLen(this.gateWay.getBytes(), 256));
        buffer.put(getBufByLen(this.DNS1.getBytes(), 256));
        buffer.put(getBufByLen(this.DNS2.getBytes(), 256));

        ((Buffer) buffer).rewind();
        return buffer;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer)
	{
		Object object = new NetSDK_LANConfig();
		object = ((NetSDK_LANConfig) object).byteBufferToObject(byteBuffer);
		return object;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("{NetSDK_LANConfig:[");
		buffer.append("MACAddress=" + MACAddress)
		.append(",dhcpEnable=" + dhcpEnable)
		.append(",IPAddress=" + IPAddress)
		.append(",netMask=" + netMask)
		.append(",gateWay=" + gateWay)
		.append(",DNS1=" + DNS1)
		.append(",DNS2=" + DNS2)
		.append("]}");
		return buffer.toString();
	}
	
	/**
	 * Registers the converter and alias on each call, and returns a new object built by XStream,
	 * not this one.
	 */
	public Object fromXML(String xmlString)
	{
		if (mXStream == null || xmlString == null)
			return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("LANConfig", NetSDK_LANConfig.class);
        return mXStream.fromXML(xmlString);
	}
	
	public String toXMLString()
	{
		if (mXStream == null)
            return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("LANConfig", NetSDK_LANConfig.class);
        String str = mXStream.toXML(this);
        // The inherited default header is added in front only when adding is switched on and the
        // text lacks one.
        if (str != null && mIsAddHead == true && haveHead(str) == false)
        	str = mDefaultHead + str;
        return str;
	}
	
	public String getMACAddress()
	{
		return MACAddress;
	}

	public void setMACAddress(String mACAddress)
	{
		MACAddress = mACAddress;
	}

	public int getDhcpEnable()
	{
		return dhcpEnable;
	}

	public void setDhcpEnable(int dhcpEnable)
	{
		this.dhcpEnable = dhcpEnable;
	}

	public String getIPAddress()
	{
		return IPAddress;
	}

	public void setIPAddress(String iPAddress)
	{
		IPAddress = iPAddress;
	}

	public String getNetMask()
	{
		return netMask;
	}

	public void setNetMask(String netMask)
	{
		this.netMask = netMask;
	}

	public String getGateWay()
	{
		return gateWay;
	}

	public void setGateWay(String gateWay)
	{
		this.gateWay = gateWay;
	}

	public String getDNS1()
	{
		return DNS1;
	}

	public void setDNS1(String dNS1)
	{
		DNS1 = dNS1;
	}

	public String getDNS2()
	{
		return DNS2;
	}

	public void setDNS2(String dNS2)
	{
		DNS2 = dNS2;
	}

	@Override
	public int sizeOf()
	{
		return SIZE;
	}
	
	/**
	 * Writes and reads every field as an attribute of the LANConfig element itself, with no child
	 * nodes.
	 */
	class InnerConverter implements Converter
	{
		@Override
		public boolean canConvert(Class clazz)
		{
			return clazz.equals(NetSDK_LANConfig.class);
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
		{
			NetSDK_LANConfig config = (NetSDK_LANConfig) value;
			writer.addAttribute("MacAddress", config.MACAddress);
			writer.addAttribute("DHCP", String.valueOf(config.dhcpEnable));
			writer.addAttribute("IPAddress", config.IPAddress);
			writer.addAttribute("Netmask", config.netMask);
			writer.addAttribute("Gateway", config.gateWay);
			writer.addAttribute("DNS1", config.DNS1);
			writer.addAttribute("DNS2", config.DNS2);
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
		{
			NetSDK_LANConfig config = new NetSDK_LANConfig();
			config.MACAddress = reader.getAttribute("MacAddress");
			// A missing or non-numeric DHCP attribute makes parseInt throw. Nothing here catches
			// it, so the exception leaves through XStream's fromXML.
			config.dhcpEnable = Integer.parseInt(reader.getAttribute("DHCP"));
			config.IPAddress = reader.getAttribute("IPAddress");
			config.netMask = reader.getAttribute("Netmask");
			config.gateWay = reader.getAttribute("Gateway");
			config.DNS1 = reader.getAttribute("DNS1");
			config.DNS2 = reader.getAttribute("DNS2");
			return config;
		}
	}
}
