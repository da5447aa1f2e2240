/*
 * Builds an MTU-setting request text from an integer and parses the mtu_value attribute out of a
 * reply.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class NetSDK_Set_Mtu {
	/**
	 * Filled only by fromXML; the int constructor leaves it null.
	 */
	public String MtuValue;
	
	String sendStr;
	
	public NetSDK_Set_Mtu(){}
	
	/**
	 * For value 1500 the request is <REQUEST_PARAM, then mtu_value="1500", then />, each on its
	 * own line.
	 */
	public NetSDK_Set_Mtu(int value){
		sendStr = "<REQUEST_PARAM\n"+
				"mtu_value=\"" + value + "\"\n" +
				"/>";
	}
	
	/**
	 * Returns null when parsing throws. The root element's name is not checked, so mtu_value is
	 * read from whatever the root is. An instance built here has no request text, so its
	 * toXmlString returns null.
	 */
	public static Object fromXML(String xmlString){
		try{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			//禁止DOCTYPE，防止外部实体注入
			try {
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				//解析器不支持该特性时沿用默认设置
			}
			NetSDK_Set_Mtu info = null;
			try {
                DocumentBuilder db = f.newDocumentBuilder();
                ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
                Document doc = db.parse(bais);
                info = new NetSDK_Set_Mtu();
                info.MtuValue = doc.getDocumentElement().getAttribute("mtu_value");
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
			return info;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public String toXmlString(){
		return sendStr;
	}
}
