/*
 * Parses a device's WIFI scan result XML into a list of WifiAp entries with a DOM parser. The
 * static fromXML reads every WifiAp element under the document root, copies its Ssid and AuthMode
 * attributes and derives a quality score; any exception, including a null input string, makes it
 * return null instead of a partial result.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <pre>
 * 扫描WIFI热点的结果
 * </pre>
 */
public class NetSDK_WifiApInfos {
	public List<WifiAp> apList = new ArrayList<NetSDK_WifiApInfos.WifiAp>();

	public static class WifiAp {
		/**
		 * Values authMode is expected to hold; fromXML stores the AuthMode attribute as given
		 * without checking it against these.
		 */
		public final static String OPEN = "OPEN";
		public final static String SHARED = "SHARED";
		public final static String WEPAUTO = "WEPAUTO";
		public final static String WPAPSK = "WPAPSK";
		public final static String WPA2PSK = "WPA2PSK";
		public final static String WPANONE = "WPANONE";
		/**wifi网络的名称**/
		public String ssid;
		/**wifi网络的编码格式**/
		public String authMode;
		/**信号强度[0-100]**/
		public int quality;
		 
	}

	public static NetSDK_WifiApInfos fromXML(String xmlStr) {

		try {

			InputSource inSource = new InputSource(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			try {
				// If the parser lacks either feature, the exception is swallowed and parsing goes
				// on with the factory's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			Document doc = factory.newDocumentBuilder().parse(inSource);

			NetSDK_WifiApInfos wifiApInfos = new NetSDK_WifiApInfos();
	
			Element wifiApListEl = doc.getDocumentElement();

			// Matches WifiAp elements at any depth below the root, in document order.
			NodeList apList = wifiApListEl.getElementsByTagName("WifiAp");

			for(int index =0 ; index < apList.getLength() ; index ++)
			{
				Element apInfos = (Element) apList.item(index);
				
				WifiAp wifiAp = new WifiAp();
				
				wifiAp.ssid = apInfos.getAttribute("Ssid");
				wifiAp.authMode = apInfos.getAttribute("AuthMode");

				wifiAp.quality = 0;
				try{
					// DOM getAttribute yields an empty string for a missing attribute, so parseInt
					// throws and the SignalLevel fallback runs; e.g. SignalLevel 35 gives quality
					// 65, and if both parses fail quality stays 0.
					wifiAp.quality = Integer.parseInt(apInfos.getAttribute("Quality"));
				}catch(Exception e1)
				{
					try{
						wifiAp.quality = 100 - Integer.parseInt(apInfos.getAttribute("SignalLevel"));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				wifiApInfos.apList.add(wifiAp);
			}

			return wifiApInfos;
		} catch (Exception e) {  
			e.printStackTrace();
			return null;
		}
	}
}
