/*
 * Holds a list of recording files and maps it to and from a RESPONSE_PARAM document with XStream
 * through a custom converter. Each RECORD_FILE child carries FilePath, FileLength and UnicodeDesc
 * attributes, read and written as strings. fromXML and toXMLString both rely on mXStream from the
 * base class and register the converter and alias before each use.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Record_File_List extends AbstractDataSerialBase implements Cloneable  {
	
	/**
	 * An inner, non-static class, so every instance needs an enclosing list; unmarshal creates
	 * them with files.new FileInfo().
	 */
	public class FileInfo implements Cloneable
	{
		public String FilePath;
		public String FileLength;
		public String UnicodeDesc;
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	public List<FileInfo> m_file_info_list;
	
	public NetSDK_Record_File_List()
	{
		m_file_info_list = new ArrayList<FileInfo>();
	
	}
	
	/**
	 * Copies the list and clones each FileInfo, so adding, removing or changing entries in the
	 * copy leaves this object's list untouched.
	 */
	@Override
	public Object clone()
	{
		NetSDK_Record_File_List target;
		try {
			target = (NetSDK_Record_File_List)super.clone();
			target.m_file_info_list = new ArrayList<FileInfo>();
			for (FileInfo fileInfo : m_file_info_list) {
				target.m_file_info_list.add((FileInfo) fileInfo.clone());
			}
			return target;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
 
	
/**
 * Returns a newly parsed object, or null when mXStream or strXML is null; this instance itself is
 * not modified.
 */
public Object fromXML(String strXML)
{
	
	Object result = null;
	if (mXStream != null && strXML != null ) {
		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("RESPONSE_PARAM",NetSDK_Record_File_List.class);
		result = mXStream.fromXML(strXML);
	}
	
	return result;
}

	@Override
	public String toXMLString() {

		if (mXStream == null )
			return null;
		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("RESPONSE_PARAM",NetSDK_Record_File_List.class);

		String retStr = mXStream.toXML(this);
		// mDefaultHead is prepended only when mIsAddHead is set and haveHead finds no header
		// already, so it is never added twice.
		if(retStr != null && mIsAddHead &&!haveHead(retStr))
			retStr = mDefaultHead+retStr;
		return retStr;
	}

	class InnerConverter implements Converter {

		public boolean canConvert(Class type) {
			return type.equals(NetSDK_Record_File_List.class);
		}
		
	
		public void marshal(Object value, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			
			
			NetSDK_Record_File_List files= (NetSDK_Record_File_List) value;
			for (FileInfo file : files.m_file_info_list) {

				writer.startNode("RECORD_FILE");
				writer.addAttribute("FilePath", file.FilePath);
				writer.addAttribute("FileLength", file.FileLength);
				writer.addAttribute("UnicodeDesc", file.UnicodeDesc);
				writer.endNode();
			}				
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {

			NetSDK_Record_File_List files = new NetSDK_Record_File_List();
			NetSDK_Record_File_List.FileInfo fileInfo;
			// Any other root name yields null instead of a list.
			if (!reader.getNodeName().equals("RESPONSE_PARAM")) {
				return null;
			}
			while(reader.hasMoreChildren()) {
				// Each moveDown is paired with moveUp so the reader is back at the root before the
				// next child; children other than RECORD_FILE are passed over.
				reader.moveDown();	
				if ( reader.getNodeName().equals("RECORD_FILE")) {
					fileInfo = files.new FileInfo();
					fileInfo.FilePath = reader.getAttribute("FilePath");
					fileInfo.FileLength = reader.getAttribute("FileLength");
					fileInfo.UnicodeDesc = reader.getAttribute("UnicodeDesc");
					files.m_file_info_list.add(fileInfo);
				} 
			
			reader.moveUp();
			}

			return files;
		}
	}	
}
