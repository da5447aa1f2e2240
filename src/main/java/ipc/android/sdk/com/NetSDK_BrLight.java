/*
 * Builds a br_light request from an action number, and parses a reply's alarm_led root attribute
 * into AlarmLed.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NetSDK_BrLight {

	String sendStr;
	
	public NetSDK_BrLight(){
		
	}
	
	public NetSDK_BrLight(int action) {
		 // Action 1 gives three lines: <REQUEST_PARAM, then br_light="1", then />.
		 sendStr="<REQUEST_PARAM\n" +
				"br_light=\""+action+"\"\n"+
				"/>";
	}
	public String toXmlString(){
		return sendStr;
	}

	public String AlarmLed;
	
	public static Object fromXML(String buffer) {
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Not every parser supports this feature; parse without it
			}
			NetSDK_BrLight bl = null;
			Document doc = null;
			try {
				ByteArrayInputStream input = new ByteArrayInputStream(buffer.getBytes());
				DocumentBuilder builder = dbf.newDocumentBuilder();
				doc = builder.parse(input);
				bl = new NetSDK_BrLight();
				Element root = doc.getDocumentElement();
				// An absent attribute yields an empty string, not null.
				bl.AlarmLed = root.getAttribute("alarm_led");
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			return bl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
