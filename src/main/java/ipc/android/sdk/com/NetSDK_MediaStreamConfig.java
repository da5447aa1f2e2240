/*
 * Converts a set of RTMP streaming settings to and from an XML document whose root holds one
 * StreamAccess element, with one attribute per field. The static fromXML parses the text with the
 * DOM parser after turning off external entity features, and fills a new instance. toXMLString
 * builds the same tree from the current field values and serializes it with a Transformer in
 * gb2312. Both methods catch every exception, print its stack trace and return null, so callers
 * must check for null.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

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

public class NetSDK_MediaStreamConfig extends AbstractDataSerialBase implements Cloneable
{
	/**
	 * The values rtmp_type can hold; they are written and read as the plain string attribute
	 * rtmp_type.
	 */
	public static final  String RTMP_TYPE_STANDARD = "0";
	public static final  String RTMP_TYPE_COMPATIPLE = "1";
	
	/**
	 * These defaults only last until fromXML builds an instance, because fromXML overwrites every
	 * field from the StreamAccess attributes.
	 */
	public String rtmp_enable = "0";
	public String rtmp_port = "1935";
	public String rtmp_streamno = "1";
	public String rtmp_type = RTMP_TYPE_STANDARD; 
	public String rtmp_server = "";
	public String rtmp_appname = "";
	public String rtmp_streamid = "";

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading,
	 * then entity reference expansion. Each feature is set in its own try, so a parser that
	 * rejects one feature name still gets the others; a rejected feature is silently skipped.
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
			// Must run before newDocumentBuilder, because the builder takes the factory's settings
			// when it is created.
			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 把一个字节流里的内容读取到xml文档对象中
			Document document = builder
					.parse(new ByteArrayInputStream(xmlStr.getBytes()));
			// 得到XML文档的根节点
			Element root = document.getDocumentElement();
			NetSDK_MediaStreamConfig result = new NetSDK_MediaStreamConfig();
			// root.getElementsByTagName()会得到一个NodeList，使用item()获得传入元素名称的那一项

			Element Element = (Element) root.getElementsByTagName(
					"StreamAccess").item(0);
			// DOM getAttribute returns an empty string for an absent attribute, so a partial
			// element sets those fields to "" and not to their defaults.
			result.rtmp_enable = Element.getAttribute("enable_rtmp");
			result.rtmp_port = Element.getAttribute("rtmp_port");
			result.rtmp_streamno = Element.getAttribute("streamno");
			result.rtmp_type = Element.getAttribute("rtmp_type");
			result.rtmp_server = Element.getAttribute("rtmp_server");
			result.rtmp_appname = Element.getAttribute("rtmp_appname");
			result.rtmp_streamid = Element.getAttribute("rtmp_streamid");

			return result;
		}

		catch (Exception e)
		{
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
	        // 得到一个空的根节点，标签为MediaStreamConfig
	        Element root = document.createElement("MediaStreamConfig");
	        // 将根节点添加到刚才创建的document中
	        document.appendChild(root);

	        Element configEntryElement = document.createElement("StreamAccess");
	        root.appendChild(configEntryElement);
	        configEntryElement.setAttribute("enable_rtmp", rtmp_enable);
	        configEntryElement.setAttribute("rtmp_port", rtmp_port);
	        configEntryElement.setAttribute("streamno", rtmp_streamno);
	        configEntryElement.setAttribute("rtmp_type", rtmp_type);
	        configEntryElement.setAttribute("rtmp_server", rtmp_server);
	        configEntryElement.setAttribute("rtmp_appname", rtmp_appname);
	        configEntryElement.setAttribute("rtmp_streamid", rtmp_streamid);

	        // 创建一个TransformerFactory对象
	        TransformerFactory tff = TransformerFactory.newInstance();
	        // 创建一个Transformer对象，用于将DOM树转换为XML文档
	        Transformer tf = tff.newTransformer();

	        // 指定编码格式为gb2312
	        tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");

	        // mIsAddHead comes from the base class; when it is false the XML declaration is
	        // omitted, and the output starts directly with the MediaStreamConfig element.
	        if (!mIsAddHead) {

	            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        }

	        // 输出器
	        StringWriter sWriter;

	        sWriter = new StringWriter();
	        // The PrintWriter wraps sWriter, so the transformed text ends up in sWriter's buffer,
	        // which is read back as the result.
	        PrintWriter pWriter = new PrintWriter(sWriter);

	        // 解析document，并将其转换为xml文档输出到流中。
	        tf.transform(new DOMSource(document),
	                new StreamResult(pWriter));
	        // With the defaults the result is a MediaStreamConfig element holding one StreamAccess
	        // element with enable_rtmp="0", rtmp_port="1935", streamno="1", rtmp_type="0" and the
	        // three empty attributes.
	        return sWriter.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
}
