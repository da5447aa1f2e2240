/*
 * Converts a device's network settings between an XML document and a tree of plain objects that
 * hold only strings, in both directions. fromXml parses the text with the JDK DOM parser and finds
 * the NetworkConfig root. It walks the root's child elements, creates one section object per
 * recognised element name, and copies each known attribute into the matching field. toXMLString
 * goes the other way: it builds the whole document by string concatenation in a fixed element and
 * attribute order, and passes every value through xmlAttr for escaping. The two directions share
 * no state except the public fields, so a round trip is parse, edit fields, then serialise, and
 * serialising needs every section and nested object to be present. TEST_XML and main exercise that
 * round trip.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One instance per parsed document. Nothing is validated or converted on the way in: every leaf
 * value is the attribute text as the parser delivered it, with entities already resolved, and APN
 * is the only exception.
 */
public class NetworkConfig {

    /**
     * Each section field is null until fromXml meets an element of the matching name directly
     * under the root. An element missing from the input leaves its field null. A repeated element
     * replaces the earlier object, because each match builds a fresh instance. toXMLString reads
     * all ten fields without a null check, so every one must be set before it is called.
     */
    public LANConfig lanConfig;
    public WIFIConfig wifiConfig;
    public WIFIApConfig wifiApConfig;
    public AlarmServerConfig alarmServerConfig;
    public ADSLConfig adslConfig;
    public DDNSConfig ddnsConfig;
    public UPNPConfig upnpConfig;
    public G3Config g3Config;
    public PPTPConfig pptpConfig;
    public P2PConfig p2PConfig;

    /**
     * Builds a one-line debug view. Each section is appended through string concatenation, which
     * calls that section's own toString, or writes the text null when the section was never
     * parsed.
     */
    @Override
    public String toString() {
        return "NetworkConfig{" +
                "lanConfig=" + lanConfig +
                ", wifiConfig=" + wifiConfig +
                ", wifiApConfig=" + wifiApConfig +
                ", alarmServerConfig=" + alarmServerConfig +
                ", adslConfig=" + adslConfig +
                ", ddnsConfig=" + ddnsConfig +
                ", upnpConfig=" + upnpConfig +
                ", g3Config=" + g3Config +
                ", pptpConfig=" + pptpConfig +
                ", p2PConfig=" + p2PConfig +
                '}';
    }

    /**
     * Flat holder for the LANConfig element's attributes. Every field starts as an empty string.
     * After parsing, an empty string can mean the attribute was absent or that it was present with
     * an empty value, and the two cases cannot be told apart afterwards.
     */
    public static class LANConfig{
        /**
         * Numeric-looking values such as DHCP, dhcpOffTime or MTU stay strings here. For example,
         * MTU="1400" is stored as the text 1400, and no range or format check happens anywhere in
         * this class.
         */
        public String MacAddress = "";
        public String DHCP = "";
        public String dhcpOffTime = "";
        public String ALLNET = "";
        public String IPAddress = "";
        public String Netmask = "";
        public String Gateway = "";
        public String DNS1 = "";
        public String DNS2 = "";
        public String hostname = "";
        public String MTU = "";

        /**
         * Each value is wrapped in single quotes, so an empty string shows as '' instead of
         * vanishing between the separators.
         */
        @Override
        public String toString() {
            return "LANConfig{" +
                    "MacAddress='" + MacAddress + '\'' +
                    ", DHCP='" + DHCP + '\'' +
                    ", dhcpOffTime='" + dhcpOffTime + '\'' +
                    ", ALLNET='" + ALLNET + '\'' +
                    ", IPAddress='" + IPAddress + '\'' +
                    ", Netmask='" + Netmask + '\'' +
                    ", Gateway='" + Gateway + '\'' +
                    ", DNS1='" + DNS1 + '\'' +
                    ", DNS2='" + DNS2 + '\'' +
                    ", hostname='" + hostname + '\'' +
                    ", MTU='" + MTU + '\'' +
                    '}';
        }
    }

    /**
     * Holds the WIFIConfig element's attributes plus the two child elements fromXml recognises
     * under it. Unlike the access-point section, it also carries ESSID_UTF8 and the ping-watch
     * child.
     */
    public static class WIFIConfig{

        public String Version = "";
        public String Enable = "";
        public String DHCP = "";
        public String IPAddress = "";
        public String Netmask = "";
        public String Gateway = "";
        public String OperationMode = "";
        public String MacAddress = "";
        public String ChannelNumber = "";
        public String Region = "";
        public String ESSID = "";
        /**
         * Stored as raw attribute text, independent of ESSID. Nothing here converts between the
         * two or checks that they agree.
         */
        public String ESSID_UTF8 = "";
        public String BitRate = "";
        public String MacMode = "";

        /**
         * Both child objects stay null unless the matching child element appears inside
         * WIFIConfig. toXMLString dereferences both of them, and also the WEP and WPA objects
         * inside wirelessEncrypt.
         */
        public WirelessEncrypt wirelessEncrypt;
        public PingWatchConfig pingWatchConfig;

        /**
         * Nested objects print through their own toString, or as null when absent.
         */
        @Override
        public String toString() {
            return "WIFIConfig{" +
                    "Version='" + Version + '\'' +
                    ", Enable='" + Enable + '\'' +
                    ", DHCP='" + DHCP + '\'' +
                    ", IPAddress='" + IPAddress + '\'' +
                    ", Netmask='" + Netmask + '\'' +
                    ", Gateway='" + Gateway + '\'' +
                    ", OperationMode='" + OperationMode + '\'' +
                    ", MacAddress='" + MacAddress + '\'' +
                    ", ChannelNumber='" + ChannelNumber + '\'' +
                    ", Region='" + Region + '\'' +
                    ", ESSID='" + ESSID + '\'' +
                    ", ESSID_UTF8='" + ESSID_UTF8 + '\'' +
                    ", BitRate='" + BitRate + '\'' +
                    ", MacMode='" + MacMode + '\'' +
                    ", wirelessEncrypt=" + wirelessEncrypt +
                    ", pingWatchConfig=" + pingWatchConfig +
                    '}';
        }

        /**
         * Settings read from a PingWatchConfig child of WIFIConfig. fromXml looks for this element
         * only there, never under WIFIApConfig.
         */
        public static class PingWatchConfig {
            public String Enable = "";
            public String PingAddress = "";
            public String Interval = "";
            public String MaxFail = "";

            @Override
            public String toString() {
                return "PingWatchConfig{" +
                        "Enable='" + Enable + '\'' +
                        ", PingAddress='" + PingAddress + '\'' +
                        ", Interval='" + Interval + '\'' +
                        ", MaxFail='" + MaxFail + '\'' +
                        '}';
            }
        }
    }

    /**
     * Access-point counterpart of WIFIConfig with fewer attributes: it has no DHCP, Gateway,
     * OperationMode or ESSID_UTF8, and no ping-watch child. fromXml builds a separate
     * wirelessEncrypt instance for it, so after parsing, editing one section's encryption does not
     * touch the other's.
     */
    public static class WIFIApConfig{
        public String Version = "";
        public String Enable = "";
        public String IPAddress = "";
        public String Netmask = "";
        public String MacAddress = "";
        public String ChannelNumber = "";
        public String Region = "";
        public String ESSID = "";
        public String BitRate = "";
        public String MacMode = "";

        /**
         * Null until a WirelessEncrypt child is parsed. toXMLString requires this object and both
         * of its nested objects.
         */
        public WirelessEncrypt wirelessEncrypt;

        @Override
        public String toString() {
            return "WIFIApConfig{" +
                    "Version='" + Version + '\'' +
                    ", Enable='" + Enable + '\'' +
                    ", IPAddress='" + IPAddress + '\'' +
                    ", Netmask='" + Netmask + '\'' +
                    ", MacAddress='" + MacAddress + '\'' +
                    ", ChannelNumber='" + ChannelNumber + '\'' +
                    ", Region='" + Region + '\'' +
                    ", ESSID='" + ESSID + '\'' +
                    ", BitRate='" + BitRate + '\'' +
                    ", MacMode='" + MacMode + '\'' +
                    ", wirelessEncrypt=" + wirelessEncrypt +
                    '}';
        }
    }

    /**
     * Encryption block used by both WIFIConfig and WIFIApConfig. The outer Enable and EncryptType
     * come from the WirelessEncrypt element itself. The WEP and WPA details come from its two
     * optional child elements.
     */
    public static class WirelessEncrypt{
        public String Enable = "";
        /**
         * Distinct from the EncryptType fields inside WEPEncrypt and WPAEncrypt, which are read
         * from the child elements' own attributes. The three are never compared or reconciled.
         */
        public String EncryptType = "";

        /**
         * Both can be filled at once. fromXml reads every WEPEncrypt and WPAEncrypt child
         * regardless of the outer EncryptType, and TEST_XML has both present. Either one stays
         * null when its child element is absent.
         */
        public WEPEncrypt wepEncrypt;
        public WPAEncrypt wpaEncrypt;

        /**
         * Attributes of a WEPEncrypt element. KeyIndex and KeyValue are kept as text and never
         * parsed or length-checked.
         */
        public static class WEPEncrypt {
            public String AuthMode = "";
            public String KeyIndex = "";
            public String EncryptType = "";
            public String KeyMode = "";
            public String KeyValue = "";

            @Override
            public String toString() {
                return "WEPEncrypt{" +
                        "AuthMode='" + AuthMode + '\'' +
                        ", KeyIndex='" + KeyIndex + '\'' +
                        ", EncryptType='" + EncryptType + '\'' +
                        ", KeyMode='" + KeyMode + '\'' +
                        ", KeyValue='" + KeyValue + '\'' +
                        '}';
            }
        }

        /**
         * Attributes of a WPAEncrypt element. Three of its names also appear on WEPEncrypt, but
         * each element's values are read independently.
         */
        public static class WPAEncrypt {
            public String EncryptType = "";
            public String AuthMode = "";
            public String KeyValue = "";

            @Override
            public String toString() {
                return "WPAEncrypt{" +
                        "EncryptType='" + EncryptType + '\'' +
                        ", AuthMode='" + AuthMode + '\'' +
                        ", KeyValue='" + KeyValue + '\'' +
                        '}';
            }
        }
    }

    /**
     * Attributes of AlarmServerConfig. withattachment is kept as its text, for example 0, not as a
     * boolean.
     */
    public static class AlarmServerConfig{
        public String url = "";
        public String withattachment = "";
        public String Username = "";
        /**
         * Copied in and written back verbatim; this class never transforms the value in either
         * direction.
         */
        public String EncryptPwd = "";

        @Override
        public String toString() {
            return "AlarmServerConfig{" +
                    "url='" + url + '\'' +
                    ", withattachment='" + withattachment + '\'' +
                    ", Username='" + Username + '\'' +
                    ", EncryptPwd='" + EncryptPwd + '\'' +
                    '}';
        }
    }

    /**
     * Attributes of ADSLConfig. Enable holds the flag text exactly as given.
     */
    public static class ADSLConfig{
        public String Enable = "";
        public String Username = "";
        public String EncryptPwd = "";

        @Override
        public String toString() {
            return "ADSLConfig{" +
                    "Enable='" + Enable + '\'' +
                    ", Username='" + Username + '\'' +
                    ", EncryptPwd='" + EncryptPwd + '\'' +
                    '}';
        }
    }

    public static class DDNSConfig{
        public String Enable = "";
        public String Server = "";
        public String Domain = "";
        public String Username = "";
        public String EncryptPwd = "";
        /**
         * Kept as text, for example 600 in TEST_XML, with no unit or range enforced here.
         */
        public String FreshInterval = "";
        /**
         * One string for the whole list; its comma and semicolon separators are never split here.
         * Those characters need no escaping, so xmlAttr writes the list back unchanged unless it
         * holds one of the five reserved characters.
         */
        public String DdnsTypeList = "";

        @Override
        public String toString() {
            return "DDNSConfig{" +
                    "Enable='" + Enable + '\'' +
                    ", Server='" + Server + '\'' +
                    ", Domain='" + Domain + '\'' +
                    ", Username='" + Username + '\'' +
                    ", EncryptPwd='" + EncryptPwd + '\'' +
                    ", FreshInterval='" + FreshInterval + '\'' +
                    ", DdnsTypeList='" + DdnsTypeList + '\'' +
                    '}';
        }
    }

    /**
     * Single-attribute section. toXMLString still writes the element even when Enable is empty.
     */
    public static class UPNPConfig{
        public String Enable = "";

        @Override
        public String toString() {
            return "UPNPConfig{" +
                    "Enable='" + Enable + '\'' +
                    '}';
        }
    }

    /**
     * Attributes of G3Config. APN is the only value fromXml alters; the rest are copied as they
     * are.
     */
    public static class G3Config{
        public String Enable = "";
        public String Type = "";
        public String DialNumber = "";
        /**
         * Holds the APN with every double-quote character removed at parse time. If a caller sets
         * it to a value containing quotes, toXMLString writes them as &quot; entities, and the
         * next parse removes them again.
         */
        public String APN = "";
        public String Username = "";
        public String EncryptPwd = "";
        public String DialOption = "";
        public String CenterNumber = "";
        public String SMSC = "";

        @Override
        public String toString() {
            return "G3Config{" +
                    "Enable='" + Enable + '\'' +
                    ", Type='" + Type + '\'' +
                    ", DialNumber='" + DialNumber + '\'' +
                    ", APN='" + APN + '\'' +
                    ", Username='" + Username + '\'' +
                    ", EncryptPwd='" + EncryptPwd + '\'' +
                    ", DialOption='" + DialOption + '\'' +
                    ", CenterNumber='" + CenterNumber + '\'' +
                    ", SMSC='" + SMSC + '\'' +
                    '}';
        }
    }

    /**
     * Attributes of PPTPConfig. Its MTU is separate from LANConfig's MTU and is read only from
     * this element.
     */
    public static class PPTPConfig{
        public String  Enable = "";
        public String Server = "";
        public String Username = "";
        public String EncryptPwd = "";
        public String MTU = "";

        @Override
        public String toString() {
            return "PPTPConfig{" +
                    "Enable='" + Enable + '\'' +
                    ", Server='" + Server + '\'' +
                    ", Username='" + Username + '\'' +
                    ", EncryptPwd='" + EncryptPwd + '\'' +
                    ", MTU='" + MTU + '\'' +
                    '}';
        }
    }

    /**
     * Attributes of P2PConfig. Type is kept as its text, for example 10 in TEST_XML.
     */
    public static class P2PConfig{
        public String Enable = "";
        public String Type = "";
        public String Authcode = "";

        @Override
        public String toString() {
            return "P2PConfig{" +
                    "Enable='" + Enable + '\'' +
                    ", Type='" + Type + '\'' +
                    ", Authcode='" + Authcode + '\'' +
                    '}';
        }
    }



    /**
     * Parses a complete NetworkConfig document and returns the populated object. It returns null
     * when the text is not well-formed, the parser cannot be created, reading fails, or the root
     * element is not named NetworkConfig. Only elements directly under the root are matched, by
     * exact, case-sensitive node name, and unknown elements and attributes are skipped without
     * error. A null xml argument throws NullPointerException from getBytes, which none of the
     * catch blocks handle.
     */
    public static NetworkConfig fromXml(String xml){

        // A new factory per call, so the feature settings below apply only to this parse and no
        // parser state is shared between calls.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Block external entities where the parser supports it
        try {
            // setFeature throws ParserConfigurationException when the implementation rejects a
            // feature. Both calls share one try, so a rejection here also skips the second call,
            // and parsing then goes on with the factory's defaults for whatever was not set.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        // Everything from builder creation to building the result sits in one try. Any checked
        // parse or read error therefore ends the method through the catch blocks below and a null
        // return.
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The string is encoded with the platform default charset. The length argument equals
            // the size of the whole array, so every byte reaches the parser.
            Document document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes(),0,xml.getBytes().length));
            // These are the children of the Document itself, not of the root element: the root
            // plus any top-level comments or processing instructions, which the name test below
            // passes over.
            NodeList nodeList = document.getChildNodes();

            for(int i = 0 ; i < nodeList.getLength() ; i++){
                Node item = nodeList.item(i);
                // Exact, case-sensitive comparison with the tag as written. A root named
                // networkconfig fails it, and the method then returns null.
                if(item.getNodeName().equals("NetworkConfig")){
                    //网络配置
                    NetworkConfig networkConfig = new NetworkConfig();

                    // Child list of the root. It includes the whitespace text nodes between
                    // elements, named #text, which match no branch below and are skipped.
                    NodeList items = item.getChildNodes();
                    // An empty root element gives back an object whose ten section fields are all
                    // null.
                    if(items != null){

                        // One pass over the root's children. The if-else chain picks at most one
                        // section per child by name, so the order of sections in the input does
                        // not matter.
                        for(int j = 0 ; j < items.getLength() ; j++){
                            Node networkConfigItem = items.item(j);

                            //LAN配置
                            if(networkConfigItem.getNodeName().equals("LANConfig")){

                                // Each attribute check casts to Element, which relies on a node
                                // with this name being an element. hasAttribute is tested first
                                // because getNamedItem yields null for an absent attribute, and
                                // calling getTextContent on that null would throw.
                                LANConfig lanConfig = new LANConfig();

                                //MacAddress
                                if(((Element) networkConfigItem).hasAttribute("MacAddress")){
                                    // On an attribute node, getTextContent gives the value with
                                    // entity and character references already resolved, so &amp;
                                    // in the input arrives here as a single &.
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MacAddress").getTextContent();
                                    // The empty-string default is overwritten only when the
                                    // attribute exists; a missing attribute leaves "" in place.
                                    lanConfig.MacAddress = attrValue;
                                }
                                //DHCP
                                if(((Element) networkConfigItem).hasAttribute("DHCP")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DHCP").getTextContent();
                                    lanConfig.DHCP = attrValue;
                                }
                                //dhcpOffTime
                                if(((Element) networkConfigItem).hasAttribute("dhcpOffTime")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("dhcpOffTime").getTextContent();
                                    lanConfig.dhcpOffTime = attrValue;
                                }
                                //ALLNET
                                if(((Element) networkConfigItem).hasAttribute("ALLNET")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ALLNET").getTextContent();
                                    lanConfig.ALLNET = attrValue;
                                }
                                //IPAddress
                                if(((Element) networkConfigItem).hasAttribute("IPAddress")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("IPAddress").getTextContent();
                                    lanConfig.IPAddress = attrValue;
                                }
                                //Netmask
                                if(((Element) networkConfigItem).hasAttribute("Netmask")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Netmask").getTextContent();
                                    lanConfig.Netmask = attrValue;
                                }
                                //Gateway
                                if(((Element) networkConfigItem).hasAttribute("Gateway")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Gateway").getTextContent();
                                    lanConfig.Gateway = attrValue;
                                }
                                //DNS1
                                if(((Element) networkConfigItem).hasAttribute("DNS1")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DNS1").getTextContent();
                                    lanConfig.DNS1 = attrValue;
                                }
                                //DNS2
                                if(((Element) networkConfigItem).hasAttribute("DNS2")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DNS2").getTextContent();
                                    lanConfig.DNS2 = attrValue;
                                }
                                //hostname
                                if(((Element) networkConfigItem).hasAttribute("hostname")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("hostname").getTextContent();
                                    lanConfig.hostname = attrValue;
                                }
                                //MTU
                                if(((Element) networkConfigItem).hasAttribute("MTU")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MTU").getTextContent();
                                    lanConfig.MTU = attrValue;
                                }

                                // Assigned after all attributes are copied. A second LANConfig
                                // element later in the root replaces this object entirely instead
                                // of merging with it.
                                networkConfig.lanConfig = lanConfig;
                            }
                            //WIFI配置
                            else if(networkConfigItem.getNodeName().equals("WIFIConfig")){
                                // Same pattern as LANConfig: start from empty-string defaults and
                                // overwrite only the attributes that are present.
                                WIFIConfig wifiConfig = new WIFIConfig();
                                //Version
                                if(((Element) networkConfigItem).hasAttribute("Version")){
                                    // hasAttribute tests presence only. An attribute written as
                                    // Version="" is present, so the field is set to "", which
                                    // looks the same as when the attribute is absent.
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Version").getTextContent();
                                    wifiConfig.Version = attrValue;
                                }
                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    wifiConfig.Enable = attrValue;
                                }
                                //DHCP
                                if(((Element) networkConfigItem).hasAttribute("DHCP")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DHCP").getTextContent();
                                    wifiConfig.DHCP = attrValue;
                                }
                                //IPAddress
                                if(((Element) networkConfigItem).hasAttribute("IPAddress")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("IPAddress").getTextContent();
                                    wifiConfig.IPAddress = attrValue;
                                }
                                //Netmask
                                if(((Element) networkConfigItem).hasAttribute("Netmask")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Netmask").getTextContent();
                                    wifiConfig.Netmask = attrValue;
                                }
                                //Gateway
                                if(((Element) networkConfigItem).hasAttribute("Gateway")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Gateway").getTextContent();
                                    wifiConfig.Gateway = attrValue;
                                }
                                //OperationMode
                                if(((Element) networkConfigItem).hasAttribute("OperationMode")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("OperationMode").getTextContent();
                                    wifiConfig.OperationMode = attrValue;
                                }
                                //MacAddress
                                if(((Element) networkConfigItem).hasAttribute("MacAddress")){
                                    // In TEST_XML this attribute is present but empty, so the
                                    // field ends up "" through this branch instead of through the
                                    // default.
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MacAddress").getTextContent();
                                    wifiConfig.MacAddress = attrValue;
                                }
                                //ChannelNumber
                                if(((Element) networkConfigItem).hasAttribute("ChannelNumber")){
                                    // ChannelNumber is kept as text; a value of 0 is copied like
                                    // any other and gets no special meaning here.
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ChannelNumber").getTextContent();
                                    wifiConfig.ChannelNumber = attrValue;
                                }
                                //Region
                                if(((Element) networkConfigItem).hasAttribute("Region")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Region").getTextContent();
                                    wifiConfig.Region = attrValue;
                                }
                                //ESSID
                                if(((Element) networkConfigItem).hasAttribute("ESSID")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ESSID").getTextContent();
                                    wifiConfig.ESSID = attrValue;
                                }
                                //ESSID_UTF8
                                if(((Element) networkConfigItem).hasAttribute("ESSID_UTF8")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ESSID_UTF8").getTextContent();
                                    wifiConfig.ESSID_UTF8 = attrValue;
                                }
                                //BitRate
                                if(((Element) networkConfigItem).hasAttribute("BitRate")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("BitRate").getTextContent();
                                    wifiConfig.BitRate = attrValue;
                                }
                                //MacMode
                                if(((Element) networkConfigItem).hasAttribute("MacMode")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MacMode").getTextContent();
                                    wifiConfig.MacMode = attrValue;
                                }


                                // Second level of the walk: WIFIConfig's own children, again
                                // including whitespace text nodes that match neither name below.
                                NodeList wifiItems = networkConfigItem.getChildNodes();
                                if(wifiItems != null){

                                    for(int k = 0 ; k < wifiItems.getLength() ; k++){
                                        Node wifiItem = wifiItems.item(k);

                                        // Only WirelessEncrypt and PingWatchConfig are recognised
                                        // here; any other child element is ignored without error.
                                        if(wifiItem.getNodeName().equals("WirelessEncrypt")){
                                            // A new object per WirelessEncrypt element, so a
                                            // repeated element discards the earlier one once it is
                                            // assigned below.
                                            WirelessEncrypt wirelessEncrypt = new WirelessEncrypt();

                                            //Enable
                                            if(((Element) wifiItem).hasAttribute("Enable")){
                                                String attrValue = wifiItem.getAttributes().getNamedItem("Enable").getTextContent();
                                                wirelessEncrypt.Enable = attrValue;
                                            }
                                            //EncryptType
                                            if(((Element) wifiItem).hasAttribute("EncryptType")){
                                                String attrValue = wifiItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                wirelessEncrypt.EncryptType = attrValue;
                                            }

                                            // Third level: the children of WirelessEncrypt,
                                            // scanned for WEPEncrypt and WPAEncrypt in whatever
                                            // order they appear.
                                            NodeList encryptItems = wifiItem.getChildNodes();
                                            if(encryptItems != null){
                                                // A WirelessEncrypt with no child elements leaves
                                                // both wepEncrypt and wpaEncrypt null, and
                                                // toXMLString cannot serialise that.
                                                for(int z = 0 ; z < encryptItems.getLength() ; z++){
                                                    Node encryptItem = encryptItems.item(z);

                                                    // WEP details are read whenever the element exists,
                                                    // independent of the outer EncryptType. In TEST_XML
                                                    // the outer type is wpa, yet both children are
                                                    // filled.
                                                    if(encryptItem.getNodeName().equals("WEPEncrypt")){
                                                        // Starts from empty-string defaults like every other
                                                        // holder.
                                                        WirelessEncrypt.WEPEncrypt wepEncrypt = new WirelessEncrypt.WEPEncrypt();

                                                        //AuthMode
                                                        if(((Element) encryptItem).hasAttribute("AuthMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("AuthMode").getTextContent();
                                                            wepEncrypt.AuthMode = attrValue;
                                                        }
                                                        //KeyIndex
                                                        if(((Element) encryptItem).hasAttribute("KeyIndex")){
                                                            // KeyIndex is text; a value such as 1 is not checked
                                                            // against any range.
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyIndex").getTextContent();
                                                            wepEncrypt.KeyIndex = attrValue;
                                                        }
                                                        //EncryptType
                                                        if(((Element) encryptItem).hasAttribute("EncryptType")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                            wepEncrypt.EncryptType = attrValue;
                                                        }
                                                        //KeyMode
                                                        if(((Element) encryptItem).hasAttribute("KeyMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyMode").getTextContent();
                                                            wepEncrypt.KeyMode = attrValue;
                                                        }
                                                        //KeyValue
                                                        if(((Element) encryptItem).hasAttribute("KeyValue")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyValue").getTextContent();
                                                            wepEncrypt.KeyValue = attrValue;
                                                        }

                                                        // A repeated WEPEncrypt inside the same block
                                                        // replaces the earlier one, so the last one in
                                                        // document order wins.
                                                        wirelessEncrypt.wepEncrypt = wepEncrypt;
                                                    }else if(encryptItem.getNodeName().equals("WPAEncrypt")){
                                                        // Reads only EncryptType, AuthMode and KeyValue;
                                                        // other attributes on a WPAEncrypt element are
                                                        // skipped.
                                                        WirelessEncrypt.WPAEncrypt wpaEncrypt = new WirelessEncrypt.WPAEncrypt();

                                                        //EncryptType
                                                        if(((Element) encryptItem).hasAttribute("EncryptType")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                            wpaEncrypt.EncryptType = attrValue;
                                                        }
                                                        //AuthMode
                                                        if(((Element) encryptItem).hasAttribute("AuthMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("AuthMode").getTextContent();
                                                            wpaEncrypt.AuthMode = attrValue;
                                                        }
                                                        //KeyValue
                                                        if(((Element) encryptItem).hasAttribute("KeyValue")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyValue").getTextContent();
                                                            wpaEncrypt.KeyValue = attrValue;
                                                        }

                                                        // Same last-one-wins rule as for WEPEncrypt.
                                                        wirelessEncrypt.wpaEncrypt = wpaEncrypt;
                                                    }
                                                }
                                            }

                                            // The assignment comes after the inner loop finishes,
                                            // so wifiConfig receives the block with whatever WEP
                                            // and WPA children were found.
                                            wifiConfig.wirelessEncrypt = wirelessEncrypt;
                                        }else if(wifiItem.getNodeName().equals("PingWatchConfig")){
                                            // Four attributes, each copied only when present;
                                            // missing ones stay empty strings.
                                            WIFIConfig.PingWatchConfig pingWatchConfig = new WIFIConfig.PingWatchConfig();

                                            //Enable
                                            if(((Element) wifiItem).hasAttribute("Enable")){
                                                String attrValue = wifiItem.getAttributes().getNamedItem("Enable").getTextContent();
                                                pingWatchConfig.Enable = attrValue;
                                            }
                                            //PingAddress
                                            if(((Element) wifiItem).hasAttribute("PingAddress")){
                                                String attrValue = wifiItem.getAttributes().getNamedItem("PingAddress").getTextContent();
                                                pingWatchConfig.PingAddress = attrValue;
                                            }
                                            //Interval
                                            if(((Element) wifiItem).hasAttribute("Interval")){
                                                // Interval and MaxFail are kept as text; the zero
                                                // values in TEST_XML are copied like any others.
                                                String attrValue = wifiItem.getAttributes().getNamedItem("Interval").getTextContent();
                                                pingWatchConfig.Interval = attrValue;
                                            }
                                            //MaxFail
                                            if(((Element) wifiItem).hasAttribute("MaxFail")){
                                                String attrValue = wifiItem.getAttributes().getNamedItem("MaxFail").getTextContent();
                                                pingWatchConfig.MaxFail = attrValue;
                                            }

                                            // Replaces any earlier PingWatchConfig read under the
                                            // same WIFIConfig.
                                            wifiConfig.pingWatchConfig = pingWatchConfig;
                                        }
                                    }
                                }

                                // Stored on the result once attribute copying and the child scan
                                // have both finished.
                                networkConfig.wifiConfig = wifiConfig;
                            }
                            //WIFIAP配置
                            else if(networkConfigItem.getNodeName().equals("WIFIApConfig")){
                                // Access-point section, parsed like WIFIConfig but with its own
                                // shorter attribute list.
                                WIFIApConfig wifiApConfig = new WIFIApConfig();
                                //Version
                                if(((Element) networkConfigItem).hasAttribute("Version")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Version").getTextContent();
                                    wifiApConfig.Version = attrValue;
                                }
                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    wifiApConfig.Enable = attrValue;
                                }
                                //IPAddress
                                if(((Element) networkConfigItem).hasAttribute("IPAddress")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("IPAddress").getTextContent();
                                    wifiApConfig.IPAddress = attrValue;
                                }
                                //Netmask
                                if(((Element) networkConfigItem).hasAttribute("Netmask")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Netmask").getTextContent();
                                    wifiApConfig.Netmask = attrValue;
                                }
                                //MacAddress
                                if(((Element) networkConfigItem).hasAttribute("MacAddress")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MacAddress").getTextContent();
                                    wifiApConfig.MacAddress = attrValue;
                                }
                                //ChannelNumber
                                if(((Element) networkConfigItem).hasAttribute("ChannelNumber")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ChannelNumber").getTextContent();
                                    wifiApConfig.ChannelNumber = attrValue;
                                }
                                //Region
                                if(((Element) networkConfigItem).hasAttribute("Region")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Region").getTextContent();
                                    wifiApConfig.Region = attrValue;
                                }
                                //ESSID
                                if(((Element) networkConfigItem).hasAttribute("ESSID")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("ESSID").getTextContent();
                                    wifiApConfig.ESSID = attrValue;
                                }
                                //BitRate
                                if(((Element) networkConfigItem).hasAttribute("BitRate")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("BitRate").getTextContent();
                                    wifiApConfig.BitRate = attrValue;
                                }
                                //MacMode
                                if(((Element) networkConfigItem).hasAttribute("MacMode")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MacMode").getTextContent();
                                    wifiApConfig.MacMode = attrValue;
                                }


                                // Children of WIFIApConfig. This loop recognises only
                                // WirelessEncrypt, so a PingWatchConfig placed here is ignored and
                                // there is no field to hold it.
                                NodeList wifiApItems = networkConfigItem.getChildNodes();
                                if(wifiApItems != null){

                                    for(int k = 0 ; k < wifiApItems.getLength() ; k++){
                                        Node wifiApItem = wifiApItems.item(k);

                                        if(wifiApItem.getNodeName().equals("WirelessEncrypt")){
                                            // This block repeats the WIFIConfig encryption parsing
                                            // line for line. A change to how WEP or WPA attributes
                                            // are read has to be made in both places to keep the
                                            // two sections consistent.
                                            WirelessEncrypt wirelessEncrypt = new WirelessEncrypt();

                                            //Enable
                                            if(((Element) wifiApItem).hasAttribute("Enable")){
                                                String attrValue = wifiApItem.getAttributes().getNamedItem("Enable").getTextContent();
                                                wirelessEncrypt.Enable = attrValue;
                                            }
                                            //EncryptType
                                            if(((Element) wifiApItem).hasAttribute("EncryptType")){
                                                String attrValue = wifiApItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                wirelessEncrypt.EncryptType = attrValue;
                                            }

                                            NodeList encryptItems = wifiApItem.getChildNodes();
                                            if(encryptItems != null){
                                                for(int z = 0 ; z < encryptItems.getLength() ; z++){
                                                    Node encryptItem = encryptItems.item(z);

                                                    // Same WEP-then-WPA name matching as in the client
                                                    // section, with the same last-one-wins behaviour for
                                                    // repeats.
                                                    if(encryptItem.getNodeName().equals("WEPEncrypt")){
                                                        WirelessEncrypt.WEPEncrypt wepEncrypt = new WirelessEncrypt.WEPEncrypt();

                                                        //AuthMode
                                                        if(((Element) encryptItem).hasAttribute("AuthMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("AuthMode").getTextContent();
                                                            wepEncrypt.AuthMode = attrValue;
                                                        }
                                                        //KeyIndex
                                                        if(((Element) encryptItem).hasAttribute("KeyIndex")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyIndex").getTextContent();
                                                            wepEncrypt.KeyIndex = attrValue;
                                                        }
                                                        //EncryptType
                                                        if(((Element) encryptItem).hasAttribute("EncryptType")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                            wepEncrypt.EncryptType = attrValue;
                                                        }
                                                        //KeyMode
                                                        if(((Element) encryptItem).hasAttribute("KeyMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyMode").getTextContent();
                                                            wepEncrypt.KeyMode = attrValue;
                                                        }
                                                        //KeyValue
                                                        if(((Element) encryptItem).hasAttribute("KeyValue")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyValue").getTextContent();
                                                            wepEncrypt.KeyValue = attrValue;
                                                        }

                                                        wirelessEncrypt.wepEncrypt = wepEncrypt;
                                                    }else if(encryptItem.getNodeName().equals("WPAEncrypt")){
                                                        WirelessEncrypt.WPAEncrypt wpaEncrypt = new WirelessEncrypt.WPAEncrypt();

                                                        //EncryptType
                                                        if(((Element) encryptItem).hasAttribute("EncryptType")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("EncryptType").getTextContent();
                                                            wpaEncrypt.EncryptType = attrValue;
                                                        }
                                                        //AuthMode
                                                        if(((Element) encryptItem).hasAttribute("AuthMode")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("AuthMode").getTextContent();
                                                            wpaEncrypt.AuthMode = attrValue;
                                                        }
                                                        //KeyValue
                                                        if(((Element) encryptItem).hasAttribute("KeyValue")){
                                                            String attrValue = encryptItem.getAttributes().getNamedItem("KeyValue").getTextContent();
                                                            wpaEncrypt.KeyValue = attrValue;
                                                        }

                                                        wirelessEncrypt.wpaEncrypt = wpaEncrypt;
                                                    }
                                                }
                                            }

                                            // Attached after the encryption children are read; it
                                            // is a separate object from the one under wifiConfig.
                                            wifiApConfig.wirelessEncrypt = wirelessEncrypt;
                                        }
                                    }
                                }

                                // toXMLString needs this section and its wirelessEncrypt to be
                                // set, so an input whose WIFIApConfig has no WirelessEncrypt child
                                // parses but cannot be serialised.
                                networkConfig.wifiApConfig = wifiApConfig;
                            }
                            //报警服务器配置
                            else if(networkConfigItem.getNodeName().equals("AlarmServerConfig")){
                                // Four flat attributes. url and Username are copied without any
                                // format check, and an empty url stays empty.
                                AlarmServerConfig alarmServerConfig = new AlarmServerConfig();

                                //url
                                if(((Element) networkConfigItem).hasAttribute("url")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("url").getTextContent();
                                    alarmServerConfig.url = attrValue;
                                }
                                //withattachment
                                if(((Element) networkConfigItem).hasAttribute("withattachment")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("withattachment").getTextContent();
                                    alarmServerConfig.withattachment = attrValue;
                                }
                                //Username
                                if(((Element) networkConfigItem).hasAttribute("Username")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Username").getTextContent();
                                    alarmServerConfig.Username = attrValue;
                                }
                                //EncryptPwd
                                if(((Element) networkConfigItem).hasAttribute("EncryptPwd")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("EncryptPwd").getTextContent();
                                    alarmServerConfig.EncryptPwd = attrValue;
                                }

                                networkConfig.alarmServerConfig = alarmServerConfig;
                            }
                            //ADSL配置
                            else if(networkConfigItem.getNodeName().equals("ADSLConfig")){
                                // Three flat attributes, each copied only when present.
                                ADSLConfig adslConfig = new ADSLConfig();

                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    adslConfig.Enable = attrValue;
                                }

                                //Username
                                if(((Element) networkConfigItem).hasAttribute("Username")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Username").getTextContent();
                                    adslConfig.Username = attrValue;
                                }

                                //EncryptPwd
                                if(((Element) networkConfigItem).hasAttribute("EncryptPwd")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("EncryptPwd").getTextContent();
                                    adslConfig.EncryptPwd = attrValue;
                                }

                                networkConfig.adslConfig = adslConfig;
                            }
                            //DDNS配置
                            else if(networkConfigItem.getNodeName().equals("DDNSConfig")){
                                // Seven flat attributes. DdnsTypeList is taken as one undivided
                                // string.
                                DDNSConfig ddnsConfig = new DDNSConfig();
                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    ddnsConfig.Enable = attrValue;
                                }
                                //Server
                                if(((Element) networkConfigItem).hasAttribute("Server")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Server").getTextContent();
                                    ddnsConfig.Server = attrValue;
                                }
                                //Domain
                                if(((Element) networkConfigItem).hasAttribute("Domain")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Domain").getTextContent();
                                    ddnsConfig.Domain = attrValue;
                                }
                                //Username
                                if(((Element) networkConfigItem).hasAttribute("Username")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Username").getTextContent();
                                    ddnsConfig.Username = attrValue;
                                }
                                //EncryptPwd
                                if(((Element) networkConfigItem).hasAttribute("EncryptPwd")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("EncryptPwd").getTextContent();
                                    ddnsConfig.EncryptPwd = attrValue;
                                }
                                //FreshInterval
                                if(((Element) networkConfigItem).hasAttribute("FreshInterval")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("FreshInterval").getTextContent();
                                    ddnsConfig.FreshInterval = attrValue;
                                }
                                //DdnsTypeList
                                if(((Element) networkConfigItem).hasAttribute("DdnsTypeList")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DdnsTypeList").getTextContent();
                                    ddnsConfig.DdnsTypeList = attrValue;
                                }

                                networkConfig.ddnsConfig = ddnsConfig;
                            }
                            //UPNP配置
                            else if(networkConfigItem.getNodeName().equals("UPNPConfig")){
                                // Only Enable is read; this parser looks at no children of
                                // UPNPConfig.
                                UPNPConfig upnpConfig = new UPNPConfig();

                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    upnpConfig.Enable = attrValue;
                                }

                                networkConfig.upnpConfig = upnpConfig;
                            }
                            //3G配置
                            else if(networkConfigItem.getNodeName().equals("G3Config")){
                                // Nine attributes. The APN branch is the only place in the parser
                                // that alters a value instead of copying it.
                                G3Config g3Config = new G3Config();

                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    g3Config.Enable = attrValue;
                                }
                                //Type
                                if(((Element) networkConfigItem).hasAttribute("Type")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Type").getTextContent();
                                    g3Config.Type = attrValue;
                                }
                                //DialNumber
                                if(((Element) networkConfigItem).hasAttribute("DialNumber")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DialNumber").getTextContent();
                                    // Copied verbatim. Characters such as * and # need no escaping
                                    // in XML, so they also come through toXMLString unchanged.
                                    g3Config.DialNumber = attrValue;
                                }
                                //APN
                                if(((Element) networkConfigItem).hasAttribute("APN")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("APN").getTextContent();
                                    // The parser has already turned &quot; into a literal quote,
                                    // so the value arrives wrapped in quote marks, and replace
                                    // strips every quote character anywhere in it. Example:
                                    // APN="&quot;UNINET&quot;" parses to "UNINET" with its quotes
                                    // and is stored as UNINET. toXMLString writes the stored value
                                    // back, so after a round trip the attribute reads APN="UNINET"
                                    // and the original quotes are gone. Concatenating with ""
                                    // turns a null into the text null before replace runs.
                                    g3Config.APN = (""+attrValue).replace("\"","");
                                }
                                //Username
                                if(((Element) networkConfigItem).hasAttribute("Username")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Username").getTextContent();
                                    g3Config.Username = attrValue;
                                }
                                //EncryptPwd
                                if(((Element) networkConfigItem).hasAttribute("EncryptPwd")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("EncryptPwd").getTextContent();
                                    g3Config.EncryptPwd = attrValue;
                                }
                                //DialOption
                                if(((Element) networkConfigItem).hasAttribute("DialOption")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("DialOption").getTextContent();
                                    g3Config.DialOption = attrValue;
                                }
                                //CenterNumber
                                if(((Element) networkConfigItem).hasAttribute("CenterNumber")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("CenterNumber").getTextContent();
                                    g3Config.CenterNumber = attrValue;
                                }
                                //SMSC
                                if(((Element) networkConfigItem).hasAttribute("SMSC")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("SMSC").getTextContent();
                                    g3Config.SMSC = attrValue;
                                }

                                // Stored after all nine attributes are handled.
                                networkConfig.g3Config = g3Config;
                            }
                            //PPTP配置
                            else if(networkConfigItem.getNodeName().equals("PPTPConfig")){
                                // Five flat attributes; MTU here is independent of the LAN MTU.
                                PPTPConfig pptpConfig = new PPTPConfig();

                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    pptpConfig.Enable = attrValue;
                                }
                                //Server
                                if(((Element) networkConfigItem).hasAttribute("Server")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Server").getTextContent();
                                    pptpConfig.Server = attrValue;
                                }
                                //Username
                                if(((Element) networkConfigItem).hasAttribute("Username")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Username").getTextContent();
                                    pptpConfig.Username = attrValue;
                                }
                                //EncryptPwd
                                if(((Element) networkConfigItem).hasAttribute("EncryptPwd")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("EncryptPwd").getTextContent();
                                    pptpConfig.EncryptPwd = attrValue;
                                }
                                //MTU
                                if(((Element) networkConfigItem).hasAttribute("MTU")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("MTU").getTextContent();
                                    pptpConfig.MTU = attrValue;
                                }

                                networkConfig.pptpConfig = pptpConfig;
                            }
                            //P2P配置
                            else if(networkConfigItem.getNodeName().equals("P2PConfig")){
                                // Three flat attributes. An empty Authcode attribute is kept as an
                                // empty string, the same as when the attribute is missing.
                                P2PConfig p2PConfig = new P2PConfig();

                                //Enable
                                if(((Element) networkConfigItem).hasAttribute("Enable")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Enable").getTextContent();
                                    p2PConfig.Enable = attrValue;
                                }
                                //Type
                                if(((Element) networkConfigItem).hasAttribute("Type")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Type").getTextContent();
                                    p2PConfig.Type = attrValue;
                                }
                                //Authcode
                                if(((Element) networkConfigItem).hasAttribute("Authcode")){
                                    String attrValue = networkConfigItem.getAttributes().getNamedItem("Authcode").getTextContent();
                                    p2PConfig.Authcode = attrValue;
                                }

                                networkConfig.p2PConfig = p2PConfig;
                            }


                        }
                    }

                    // Returns as soon as the root element has been processed. A well-formed
                    // document has exactly one root element, so no later top-level node could
                    // match anyway.
                    return networkConfig;
                }
            }

        } catch (ParserConfigurationException e) {
            // Builder creation failed; the stack trace is printed and control falls through to the
            // null return.
            e.printStackTrace();
        } catch (IOException e) {
            // Reading the in-memory byte stream failed; it is handled the same way and ends in
            // null.
            e.printStackTrace();
        } catch (SAXException e) {
            // Malformed XML lands here. The caller only sees null, so it cannot tell a parse error
            // from a document whose root is not NetworkConfig.
            e.printStackTrace();
        }

        // Reached after any caught exception, or when no top-level node is named NetworkConfig.
        return null;
    }

    /**
     * Sample document containing every element and attribute fromXml reads, in the same order and
     * spacing that toXMLString produces. main feeds it through a parse-and-serialise round trip.
     * Its APN uses &quot; entities, which exercise the quote-stripping branch. Several attributes
     * are present but empty, which leaves the matching fields as empty strings.
     */
    public static final String TEST_XML = "<NetworkConfig> \n" +
            "  <LANConfig MacAddress=\"F0:00:00:ED:0F:06\" DHCP=\"0\" dhcpOffTime=\"255\" ALLNET=\"0\" IPAddress=\"192.168.4.206\" Netmask=\"255.255.255.0\" Gateway=\"192.168.4.1\" DNS1=\"202.96.134.133\" DNS2=\"202.96.134.133\" hostname=\"IPCAM-ED0F06-D36W_V0\" MTU=\"1400\"/>  \n" +
            "  <WIFIConfig Version=\"2.0\" Enable=\"1\" DHCP=\"1\" IPAddress=\"192.168.0.201\" Netmask=\"255.255.255.0\" Gateway=\"192.168.0.1\" OperationMode=\"managed\" MacAddress=\"\" ChannelNumber=\"0\" Region=\"CN\" ESSID=\"WTD40\" ESSID_UTF8=\"5754443430\" BitRate=\"33\" MacMode=\"9\"> \n" +
            "    <WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\"> \n" +
            "      <WEPEncrypt AuthMode=\"WPA2PSK\" KeyIndex=\"1\" EncryptType=\"WEP64\" KeyMode=\"HEX\" KeyValue=\"88888888\"/>  \n" +
            "      <WPAEncrypt EncryptType=\"AES\" AuthMode=\"WPA2PSK\" KeyValue=\"YOUR_WIFI_PASSWORD\"/> \n" +
            "    </WirelessEncrypt>  \n" +
            "    <PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"0\" MaxFail=\"0\"/> \n" +
            "  </WIFIConfig>  \n" +
            "  <WIFIApConfig Version=\"2.0\" Enable=\"0\" IPAddress=\"\" Netmask=\"\" MacAddress=\"\" ChannelNumber=\"0\" Region=\"\" ESSID=\"AC18-00ED0F06\" BitRate=\"\" MacMode=\"\"> \n" +
            "    <WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\"> \n" +
            "      <WEPEncrypt AuthMode=\"\" KeyIndex=\"0\" EncryptType=\"\" KeyMode=\"\" KeyValue=\"\"/>  \n" +
            "      <WPAEncrypt EncryptType=\"aes\" AuthMode=\"WPA2PSK\" KeyValue=\"88888888\"/> \n" +
            "    </WirelessEncrypt> \n" +
            "  </WIFIApConfig>  \n" +
            "  <AlarmServerConfig url=\"\" withattachment=\"0\" Username=\"\" EncryptPwd=\"69721a299df9f9733a1e745ab1678158\"/>  \n" +
            "  <ADSLConfig Enable=\"0\" Username=\"test@isp.example\" EncryptPwd=\"bb798ad555ccadf3de85c5a74697c589\"/>  \n" +
            "  <DDNSConfig Enable=\"0\" Server=\"3322.org\" Domain=\"test\" Username=\"test\" EncryptPwd=\"7fe2bcf40f6ca474fed7801194f9dbe1\" FreshInterval=\"600\" DdnsTypeList=\"vendorddns,0,http://ddns.vendor.example/,203.0.113.10;\"/>  \n" +
            "  <UPNPConfig Enable=\"0\"/>  \n" +
            "  <G3Config Enable=\"0\" Type=\"0\" DialNumber=\"*99***1#\" APN=\"&quot;UNINET&quot;\" Username=\"\" EncryptPwd=\"69721a299df9f9733a1e745ab1678158\" DialOption=\"0\" CenterNumber=\"\" SMSC=\"\"/>  \n" +
            "  <PPTPConfig Enable=\"0\" Server=\"\" Username=\"\" EncryptPwd=\"69721a299df9f9733a1e745ab1678158\" MTU=\"1460\"/>  \n" +
            "  <P2PConfig Enable=\"1\" Type=\"10\" Authcode=\"\"/> \n" +
            "</NetworkConfig>";

    /**
     * Serialises the whole object in one expression. Element order and the attribute order within
     * each element are fixed, whatever order the original input used. Every section field and the
     * nested wirelessEncrypt, wepEncrypt, wpaEncrypt and pingWatchConfig objects must be non-null,
     * or the first missing one throws NullPointerException. For an object parsed from TEST_XML,
     * the output matches TEST_XML line for line apart from the APN attribute.
     */
    public String toXMLString(){

        // Each value goes through xmlAttr before it is placed between double quotes, so a value
        // containing " or & cannot end the attribute early or start an entity. The markup,
        // newlines and trailing spaces are fixed literal text.
        return "<NetworkConfig> \n" +
                "  <LANConfig MacAddress=\"" + xmlAttr(lanConfig.MacAddress) + "\" DHCP=\"" + xmlAttr(lanConfig.DHCP) + "\" dhcpOffTime=\"" + xmlAttr(lanConfig.dhcpOffTime) + "\" ALLNET=\"" + xmlAttr(lanConfig.ALLNET) + "\" IPAddress=\"" + xmlAttr(lanConfig.IPAddress) + "\" Netmask=\"" + xmlAttr(lanConfig.Netmask) + "\" Gateway=\"" + xmlAttr(lanConfig.Gateway) + "\" DNS1=\"" + xmlAttr(lanConfig.DNS1) + "\" DNS2=\"" + xmlAttr(lanConfig.DNS2) + "\" hostname=\"" + xmlAttr(lanConfig.hostname) + "\" MTU=\"" + xmlAttr(lanConfig.MTU) + "\"/>  \n" +
                "  <WIFIConfig Version=\"" + xmlAttr(wifiConfig.Version)  + "\" Enable=\"" + xmlAttr(wifiConfig.Enable) + "\" DHCP=\"" + xmlAttr(wifiConfig.DHCP) + "\" IPAddress=\"" + xmlAttr(wifiConfig.IPAddress) + "\" Netmask=\"" + xmlAttr(wifiConfig.Netmask) + "\" Gateway=\"" + xmlAttr(wifiConfig.Gateway) + "\" OperationMode=\"" + xmlAttr(wifiConfig.OperationMode) + "\" MacAddress=\"" + xmlAttr(wifiConfig.MacAddress) + "\" ChannelNumber=\"" + xmlAttr(wifiConfig.ChannelNumber) + "\" Region=\"" + xmlAttr(wifiConfig.Region) + "\" ESSID=\"" + xmlAttr(wifiConfig.ESSID) + "\" ESSID_UTF8=\"" + xmlAttr(wifiConfig.ESSID_UTF8) + "\" BitRate=\"" + xmlAttr(wifiConfig.BitRate) + "\" MacMode=\"" + xmlAttr(wifiConfig.MacMode) + "\"> \n" +
                "    <WirelessEncrypt Enable=\"" + xmlAttr(wifiConfig.wirelessEncrypt.Enable) + "\" EncryptType=\"" + xmlAttr(wifiConfig.wirelessEncrypt.EncryptType) + "\"> \n" +
                "      <WEPEncrypt AuthMode=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wepEncrypt.AuthMode) + "\" KeyIndex=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wepEncrypt.KeyIndex) + "\" EncryptType=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wepEncrypt.EncryptType) + "\" KeyMode=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wepEncrypt.KeyMode) + "\" KeyValue=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wepEncrypt.KeyValue) + "\"/>  \n" +
                "      <WPAEncrypt EncryptType=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wpaEncrypt.EncryptType) + "\" AuthMode=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wpaEncrypt.AuthMode) + "\" KeyValue=\"" + xmlAttr(wifiConfig.wirelessEncrypt.wpaEncrypt.KeyValue) + "\"/> \n" +
                "    </WirelessEncrypt>  \n" +
                "    <PingWatchConfig Enable=\"" + xmlAttr(wifiConfig.pingWatchConfig.Enable) + "\" PingAddress=\"" + xmlAttr(wifiConfig.pingWatchConfig.PingAddress) + "\" Interval=\"" + xmlAttr(wifiConfig.pingWatchConfig.Interval) + "\" MaxFail=\"" + xmlAttr(wifiConfig.pingWatchConfig.MaxFail) + "\"/> \n" +
                "  </WIFIConfig>  \n" +
                "  <WIFIApConfig Version=\"" + xmlAttr(wifiApConfig.Version) + "\" Enable=\"" + xmlAttr(wifiApConfig.Enable) + "\" IPAddress=\"" + xmlAttr(wifiApConfig.IPAddress) + "\" Netmask=\"" + xmlAttr(wifiApConfig.Netmask) + "\" MacAddress=\"" + xmlAttr(wifiApConfig.MacAddress) + "\" ChannelNumber=\"" + xmlAttr(wifiApConfig.ChannelNumber) + "\" Region=\"" + xmlAttr(wifiApConfig.Region) + "\" ESSID=\"" + xmlAttr(wifiApConfig.ESSID) + "\" BitRate=\"" + xmlAttr(wifiApConfig.BitRate) + "\" MacMode=\"" + xmlAttr(wifiApConfig.MacMode) + "\"> \n" +
                "    <WirelessEncrypt Enable=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.Enable) + "\" EncryptType=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.EncryptType) + "\"> \n" +
                "      <WEPEncrypt AuthMode=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wepEncrypt.AuthMode) + "\" KeyIndex=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wepEncrypt.KeyIndex) + "\" EncryptType=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wepEncrypt.EncryptType) + "\" KeyMode=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wepEncrypt.KeyMode) + "\" KeyValue=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wepEncrypt.KeyValue) + "\"/>  \n" +
                "      <WPAEncrypt EncryptType=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wpaEncrypt.EncryptType) + "\" AuthMode=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wpaEncrypt.AuthMode) + "\" KeyValue=\"" + xmlAttr(wifiApConfig.wirelessEncrypt.wpaEncrypt.KeyValue) + "\"/> \n" +
                "    </WirelessEncrypt> \n" +
                "  </WIFIApConfig>  \n" +
                "  <AlarmServerConfig url=\"" + xmlAttr(alarmServerConfig.url) + "\" withattachment=\"" + xmlAttr(alarmServerConfig.withattachment) + "\" Username=\"" + xmlAttr(alarmServerConfig.Username) + "\" EncryptPwd=\"" + xmlAttr(alarmServerConfig.EncryptPwd) + "\"/>  \n" +
                "  <ADSLConfig Enable=\"" + xmlAttr(adslConfig.Enable) + "\" Username=\"" + xmlAttr(adslConfig.Username) + "\" EncryptPwd=\"" + xmlAttr(adslConfig.EncryptPwd) + "\"/>  \n" +
                "  <DDNSConfig Enable=\"" + xmlAttr(ddnsConfig.Enable) + "\" Server=\"" + xmlAttr(ddnsConfig.Server) + "\" Domain=\"" + xmlAttr(ddnsConfig.Domain) + "\" Username=\"" + xmlAttr(ddnsConfig.Username) + "\" EncryptPwd=\"" + xmlAttr(ddnsConfig.EncryptPwd) + "\" FreshInterval=\"" + xmlAttr(ddnsConfig.FreshInterval) + "\" DdnsTypeList=\"" + xmlAttr(ddnsConfig.DdnsTypeList)+ "\"/>  \n" +
                "  <UPNPConfig Enable=\"" + xmlAttr(upnpConfig.Enable) + "\"/>  \n" +
                "  <G3Config Enable=\"" + xmlAttr(g3Config.Enable) + "\" Type=\"" + xmlAttr(g3Config.Type) + "\" DialNumber=\"" + xmlAttr(g3Config.DialNumber) + "\" APN=\"" + xmlAttr(g3Config.APN) + "\" Username=\"" + xmlAttr(g3Config.Username) + "\" EncryptPwd=\"" + xmlAttr(g3Config.EncryptPwd) + "\" DialOption=\"" + xmlAttr(g3Config.DialOption) + "\" CenterNumber=\"" + xmlAttr(g3Config.CenterNumber) + "\" SMSC=\"" + xmlAttr(g3Config.SMSC) + "\"/>  \n" +
                "  <PPTPConfig Enable=\"" + xmlAttr(pptpConfig.Enable) + "\" Server=\"" + xmlAttr(pptpConfig.Server) + "\" Username=\"" + xmlAttr(pptpConfig.Username) + "\" EncryptPwd=\"" + xmlAttr(pptpConfig.EncryptPwd) + "\" MTU=\"" + xmlAttr(pptpConfig.MTU) + "\"/>  \n" +
                "  <P2PConfig Enable=\"" + xmlAttr(p2PConfig.Enable) + "\" Type=\"" + xmlAttr(p2PConfig.Type) + "\" Authcode=\"" + xmlAttr(p2PConfig.Authcode) + "\"/> \n" +
                "</NetworkConfig>";
    }

    /**
     * Escapes the five characters XML reserves, in a single pass per character. Input that already
     * holds an entity is escaped once more: "&lt;" becomes "&amp;lt;", which a parser reads back
     * as the original "&lt;". Example: a<"b becomes a&lt;&quot;b. A null value yields the four
     * letters null, not an empty attribute. Fields default to "", so this only happens when a
     * caller assigns null.
     */
    private static String xmlAttr(String value){
        // Checked first because value.length() on the next line would throw on null.
        if(value == null){
            return "null";
        }
        // Capacity starts at the input length, and StringBuilder grows as needed when escapes
        // lengthen the text. For example, the five-character a&bcd becomes the nine-character
        // a&amp;bcd.
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0 ; i < value.length() ; i++){
            char c = value.charAt(i);
            // Characters outside the five cases, including non-ASCII and control characters, pass
            // through unchanged.
            switch (c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Apostrophes are escaped even though every attribute here is delimited by double
                // quotes. A parser turns &apos; back into ', so the value is unchanged after
                // parsing.
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Manual check of the round trip: parse TEST_XML, then print the serialised result.
     */
    public static void main(String[] args){
        NetworkConfig networkConfig = NetworkConfig.fromXml(TEST_XML);
        // If fromXml returned null, this call would throw NullPointerException before anything is
        // printed.
        System.out.println(networkConfig.toXMLString());

        // A Java literal, not parsed XML, so printing it shows the &quot; entities as typed, for
        // comparison with the re-serialised APN printed just above.
        String test = "APN=\"&quot;UNINET&quot;\"";
        System.out.println(test);
    }

}
