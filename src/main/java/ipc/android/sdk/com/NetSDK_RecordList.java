/*
 * Builds request XML for recording searches and parses the device's reply into one of three result
 * lists, chosen by the reply's SearchMode. The make*ReqXml methods each produce a REQUEST_PARAM
 * element with a fixed SearchMode: files over a time range, the distribution for one calendar day,
 * or a paged list of dates. fromXML reads SearchMode, Page and PageTotal from the reply root, then
 * fills only the matching list: runs from a distribution string, DATE entries, or file entries
 * through NetSDK_Record_File_List. The other lists stay empty, so callers pick the getter that
 * matches searchMode.
 */
package ipc.android.sdk.com;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*****************************************************************
*  这里是录像列表
*  用法
* 1： 包含date， 这里是用于回放日历上的数字的
*     
* 2: 用于一天的录像的列表
*
******************************************************************/


public class NetSDK_RecordList extends AbstractDataSerialBase implements Cloneable{

	/**
	 * SearchMode values sent in requests and read back from replies; fromXML falls back to
	 * SEARCH_MODE_BY_FILES when the reply has no SearchMode or it is not a number.
	 */
	public static final int SEARCH_MODE_BY_FILES = 0; //按文件查询录像。
	public static final int SEARCH_MODE_REC_DISTRIBUTE = 1; //根据日期查询, 和分布。
	public static final int SEARCH_MODE_REC_DATE = 10; //这是按照日期分了页的查询。
	public static final int SEARCH_MODE_REC_ALARM = 11;

	/**
	 * Default for a new object; fromXML overwrites it from the reply.
	 */
	public int searchMode = SEARCH_MODE_REC_DISTRIBUTE;
	/**
	 * Page and PageTotal keep 0 and 1 unless the reply carries both attributes non-empty; if only
	 * the second parse fails, Page is already updated while PageTotal keeps its old value.
	 */
	public int Page = 0;
	public int PageTotal = 1;


	 
	//  这里是通用结构，下面两个特殊结构，根据mode使用。

    //按分布查询时得到的录像段。
    private List<Record> mRecordList = new ArrayList<Record>();

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this object.
	 */
	public List<Record> getRecordList() {
		return mRecordList;
	}
	
	private List<RecDate> mDateList = new ArrayList<RecDate>();
	
	public List<RecDate> getDateList() {
		return mDateList;
	}
	
	/**
	 * In files mode fromXML replaces this with the object parsed from the same reply, and
	 * getRecordFileList reads its list.
	 */
	private NetSDK_Record_File_List mFiles = new NetSDK_Record_File_List();
	
	public List<NetSDK_Record_File_List.FileInfo> getRecordFileList() {
		return mFiles.m_file_info_list;
	}
	



	//这是查找具体一天里录像分布的 response结构。
	public static class Record {
		   /**
		    * recType is ALARM for runs of 'B' in the distribution string and SCHEDULE for runs of
		    * any other character except 'C'.
		    */
		   public static final int RECORD_TYPE_ALARM = 0;
		   public static final int RECORD_TYPE_SCHEDULE = 1;
		    /**
		     * Start is the index of the run's first character and end the index just past its
		     * last, so end minus start is the run length.
		     */
		    public int startMinute;
		    public int endMinute;
		    public int recType;
		}
	
	/**
	 * One DATE entry from a date-mode reply: UtcTime is parsed from the UtcTime attribute, DateStr
	 * is kept as text.
	 */
	public static class RecDate{
		public long UtcTime;
		public String DateStr;
	}
	
	
    /**
     * Builds a files-mode request: beginTime and endTime are copied unchecked into StartTime and
     * EndTime, and Page is always 0; returns an empty string if building fails.
     */
    public String makeFilesReqXml(String beginTime, String endTime)
    {
    	String retStrXML = "";
    	try {

	    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
	    	Document document = db.newDocument();
	    	Element root = document.createElement("REQUEST_PARAM");
	    	document.appendChild(root);
			
			root.setAttribute("SearchMode",String.valueOf(SEARCH_MODE_BY_FILES));
			root.setAttribute("RecordMode","ALL");
			root.setAttribute("StartTime",beginTime);
			root.setAttribute("EndTime",endTime);
			root.setAttribute("MediaType","VIDEO");
			root.setAttribute("MinSize","-1");
			root.setAttribute("MaxSize","-1");
			root.setAttribute("Page","0");

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			transformer.transform(new DOMSource(document), new StreamResult(printWriter));
			retStrXML = stringWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return retStrXML;
    }
    
    /**
     * Builds a distribution request spanning the whole day that contains recordDate, given in
     * milliseconds since the epoch: StartTime is that day as yyyyMMdd followed by 00:00:00,
     * EndTime the same day followed by 23:59:59.
     */
    public String makeDistributeReqXml(long  recordDate, Locale locale)
    {
    	String retStrXML = "";
    	try {

	    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
	    	Document document = db.newDocument();
	    	Element root = document.createElement("REQUEST_PARAM");
	    	document.appendChild(root);
			
	    	Calendar cal = Calendar.getInstance(locale);
	    	cal.setTime(new Date(recordDate));
	    	// The day is chosen by SimpleDateFormat in the default time zone; the Calendar only
	    	// carries the same instant, so the locale argument does not change which day is sent.
	    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
	    	String beginTime = fmt.format(cal.getTime());
	    	beginTime+=" 00:00:00";
	    	String endTime = fmt.format(cal.getTime());
	    	endTime+=" 23:59:59";
	    	
			root.setAttribute("SearchMode",String.valueOf(SEARCH_MODE_REC_DISTRIBUTE));
			root.setAttribute("RecordMode","ALL");
			root.setAttribute("StartTime",beginTime);
			root.setAttribute("EndTime",endTime);
			root.setAttribute("MediaType","VIDEO");
			root.setAttribute("MinSize","-1");
			root.setAttribute("MaxSize","-1");
			root.setAttribute("Page","0");

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			transformer.transform(new DOMSource(document), new StreamResult(printWriter));
			retStrXML = stringWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return retStrXML;
    }
    
	/**
	 * Requests one page of the dates that have recordings; no time range is sent, only the page
	 * number, and fromXML stores the reply's Page and PageTotal for further paging.
	 */
	public String makeDateReqXml(int requestPage)
    {
    	String retStrXML = "";
    	try {

	    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	    	DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
	    	Document document = db.newDocument();
	    	Element root = document.createElement("REQUEST_PARAM");
	    	document.appendChild(root);
			
	    	
			root.setAttribute("SearchMode",String.valueOf(SEARCH_MODE_REC_DATE));
			root.setAttribute("RecordMode","ALL");
			
			root.setAttribute("MediaType","VIDEO");
			root.setAttribute("MinSize","-1");
			root.setAttribute("MaxSize","-1");
			root.setAttribute("Page",String.valueOf(requestPage));

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			transformer.transform(new DOMSource(document), new StreamResult(printWriter));
			retStrXML = stringWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return retStrXML;
    }
    
    /**
     * Shortcut for the first page, page 0.
     */
    public String makeDateReqXml()
    {
    	return makeDateReqXml(0);
    }
    

		/**
		 * Always returns a non-null object: any parse failure is printed and keeps whatever was
		 * set so far, e.g. a missing RECORD_DISTRIBUTE element stops the distribution branch with
		 * searchMode set and an empty record list.
		 */
		public static NetSDK_RecordList fromXML(String strXML)
		{
			
			NetSDK_RecordList list = new NetSDK_RecordList();
			
			try {
				
				
		        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
		        Document document = db.parse(new ByteArrayInputStream(strXML.getBytes()));
		        
		        Element node=document.getDocumentElement();
		        
		        try {
					// An absent attribute gives "", which parseInt rejects, so such replies are
					// handled as files mode.
					list.searchMode = Integer.parseInt(node.getAttribute("SearchMode"));
				} catch (Exception e) {
					list.searchMode = SEARCH_MODE_BY_FILES;
				}
		        
		        try {
		        	String pageStr = node.getAttribute("Page");
			        String pageTotalStr =  node.getAttribute("PageTotal"); 
			       
			        if(!TextUtils.isEmpty(pageTotalStr) && !TextUtils.isEmpty(pageStr)){
			        	 list.Page = Integer.parseInt(pageStr);
					     list.PageTotal = Integer.parseInt(pageTotalStr);
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
		        
		       
		        if(list.searchMode == SEARCH_MODE_REC_DISTRIBUTE){
		        	  Element rec_d_node =  (Element) node.getElementsByTagName("RECORD_DISTRIBUTE").item(0);
				        // Distribute holds one character per position; each maximal run of equal
				        // characters becomes one Record, except runs of 'C', which produce none.
				        String percentStr = rec_d_node.getAttribute("Distribute");
				        
				        Log.d("TAG", "get distribute:" + percentStr);
				        
				        list.getRecordList().clear();
				        int startPos = 0;
				        char  formerType = 'C';
				        // 末尾追加结束标记，以便最后一段也能被记录
				        percentStr+='E';
				        // E.g. "CCBBAA" becomes "CCBBAAE": at i=2 the C run ends without a Record,
				        // at i=4 an alarm Record 2 to 4 is added, at i=6 a schedule Record 4 to 6
				        // is added, giving two Records.
				        for(int i=0;i<percentStr.length();i++){
				        	
				        	char ch = percentStr.charAt(i);
				        	if(ch!=formerType){
				        		Log.d("TAG", "record change");
				        		// A run of 'C', including the one assumed before index 0, yields
				        		// no Record.
				        		if(formerType!='C'){
				        			Record record = new Record();
					        		record.recType= formerType=='B'?Record.RECORD_TYPE_ALARM:Record.RECORD_TYPE_SCHEDULE;
					        		record.startMinute=startPos;
					        		record.endMinute = i;
					        		list.getRecordList().add(record);
				        		}
				        		startPos=i;
				        		formerType=ch;
				        	}
	        		 	}
		        }else if(list.searchMode == SEARCH_MODE_REC_DATE){
		        	  // Each DATE element anywhere under the root adds one RecDate, in document
		        	  // order.
		        	  NodeList data_tag_List =  node.getElementsByTagName("DATE");
		        	  for(int i=0;i<data_tag_List.getLength();i++){
		        		  Element e = (Element) data_tag_List.item(i);
		        		  String utcStr = e.getAttribute("UtcTime"); 
		        		  String dateStr =  e.getAttribute("DateStr"); 
		        		  RecDate date = new RecDate();
		        		  try {
		        			  date.UtcTime = Long.parseLong(utcStr);;
						} catch (Exception e2) {
							e2.printStackTrace();
							// An entry whose UtcTime is not a valid long is skipped, so the date
							// list can be shorter than the number of DATE elements.
							continue;
						}
		        		
		        		  date.DateStr = dateStr;
		        		  list.getDateList().add(date);
		        	  }
		        	  
		        }
		        else if(list.searchMode == SEARCH_MODE_BY_FILES){
		        	// Reparses the whole reply with the XStream-based parser, whose converter
		        	// expects a RESPONSE_PARAM root; its result replaces mFiles.
		        	list.mFiles = (NetSDK_Record_File_List) list.mFiles.fromXML(strXML);
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		    return list;
		}


}
