/*
 * Builds a zoom request and reads the zoom reply. The int constructor stores a REQUEST_PARAM
 * element carrying the ele_zoom attribute, and toXmlString returns that text unchanged. An
 * instance made with the no-argument constructor returns null from toXmlString. fromXML parses a
 * reply and copies the root cur_multiple attribute into CurrentMultiple.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NetSDK_Ele_Zoom
{
	String sendStr;
	public String CurrentMultiple;
	public NetSDK_Ele_Zoom() {
		
	}
	
	public NetSDK_Ele_Zoom(int eleZoom) {
		this.sendStr = "<REQUEST_PARAM\n" +
						"ele_zoom=\""+eleZoom+"\"\n" +
						"/>";
	}
	
	/**
	 * Returns null when parsing fails. The string is turned into bytes with the platform default
	 * charset. A missing cur_multiple attribute gives an empty string rather than null.
	 */
	public static Object fromXML(String xmlString) {
		try
		{
			DocumentBuilder builder = null;
			Element rootElement = null;
			NetSDK_Ele_Zoom ele_Zoom = null;
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(factory);
			try
			{
				builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
				rootElement = doc.getDocumentElement();
				ele_Zoom = new NetSDK_Ele_Zoom();
				ele_Zoom.CurrentMultiple = rootElement.getAttribute("cur_multiple");
			} catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			
			return ele_Zoom;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Features the parser rejects are skipped, so the factory keeps its default for them.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
		}
	}
	
	public String toXmlString() {
		return sendStr;
	}
}
