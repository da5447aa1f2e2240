/*
 * Carries a two-axis pan/tilt direction as XML. The int constructor builds request text that
 * `toXmlString` returns, while `fromXML` reads the two attributes from a root element into the
 * string fields. The two paths share nothing: an object from `fromXML` has no request text, and
 * one built from ints has null direction fields.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NetSDK_Ptz_Direction 
{
    public String level_direction;
    public String vert_direction;
    
    String sendStr;
    
    public NetSDK_Ptz_Direction()
    {
        
    }
    
    /**
     * The values are inserted as decimal text. For example, (1, -1) yields `level_direction="1"`
     * and `vert_direction="-1"` inside a self-closing `REQUEST_PARAM`.
     */
    public NetSDK_Ptz_Direction(int m_level_direction,int m_vert_direction)
    {
        sendStr = "<REQUEST_PARAM\n"
        +"level_direction=\"" + m_level_direction+"\"\n"
        +"vert_direction=\"" + m_vert_direction+"\"\n"
        +"/>";
    }
    
    /**
     * Returns null when parsing fails or the input is null, because the null input's NPE reaches
     * the outer catch. A parser configuration error also ends in null, through the final return.
     */
    public static Object fromXML(String xml)
    {

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            try
            {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch(ParserConfigurationException e)
            {
                // parser does not support the feature
            }
            DocumentBuilder builder = null;
            Document doc = null;
            Element element = null;

            try
            {
                builder = factory.newDocumentBuilder();
                doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
                NetSDK_Ptz_Direction netSDK_Ptz_Direction = new NetSDK_Ptz_Direction();
                
                element = doc.getDocumentElement();
                // Absent attributes come back as empty strings, following DOM `getAttribute`
                // rules.
                netSDK_Ptz_Direction.level_direction = element.getAttribute("level_direction");
                netSDK_Ptz_Direction.vert_direction = element.getAttribute("vert_direction");
                
                return netSDK_Ptz_Direction;
                
            }catch(ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            
        }catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return null;
    }
    
    /**
     * Null unless the object was built with the int constructor, since nothing else sets
     * `sendStr`.
     */
    public String toXmlString()
    {
        return sendStr;
    }

}
