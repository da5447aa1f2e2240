/*
 * Represents one camera found by a device search and fills itself from the search reply XML.
 * fromXML first requires a MESSAGE_HEADER with the search message type and flag 0, then takes the
 * MESSAGE_BODY. It walks the body's direct child elements and maps each name to a case that sets
 * string fields or builds NetSDK_LANConfig, NetSDK_UserConfig and NetSDK_StreamAccessConfig
 * objects from attributes. The filled object can also be turned into JSON and back with fastjson.
 * sizeOf reports the fixed SIZE used when the object is built from a byte buffer.
 */
package ipc.android.sdk.com;

import com.alibaba.fastjson.JSON;

import ipc.android.sdk.Util.BytesHexStrTranslate;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NetSDK_IPC_ENTRY extends AbstractDataSerialBase
{
	/**
	 * Fixed byte length returned by sizeOf.
	 */
	public  static final int SIZE=4124;
	private static String TAG = "NetSDK_IPC_ENTRY";	
	
	private String runtime;
	private String ipc_sn; //IPC 设备SN号
	private String deviceType; //IPC device type
	private String OSD; //IPC device OSD
	private NetSDK_UserConfig userCfg; //IPC 设备用户组
	private NetSDK_StreamAccessConfig streamCfg;//IPC 设备视频源信息
	private NetSDK_LANConfig lanCfg;
	private String VERSION;
	private String P2PID;
	private String P2PSTATUS;

	private String P2PNETCFGCODE;
	//把obj对象转json
	public static String objToJsonStr(NetSDK_IPC_ENTRY deviceStartupInfo)
	{
		// fastjson reads values through the public getters and by default leaves out null ones.
		String result = JSON.toJSONString(deviceStartupInfo);
		return result;
	}
	
	//把json转obj对象
	public static NetSDK_IPC_ENTRY jsonStrToObj(String jsonStr)
	{	
		// fastjson creates the object with the no-argument constructor and fills it through the
		// setters; malformed JSON throws rather than returning null.
		NetSDK_IPC_ENTRY deviceStartupInfo
			= JSON.parseObject(jsonStr,NetSDK_IPC_ENTRY.class);
		return deviceStartupInfo;
	}
	
	/**
	 * Returns this on success. Returns null when the header check fails, no body is found,
	 * MediaStreamConfig has no child element, or any exception is thrown; fields set before such a
	 * null return stay set on this object.
	 */
	public Object fromXML(byte[] xmlByte)
	{
		Element root = null;
		Element messageBody = null;
		
		try
		{
			DocumentBuilder builder = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(factory);
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(xmlByte));
			root = doc.getDocumentElement();
			
			NodeList messageList = root.getElementsByTagName("MESSAGE_HEADER");
			// A reply without any MESSAGE_HEADER is rejected at once.
			if (messageList.getLength() <= 0)
			{
				return null;
			}
			for (int i= 0 ; i< messageList.getLength(); i++)
			{
				if (messageList.item(i).getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				Element messageHeader = (Element) messageList.item(0);
				
				// DOM getAttribute returns an empty string for a missing attribute, so a header
				// lacking Msg_type or Msg_flag fails this test instead of throwing.
				if (!messageHeader.getAttribute("Msg_type").equals("SYSTEM_SEARCHIPC_MESSAGE") 
						|| !messageHeader.getAttribute("Msg_flag").equals("0"))
				{
					return null;
				}
				break;
			}
			
			NodeList messageBodyList = root.getElementsByTagName("MESSAGE_BODY");
			for (int i = 0; i<messageList.getLength(); i++)
			{
				if (messageList.item(i).getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				messageBody = (Element) messageBodyList.item(i);
				break;
			}
			
			// With no usable MESSAGE_BODY there is nothing to fill.
			if (messageBody == null)
			{
				return null;
			}
			
			// Only direct children are visited, and the text and comment nodes between them are
			// skipped.
			NodeList entryList = messageBody.getChildNodes();
			for (int i = 0; i < entryList.getLength(); i++)
			{
				 
				Node node = entryList.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				
				Element element = (Element)node;
				int flag = 0;
				String name = element.getNodeName();
				// Element names map to a flag; names not listed get -1 and fall to the default
				// case, which ignores them.
				switch(name)
				{
				case "DEVICE_TYPE":
					flag = 0;
					break;
				case "IPC_SERIALNUMBER":
					flag = 1;
					break;
				case "LANConfig":
					flag = 2;
					break;
				case "UserConfig":
					flag = 3;
					break;
				case "MediaStreamConfig":
					flag = 4;
					break;
				default:
					flag = -1;
					break;
				}
				
				switch (flag) {
				case 0:  /* IPC device type attribute */
					this.setDeviceType(element.getAttribute("DeviceType"));
					String str_OSD = element.getAttribute("OSD");
					if (str_OSD == null){
						this.setOSD("");
						break;}
					// The OSD attribute text is passed through BytesHexStrTranslate.toBytes, and
					// the bytes are decoded with the platform default charset.
					byte[] arr_OSD = BytesHexStrTranslate.toBytes(str_OSD);
					str_OSD = new String(arr_OSD);
					this.setOSD(str_OSD);
					break;
					
				 case 1: //IPC device information  
					 // Each attribute group has its own try, so a failure in one group does not
					 // stop the next group from being read.
					 try
					 {
						 this.setIpc_sn(element.getAttribute("SerialNumber"));
						 this.setP2PID(element.getAttribute("P2PID"));
						 this.setVERSION(element.getAttribute("VERSION"));
					 } catch (Exception e)
					 {
						 e.printStackTrace();
					 }
					 try
					 {
							 this.setP2PSTATUS(element.getAttribute("P2PSTATUS"));	
							 this.setP2PNETCFGCODE(element.getAttribute("P2PNETCFGCODE"));		
					 } catch (Exception e)
					 {
						 e.printStackTrace();
					 }
					 try 
			          {	  
							this.setRuntime(element.getAttribute("runtime"));						
			          } catch(Exception e) {
			        	  e.printStackTrace();
			          }
					break;
					
				case 2: //IPC lan config
					NetSDK_LANConfig lanCfg = new NetSDK_LANConfig();
					lanCfg.setMACAddress(element.getAttribute("MacAddress"));
					// A missing or non-numeric DHCP attribute makes Integer.valueOf throw, and the
					// outer catch then returns null for the whole parse. For example, DHCP=""
					// fails this way.
					lanCfg.setDhcpEnable(Integer.valueOf(element.getAttribute("DHCP")));
					lanCfg.setIPAddress(element.getAttribute("IPAddress"));
					lanCfg.setNetMask(element.getAttribute("Netmask"));
					lanCfg.setGateWay(element.getAttribute("Gateway"));
					lanCfg.setDNS1(element.getAttribute("DNS1"));
					lanCfg.setDNS2(element.getAttribute("DNS2"));
					this.setLanCfg(lanCfg);
					break;
				case 3: //IPC User config
					NodeList userList = element.getChildNodes();
					// The array is sized by all child nodes, text included, so it can be longer
					// than the number of accounts. For example, two user elements separated by
					// line breaks give five child nodes, an array of length 5 and a count of 2,
					// leaving the last three slots null.
					NetSDK_UserAccount[] accounts = new NetSDK_UserAccount[userList.getLength()];
					int count = 0;
					
					for (int j =0; j < userList.getLength(); j++)
					{
						Node userNode = userList.item(j);
						if (userNode.getNodeType() != Node.ELEMENT_NODE)
						{
							continue;
						}
						
						Element userElement = (Element)userNode;
						NetSDK_UserAccount account = new NetSDK_UserAccount();
						account.setUserName(userElement.getAttribute("Username"));
						account.setPassword(userElement.getAttribute("Password"));
						account.setGroup(userElement.getAttribute("Group"));
						account.setStatus(userElement.getAttribute("Status"));
						accounts[count] = account;
						count++;
					}
					NetSDK_UserConfig userCfg = new NetSDK_UserConfig();
					userCfg.setCount(count);
					userCfg.setAccounts(accounts);
					this.setUserCfg(userCfg);
					break;
				case 4: //IPC Video Config
					Element streamCfgElement = null;
					NodeList streamCfgList = element.getChildNodes();
					
					// Only the first element child is used; any further stream entries are
					// ignored.
					for (int j = 0; j< streamCfgList.getLength(); j++)
					{
						Node streamCfgNode = streamCfgList.item(j);
						if (streamCfgNode.getNodeType() != Node.ELEMENT_NODE)
						{
							continue;
						}
						
						streamCfgElement = (Element) streamCfgNode; 
						break;
					}
					
					if (streamCfgElement == null)
					{
						return null;
					}
					
					NetSDK_StreamAccessConfig streamAccessConfig = new NetSDK_StreamAccessConfig();
					// Each of these five attributes must be a valid integer; otherwise the
					// exception makes the whole parse return null.
					streamAccessConfig.setAuth(Integer.valueOf(streamCfgElement.getAttribute("Auth")));
					streamAccessConfig.setVideoPort(Integer.valueOf(streamCfgElement.getAttribute("VideoPort")));
					streamAccessConfig.setRtpoverrtsp(Integer.valueOf(streamCfgElement.getAttribute("RTPOverRTSP")));
					streamAccessConfig.setPtzPort(Integer.valueOf(streamCfgElement.getAttribute("PTZPort")));
					streamAccessConfig.setWebPort(Integer.valueOf(streamCfgElement.getAttribute("WEBPort")));
					
					this.setStreamCfg(streamAccessConfig);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}
	
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for (String feature : features)
		{
			try
			{
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e)
			{
				// feature not supported by this parser
			}
		}
	}
	
	public String getP2PID()
	{
		return P2PID;
	}

	public void setP2PID(String p2pID) {
		P2PID = p2pID;
	}

	public String getP2PSTATUS() {
		return P2PSTATUS;
	}

	public void setP2PSTATUS(String p2pSTATUS) {
		P2PSTATUS = p2pSTATUS;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	
	/**
	 * Fills a new instance through byteBufferToObject and returns what that call returns.
	 */
	public static Object createObjectByByteBuffer(ByteBuffer byteBuffer)
	{
		Object object = new NetSDK_IPC_ENTRY();
		object = ((NetSDK_IPC_ENTRY) object).byteBufferToObject(byteBuffer);
		return object;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("{NetSDK_IPC_ENTRY:[");
		buffer.append("ipc_sn=" + ipc_sn)
		.append(",deviceType=" + new String(deviceType).trim())
		.append(",userCfg=" + userCfg)
		.append(",streamCfg=" + streamCfg)
		.append(",lanCfg=" + lanCfg).append("]}");
		return buffer.toString();
	}

	
	public String getIpc_sn()
	{
		return ipc_sn;
	}

	public void setIpc_sn(String string)
	{
		this.ipc_sn = string;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	public String getOSD()
	{
		return OSD;
	}

	public void setOSD(String oSD)
	{
		OSD = oSD;
	}

	public NetSDK_UserConfig getUserCfg()
	{
		return userCfg;
	}

	public void setUserCfg(NetSDK_UserConfig userCfg)
	{
		this.userCfg = userCfg;
	}

	public NetSDK_StreamAccessConfig getStreamCfg()
	{
		return streamCfg;
	}

	public void setStreamCfg(NetSDK_StreamAccessConfig streamCfg)
	{
		this.streamCfg = streamCfg;
	}

	public NetSDK_LANConfig getLanCfg()
	{
		return lanCfg;
	}

	public void setLanCfg(NetSDK_LANConfig lanCfg)
	{
		this.lanCfg = lanCfg;
	}

	public String getP2PNETCFGCODE() {
		return P2PNETCFGCODE;
	}

	public void setP2PNETCFGCODE(String p2pNETCFGCODE) {
		P2PNETCFGCODE = p2pNETCFGCODE;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	/**
	 * Reports the fixed SIZE rather than a size derived from the current field values.
	 */
	@Override
	public int sizeOf()
	{
		return SIZE;
	}
}
