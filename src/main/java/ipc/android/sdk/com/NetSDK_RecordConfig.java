/*
 * Holds a device's recording settings as four groups of string attributes and converts them to and
 * from a RecordConfig XML document with DOM. fromXML reads the Common, ScheduleRecord,
 * MotionDetectRecord and MotionDetectCapture elements into new nested objects. toXMLString writes
 * the same elements and attribute names back, so a parsed object can be edited and serialised
 * again. The schedule group also carries a list of Workday entries, each with its TimeSpan
 * children, nested under ScheduleRecord/EnableTimeList. Every value stays a string, and neither
 * direction checks or converts numbers or flags.
 */
package ipc.android.sdk.com;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetSDK_RecordConfig extends AbstractDataSerialBase implements Cloneable {

 

/**
 * One day of the schedule: Day keeps the Day attribute as read, and mTimespans keeps its TimeSpan
 * children in document order; both directions preserve that order.
 */
public static class Workday {

public String Day;
/**
 * A start/end pair copied verbatim from a TimeSpan element's StartTime and EndTime attributes;
 * nothing checks that start comes before end.
 */
public static class TimeSpan {
public String StartTime;
public String EndTime;
}
/**
 * Starts empty and is filled by fromXML; toXMLString writes one TimeSpan element per entry, so an
 * empty list yields a Workday element with no children.
 */
public List<TimeSpan> mTimespans = new ArrayList<TimeSpan>();

}



/**
 * Settings of the ScheduleRecord element; each scalar field maps one to one onto an attribute of
 * the same name.
 */
public static class ScheduleRecord
{
public String Stream;
public String FileFormat;
public String MediaType;
public String LocalStore;
public String RemoteStore;
public String JpegInterval;
public String FtpUpload;
public String EmailUpload;
/**
 * Read from and written to the EnableTimeList child of ScheduleRecord; fromXML only appends, so on
 * a freshly created object it holds exactly the parsed days.
 */
public List<Workday> EnableTimeList = new ArrayList<Workday>();
}

/**
 * Attributes of the MotionDetectRecord element, copied one to one in both directions.
 */
public static class MotionDetectRecord 
{
	
public String Stream;
public String FileFormat;
public String MediaType;
public String PreRecordTime;
public String RecordTime;
public String LocalStore;
public String RemoteStore;
public String FtpUpload;
public String EmailUpload;
}
/**
 * Attributes of the MotionDetectCapture element; the field that holds an instance is
 * motionCaptureCfg, not a name matching the element.
 */
public static class AlarmCaptureConfig
{
public String PreTakeTime;
public String sendoutInterval;
public String TotalTakeTime;
public String LocalStore;
public String RemoteStore;
public String FtpUpload;
public String EmailUpload;
public String Stream;

};
/**
 * Attributes of the Common element, stored exactly as spelled in the XML, including
 * recordFileKeeyDays, because the same spellings are used as attribute keys when writing.
 */
public static class Common
{
	public String LocalEnable;
	public String StorageSequence;
	public String RemoteEnable;
	public String MountParam;
	public String StoragePolicy;
	public String RecordFileSize;
	public String timelapseEnable;
	public String recordFileKeeyDays;

};

/**
 * These stay null until fromXML fills them or a caller assigns them; toXMLString dereferences each
 * one, so a null group makes it throw internally and return null.
 */
public ScheduleRecord scheduleRecord;
public MotionDetectRecord motionDetectRecord;
public AlarmCaptureConfig motionCaptureCfg;
public NetSDK_RecordConfig.Common common;

/**
 * Parses strXML with a DOM builder and returns a new NetSDK_RecordConfig, or null when anything
 * fails: a null string, malformed XML or a missing section all raise an exception that is caught,
 * printed, and leaves result null. Absent attributes come back as empty strings, since DOM
 * getAttribute returns "" for them.
 */
public static Object fromXML(String strXML)
{
	Object result = null;
	try {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
		// The text is turned into bytes with the platform default charset before the parser sees
		// it.
		Document document = db.parse(new ByteArrayInputStream(strXML.getBytes()));
		NetSDK_RecordConfig recordCfg = new NetSDK_RecordConfig();
		
		Element root =document.getDocumentElement();
		// Only the first Common element anywhere under the root is used; if none exists, temp is
		// null and the next attribute read throws, ending the parse with a null result.
		Element temp = (Element)root.getElementsByTagName("Common").item(0);
		recordCfg.common = new Common();
		recordCfg.common.LocalEnable = temp.getAttribute("LocalEnable");
		recordCfg.common.StorageSequence = temp.getAttribute("StorageSequence");
		recordCfg.common.RemoteEnable = temp.getAttribute("RemoteEnable");
		recordCfg.common.MountParam = temp.getAttribute("MountParam");
		recordCfg.common.StoragePolicy = temp.getAttribute("StoragePolicy");
		recordCfg.common.RecordFileSize = temp.getAttribute("RecordFileSize");
		recordCfg.common.timelapseEnable = temp.getAttribute("timelapseEnable");
		recordCfg.common.recordFileKeeyDays = temp.getAttribute("recordFileKeeyDays");
	
		temp = (Element)root.getElementsByTagName("ScheduleRecord").item(0);
		recordCfg.scheduleRecord = new ScheduleRecord();
		recordCfg.scheduleRecord.Stream = temp.getAttribute("Stream");
		recordCfg.scheduleRecord.FileFormat = temp.getAttribute("FileFormat");
		recordCfg.scheduleRecord.MediaType = temp.getAttribute("MediaType");
		recordCfg.scheduleRecord.LocalStore = temp.getAttribute("LocalStore");
		recordCfg.scheduleRecord.RemoteStore = temp.getAttribute("RemoteStore");
		recordCfg.scheduleRecord.JpegInterval = temp.getAttribute("JpegInterval");
		recordCfg.scheduleRecord.FtpUpload = temp.getAttribute("FtpUpload");
		recordCfg.scheduleRecord.EmailUpload = temp.getAttribute("EmailUpload");
		
		// Searched inside ScheduleRecord rather than the whole document; unlike the four sections,
		// its absence is allowed and simply leaves EnableTimeList empty.
		temp =(Element)temp.getElementsByTagName("EnableTimeList").item(0);
		if (temp != null) {
		Node workdayNode = temp.getFirstChild();
		while (workdayNode != null) {
		Log.d("xml", "workdayNode.getNodeType()" + workdayNode.getNodeType());
		// Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between Workday elements
		// are skipped, and any element child is treated as a Workday whatever its tag name.
		if (workdayNode.getNodeType() == 1) {
		Element workdayElement = (Element) workdayNode;
		Workday workday = new Workday();
		workday.Day = workdayElement.getAttribute("Day");
		NodeList nodeList = workdayNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
		Node timespanNode = nodeList.item(i);
		// Likewise any element child of a workday counts as a TimeSpan; e.g. a Workday with Day
		// "1" holding one TimeSpan with StartTime "a" and EndTime "b" yields one Workday and one
		// span a to b.
		if (timespanNode.getNodeType() == 1) {
		NetSDK_RecordConfig.Workday.TimeSpan timespan = new Workday.TimeSpan();
		timespan.StartTime = ((Element) timespanNode).getAttribute("StartTime");
		timespan.EndTime = ((Element) timespanNode).getAttribute("EndTime");

		workday.mTimespans.add(timespan);
		}
		}
		recordCfg.scheduleRecord.EnableTimeList.add(workday);
		Log.i("xml", "EnableTimeList.add(workday) size:" + recordCfg.scheduleRecord.EnableTimeList.size());

		}

		// Advancing by sibling visits every child of EnableTimeList once, in document order.
		workdayNode = workdayNode.getNextSibling();
		}
		}
		
		

		
		

		
		
		

		temp = (Element)root.getElementsByTagName("MotionDetectRecord").item(0);
		recordCfg.motionDetectRecord = new MotionDetectRecord();
		recordCfg.motionDetectRecord.Stream = temp.getAttribute("Stream");
		recordCfg.motionDetectRecord.FileFormat = temp.getAttribute("FileFormat");
		recordCfg.motionDetectRecord.MediaType = temp.getAttribute("MediaType");
		recordCfg.motionDetectRecord.PreRecordTime = temp.getAttribute("PreRecordTime");
		recordCfg.motionDetectRecord.RecordTime = temp.getAttribute("RecordTime");
		recordCfg.motionDetectRecord.LocalStore = temp.getAttribute("LocalStore");
		recordCfg.motionDetectRecord.RemoteStore = temp.getAttribute("RemoteStore");
		recordCfg.motionDetectRecord.FtpUpload = temp.getAttribute("FtpUpload");
		recordCfg.motionDetectRecord.EmailUpload = temp.getAttribute("EmailUpload");



		temp = (Element)root.getElementsByTagName("MotionDetectCapture").item(0);
		recordCfg.motionCaptureCfg = new AlarmCaptureConfig();
		recordCfg.motionCaptureCfg.PreTakeTime = temp.getAttribute("PreTakeTime");
		recordCfg.motionCaptureCfg.sendoutInterval = temp.getAttribute("sendoutInterval");
		recordCfg.motionCaptureCfg.TotalTakeTime = temp.getAttribute("TotalTakeTime");
		recordCfg.motionCaptureCfg.LocalStore = temp.getAttribute("LocalStore");
		recordCfg.motionCaptureCfg.RemoteStore = temp.getAttribute("RemoteStore");
		recordCfg.motionCaptureCfg.FtpUpload = temp.getAttribute("FtpUpload");
		recordCfg.motionCaptureCfg.EmailUpload = temp.getAttribute("EmailUpload");
		recordCfg.motionCaptureCfg.Stream = temp.getAttribute("Stream");

		// Assigned only after all four sections were read, so a partially filled object is never
		// returned.
		result = recordCfg;
} catch (Exception e) {
	e.printStackTrace();
	
}



    
	return result;
}




/**
 * Builds a new DOM tree with root RecordConfig and children Common, ScheduleRecord (with
 * EnableTimeList/Workday/TimeSpan nested inside), MotionDetectRecord and MotionDetectCapture in
 * that order, then serialises it; returns null if any step throws.
 */
@Override
public String toXMLString()
{
	String retStrXML = null;

	try {

DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
Document document = db.newDocument();
Element root = document.createElement("RecordConfig");
document.appendChild(root);

//加入Common节点
Element setting = document.createElement("Common");
root.appendChild(setting);

setting.setAttribute("LocalEnable", this.common.LocalEnable);
setting.setAttribute("StorageSequence", this.common.StorageSequence);
setting.setAttribute("RemoteEnable", this.common.RemoteEnable);
setting.setAttribute("MountParam", this.common.MountParam);
setting.setAttribute("StoragePolicy", this.common.StoragePolicy);
setting.setAttribute("RecordFileSize", this.common.RecordFileSize);
setting.setAttribute("timelapseEnable", this.common.timelapseEnable);
setting.setAttribute("recordFileKeeyDays", this.common.recordFileKeeyDays);


//加入scheduleRecord节点
Element scheduleRecord = document.createElement("ScheduleRecord");
root.appendChild(scheduleRecord);
scheduleRecord.setAttribute("Stream", this.scheduleRecord.Stream);
scheduleRecord.setAttribute("FileFormat", this.scheduleRecord.FileFormat);
scheduleRecord.setAttribute("MediaType", this.scheduleRecord.MediaType);
scheduleRecord.setAttribute("LocalStore", this.scheduleRecord.LocalStore);
scheduleRecord.setAttribute("RemoteStore", this.scheduleRecord.RemoteStore);
scheduleRecord.setAttribute("JpegInterval", this.scheduleRecord.JpegInterval);
scheduleRecord.setAttribute("FtpUpload", this.scheduleRecord.FtpUpload);
scheduleRecord.setAttribute("EmailUpload", this.scheduleRecord.EmailUpload);

Element EnableTimeList = document.createElement("EnableTimeList");
// EnableTimeList is written even for an empty list, so fromXML on the output gets an empty list
// rather than a missing element.
scheduleRecord.appendChild(EnableTimeList);

Log.d("xml","scheduleRecord.EnableTimeList.size():"+this.scheduleRecord.EnableTimeList.size());

// Each Workday becomes one Workday element whose TimeSpan children follow mTimespans order; e.g.
// two days with two and zero spans give two Workday elements, the second one empty.
for (int i = 0; i < this.scheduleRecord.EnableTimeList.size(); i++) {
Workday workday = this.scheduleRecord.EnableTimeList.get(i);
Element workdayEle = document.createElement("Workday");

workdayEle.setAttribute("Day", workday.Day);
for (Workday.TimeSpan mseTimespan : workday.mTimespans) {
Element span = document.createElement("TimeSpan");
span.setAttribute("StartTime", mseTimespan.StartTime);
span.setAttribute("EndTime", mseTimespan.EndTime);
workdayEle.appendChild(span);
}
EnableTimeList.appendChild(workdayEle);


}



//加入MotionDetectRecord节点
Element motionDetectRecord = document.createElement("MotionDetectRecord");
root.appendChild(motionDetectRecord);
motionDetectRecord.setAttribute("Stream", this.motionDetectRecord.Stream);
motionDetectRecord.setAttribute("FileFormat", this.motionDetectRecord.FileFormat);
motionDetectRecord.setAttribute("MediaType", this.motionDetectRecord.MediaType);
motionDetectRecord.setAttribute("PreRecordTime", this.motionDetectRecord.PreRecordTime);
motionDetectRecord.setAttribute("RecordTime", this.motionDetectRecord.RecordTime);
motionDetectRecord.setAttribute("LocalStore", this.motionDetectRecord.LocalStore);
motionDetectRecord.setAttribute("RemoteStore", this.motionDetectRecord.RemoteStore);
motionDetectRecord.setAttribute("FtpUpload", this.motionDetectRecord.FtpUpload);
motionDetectRecord.setAttribute("EmailUpload", this.motionDetectRecord.EmailUpload);

//加入motionCaptureCfg节点
Element motionCaptureCfg = document.createElement("MotionDetectCapture");
root.appendChild(motionCaptureCfg);
motionCaptureCfg.setAttribute("PreTakeTime", this.motionCaptureCfg.PreTakeTime);
motionCaptureCfg.setAttribute("sendoutInterval", this.motionCaptureCfg.sendoutInterval);
motionCaptureCfg.setAttribute("TotalTakeTime", this.motionCaptureCfg.TotalTakeTime);
motionCaptureCfg.setAttribute("LocalStore", this.motionCaptureCfg.LocalStore);
motionCaptureCfg.setAttribute("RemoteStore", this.motionCaptureCfg.RemoteStore);
motionCaptureCfg.setAttribute("FtpUpload", this.motionCaptureCfg.FtpUpload);
motionCaptureCfg.setAttribute("EmailUpload", this.motionCaptureCfg.EmailUpload);
motionCaptureCfg.setAttribute("Stream", this.motionCaptureCfg.Stream);

TransformerFactory transformerFactory = TransformerFactory.newInstance();
Transformer transformer = transformerFactory.newTransformer();
// Names the encoding in the XML declaration; the result is still returned as a Java String, not as
// encoded bytes.
transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");

// mIsAddHead comes from the base class; when it is false the output starts directly with the
// RecordConfig element.
if(!mIsAddHead)
	transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
StringWriter stringWriter = new StringWriter();
PrintWriter printWriter = new PrintWriter(stringWriter);

// The PrintWriter only wraps the StringWriter, whose buffer holds the whole document once
// transform returns.
transformer.transform(new DOMSource(document), new StreamResult(printWriter));
retStrXML = stringWriter.toString();
} catch (Exception e) {
	e.printStackTrace();
}
	return retStrXML;
}




}
