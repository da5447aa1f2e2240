/*
 * Converts motion-detection alarm settings to and from XML with the DOM API. The root element's
 * attributes hold the detection parameters, an EnableTimeList child holds workday elements that
 * each contain time-span elements, and an AlarmAction child holds an AudioPlayAction element. The
 * static fromXML parses with external entity features turned off and builds a new instance;
 * toXMLString builds the same shape from the current fields and serializes it in gb2312. Most
 * failures are printed and give a null result. A failure inside the AlarmAction section only
 * leaves the audio settings partly or wholly at their defaults.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetSDK_MotionDetectAlarm extends AbstractDataSerialBase implements Cloneable
{
	/**
	 * Static nested, so the static fromXML can create it without an enclosing instance; the same
	 * holds for TimeSpan.
	 */
	public static class Workday
	{
		public static class TimeSpan
		{
			public String StartTime;
			public String EndTime;
		}
		
		public String Day;
		/**
		 * The spans are kept in document order, and toXMLString writes them back in that order.
		 */
		public List<TimeSpan> mTimespans = new ArrayList<TimeSpan>();
	}
	
	/**
	 * An inner class, so it can only be created with an enclosing instance, as the audioPlayAction
	 * field initializer does.
	 */
	public class AudioPlayAction
	{
		public String Enable = "0";
		public String EnableNight = "0";
		public String Times = "1";
		public String FileName = "";
		public String Intervel = "1";
	}
	
	/**
	 * Root-attribute fields. After fromXML, an absent attribute also leaves "", because DOM
	 * getAttribute returns an empty string.
	 */
	public String Enable = "";
	public String BlockCount = "";
	public String BlockConfig = "";
	public String Sensitivity = "";
	public String AlarmThreshold = ""; 
	public String DayNightSwitch = "";
	public String NightSensitivity = "";
	public String NightAlarmThreshold = "";
	public String NightStartTime = "";
	public String NightEndTime = "";
	public List<Workday> mWorkdays = new ArrayList<Workday>();
	/**
	 * Created with every instance, so toXMLString can always write an AudioPlayAction element.
	 */
	public AudioPlayAction audioPlayAction = new AudioPlayAction();
	
	
	

	/**
	 * Turns off external entities, external DTD loading and entity expansion before parsing. A
	 * feature the parser rejects is skipped, and the remaining features are still set.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features)
		{
			try
			{
				factory.setFeature(feature, false);
			}
			catch (ParserConfigurationException e)
			{
				// 解析器不支持该特性
			}
		}
		factory.setExpandEntityReferences(false);
	}

	public  static Object fromXML(String xmlStr)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 把一个字节流里的内容读取到xml文档对象中
			Document document = builder
					.parse(new ByteArrayInputStream(xmlStr.getBytes()));
			// 得到XML文档的根节点
			Element root = document.getDocumentElement();
			NetSDK_MotionDetectAlarm result = new NetSDK_MotionDetectAlarm();

			// The root's tag name is not checked; the attributes are read from whatever the root
			// element is.
			result.Enable = root.getAttribute("Enable");
			result.BlockCount = root.getAttribute("BlockCount");
			result.BlockConfig = root.getAttribute("BlockConfig");
			result.Sensitivity = root.getAttribute("Sensitivity");
			result.AlarmThreshold = root.getAttribute("AlarmThreshold");
			result.DayNightSwitch = root.getAttribute("DayNightSwitch");
			result.NightSensitivity = root.getAttribute("NightSensitivity");
			result.NightAlarmThreshold = root.getAttribute("NightAlarmThreshold");
			result.NightStartTime = root.getAttribute("NightStartTime");
			result.NightEndTime = root.getAttribute("NightEndTime");
			
			// Searches the whole document, and only the first EnableTimeList in document order is
			// used. If there is none, mWorkdays stays empty.
			NodeList timeListNode = document.getElementsByTagName("EnableTimeList");
			
			Node timeListParent = timeListNode.item(0);

			if (timeListParent != null)
            {
		
			// Walks only direct children. Text nodes such as whitespace are passed over by the
			// element check, and every element child is taken as a workday whatever its tag.
			Node child = timeListParent.getFirstChild();
			
			while (child != null)
			{
			    if (child.getNodeType() == Node.ELEMENT_NODE)
			    {
			    	Workday workday = new Workday();
			    	workday.Day = ((Element)child).getAttribute("Day");
			    	
			    	NodeList grandChildNodes = child.getChildNodes();
			    	
			    	// Every element child of a workday becomes a time span whatever its tag, and
			    	// an absent StartTime or EndTime gives "".
			    	for (int index = 0; index < grandChildNodes.getLength(); ++index)
			    	{
			    		Node grandChild =  grandChildNodes.item(index);
			    		
			    		if (grandChild.getNodeType() == Node.ELEMENT_NODE)
    					{
			    			Workday.TimeSpan timespan = new Workday.TimeSpan();
			    			timespan.StartTime = ((Element)grandChild).getAttribute("StartTime");
			    			timespan.EndTime = ((Element)grandChild).getAttribute("EndTime");
			    			workday.mTimespans.add(timespan);
    					}
			    	}
			    	
			    	result.mWorkdays.add(workday);		    	
			    	
			    }			    
			    
			    // The advance sits outside the element check so that text nodes also move the walk
			    // forward; without it the loop would never end on them.
			    child = child.getNextSibling();
			}
            }
			
			// A separate try, so a failure here keeps the attributes and workdays already parsed,
			// and the result is still returned.
			try
            {
    			// getElementsByTagName searches all descendants, so the first AlarmAction at any
    			// depth is used.
    			Node AlarmActionNode = root.getElementsByTagName("AlarmAction").item(0);
    			
    			if (AlarmActionNode != null)
                {
        			NodeList actionList = AlarmActionNode.getChildNodes();
        			
        			for (int index = 0; index < actionList.getLength(); ++index)
        			{
        				Node actionNode =  actionList.item(index);
        				
        				if (actionNode.getNodeType() == Node.ELEMENT_NODE)
    					{
        				    // Only AudioPlayAction is recognised. If there are several, the last
        				    // one wins; if there are none, the defaults "0", "0", "1", "" and "1"
        				    // remain.
        				    if (actionNode.getNodeName().equals("AudioPlayAction"))
        				    {
        				    	result.audioPlayAction.Enable = ((Element)actionNode).getAttribute("Enable");
        				    	result.audioPlayAction.EnableNight = ((Element)actionNode).getAttribute("EnableNight");
        				    	result.audioPlayAction.Times = ((Element)actionNode).getAttribute("Times");
        				    	result.audioPlayAction.FileName = ((Element)actionNode).getAttribute("FileName");
        				    	result.audioPlayAction.Intervel = ((Element)actionNode).getAttribute("Intervel");
        				    }
    					}
        			}
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
			

			return result;
		}

		catch (Exception e)
		{
			// Reached for a parse error, or for a null xmlStr, which fails at getBytes; the method
			// then returns null.
			e.printStackTrace();
		}
		return null;
	}

	public String toXMLString() {
	    try {
	        DocumentBuilderFactory factory = DocumentBuilderFactory
	                .newInstance();
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        // 获得一个空的document
	        Document document = builder.newDocument();
	        // 得到一个空的根节点，标签为MotionDetectAlarm
	        Element root = document.createElement("MotionDetectAlarm");
	        
	        root.setAttribute("Enable", Enable);
	        root.setAttribute("BlockCount", BlockCount);
	        root.setAttribute("BlockConfig", BlockConfig);
	        root.setAttribute("Sensitivity", Sensitivity);
	        root.setAttribute("AlarmThreshold", AlarmThreshold);
	        root.setAttribute("DayNightSwitch", DayNightSwitch);
	        root.setAttribute("NightSensitivity", NightSensitivity);
	        root.setAttribute("NightAlarmThreshold", NightAlarmThreshold);
	        root.setAttribute("NightStartTime", NightStartTime);
	        root.setAttribute("NightEndTime", NightEndTime);
	        // 将根节点添加到刚才创建的document中
	        document.appendChild(root);

	        Element timeList = document.createElement("EnableTimeList");
	        // One workday element per list entry, in list order. An empty list still writes an
	        // empty EnableTimeList. For example, one workday with two spans gives one workday
	        // element holding two TimeSpan elements.
	        for (int i = 0; i < mWorkdays.size(); i++) {
	            Workday workday = mWorkdays.get(i);
	            Element EnableTimeElement = document.createElement("Workday");
	            EnableTimeElement.setAttribute("Day", workday.Day);
	            
	            for (Workday.TimeSpan timespan : workday.mTimespans)
	            {
	            	Element TimeSpanElement = document.createElement("TimeSpan");
	            	TimeSpanElement.setAttribute("StartTime", timespan.StartTime);
	            	TimeSpanElement.setAttribute("EndTime", timespan.EndTime);
	            	
	            	EnableTimeElement.appendChild(TimeSpanElement);
	            }
	            
	            timeList.appendChild(EnableTimeElement);
	        }
	        
	        root.appendChild(timeList);
	        
	        // AudioPlayAction is always written as the only child of AlarmAction, which is the
	        // element fromXML reads back.
	        Element actionList = document.createElement("AlarmAction");
	        
            Element AudioPlayActionElement = document.createElement("AudioPlayAction");
            
            AudioPlayActionElement.setAttribute("Enable", audioPlayAction.Enable);
            AudioPlayActionElement.setAttribute("EnableNight", audioPlayAction.EnableNight);
            AudioPlayActionElement.setAttribute("Times", audioPlayAction.Times);
            AudioPlayActionElement.setAttribute("FileName", audioPlayAction.FileName);
            AudioPlayActionElement.setAttribute("Intervel", audioPlayAction.Intervel);
                
                actionList.appendChild(AudioPlayActionElement);
          
            
	        root.appendChild(actionList);
	        
	        // 创建一个TransformerFactory对象
	        TransformerFactory tff = TransformerFactory.newInstance();
	        // 创建一个Transformer对象，用于将DOM树转换为XML文档
	        Transformer tf = tff.newTransformer();

	        // 指定编码格式为gb2312
	        tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");

	        // When mIsAddHead is false, the output has no XML declaration and starts directly with
	        // the MotionDetectAlarm element.
	        if (!mIsAddHead) {

	            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        }

	        // 输出器
	        StringWriter sWriter;

	        sWriter = new StringWriter();
	        PrintWriter pWriter = new PrintWriter(sWriter);

	        // 解析document，并将其转换为xml文档输出到流中。
	        tf.transform(new DOMSource(document),
	                new StreamResult(pWriter));
	        // The PrintWriter wraps sWriter, so the serialized text is taken from sWriter's
	        // buffer.
	        return sWriter.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
}
