/*
 * Holds GB28181 settings and converts them to and from XML through the inherited XStream instance.
 * Before each use, both fromXML and toXMLString register InnerConverter and alias the class to
 * GB28181Config. The root element is therefore named GB28181Config, and its single GB28181 child
 * carries every field as an attribute. toString returns the same XML text.
 */
package ipc.android.sdk.com;

import android.util.Log;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_GB28181Config extends AbstractDataSerialBase
{
	public int enable=0; // 0：不开启，1开启GB28181
	public int nstreams=0; //0 默认使用mainstream主码流，1 默认使用substream1子码流，2 默认使用substream2子码流
	public int nChannelNum=1; // 通道号
	public String hcId; // 上级id
	public String hcIp; // 上级ip
	public String hcName; // 上级名称
	public String hcPwd; // 上级密码
	public int hcPort; // 上级端口
	public String lcId; // 本机id
	public String lcName; // 本机名称
	public String lcPwd; // 本机密码
	public int lcPort; // 本机端口
	public String camId; // 设备id
	public String alarmId; // 报警id
	
	public String toString() {
		return toXMLString();
	}
	
	/**
	 * Returns a new object built by XStream, not this one. Returns null when the inherited XStream
	 * instance or the input is null.
	 */
	public Object fromXML(String xmlString) {
        if (mXStream == null || xmlString == null) {
            return null;
        }

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("GB28181Config", NetSDK_GB28181Config.class);
        return mXStream.fromXML(xmlString);
	}
	
    public String toXMLString() {
        if (mXStream == null) {
            return null;
        }

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("GB28181Config", NetSDK_GB28181Config.class);
        String str = mXStream.toXML(this);
        // The inherited default header is added in front only when adding is switched on and the
        // text does not already start with a header.
        if (str != null && mIsAddHead && !haveHead(str))
            str = mDefaultHead + str;
        return str;
    }
	
	class InnerConverter implements Converter
	{
		@Override
		public boolean canConvert(Class clazz)
		{
			return clazz.equals(NetSDK_GB28181Config.class);
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
		{
			NetSDK_GB28181Config config = (NetSDK_GB28181Config) value;
			// All fields go into one nested GB28181 element; the enclosing GB28181Config element
			// comes from the alias.
			writer.startNode("GB28181");
			writer.addAttribute("Enable", String.valueOf(config.enable));
			writer.addAttribute("nstreams", String.valueOf(config.nstreams));
			writer.addAttribute("nChannelNum", String.valueOf(config.nChannelNum));
			writer.addAttribute("hcId", config.hcId);
			writer.addAttribute("hcIp", config.hcIp);
			writer.addAttribute("hcName", config.hcName);
			writer.addAttribute("hcPwd", config.hcPwd);
			writer.addAttribute("hcPort", String.valueOf(config.hcPort));
			writer.addAttribute("lcId", config.lcId);
			writer.addAttribute("lcName", config.lcName);
			writer.addAttribute("lcPwd", config.lcPwd);
			writer.addAttribute("lcPort", String.valueOf(config.lcPort));
			writer.addAttribute("camId", config.camId);
			writer.addAttribute("alarmId", config.alarmId);
			writer.endNode();
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
		{
			Log.d("GB28181", "unmarshal " + reader.getNodeName());
			
			NetSDK_GB28181Config config = new NetSDK_GB28181Config();
			
			// Any other root name yields null instead of a config.
			if (!reader.getNodeName().equals("GB28181Config"))
			{	
				return null;
			}
			
			// A bad number stops parsing at that attribute, and the partly filled config is still
			// returned. For example, if nstreams is missing, parseInt(null) throws after enable is
			// set, so nChannelNum stays 1, both ports stay 0 and every later string stays null.
			try
			{
				while (reader.hasMoreChildren()) {
	                reader.moveDown();
					if (!reader.getNodeName().equals("GB28181")) {
						continue;
					}

					config.enable = Integer.parseInt(reader.getAttribute("Enable"));
					config.nstreams = Integer.parseInt(reader.getAttribute("nstreams"));
					config.nChannelNum = Integer.parseInt(reader.getAttribute("nChannelNum"));
					config.hcId = reader.getAttribute("hcId");
					config.hcIp = reader.getAttribute("hcIp");
					config.hcName = reader.getAttribute("hcName");
					config.hcPwd = reader.getAttribute("hcPwd");
					config.hcPort = Integer.parseInt(reader.getAttribute("hcPort"));
					config.lcId = reader.getAttribute("lcId");
					config.lcName = reader.getAttribute("lcName");
					config.lcPwd = reader.getAttribute("lcPwd");
					config.lcPort = Integer.parseInt(reader.getAttribute("lcPort"));
					config.camId = reader.getAttribute("camId");
					config.alarmId = reader.getAttribute("alarmId");
					// Only the first GB28181 child is read; later ones are ignored.
					break;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return config;
		}
	}
}
