/*
 * Holds a device's lists of video and audio capability entries, read from an XML reply through an
 * XStream converter registered on the base class's shared mXStream. The reply root RESPONSE_PARAM
 * has VideoCap and AudioCap children. Each child's CapList attribute packs entries separated by
 * semicolons, and each entry is a comma-separated list of fields in fixed positions. fromXML
 * registers the converter and the alias on every call and then hands the text to XStream. The
 * toXMLString variants set aliases on the same shared mXStream and post-process the text it
 * produces.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Media_Capability extends
		AbstractDataSerialBase {
	
	public static final int VIDEO_MAIN_STREAM = 0;
	public static final int VIDEO_SUB_STREAM = 1;
	
	public static final int VIDEO_CAP_VBR_VBR = 0;
	public static final int VIDEO_CAP_VBR_CBR = 1;
	public static final int VIDEO_CAP_VBR_CVBR = 2;

    /**
     * The converter fills these lists in the order the entries appear in CapList; every new
     * instance starts with both lists empty.
     */
    public List<VideoCap> videoCaps = new ArrayList<VideoCap>();
    public List<AudioCap> audioCaps = new ArrayList<AudioCap>();

	/**
	 * One video entry. The fields follow positions 0 to 10 of a comma-separated CapList item in
	 * declaration order, so eleven fields are needed per entry.
	 */
	public class VideoCap
	{
		public String resolution;
		public String codec;
		public String stream_type;
		public String bit_rate;
		public String min_bit_rate;
		public String max_bit_rate;
		public String frame_rate;
		public String min_frame_rate;
		public String max_frame_rate;
		public String bit_rate_control;
		public String is_default;
	};
	
	/**
	 * One audio entry, filled from positions 0 to 5 of a CapList item in declaration order.
	 */
	public class AudioCap
	{
		public String codec;
		public String channel;
		public String bit;
		public String sample_rate;
		public String code_rate;
		public String num;
	}
	
	/**
	 * Claims only NetSDK_Media_Capability. unmarshal expects the reader to be on the
	 * RESPONSE_PARAM element and walks its direct children.
	 */
	class MediaVideoConfigConverter implements Converter {

		@Override
		public boolean canConvert(Class clazz) {
			return clazz.equals(NetSDK_Media_Capability.class);
		}

		@Override
		public void marshal(Object value, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			NetSDK_Media_Capability cls = (NetSDK_Media_Capability) value;

		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			NetSDK_Media_Capability result = new NetSDK_Media_Capability();
			
			// Any other root name produces null instead of an object.
			if (reader.getNodeName().equals("RESPONSE_PARAM") == false) {
				return null;
			}

			// Each child is entered with moveDown and left with moveUp at the end of the loop;
			// children with names other than VideoCap or AudioCap are skipped.
			while (reader.hasMoreChildren()) //遍历所有子节点
			{
				reader.moveDown();	
				if (reader.getNodeName().equals("VideoCap"))
				{
					// If CapList is absent this is null, and the split on the next line throws
					// outside any try inside the converter.
					String streamNode = reader.getAttribute("CapList");
					
					// For example "a,b,c,d,e,f,g,h,i,j,k;..." splits into one string per entry.
					// String.split drops trailing empty strings, so a trailing semicolon adds no
					// entry.
					String[] streams = streamNode.split(";");
					
					for (int i = 0; i < streams.length; i++)
					{
						String[] streamNodes = streams[i].split(",");
						
						// VideoCap is an inner class, so this instance is tied to the object whose
						// fromXML registered the converter, not to result.
						VideoCap cap = new VideoCap();
						
						// An entry with fewer than eleven fields throws
						// ArrayIndexOutOfBoundsException before add, so that entry is dropped with
						// a stack trace and the loop goes on with the next one; fields past the
						// eleventh are ignored.
						try
                        {
							cap.resolution = streamNodes[0];
							cap.codec = streamNodes[1];
							cap.stream_type = streamNodes[2];
							cap.bit_rate = streamNodes[3];
							cap.min_bit_rate = streamNodes[4];
							cap.max_bit_rate = streamNodes[5];
							cap.frame_rate = streamNodes[6];
							cap.min_frame_rate = streamNodes[7];
							cap.max_frame_rate = streamNodes[8];
							cap.bit_rate_control = streamNodes[9];
							cap.is_default = streamNodes[10];
							
							result.videoCaps.add(cap);
                            
						} catch (Exception e)
                        {
                            e.printStackTrace();
                            
                        }
					
					}
					
				}
                else if (reader.getNodeName().equals("AudioCap"))
                {
                    String streamNode = reader.getAttribute("CapList");

                    String[] streams = streamNode.split(";");

                    for (int i = 0; i < streams.length; i++)
                    {
                        String[] streamNodes = streams[i].split(",");

                        // Unlike the video loop, this has no try, so an audio entry with fewer
                        // than six fields throws out of unmarshal and aborts the whole parse.
                        AudioCap cap = new AudioCap();

                        cap.codec = streamNodes[0];
                        cap.channel = streamNodes[1];
                        cap.bit = streamNodes[2];
                        cap.sample_rate = streamNodes[3];
                        cap.code_rate = streamNodes[4];
                        cap.num = streamNodes[5];

                        result.audioCaps.add(cap);

                    }

                }
				
				// Steps back to the parent level, so hasMoreChildren looks at the next sibling.
				// This is needed for skipped children too.
				reader.moveUp();

			}

			return result;
		}

	}

	/**
	 * Returns null when mXStream is unset or xml is null. Otherwise it returns whatever XStream
	 * builds; for a RESPONSE_PARAM root that is a new instance made by the converter, and this
	 * object is left unchanged.
	 */
	public Object fromXML(String xml) {
		if (null == mXStream || null == xml) {
			return null;
		}
		mXStream.registerConverter(new MediaVideoConfigConverter());
		mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
		Object result;
		

		result = mXStream.fromXML(xml);
		return result;

	}

	/**
	 * Serializes this object under the alias Account and prints the text to standard output before
	 * returning it.
	 */
	public String toXMLString() {
		if (null == mXStream) {
			return null;
		}
		mXStream.registerConverter(new MediaVideoConfigConverter());
		mXStream.alias("UserConfig", List.class);
		mXStream.alias("Account", NetSDK_Media_Capability.class);

		String result = mXStream.toXML(this);
		
		
		if (null != result) {

			// XStream's default name coding writes "_" in names as "__". replaceAll treats "__" as
			// a literal pattern and replaces pairs left to right, so "____" becomes "__".
			result = result.replaceAll("__", "_");
			
			System.out.println(result);

			// The base class's default head is prepended only when mIsAddHead is set and haveHead
			// finds no head already in the text.
			if (mIsAddHead && !haveHead(result)) {
				result = mDefaultHead + result;
			}
		}
		return result;

	}
	
	/**
	 * Same steps as toXMLString, but serializes the given list with crootTag as its root name. The
	 * alias is set on the shared mXStream, so it stays in place for later calls.
	 */
	public String toXMLString(List<AbstractDataSerialBase> value, String crootTag) {
        if (null == mXStream) {
            return null;
        }
        mXStream.registerConverter(new MediaVideoConfigConverter());
        mXStream.alias(crootTag, List.class);
        mXStream.alias("Account", NetSDK_Media_Capability.class);

        String result = mXStream.toXML(value);
        
        if (null != result) {

            result = result.replaceAll("__", "_");
            System.out.println(result);

            if (mIsAddHead && !haveHead(result)) {
                result = mDefaultHead + result;
            }
        }
        return result;

    }

}
