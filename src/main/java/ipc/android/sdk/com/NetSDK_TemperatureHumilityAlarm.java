/*
 * Holds temperature, humidity and VOC alarm thresholds plus a list of linked output-port actions,
 * and converts them to and from XML with the standard DOM and Transformer APIs rather than
 * XStream. fromXML reads every threshold from root attributes and reads the actions from the
 * children of the first IOOutputAction element. toXMLString writes the same layout under a
 * Temp_humidity root, so its output has the shape fromXML expects. A failure in either direction
 * is printed and turned into a null result.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 温湿度报警设置
 */

public class NetSDK_TemperatureHumilityAlarm extends AbstractDataSerialBase implements Cloneable {
    // 温度报警
    public int temp_enable = 0;
    public int temp_upper_limit = 90;
    public int temp_lower_limit = 10;

    /**
     * Range bounds travel in the same attribute set as the limits; nothing here checks that the
     * limits fall inside them.
     */
    public int temp_range_lower = -50;
    public int temp_range_upper = 100;

    // 湿度报警
    public int humidity_enable = 0;
    public int humidity_upper_limit = 10;
    public int humidity_lower_limit = 30;

    public int humidity_range_lower = 0;
    public int humidity_range_upper = 100;

    // VOC报警
    public int voc_enable = 0;
    public int voc_good = 300;
    public int voc_TracePollution = 1500;
    public int voc_LightPollution = 3000;
    public int voc_ModeratePollution = 5000;
    public int voc_HeavyPollution = 5;
    
    // 联动的输出开关量
    public List<OutputChannelAction> mOutputChannelActions = new ArrayList<NetSDK_TemperatureHumilityAlarm.OutputChannelAction>();
    
    /**
     * Static, so it builds a new object instead of filling the caller's. Every threshold attribute
     * is mandatory: getAttribute returns an empty string for a missing one, and
     * Integer.parseInt("") throws, which the catch below turns into null. A null xmlData fails the
     * same way.
     */
    public static Object fromXML(String xmlData) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 禁止 DOCTYPE，防止外部实体注入；解析器不支持该特性时忽略
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // Entity reference nodes are kept as they are instead of being replaced by their
            // contents.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is encoded with the platform default charset before the parser reads it.
            Document document = db.parse(new ByteArrayInputStream(
                    xmlData.getBytes()));
            NetSDK_TemperatureHumilityAlarm tempHumidityAlarm = new NetSDK_TemperatureHumilityAlarm();
            Element element = document.getDocumentElement();
            
            // 温度报警
            tempHumidityAlarm.temp_enable = Integer.parseInt(element.getAttribute("temp_enable"));
            tempHumidityAlarm.temp_upper_limit = Integer.parseInt(element.getAttribute("temp_upper_limit"));
            tempHumidityAlarm.temp_lower_limit = Integer.parseInt(element.getAttribute("temp_lower_limit"));
            
            tempHumidityAlarm.temp_range_lower = Integer.parseInt(element.getAttribute("temp_range_lower"));
            tempHumidityAlarm.temp_range_upper = Integer.parseInt(element.getAttribute("temp_range_upper"));

            // 湿度报警
            tempHumidityAlarm.humidity_enable = Integer.parseInt(element.getAttribute("humidity_enable"));
            tempHumidityAlarm.humidity_upper_limit = Integer.parseInt(element.getAttribute("humidity_upper_limit"));
            tempHumidityAlarm.humidity_lower_limit = Integer.parseInt(element.getAttribute("humidity_lower_limit"));
            
            tempHumidityAlarm.humidity_range_lower = Integer.parseInt(element.getAttribute("humidity_range_lower"));
            tempHumidityAlarm.humidity_range_upper = Integer.parseInt(element.getAttribute("humidity_range_upper"));

            // VOC报警
            tempHumidityAlarm.voc_enable = Integer.parseInt(element.getAttribute("voc_enable"));
            tempHumidityAlarm.voc_good = Integer.parseInt(element.getAttribute("voc_good"));
            tempHumidityAlarm.voc_TracePollution = Integer.parseInt(element.getAttribute("voc_TracePollution"));
            tempHumidityAlarm.voc_LightPollution = Integer.parseInt(element.getAttribute("voc_LightPollution"));
            tempHumidityAlarm.voc_ModeratePollution = Integer.parseInt(element.getAttribute("voc_ModeratePollution"));
            tempHumidityAlarm.voc_HeavyPollution = Integer.parseInt(element.getAttribute("voc_HeavyPollution"));

            // getElementsByTagName searches the whole document in order, so only the first
            // IOOutputAction found anywhere is used; when there is none, the action list stays
            // empty.
            NodeList listOfOption = document.getElementsByTagName("IOOutputAction");
            Node nodeOption = listOfOption.item(0);
            Node child = null;
            if (null != nodeOption) {
                for (child = nodeOption.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Node type 1 is ELEMENT_NODE, so whitespace text and comments between actions
                    // are skipped. The child's tag name is not checked, so any element child is
                    // read as an action, and its Enable and PortIndex attributes are mandatory as
                    // well.
                    if (1 == child.getNodeType()) {
                    	OutputChannelAction action = new OutputChannelAction();
                        // The root element variable is reused here because all root attributes
                        // have already been read.
                        element = (Element) child;
                        action.Enable = Integer.parseInt(element.getAttribute("Enable"));
                        action.PortIndex = Integer.parseInt(element.getAttribute("PortIndex"));
                        tempHumidityAlarm.mOutputChannelActions.add(action);
                    }
                }
            }
            return tempHumidityAlarm;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toXMLString() {
        Document document = null;
        String out = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
            // A new document is built on every call, so repeated calls never accumulate elements.
            Element parameterElement = document.createElement("Temp_humidity");

            parameterElement.setAttribute("temp_enable", String.valueOf(temp_enable));
            parameterElement.setAttribute("temp_upper_limit", String.valueOf(temp_upper_limit));
            parameterElement.setAttribute("temp_lower_limit", String.valueOf(temp_lower_limit));
            parameterElement.setAttribute("temp_range_lower", String.valueOf(temp_range_lower));
            parameterElement.setAttribute("temp_range_upper", String.valueOf(temp_range_upper));
            
            parameterElement.setAttribute("humidity_enable", String.valueOf(humidity_enable));
            parameterElement.setAttribute("humidity_upper_limit", String.valueOf(humidity_upper_limit));
            parameterElement.setAttribute("humidity_lower_limit", String.valueOf(humidity_lower_limit));
            parameterElement.setAttribute("humidity_range_lower", String.valueOf(humidity_range_lower));
            parameterElement.setAttribute("humidity_range_upper", String.valueOf(humidity_range_upper));
            
            parameterElement.setAttribute("voc_enable", String.valueOf(voc_enable));
            parameterElement.setAttribute("voc_good", String.valueOf(voc_good));
            parameterElement.setAttribute("voc_TracePollution", String.valueOf(voc_TracePollution));
            parameterElement.setAttribute("voc_LightPollution", String.valueOf(voc_LightPollution));
            parameterElement.setAttribute("voc_ModeratePollution", String.valueOf(voc_ModeratePollution));
            parameterElement.setAttribute("voc_HeavyPollution", String.valueOf(voc_HeavyPollution));
            
            // The root becomes the document element here; the IOOutputAction child is attached to
            // it afterwards.
            document.appendChild(parameterElement);

            // IOOutputAction is always written and is simply empty when the list holds zero
            // actions.
            Element outputChannelActionElement = document.createElement("IOOutputAction");
            for (int i = 0; i < mOutputChannelActions.size(); i++) {
                OutputChannelAction action = mOutputChannelActions.get(i);
                Element OutputChannelActionElement = document.createElement("OutputChannelAction");
                OutputChannelActionElement.setAttribute("Enable", String.valueOf(action.Enable));
                OutputChannelActionElement.setAttribute("PortIndex", String.valueOf(action.PortIndex));
                outputChannelActionElement.appendChild(OutputChannelActionElement);
            }
            parameterElement.appendChild(outputChannelActionElement);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // The prolog declares gb2312, but the text goes into a StringWriter, so the returned
            // string holds characters; the declared encoding only matters once that string is
            // turned into bytes.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            // When headers are switched off, the XML declaration is left out of the output
            // entirely.
            if (!mIsAddHead) {
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(pw);

            transformer.transform(source, result);

            out = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back if building or transforming the document failed.
        return out;
    }


	/**
	 * One output port linked to the alarm, serialized as an OutputChannelAction element with
	 * Enable and PortIndex attributes; new instances are disabled and point at port 1.
	 */
	public static class OutputChannelAction{
        //是否启用
        public int Enable = 0;
        // 端口号
        public int PortIndex = 1;
    }
}
