/*
 * Holds a list of storage devices with their mount state and capacity figures, and converts it to
 * and from a RESPONSE_PARAM XML element through an XStream converter. fromXML and toXMLString both
 * register the inner converter and alias on the inherited mXStream before use, so either may be
 * called first. Each device maps to one DeviceInfo child element whose attributes carry the string
 * fields unchanged.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Storage_Info extends AbstractDataSerialBase  implements Cloneable {
	/**
	 * Set by the constructor and replaced in clone; clone iterates it, so it must not be null.
	 */
	public List<DeviceInfo> m_dev_list;
	
	/**
	 * Non-static, so each instance is bound to an enclosing NetSDK_Storage_Info; inside the
	 * converter that is the object which registered it, not the object being built.
	 */
	public class DeviceInfo implements Cloneable {
		public String DevName;
		public String Mounted;
		public String Total;
		public String Used;
		public String Free;
		public String Percent;
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}
	
	/**
	 * Copies the outer object, then gives the copy its own list of cloned DeviceInfo entries, so
	 * adding, removing or editing entries on one side leaves the other untouched; returns null if
	 * cloning is refused.
	 */
	@Override
	public Object clone() {
	try {
		NetSDK_Storage_Info cloned = (NetSDK_Storage_Info)super.clone();
		/*
		 * clone information
		 */
		cloned.m_dev_list = new ArrayList<DeviceInfo>();
		for(DeviceInfo item : m_dev_list){
			DeviceInfo p = (DeviceInfo)item.clone();
			cloned.m_dev_list.add(p);
		}

		return cloned;

	} catch (CloneNotSupportedException e) {
		e.printStackTrace();
	}
	return null;
}
	public NetSDK_Storage_Info(){
		m_dev_list = new ArrayList<DeviceInfo>();
	}
	
    public Object fromXML(String xmlString) {
        if(mXStream == null || xmlString == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
        return mXStream.fromXML(xmlString);
    }
    @Override
    public String toXMLString() {
        if(mXStream == null)
            return null;
        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
        String xml = mXStream.toXML(this);
        // The inherited header is prepended only when mIsAddHead is set and haveHead finds none
        // already, which avoids writing a second header.
        if(xml != null && mIsAddHead && !haveHead(xml))
            xml = mDefaultHead + xml;
        return xml;
	}
	
    class InnerConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_Storage_Info.class);
        }

        /**
         * Writes only the DeviceInfo children; XStream opens and closes the RESPONSE_PARAM root
         * around this call.
         */
        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer,
                MarshallingContext context) {
            NetSDK_Storage_Info sst = (NetSDK_Storage_Info)source;
            for(DeviceInfo item : sst.m_dev_list)
            {
            	writer.startNode("DeviceInfo");
                writer.addAttribute("DevName", item.DevName);
                writer.addAttribute("Mounted", item.Mounted);
                writer.addAttribute("Total", item.Total);
                writer.addAttribute("Used", item.Used);
                writer.addAttribute("Free", item.Free);        
                writer.addAttribute("Percent", item.Percent);
                writer.endNode();
            }
           
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader,
                UnmarshallingContext context) {
        	NetSDK_Storage_Info sst = new NetSDK_Storage_Info();
             if(!reader.getNodeName().equals("RESPONSE_PARAM")){
                 return null;
             }
             // Each moveDown is paired with a moveUp, including for children that are not
             // DeviceInfo, which are skipped; breaking the pairing would leave the reader in the
             // wrong place for the next child.
             while(reader.hasMoreChildren())
             {
            	 reader.moveDown();
            	 if(reader.getNodeName().equals("DeviceInfo")){
            		 DeviceInfo dev = new DeviceInfo();
            		 dev.DevName = reader.getAttribute("DevName");
            		 dev.Mounted = reader.getAttribute("Mounted");
            		 dev.Total = reader.getAttribute("Total");
            		 dev.Used = reader.getAttribute("Used");
            		 dev.Free = reader.getAttribute("Free");
            		 dev.Percent = reader.getAttribute("Percent");
            		 sst.m_dev_list.add(dev);
                 }
            	 reader.moveUp();
            }
             return sst;
        }

    }

}
