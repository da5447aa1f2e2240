/*
 * Converts a server configuration of FTP targets, shared SMTP server settings and SMTP recipient
 * entries between XML text and public fields. The static fromXML parses with DOM, builds a new
 * instance and fills FTPList, the smtp_ fields and SMTPList from element attributes. toXMLString
 * walks the same fields the other way and serializes them through a Transformer. fromXML only
 * appends, so the parsed lists follow document order, and the XML declaration in the output
 * depends on the inherited mIsAddHead.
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
import org.w3c.dom.NodeList;

/**
 * 服务器设置
 */
public class NetSDK_ServerConfig extends AbstractDataSerialBase implements Cloneable {
	
	/**
	 * One FTP target; every field holds the raw attribute text, so ports and sizes are strings and
	 * are not checked here.
	 */
	public static class CFTPConfig {
		public String Index;
		public String ServerIP;
		public String ServerPort;
		public String Username;
		public String Password;
		public String FilePath;
		public String FileSize;
	}
	
	/**
	 * One mail recipient entry; the server, login and sender settings it shares with the other
	 * entries live on the outer smtp_ fields instead.
	 */
	public static class CSMTPConfig {
		public String Index;
		public String ToEmail;
		public String CcEmail;
		public String Subject;
	}

	/**
	 * Initialized here so fromXML can append without a null check; toXMLString writes one element
	 * per entry in list order.
	 */
	public List<CFTPConfig> FTPList = new ArrayList<CFTPConfig>();
	public List<CSMTPConfig> SMTPList = new ArrayList<CSMTPConfig>();
	/**
	 * Shared SMTP server settings, carried as attributes of the single SMTPList element rather
	 * than of each SMTPConfig entry.
	 */
	public String smtp_ServerIP;
	public String smtp_ServerPort;
	public String smtp_Auth;
	public String smtp_Username;
	public String smtp_Password;
	public String smtp_EncryptPwd;
	public String smtp_FromEmail;
	
	/**
	 * Returns null when the factory, builder or parse fails, including for a null xmlString;
	 * getBytes uses the platform default charset. Once parsing succeeds an instance is returned
	 * even if a section below fails.
	 */
	public static Object fromXML(String xmlString) {
		try {  
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
            //禁止DOCTYPE，防止外部实体注入
            try {
                // Where the parser supports this feature, input carrying a DOCTYPE makes parse
                // throw, so fromXML returns null for it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                //解析器不支持该特性时沿用默认设置
            }
            DocumentBuilder builder = factory.newDocumentBuilder();  
            //解释XML文档。  
            Document document = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));  
            //根据xml文档创建一个类对象。  
            NetSDK_ServerConfig info = new NetSDK_ServerConfig();
            Element root = document.getDocumentElement();
            try{
	            // getElementsByTagName searches all descendants, so FTPConfig elements are
	            // collected in document order whether or not they sit inside an FTPList element,
	            // which is where toXMLString puts them.
	            NodeList nodeFTP = root.getElementsByTagName("FTPConfig");
	            for(int i=0;i<nodeFTP.getLength();i++)
	            {
	            	Element list = (Element)nodeFTP.item(i);
	            	CFTPConfig ftp = new CFTPConfig();
	            	// DOM getAttribute returns an empty string, not null, for a missing attribute.
	            	ftp.Index = list.getAttribute("Index");
	            	ftp.ServerIP = list.getAttribute("ServerIP");
	            	ftp.ServerPort = list.getAttribute("ServerPort");
	            	ftp.Username = list.getAttribute("Username");
	            	ftp.Password = list.getAttribute("Password");
	            	ftp.FilePath = list.getAttribute("FilePath");
	            	ftp.FileSize = list.getAttribute("FileSize");
	            	info.FTPList.add(ftp);
	            }
            }catch(Exception e){
            	// A failure here keeps the FTP entries added so far and still lets the SMTP
            	// section run.
            	e.printStackTrace();
            }
            try{
	            NodeList nodeSMTP = root.getElementsByTagName("SMTPList");
	            // Only the first SMTPList element is read; if there is none, item returns null and
	            // the first getAttribute throws, which skips this whole block and leaves the smtp_
	            // fields null and SMTPList empty.
	            Element list = (Element)nodeSMTP.item(0);
	            info.smtp_ServerIP = list.getAttribute("ServerIP");
	            info.smtp_ServerPort = list.getAttribute("ServerPort");
	            info.smtp_Auth = list.getAttribute("Auth");
	            info.smtp_Username = list.getAttribute("Username");
	            info.smtp_Password = list.getAttribute("Password");
	            info.smtp_EncryptPwd = list.getAttribute("EncryptPwd");
	            info.smtp_FromEmail = list.getAttribute("FromEmail");
	            // Searched from the root, not from the SMTPList element, so SMTPConfig elements
	            // anywhere in the document are collected.
	            NodeList nodeSMTPConfig = root.getElementsByTagName("SMTPConfig");
	            for(int j=0;j<nodeSMTPConfig.getLength();j++)
	            {
	            	Element listConfig = (Element)nodeSMTPConfig.item(j);
	            	CSMTPConfig smtp = new CSMTPConfig();
	            	smtp.Index = listConfig.getAttribute("Index");
	            	smtp.ToEmail = listConfig.getAttribute("ToEmail");
	            	smtp.CcEmail = listConfig.getAttribute("CcEmail");
	            	smtp.Subject = listConfig.getAttribute("Subject");
	            	info.SMTPList.add(smtp);
	            }
            }catch(Exception e){
            	e.printStackTrace();
            }
            return info;
        }  
        catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;
	}
	
	/**
	 * Builds a ServerConfig root holding an FTPList and an SMTPList element, with each entry as a
	 * child element, and returns the text, or null if any step throws.
	 */
	@Override
	public String toXMLString() {
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
            DocumentBuilder builder = factory.newDocumentBuilder(); 
            Document doc = builder.newDocument(); 
            Element root = doc.createElement("ServerConfig");
            doc.appendChild(root);
            
            Element ftpList = doc.createElement("FTPList");
            root.appendChild(ftpList);
            for(int i=0;i<FTPList.size();i++)
            {
            	CFTPConfig ftp = FTPList.get(i);
            	Element   ftpNode = doc.createElement("FTPConfig");
            	ftpNode.setAttribute("Index", ftp.Index);
            	ftpNode.setAttribute("ServerIP", ftp.ServerIP);
            	ftpNode.setAttribute("ServerPort", ftp.ServerPort);
            	ftpNode.setAttribute("Username", ftp.Username);
            	ftpNode.setAttribute("Password", ftp.Password);
            	ftpNode.setAttribute("FilePath", ftp.FilePath);
            	ftpNode.setAttribute("FileSize", ftp.FileSize);
            	ftpList.appendChild(ftpNode);
            }
            
            // The shared smtp_ fields become attributes of SMTPList itself and each SMTPConfig
            // entry is nested inside it, the layout fromXML reads back.
            Element smtpList = doc.createElement("SMTPList");
        	smtpList.setAttribute("ServerIP", smtp_ServerIP);
        	smtpList.setAttribute("ServerPort", smtp_ServerPort);
        	smtpList.setAttribute("Auth", smtp_Auth);
        	smtpList.setAttribute("Username", smtp_Username);
        	smtpList.setAttribute("Password", smtp_Password);
        	smtpList.setAttribute("FromEmail", smtp_FromEmail);
        	root.appendChild(smtpList);
	        for(int i=0;i<SMTPList.size();i++)
	        {
	        	CSMTPConfig smtp= SMTPList.get(i);
	        	Element   smptNode = doc.createElement("SMTPConfig");
	        	smptNode.setAttribute("Index", smtp.Index);
	        	smptNode.setAttribute("ToEmail", smtp.ToEmail);
	        	smptNode.setAttribute("CcEmail", smtp.CcEmail);
	        	smptNode.setAttribute("Subject", smtp.Subject);
	        	smtpList.appendChild(smptNode);
	        }
            
            Transformer trans = TransformerFactory.newInstance().newTransformer();
            // The output goes to a StringWriter, so this encoding only names the charset in the
            // XML declaration; the returned String holds characters, not encoded bytes.
            trans.setOutputProperty("encoding", "gb2312");
            // When mIsAddHead is false the declaration line is left out entirely.
            if(!mIsAddHead)
            	trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            trans.transform(new DOMSource(doc), new StreamResult(pw));
            return sw.toString();
            
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
