/*
 * Converts a person-detection alarm configuration between a DOM tree and public fields, using the
 * JAXP parser and transformer rather than XStream. `fromXML` reads the root's attributes first,
 * then the sections in order: the `EnableTimeList` schedule, a `TimeSpanCfg` hour bitmask that
 * replaces that schedule when present, the `Polygon` points, the `AlarmAction` flags, the
 * `IOOutputAction` outputs and the `AudioPlayAction` settings. Each later section sits in its own
 * try block, so a bad section prints a trace and keeps the defaults, while a document that fails
 * to parse yields null. `toXMLString` writes a `VideoPD` root from the same fields. The schedule
 * always goes out as `Workday`/`TimeSpan` elements, even when it came in as a bitmask.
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
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetSDK_PersonDetectAlarm extends AbstractDataSerialBase
        implements Cloneable
{
    /**
     * Each entry mirrors one `OutputChannelAction` element; both values are parsed as ints, and
     * the defaults are disabled and port 1.
     */
    public static class OutputChannelAction
    {

    	public int Enable;
    	public int PortIndex;

        public OutputChannelAction()
        {
            Enable = 0;
            PortIndex = 1;
        }
    }

    /**
     * Declared non-static, so it needs an enclosing alarm instance; the alarm's constructor
     * creates one. Attribute text is copied verbatim in both directions, including the `Intervel`
     * attribute name.
     */
    public class AudioPlayAction
    {

        public String Enable;
        public String EnableNight;
        public String Times;
        public String FileName;
        public String Intervel;

        public AudioPlayAction()
        {
            Enable = "0";
            EnableNight = "0";
            Times = "1";
            FileName = "";
            Intervel = "1";
        }
    }

    /**
     * Coordinates are kept as the attribute text; both stay null until set, and the constructor
     * gives no default.
     */
    public static class Point
    {

        public String x;
        public String y;

        public Point()
        {
        }
    }

    public static class WorkdayTime
    {
        public static class TimeSpanMin
        {

            public String mHour;
            public String mMinute;

            public TimeSpanMin()
            {
            }
        }

        public static class TimeSpans
        {

            public String mStartTime;
            public String mEndTime;
            public List<TimeSpanMin> mTimeSpanMin;

            public TimeSpans()
            {
                mTimeSpanMin =new ArrayList();
            }
        }


        public String Day;
        public int mTimeSpancnt;
        public int mWorkdayCnt;
        public List<TimeSpans> mTimespans;

        public WorkdayTime()
        {
            mTimespans = new ArrayList();
        }
    }

    /**
     * The schedule form that is actually exchanged. `Day` is `"0"` to `"6"` for single days, or
     * `"7"` for the whole-week entry that the bitmask path creates. Times use the form
     * hour:minute:second, such as `"8:00:0"`.
     */
    public static class Workday
    {
        public static class TimeSpan
        {
            public String StartTime;
            public String EndTime;

            public TimeSpan()
            {
            }
        }


        public String Day;
        public List<TimeSpan> mTimespans;

        public Workday()
        {
            mTimespans = new ArrayList();
        }
    }

    public static final int AI_TYPE_BIT_CAR = 0;
	public static final int AI_TYPE_BIT_MOTO = 1;
	public static final int AI_TYPE_BIT_ELECTRICBICYCLE = 2;
	public static final int AI_TYPE_BIT_BICYCLE = 3;
	public static final int AI_TYPE_BIT_HUMAN = 4;
    
    /**
     * `"-1"` records that the root had no `Type` attribute; `toXMLString` then leaves the
     * attribute out, so its absence survives a round trip.
     */
    public String Type;
    public String EnableDay;
    public String EnableNight;
    public String Threshold;
    public String Sensitivity;
    public String xPos;
    public String yPos;
    public String width;
    public String height;
    public String AlarmLed;
    public String CloudStorage;
    public List<Point> mPolygonPoints;
    public List<Workday> mWorkdays;
    /**
     * These flags mirror `AlarmAction` attributes, written as `"1"` or `"0"`.
     */
    public boolean drawrect;
    public boolean rect_twinkle_enable;
    public boolean draw_human_enable;
    public boolean track_human_enable;
    public boolean alarm_led_enable;
    public boolean change_time_track_enable;
    public AudioPlayAction audioPlayAction;
    public List<OutputChannelAction> mOutputChannelActions;

    public NetSDK_PersonDetectAlarm()
    {
        Type = "";
        EnableDay = "";
        EnableNight = "";
        Threshold = "";
        Sensitivity = "";
        xPos = "";
        yPos = "";
        width = "";
        height = "";
        AlarmLed = "";
        CloudStorage = "";
        mPolygonPoints = new ArrayList();
        mWorkdays = new ArrayList();
        drawrect = false;
        rect_twinkle_enable = false;
        draw_human_enable = false;
        track_human_enable = false;
        alarm_led_enable = false;
        change_time_track_enable = false;
        audioPlayAction = new AudioPlayAction();
        mOutputChannelActions = new ArrayList();
    }

    /**
     * Static and builds a fresh object. A null input fails at `s.getBytes()` and lands in the
     * outer catch, which returns null.
     */
    public static Object fromXML(String s)
    {
    	NetSDK_PersonDetectAlarm netsdk_personDetectAlarm = null;
    	Element element = null;
    	try
        {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            try
            {
                documentbuilderfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch(ParserConfigurationException e)
            {
                // parser does not support the feature
            }
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            // The text is turned into bytes with the platform default charset before parsing.
            Document document = documentbuilder.parse(new ByteArrayInputStream(s.getBytes()));
            netsdk_personDetectAlarm = new NetSDK_PersonDetectAlarm();
            element = document.getDocumentElement();
            // DOM `getAttribute` returns an empty string for an absent attribute, so missing root
            // fields become `""` rather than null.
            netsdk_personDetectAlarm.EnableDay = element.getAttribute("EnableDay");
            netsdk_personDetectAlarm.EnableNight = element.getAttribute("EnableNight");
            netsdk_personDetectAlarm.Threshold = element.getAttribute("Threshold");
            netsdk_personDetectAlarm.Sensitivity = element.getAttribute("Sensitivity");
            netsdk_personDetectAlarm.xPos = element.getAttribute("xPos");
            netsdk_personDetectAlarm.yPos = element.getAttribute("yPos");
            netsdk_personDetectAlarm.width = element.getAttribute("width");
            netsdk_personDetectAlarm.height = element.getAttribute("height");
            netsdk_personDetectAlarm.AlarmLed = element.getAttribute("alarm_led");
            netsdk_personDetectAlarm.CloudStorage = element.getAttribute("cloud_storage");	
            if (element.hasAttribute("Type"))
            {
                netsdk_personDetectAlarm.Type = element.getAttribute("Type");
            }else
            {
            	netsdk_personDetectAlarm.Type = "-1";
            }
            // `getElementsByTagName` searches all descendants, so this finds the first
            // `EnableTimeList` at any depth.
            Node node = element.getElementsByTagName("EnableTimeList").item(0);
            if (node != null)
            {
            
	            for (Node child = node.getFirstChild(); child != null;) 
	            {
	    	        // Type 1 is an element node; whitespace text between elements is skipped here.
	    	        if (child.getNodeType() == 1)
	    	        {
	    		        Workday workday = new Workday();
	    		        workday.Day = ((Element)child).getAttribute("Day");
		    		    NodeList nodeList = child.getChildNodes();
		    		    for (int j = 0; j < nodeList.getLength(); j++)
		    		    {
		    		        Node node3 = nodeList.item(j);
		    		        if (node3.getNodeType() == 1)
		    		        {
		    		            Workday.TimeSpan timespan = new Workday.TimeSpan();
			    		        timespan.StartTime = ((Element)node3).getAttribute("StartTime");
			    		        timespan.EndTime = ((Element)node3).getAttribute("EndTime");
		    		            workday.mTimespans.add(timespan);
		    		        }
		    		    }
		    		    netsdk_personDetectAlarm.mWorkdays.add(workday);
	        	    }
	            	// The advance sits outside the element check so that text nodes are stepped
	            	// over too; otherwise the loop would stop on the first one.
	            	child = child.getNextSibling();
	            }
	            
            }
            
            
	        // 解析禁界时间敏感表
	        try
	        {
	            boolean allDay = false;
	            int[] array = null;
	            node = element.getElementsByTagName("TimeSpanCfg").item(0);
	            array = new int[7];
	            if (node != null)
	            {
	            	// A `TimeSpanCfg` replaces whatever the `EnableTimeList` produced, so the
	            	// bitmask wins when both are present.
	            	netsdk_personDetectAlarm.mWorkdays.clear();
	            	
	            	for (int i = 0; i < 7; i++)
	            	{
	            		// An absent `dayN` attribute gives `""`, and `parseInt` then throws. The
	            		// catch below leaves `mWorkdays` empty, because the list was already
	            		// cleared and nothing has been added yet.
	            		array[i] = Integer.parseInt(((Element)node).getAttribute("day" + i));
	            		System.out.println("djw--> ; i :" + i + ":" + array[i] );
			        }

	            	// `allDay` ends true only if all seven low-24-bit masks are `0xFFFFFF`; the
	            	// first day that falls short sets it false and stops the loop.
	            	for (int i = 0; i < 7; i++)
		            {
	            		// 有一天的时间表不是全部有效则跳出循环
	            		if ((array[i] & 0xFFFFFF) != 0xFFFFFF)
	            		{
	            			allDay = false;
	            			break;
	            		}
	            		allDay = true;
	            	}
		            if (allDay)
		            {
		        	     // A week where every hour is set collapses into one `Workday` with `Day`
		        	     // `"7"` and a single span, rather than seven entries.
		        	     Workday workday = new Workday();
		        	     workday.Day = "7";
		        	     Workday.TimeSpan timespan = new Workday.TimeSpan();
		        	     timespan.StartTime = "00:00:0";
		        	     timespan.EndTime = "23:59:0";
		        	     workday.mTimespans.add(timespan);
		        	     netsdk_personDetectAlarm.mWorkdays.add(workday);
			         }else
			         {
			        	 for (int i = 0; i < 7; i++)
				         {
			        		 Workday workday = new Workday();
			        		 workday.Day = i + "";
			        		 int left = -1;
			        		 int right = -1;
			        		 // A full day gets one zero-padded `00:00:0`–`23:59:0` span; the run
			        		 // scan below writes unpadded hours.
			        		 if ((array[i] & 0xFFFFFF) == 0x00FFFFFF) // 0xFFFFFF
			        		 {
			        			 Workday.TimeSpan timespan = new Workday.TimeSpan();
				        		 timespan.StartTime = "00:00:0";
				        		 timespan.EndTime = "23:59:0";
				        		 workday.mTimespans.add(timespan);
			        		 } 
			        		 else
			        		 {
			        			 // Bit j stands for hour j, and each run of set bits becomes one
			        			 // span from `left:00:0` to `right:59:0`. For example, mask
			        			 // `0x0F0F` gives `0:00:0`–`3:59:0` and `8:00:0`–`11:59:0`. Bits
			        			 // above 23 are ignored.
			        			 for (int j = 0; j < 24; j++)
				            	 {
									if ((array[i] & (1 << j)) > 0)
									{
										if (left < 0)
										{
										  left = j;
										}
										// A run that reaches hour 23 has no clear bit after it to
										// close it, so it is closed here. For example, bits 20–23
										// give `20:00:0`–`23:59:0`.
										if (j == 23)
										{
											Workday.TimeSpan timespan = new Workday.TimeSpan();
								            timespan.StartTime = left + ":00:0";
								            timespan.EndTime = j + ":59:0";
								            workday.mTimespans.add(timespan);
										}
										right = j;
									}else
									{
										// A clear bit ends the current run, if there is one, and
										// resets both markers for the next run.
										if ((left >= 0) && (right >= 0))
										{
											Workday.TimeSpan timespan = new Workday.TimeSpan();
								            timespan.StartTime = left + ":00:0";
								            timespan.EndTime = right + ":59:0";
								            workday.mTimespans.add(timespan);
										}
										left = -1;
										right = -1;
									}
				            	 }
			        		 }
				        	 
				        	 // A day whose mask is 0 is still added with no spans, so this path
				        	 // always yields seven `Workday` entries.
				        	 netsdk_personDetectAlarm.mWorkdays.add(workday);
				         }
			         }
	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        
            // 返回多边型
        	try
            {
                // Each element child of the first `Polygon` becomes one `Point`, in document
                // order; a missing `x` or `y` becomes `""`.
                Node node2 = element.getElementsByTagName("Polygon").item(0);
                if (node2 != null)
                {    
                	for (Node child = node2.getFirstChild(); child != null;)
                	{
        	    	    if (child.getNodeType() == 1)
        	    	    {
        	    		    Point apoint[] = new Point[1];
        	    		    apoint[0] = new Point();
        	    		    apoint[0].x = ((Element)child).getAttribute("x");
        	    		    apoint[0].y = ((Element)child).getAttribute("y");
        	    		    netsdk_personDetectAlarm.mPolygonPoints.add(apoint[0]);
        	        	}
        	        	child = child.getNextSibling();
                	}
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        	
        	Node node1;
            try
            {
        	    // With no `AlarmAction` the method returns here. That also skips `IOOutputAction`
        	    // and `AudioPlayAction`, and the later code relies on `node1` being non-null.
        	    node1 = element.getElementsByTagName("AlarmAction").item(0);
                if (node1 == null)
                {
                    return netsdk_personDetectAlarm;
                }
                else
                {
                    // Any value other than `"0"` counts as true, including the `""` of an absent
                    // attribute. The same holds for the flags below.
                    netsdk_personDetectAlarm.drawrect = !((Element)node1).getAttribute("drawrect").equals("0") ? true : false;//需求为绘制矩形为1，取消为0
                    try{
                    netsdk_personDetectAlarm.rect_twinkle_enable = ((Element)node1).getAttribute("rect_twinkle").equals("0") ? false : true;//0 为不允许， 1为允许
                    netsdk_personDetectAlarm.draw_human_enable = ((Element)node1).getAttribute("draw_human").equals("0") ? false : true;//0 为不允许， 1为允许
                    netsdk_personDetectAlarm.track_human_enable = ((Element)node1).getAttribute("track_human").equals("0") ? false : true;//0 为不允许， 1为允许
                    netsdk_personDetectAlarm.alarm_led_enable = ((Element)node1).getAttribute("alarm_led").equals("0") ? false : true;;//0 为不允许， 1为允许
                    netsdk_personDetectAlarm.change_time_track_enable = ((Element)node1).getAttribute("auto_zoom").equals("0") ? false : true;;//0 为不允许， 1为允许
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return netsdk_personDetectAlarm;
            }
            
            // 返回报警输出或者音频解析
        	try
            {
                // The search runs on the whole document, so `IOOutputAction` is found whether it
                // sits under `AlarmAction`, where `toXMLString` puts it, or elsewhere.
                Node ioouputnNode = document.getElementsByTagName("IOOutputAction").item(0);
                if (ioouputnNode != null)
                {
                    for (Node child1 = ioouputnNode.getFirstChild(); child1 != null;)
                    {
        	            if (child1.getNodeType() == 1)
        	            {
                            OutputChannelAction output = new OutputChannelAction();
            	    		// A missing or non-numeric `Enable` or `PortIndex` throws, which ends
            	    		// this block. Outputs already added stay, but the `AudioPlayAction`
            	    		// parsing below is skipped.
            	    		output.Enable = Integer.parseInt(((Element)child1).getAttribute("Enable"));
            	    		output.PortIndex = Integer.parseInt(((Element)child1).getAttribute("PortIndex"));
        	    		    netsdk_personDetectAlarm.mOutputChannelActions.add(output);
                        }
        	    		child1 = child1.getNextSibling();
        	        }
            	}
            	
            	// Only direct children of `AlarmAction` are checked; if several `AudioPlayAction`
            	// elements exist, the last one wins.
            	NodeList nodeList1 = node1.getChildNodes();
        	    for (int k = 0; k < nodeList1.getLength(); k++)
        	    {
        	        Node node4 = nodeList1.item(k);
        	        if (node4.getNodeType() == 1 && node4.getNodeName().equals("AudioPlayAction"))
        	        {
        	        	netsdk_personDetectAlarm.audioPlayAction.Enable = ((Element)node4).getAttribute("Enable");
        	        	netsdk_personDetectAlarm.audioPlayAction.EnableNight = ((Element)node4).getAttribute("EnableNight");
        	        	netsdk_personDetectAlarm.audioPlayAction.Times = ((Element)node4).getAttribute("Times");
        	        	netsdk_personDetectAlarm.audioPlayAction.FileName = ((Element)node4).getAttribute("FileName");
        	        	netsdk_personDetectAlarm.audioPlayAction.Intervel = ((Element)node4).getAttribute("Intervel");
        	        }
        	    }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return netsdk_personDetectAlarm;
    }

    /**
     * Returns null if building or transforming the DOM throws. The root is named `VideoPD`,
     * although `fromXML` accepts any root name.
     */
    public String toXMLString()
    {
        try
        {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            Element element = document.createElement("VideoPD");
            element.setAttribute("EnableDay", EnableDay);
            element.setAttribute("EnableNight", EnableNight);
            element.setAttribute("Threshold", Threshold);
            element.setAttribute("Sensitivity", Sensitivity);
            element.setAttribute("xPos", xPos);
            element.setAttribute("yPos", yPos);
            element.setAttribute("width", width);
            element.setAttribute("height", height);
            element.setAttribute("alarm_led", AlarmLed);
            element.setAttribute("cloud_storage", CloudStorage);
            if (!Type.equals("-1"))
            {
                element.setAttribute("Type", Type);
            }
            document.appendChild(element);
            
            // The schedule is written from `mWorkdays` exactly as stored; no `TimeSpanCfg` bitmask
            // is ever produced here.
            Element elementList = document.createElement("EnableTimeList");
            for (int i = 0; i < mWorkdays.size(); i++)
            {
                Workday workday = (Workday)mWorkdays.get(i);
                Element workdayelement = document.createElement("Workday");
                workdayelement.setAttribute("Day", workday.Day);
                for (Workday.TimeSpan timespan : workday.mTimespans)
                {
                    Element timespanelement = document.createElement("TimeSpan");
                    timespanelement.setAttribute("StartTime", timespan.StartTime);
                    timespanelement.setAttribute("EndTime", timespan.EndTime);
                    workdayelement.appendChild(timespanelement);
                }
                elementList.appendChild(workdayelement);
            }
            element.appendChild(elementList);
            
            Element polygonElement = document.createElement("Polygon");
            for (int i = 0; i < mPolygonPoints.size(); i++) 
            {
                Point point = (Point)mPolygonPoints.get(i);
                Element pointElement = document.createElement("Point");
                pointElement.setAttribute("x", point.x);
                pointElement.setAttribute("y", point.y);
                polygonElement.appendChild(pointElement);
            }
            // `PointCnt` carries the list size, for example `"4"` for four points; `fromXML`
            // ignores it and counts the child elements instead.
            polygonElement.setAttribute("PointCnt",mPolygonPoints.size() + "");
            element.appendChild(polygonElement);
            
            Element alarmaction = document.createElement("AlarmAction");
            Element audioaction = document.createElement("AudioPlayAction");
            Element ioOuputAction = document.createElement("IOOutputAction");
            
            for (int i = 0; i < mOutputChannelActions.size(); i++)
            {
                OutputChannelAction outputchannelaction = (OutputChannelAction)mOutputChannelActions.get(i);
                Element outputactionelement = document.createElement("OutputChannelAction");

            	outputactionelement.setAttribute("Enable", outputchannelaction.Enable + "");
            	outputactionelement.setAttribute("PortIndex", outputchannelaction.PortIndex + "");
                
                ioOuputAction.appendChild(outputactionelement);
            }
            // This attaches `IOOutputAction` to the root only for the moment; the later append to
            // `alarmaction` moves it.
            element.appendChild(ioOuputAction);
            
            alarmaction.setAttribute("drawrect", drawrect?"1":"0");//需求为绘制矩形为1，取消为0
            alarmaction.setAttribute("rect_twinkle", rect_twinkle_enable?"1":"0");
            alarmaction.setAttribute("draw_human", draw_human_enable?"1":"0");
            alarmaction.setAttribute("track_human", track_human_enable?"1":"0");
            alarmaction.setAttribute("alarm_led", alarm_led_enable?"1":"0");
            alarmaction.setAttribute("auto_zoom", change_time_track_enable?"1":"0");
            
            audioaction.setAttribute("Enable", audioPlayAction.Enable);
            audioaction.setAttribute("EnableNight", audioPlayAction.EnableNight);
            audioaction.setAttribute("Times", audioPlayAction.Times);
            audioaction.setAttribute("FileName", audioPlayAction.FileName);
            audioaction.setAttribute("Intervel", audioPlayAction.Intervel);
            // DOM `appendChild` detaches a node from its current parent first, so the output holds
            // `IOOutputAction` only once, inside `AlarmAction`, ahead of `AudioPlayAction`.
            alarmaction.appendChild(ioOuputAction);
            alarmaction.appendChild(audioaction);
            element.appendChild(alarmaction);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The output goes to a `StringWriter`, so the result is Java text; this setting only
            // changes the encoding named in the XML declaration.
            transformer.setOutputProperty("encoding", "gb2312");
            // When `mIsAddHead` is false, the XML declaration is left out entirely.
            if(!mIsAddHead)
                transformer.setOutputProperty("omit-xml-declaration", "yes");
            StringWriter stringwrite = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwrite);
            transformer.transform(new DOMSource(document), new StreamResult(printwriter));
            return stringwrite.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
