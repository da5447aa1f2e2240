/*
 * Builds an IRCut mode request. makeCtrlReqXml creates a DOM document holding a single
 * REQUEST_PARAM element with the given Mode attribute. It then serializes the document to text
 * without an XML declaration; the DayMode constant gives, for example, <REQUEST_PARAM
 * Mode="DayMode"/>.
 */
package ipc.android.sdk.com;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NetSDK_IRCut_Ctrl extends AbstractDataSerialBase implements Cloneable
{
	public final static String DayMode = "DayMode";
	public final static String NightMode = "NightMode";

	public String makeCtrlReqXml(String mode)
	{
		try {
	        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        Document document = builder.newDocument();
	        
	        Element requ = document.createElement("REQUEST_PARAM"); 
	        document.appendChild(requ);
	        
	        requ.setAttribute("Mode", mode);
	        
            TransformerFactory transFactory = TransformerFactory.newInstance();
            
            Transformer transformer = transFactory.newTransformer();
            // The output goes to a StringWriter, so this encoding changes no bytes here, and
            // because the declaration is omitted it does not appear in the text.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(printWriter);
            
            transformer.transform(source, result);
            return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any DOM or transform failure yields an empty string rather than null.
		return "";
	}

}
