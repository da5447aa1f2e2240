/*
 * Holds a set of video settings (capture image and IR-cut options, per-stream encode entries, time
 * and title overlays, mask areas) as string fields and converts them to and from XML through
 * XStream. fromXML and toXMLString register MediaVideoConfigConverter on the inherited mXStream
 * and map the root element Video to this class. The get...XMLString methods instead register a
 * per-section converter and serialize a single nested object under its own root name. Values are
 * kept as text exactly as read, and absent attributes become null when parsed. Titles travel as
 * hex of GBK bytes through encodeTitle and decodeTitle, and clone deep-copies every nested
 * section.
 */
package ipc.android.sdk.com;

import android.util.Log;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import ipc.android.sdk.Util.BytesHexStrTranslate;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/*
 * 视频配置<Media_Video_Config>
 */
public class NetSDK_Media_Video_Config extends AbstractDataSerialBase  implements Cloneable {
	
	/**
	 * Each section is a non-static inner class, so its instances carry a hidden reference to this
	 * enclosing object. The converters and clone dereference these four fields without null
	 * checks, so they must stay non-null.
	 */
	public Capture capture = new Capture();//<Capture>
	public Encode encode = new Encode();
	public Overlay overlay = new Overlay();
	public Mask mask = new Mask();
	
	@Override
	public Object clone(){
		
		try {
			// Object.clone copies only the four section references, so each is then replaced by
			// its own clone to keep the copy independent of the original.
			NetSDK_Media_Video_Config o = (NetSDK_Media_Video_Config) super.clone();
			o.capture = (Capture) capture.clone();
			o.encode = (Encode) encode.clone();
			o.overlay = (Overlay) overlay.clone();
			o.mask = (Mask) mask.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Reached only when a clone call throws; the caller then receives null instead of an
		// exception.
		return null;
	}

	/**
	 * Image and IR-cut settings, written as attributes of a Capture element. In this class only
	 * the LED_BRIGHTNESS_* constants are referenced, by the LightConfig branch of unmarshal, which
	 * stores them as text in led_mode.
	 */
	public class Capture implements Cloneable
	{
		public static final int LED_IMAGE_NORMAL          = 0;        //普通图像
		public static final int LED_IMAGE_FACE_EXPOSURE_PREVENTION = 1;        //脸部防过曝
		public static final int LED_IMAGE_CHEPAI_MODE              = 2;        //三目一体车牌模式
		public static final int LED_IMAGE_INTELLIGENT_FACE_EXPOSURE_PREVENTION = 3;//智能彩色脸部防过曝  脸部防过曝+彩色图像
		public static final int LED_IMAGE_CHEPAI_MODE_2            = 4;        //三目一体车牌模式2
		public static final int LED_IMAGE_CHEPAI_MODE_3            = 5;        //车牌模式：亮度设置为750
		public static final int LED_IMAGE_CHEPAI_MODE_4            = 6;        //新车牌模式：亮度值自动调节
		public static final int LED_IMAGE_CHEPAI_MODE_5            = 7;        //新车牌模式： 不使用自动降低亮度
		public static final int LED_IMAGE_CHEPAI_MODE_6            = 8;        //新车牌模式： 彩色车牌模式，固定亮度参数

		//led_brightness_mode
		public static final int LED_BRIGHTNESS_MODE_AUTO = 0;//自动调节模式
		public static final int LED_BRIGHTNESS_MODE_MANUAL = 1;//手动调节模式
		public static final int LED_BRIGHTNESS_VALUE_AUTO = 2;//参数值自动调节模式,和LED_BRIGHTNESS_MODE_MANUAL类似，只是选项UI变化

		public static final int LED_PURE_INFRAED           = 0;
		public static final int LED_PURE_WHITE             = 1;
		public static final int LED_INFRAED_THEN_WHITE     = 2;
		public static final int LED_WHITE_THEN_INFRAED     = 3;


		//自动转换状态
		public static final int IRCUT_Mode_Active                        =   0;  //    白天转变为黑夜的模式为自动转换
		public static final int IRCUT_Mode_DayNight                      =   1;  //    根据Schedule进行转换
		public static final int IRCUT_Mode_Passive                       =   2;  //    正向被动转换，即灰度->彩色：强光闪一下
		public static final int IRCUT_Mode_Manual                        =   3;  //    手动
		public static final int IRCUT_Mode_ReversePassive                =   4;  //    反向被动转换，即彩色->灰度：强光闪一下

		public static final int IRCUT_Mode_OPEN							=	6;  //    强制打开
		public static final int IRCUT_Mode_CLOSE							=   7;  //    强制关闭

		//补光 补光开启吸光度需要暗，补光关闭看到的就亮，每个解码器值不同
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_01			=	0;//    0.01Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_05			=	1;//    0.05Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_08			=	2;//    0.08Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_10			=	3;//    0.10Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_20			=	4;//    0.20Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_30			=	5;//    0.30Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_40			=	6;//    0.40Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_50			=	7;//    0.50Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_60			=	8;//    0.60Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_70			=	9;//    0.70Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_80			=	10;//    0.80Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_0_90			=	11;//    0.90Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_00			=	12;//    1.00Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_10			=	13;//    1.10Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_20			=	14;//    1.20Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_30			=	15;//    1.30Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_40			=	16;//    1.40Lux
		public static final int IRCUT_OPENLED_ON_ILLUMINATION_1_50			=	17;//    1.50Lux

		/**
		 * Every field starts as an empty string, but unmarshal overwrites each with getAttribute,
		 * which yields null for an absent attribute. Both marshal paths write the fields from
		 * IrcutOpenLedDelay onward only when they are non-null.
		 */
		public String Brightness   = "";
		public String Contrast     = "";
		public String Saturation   = "";
		public String Sharpness    = "";
		public String HFlip        = "";
		public String VFlip        = "";
		public String ForctAntiflicker  = "";//"forct_antiflicker"="0" />
		public String IrcutMode            = "";
		public String IrcutKeepColor       = "";
		public String IrcutSensitivity     = "";
		public String IrcutOpenLedDelay    = "";

		public String VideoEncodeMode ="";  //	Capture.videoEncodeMode=default、overtime

		public String led_brightness_mode = "";
		public String led_brightness_value = "";
		public String led_brightness_alarm = "";
		public String IrcutNightStartTime = "";
		public String IrcutNightEndTime = "";
		public String led_mode = ""; //(控制曝光平衡):0-2
		public String ispadvmode = "";//(图片模式):0-7
		public String light_off_sensitivity = "";//(补灯阀值):0-5
		
		/**
		 * Strings are immutable, so the field-by-field copy from Object.clone is enough; the copy
		 * still points at the same enclosing config as the original.
		 */
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		
	};
	
	/**
	 * Settings for one stream, written as an EncodeConfig element. unmarshal stores "-1" in
	 * BitRateQuality when that attribute is absent.
	 */
	public class EncodeConfig implements Cloneable
	{
		public String Stream   	    = "";
		public String Resolution   	= "";
		public String EncodeFormat 	= "";
		public String BitRateControl= "";
		public String Initquant     = "";
		public String BitRate       = "";
		public String BitRateQuality= "";
		public String FrameRate     = "";
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	public class AdvanceEncodeConfig implements Cloneable
	{
		public String EncodeProfile     = "";
		public String WDRMode   	    = "";
		public String WDRStartTime      = "";
		public String WDREndTime        = "";
		public String DisablePrivateData= "";
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	public class Encode implements Cloneable
	{
		/**
		 * Entries keep document order, and both the full converter and EncodeConverter write one
		 * element per entry in this order.
		 */
		public List<EncodeConfig> EncodeList = new ArrayList<EncodeConfig>();
		AdvanceEncodeConfig advance = new AdvanceEncodeConfig();
		@Override
		protected Object clone() throws CloneNotSupportedException {
			// The list is rebuilt and every entry cloned, so the copy shares neither the ArrayList
			// nor its entries with the original. An empty list clones to an empty list.
			Encode o = (Encode) super.clone();
			o.EncodeList = new ArrayList<EncodeConfig>();
			for (EncodeConfig e : EncodeList) {
				o.EncodeList.add((EncodeConfig) e.clone());
			}
			o.advance = (AdvanceEncodeConfig) advance.clone();
			return o;
		}
		
	};
	
	public class JpegConfig implements Cloneable
	{
		/**
		 * These fields have no defaults and stay null until assigned.
		 */
		public String Stream;
		public String Framerate;
		public String Enable;
		public String Quality;
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	
	public class TimeOverlay implements Cloneable
	{
		/**
		 * Unlike most sections these fields have no defaults, so they stay null until a
		 * TimeOverlay node is parsed.
		 */
		public String PosX;
		public String PosY;
		public String Format;
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	public class TitleOverlay implements Cloneable
	{
		public String PosX   = "";
		public String PosY 	 = "";
		public String Title  = "";
		public String TitleUtf8= "";
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	/**
	 * Enable and Transparency go on the Overlay element itself, while the two sub-objects become
	 * TimeOverlay and TitleOverlay child elements.
	 */
	public class Overlay implements Cloneable
	{
		public String Enable  = "";
		public String Transparency 	 = "";
		
		public TimeOverlay timeOverlay = new TimeOverlay();
		public TitleOverlay titleOverlay = new TitleOverlay();
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			// Both overlay sub-objects are cloned too, so editing the copy's positions or title
			// leaves the original unchanged.
			Overlay o = (Overlay) super.clone();
			o.timeOverlay = (TimeOverlay) timeOverlay.clone();
			o.titleOverlay = (TitleOverlay) titleOverlay.clone();
			return o;
		}
	};
	
	/**
	 * Four rectangles, each given as position and size strings; SubStream has the same shape.
	 */
	public class MainStream implements Cloneable
	{
		public String Area1PosX   = "";
		public String Area1PosY   = "";
		public String Area1Width  = "";
		public String Area1Height = "";
		
		public String Area2PosX   = "";
		public String Area2PosY   = "";
		public String Area2Width  = "";
		public String Area2Height = "";
		
		public String Area3PosX   = "";
		public String Area3PosY   = "";
		public String Area3Width  = "";
		public String Area3Height = "";
		
		public String Area4PosX   = "";
		public String Area4PosY   = "";
		public String Area4Width  = "";
		public String Area4Height = "";
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	public class SubStream implements Cloneable
	{
		public String Area1PosX   = "";
		public String Area1PosY   = "";
		public String Area1Width  = "";
		public String Area1Height = "";
		
		public String Area2PosX   = "";
		public String Area2PosY   = "";
		public String Area2Width  = "";
		public String Area2Height = "";
		
		public String Area3PosX   = "";
		public String Area3PosY   = "";
		public String Area3Width  = "";
		public String Area3Height = "";
		
		public String Area4PosX   = "";
		public String Area4PosY   = "";
		public String Area4Width  = "";
		public String Area4Height = "";
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};
	
	/**
	 * unmarshal fills these from the MainStream and SubStream children of a Mask node.
	 */
	public class Mask implements Cloneable
	{
		MainStream mainStream = new MainStream();
		SubStream subStream = new SubStream();
		@Override
		protected Object clone() throws CloneNotSupportedException {
			Mask o = (Mask) super.clone();
			o.mainStream = (MainStream) mainStream.clone();
			o.subStream = (SubStream) subStream.clone();
			return o;
		}
	};
	
	// 从通用xml串中解析出视频配置类
	public Object fromXML(String xml) 
	{
		// Returns null without parsing when no XStream instance is set or the input is null. The
		// caller must cast the result, which is also null when the root element is not Video.
		if (mXStream == null || xml == null)
		{
			return null;
		}
		
		// The converter and the Video alias are registered on the shared mXStream at each call, so
		// parsing does not depend on which of this class's methods ran before.
		mXStream.registerConverter(new MediaVideoConfigConverter());
    	mXStream.alias("Video", NetSDK_Media_Video_Config.class);
    	
		return mXStream.fromXML(xml);
	}
	
	/*
	 生成完整的<Video>视频配置xml串
	 */
	@Override
	public String toXMLString(){
		// Returns null before registering anything when no XStream instance is available.
		if (mXStream == null)
		{
			return null;
		}
		mXStream.registerConverter(new MediaVideoConfigConverter());
        mXStream.alias("Video", NetSDK_Media_Video_Config.class);
        // Serializes this object, so inside marshal the source rt and the converter's enclosing
        // config are the same instance.
        String xml = mXStream.toXML(this);
        
      //如果视频通用xml串中未包含头<root><private>.....</root>，那么此处需要添加
  		if (xml != null && mIsAddHead)
  		{
  			// The default head is prepended only when mIsAddHead is set and haveHead reports that
  			// the XML lacks one.
  			if (false == haveHead(xml))
  			{
  				xml = mDefaultHead + xml;
  			}
  		}
  		
        return xml;
	}
	
	/*
	 仅生成<Encode>部分
	 */
	public String getEncodeXMLString() {
		if (mXStream == null)
		{
			return null;
		}
		// Only encode is serialized. The alias names the root Encode, and EncodeConverter writes
		// one EncodeConfig child per list entry with no attributes on the root.
		mXStream.registerConverter(new EncodeConverter());
        mXStream.alias("Encode", Encode.class);
        String xml = mXStream.toXML(encode);
        
      //如果视频通用xml串中未包含头<root><private>.....</root>，那么此处需要添加
  		if (xml != null && mIsAddHead)
  		{
  			if (false == haveHead(xml))
  			{
  				xml = mDefaultHead + xml;
  			}
  		}
  		
        return xml;
	}
	
	
	public String getCaptureXMLString() {
		if (mXStream == null)
		{
			return null;
		}
		// Only capture is serialized, and CaptureConverter puts every value as an attribute on a
		// childless Capture root.
		mXStream.registerConverter(new CaptureConverter());
        mXStream.alias("Capture", Capture.class);
        String xml = mXStream.toXML(capture);
        
      //如果视频通用xml串中未包含头<root><private>.....</root>，那么此处需要添加
  		if (xml != null && mIsAddHead)
  		{
  			if (false == haveHead(xml))
  			{
  				xml = mDefaultHead + xml;
  			}
  		}
  		
        return xml;
	}
	
	public String getOverlayXMLString() {
		if (mXStream == null)
		{
			return null;
		}
		// Only overlay is serialized, giving an Overlay root with Enable and Transparency plus
		// TimeOverlay and TitleOverlay children.
		mXStream.registerConverter(new OverlayConverter());
        mXStream.alias("Overlay", Overlay.class);
        String xml = mXStream.toXML(overlay);
        
      //如果视频通用xml串中未包含头<root><private>.....</root>，那么此处需要添加
  		if (xml != null && mIsAddHead)
  		{
  			if (false == haveHead(xml))
  			{
  				xml = mDefaultHead + xml;
  			}
  		}
  		
        return xml;
	}

	/**
	 * Maps the whole config to and from a Video element with Capture, Encode and Overlay children.
	 * Being an inner class, it can reach the fields of the config that created it.
	 */
	class MediaVideoConfigConverter implements Converter
	{

		@Override
		public boolean canConvert(Class type) 
		{
			return type.equals(NetSDK_Media_Video_Config.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,
				MarshallingContext context) 
		{
			// Capture values come from rt, but the Encode and Overlay blocks below read the encode
			// and overlay fields of the config that created this converter. In toXMLString those
			// belong to the same object as rt.
			NetSDK_Media_Video_Config rt = (NetSDK_Media_Video_Config) source;
			
			writer.startNode("Capture");
			writer.addAttribute("Brightness",    rt.capture.Brightness);
			writer.addAttribute("Contrast",      rt.capture.Contrast);
			writer.addAttribute("Saturation",    rt.capture.Saturation);
			writer.addAttribute("Sharpness",     rt.capture.Sharpness);
			writer.addAttribute("HFlip",         rt.capture.HFlip);
			writer.addAttribute("VFlip",         rt.capture.VFlip);
			writer.addAttribute("forct_antiflicker", rt.capture.ForctAntiflicker);
			
			// Any exception from these attributes is printed and swallowed, so the Capture element
			// is still closed and the later sections are still written.
			try {
				writer.addAttribute("IrcutMode",         rt.capture.IrcutMode);
				writer.addAttribute("IrcutKeepColor",    rt.capture.IrcutKeepColor);
				writer.addAttribute("IrcutSensitivity",  rt.capture.IrcutSensitivity);
				// From here on each attribute is written only when non-null, so fields that
				// unmarshal left null because the device omitted them are dropped instead of
				// written.
				if(rt.capture.IrcutOpenLedDelay != null)
				{
					Log.d("IrcutOpenLedDelay", "IrcutOpenLedDelay:"+rt.capture.IrcutOpenLedDelay);
					writer.addAttribute("IrcutOpenLedDelay", rt.capture.IrcutOpenLedDelay);
				}
				if(rt.capture.VideoEncodeMode != null)
				{
					Log.d("VideoEncodeMode", "VideoEncodeMode:"+rt.capture.VideoEncodeMode);
					// The XML attribute name starts with a lowercase v, while the field starts
					// with an uppercase one.
					writer.addAttribute("videoEncodeMode", rt.capture.VideoEncodeMode);
				}
				if(rt.capture.IrcutNightStartTime != null)
				{
					writer.addAttribute("IrcutNightStartTime", rt.capture.IrcutNightStartTime);
				}
				if(rt.capture.IrcutNightEndTime != null)
				{
					writer.addAttribute("IrcutNightEndTime", rt.capture.IrcutNightEndTime);
				}
				if(rt.capture.led_mode != null)
				{
					writer.addAttribute("led_mode", rt.capture.led_mode);
				}
				if(rt.capture.ispadvmode != null)
				{
					writer.addAttribute("ispadvmode", rt.capture.ispadvmode);
				}
				if(rt.capture.led_brightness_mode != null)
				{
					writer.addAttribute("led_brightness_mode", rt.capture.led_brightness_mode);
				}
				if(rt.capture.led_brightness_value != null)
				{
					writer.addAttribute("led_brightness_value", rt.capture.led_brightness_value);
				}
				if(rt.capture.led_brightness_alarm != null)
				{
					writer.addAttribute("led_brightness_alarm", rt.capture.led_brightness_alarm);
				}
				if(rt.capture.light_off_sensitivity != null)
				{
					writer.addAttribute("light_off_sensitivity", rt.capture.light_off_sensitivity);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			writer.endNode();
			
			writer.startNode("Encode");
			
			// One EncodeConfig element per entry, in list order; an empty list yields an empty
			// Encode element.
			for(EncodeConfig e : encode.EncodeList)
			{
				writer.startNode("EncodeConfig");
				writer.addAttribute("Stream", e.Stream);
				writer.addAttribute("Resolution", e.Resolution);
				writer.addAttribute("EncodeFormat", e.EncodeFormat);
				writer.addAttribute("BitRateControl", e.BitRateControl);
				writer.addAttribute("Initquant", e.Initquant);
				writer.addAttribute("BitRate", e.BitRate);
				writer.addAttribute("BitRateQuality", e.BitRateQuality);
				writer.addAttribute("FrameRate", e.FrameRate);
				writer.endNode();
			}
		
			writer.endNode();
			

			writer.startNode("Overlay");
			writer.addAttribute("Enable", overlay.Enable);
			writer.addAttribute("Transparency", overlay.Transparency);
			writer.startNode("TimeOverlay");
			writer.addAttribute("PosX", overlay.timeOverlay.PosX);
			writer.addAttribute("PosY", overlay.timeOverlay.PosY);
			writer.addAttribute("Format", overlay.timeOverlay.Format);
			writer.endNode();
			writer.startNode("TitleOverlay");
			// Title encoding failures are printed and swallowed, and the two endNode calls still
			// run, so TitleOverlay and Overlay are closed and the document stays well nested.
			try
			{
				writer.addAttribute("PosX", overlay.titleOverlay.PosX);
				writer.addAttribute("PosY", overlay.titleOverlay.PosY);
				// The title goes out as hex of its GBK bytes, for example "AB" becomes "4142",
				// which decodeTitle reverses when parsing.
				writer.addAttribute("Title", encodeTitle(overlay.titleOverlay.Title));
				// TitleUtf8 is turned into bytes with String.getBytes in the platform default
				// charset and then passed through BytesHexStrTranslate.bytesToHexFun1. The parse
				// side uses BytesHexStrTranslate.toBytes and new String with the same default
				// charset.
				writer.addAttribute("TitleUtf8", BytesHexStrTranslate.bytesToHexFun1(overlay.titleOverlay.TitleUtf8.getBytes()));
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			writer.endNode();
			writer.endNode();
			
		}
		
		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			
			// A fresh config collects the parsed values, so a section absent from the XML keeps
			// its constructor defaults.
			NetSDK_Media_Video_Config rt = new NetSDK_Media_Video_Config();
			
				// Any root other than Video yields null instead of a config.
				if (!reader.getNodeName().equals("Video"))
				{
					return null;
				}
				else 
				{
					// Children are visited in document order. Each moveDown is matched by the
					// moveUp at the end of the loop, so an unrecognized child element is skipped
					// without being read.
					while(reader.hasMoreChildren())
					{
						reader.moveDown();
						
						//解析Capture节点
						if(reader.getNodeName().equals("Capture"))
						{
							rt.capture.Brightness= reader.getAttribute("Brightness");
							rt.capture.Contrast= reader.getAttribute("Contrast");
							rt.capture.Saturation= reader.getAttribute("Saturation");
							rt.capture.Sharpness= reader.getAttribute("Sharpness");
							rt.capture.HFlip= reader.getAttribute("HFlip");
							rt.capture.VFlip= reader.getAttribute("VFlip");
							rt.capture.ForctAntiflicker= reader.getAttribute("forct_antiflicker");
							rt.capture.IrcutMode= reader.getAttribute("IrcutMode");
							rt.capture.IrcutKeepColor= reader.getAttribute("IrcutKeepColor");
							rt.capture.IrcutSensitivity= reader.getAttribute("IrcutSensitivity");
							rt.capture.IrcutOpenLedDelay= reader.getAttribute("IrcutOpenLedDelay");
							rt.capture.VideoEncodeMode= reader.getAttribute("videoEncodeMode");
							rt.capture.IrcutNightStartTime= reader.getAttribute("IrcutNightStartTime");
							rt.capture.IrcutNightEndTime= reader.getAttribute("IrcutNightEndTime");
							// led_mode is replaced only when present. A value set by an earlier
							// LightConfig sibling survives a Capture node that lacks led_mode,
							// while a LightConfig placed after Capture overwrites it.
							if( null != reader.getAttribute("led_mode") )
								rt.capture.led_mode= reader.getAttribute("led_mode");
							
							rt.capture.ispadvmode = reader.getAttribute("ispadvmode");
							rt.capture.led_brightness_mode = reader.getAttribute("led_brightness_mode");
							rt.capture.led_brightness_value = reader.getAttribute("led_brightness_value");
							rt.capture.led_brightness_alarm = reader.getAttribute("led_brightness_alarm");
							rt.capture.light_off_sensitivity = reader.getAttribute("light_off_sensitivity");

							// Logs the name and value of every attribute on the Capture node under
							// the Media_Video_Config tag.
							for(int i= 0; i < reader.getAttributeCount();i++){
								Log.d("Media_Video_Config",  reader.getAttributeName(i)+" attribute:"+reader.getAttribute(i));
							}

						}
						else if(reader.getNodeName().equals("LightConfig")){
							try{
								// LightMode is mapped into led_mode through the brightness
								// constants: 0 gives "2", 1 gives "0", and any other number gives
								// "1". A missing or non-numeric LightMode makes parseInt throw;
								// the exception is printed and led_mode stays unchanged.
								int lightMode = Integer.parseInt(reader.getAttribute("LightMode"));
								if (lightMode == 0) //红外灯
									rt.capture.led_mode = String.valueOf(Capture.LED_BRIGHTNESS_VALUE_AUTO);
								else if(lightMode == 1)//白光灯
									rt.capture.led_mode = String.valueOf(Capture.LED_BRIGHTNESS_MODE_AUTO);
								else //可变灯
									rt.capture.led_mode = String.valueOf(Capture.LED_BRIGHTNESS_MODE_MANUAL);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						//解析Encode节点
						else if(reader.getNodeName().equals("Encode"))
						{
							// Only EncodeConfig children are read, and other children are entered
							// and left untouched. Entries are appended, so a second Encode node
							// adds to the list rather than replacing it.
							while(reader.hasMoreChildren())
							{
								reader.moveDown();
								
								if ("EncodeConfig".equals(reader.getNodeName())) 
								{
									EncodeConfig e = new EncodeConfig();
									e.Stream = reader.getAttribute("Stream");
									e.Resolution = reader.getAttribute("Resolution");
									e.EncodeFormat = reader.getAttribute("EncodeFormat");
									e.BitRateControl = reader.getAttribute("BitRateControl");
									e.Initquant = reader.getAttribute("Initquant");
									e.BitRate = reader.getAttribute("BitRate");
									e.BitRateQuality = reader.getAttribute("BitRateQuality");
									// An absent BitRateQuality becomes "-1" instead of null, so
									// the parsed entry still has a value for marshal to write.
									if (e.BitRateQuality == null)
									{
										e.BitRateQuality = "-1";
									}
									e.FrameRate = reader.getAttribute("FrameRate");
									
									rt.encode.EncodeList.add(e);
								}
								
								reader.moveUp();
							}
							
						}
						//解析Overlay节点
						else if(reader.getNodeName().equals("Overlay"))
						{
							// Enable and Transparency are read from the Overlay element itself
							// before the loop descends into its children.
							rt.overlay.Enable = reader.getAttribute("Enable");
							rt.overlay.Transparency = reader.getAttribute("Transparency");
							
							while(reader.hasMoreChildren())
							{
								reader.moveDown();
								
								if ("TimeOverlay".equals(reader.getNodeName())) 
								{
									rt.overlay.timeOverlay.PosX = reader.getAttribute("PosX");
									rt.overlay.timeOverlay.PosY = reader.getAttribute("PosY");
									rt.overlay.timeOverlay.Format = reader.getAttribute("Format");
								}
								else if ("TitleOverlay".equals(reader.getNodeName())) 
								{
									rt.overlay.titleOverlay.PosX = reader.getAttribute("PosX");
									rt.overlay.titleOverlay.PosY = reader.getAttribute("PosY");
									// Title arrives as GBK hex and goes through decodeTitle;
									// TitleUtf8 goes through BytesHexStrTranslate.toBytes and then
									// a default-charset String.
									rt.overlay.titleOverlay.Title = decodeTitle(reader.getAttribute("Title"));
									String Utf8 = reader.getAttribute("TitleUtf8");
									rt.overlay.titleOverlay.TitleUtf8 = new String(BytesHexStrTranslate.toBytes(Utf8));
								}
								
								reader.moveUp();
							}
						}
						
						else if ("Mask".equals(reader.getNodeName())) 
						{
							// Fills the four rectangles of each stream from MainStream and
							// SubStream children, and any absent attribute sets its field to null.
							while(reader.hasMoreChildren())
							{
								reader.moveDown();
								
								if ("MainStream".equals(reader.getNodeName())) 
								{
									rt.mask.mainStream.Area1PosX = reader.getAttribute("Area1PosX");
									rt.mask.mainStream.Area1PosY = reader.getAttribute("Area1PosY");
									rt.mask.mainStream.Area1Width = reader.getAttribute("Area1Width");
									rt.mask.mainStream.Area1Height = reader.getAttribute("Area1Height");
									
									rt.mask.mainStream.Area2PosX = reader.getAttribute("Area2PosX");
									rt.mask.mainStream.Area2PosY = reader.getAttribute("Area2PosY");
									rt.mask.mainStream.Area2Width = reader.getAttribute("Area2Width");
									rt.mask.mainStream.Area2Height = reader.getAttribute("Area2Height");
									
									rt.mask.mainStream.Area3PosX = reader.getAttribute("Area3PosX");
									rt.mask.mainStream.Area3PosY = reader.getAttribute("Area3PosY");
									rt.mask.mainStream.Area3Width = reader.getAttribute("Area3Width");
									rt.mask.mainStream.Area3Height = reader.getAttribute("Area3Height");
									
									rt.mask.mainStream.Area4PosX = reader.getAttribute("Area4PosX");
									rt.mask.mainStream.Area4PosY = reader.getAttribute("Area4PosY");
									rt.mask.mainStream.Area4Width = reader.getAttribute("Area4Width");
									rt.mask.mainStream.Area4Height = reader.getAttribute("Area4Height");
									
								}
								else if("SubStream".equals(reader.getNodeName())) 
								{
									rt.mask.subStream.Area1PosX = reader.getAttribute("Area1PosX");
									rt.mask.subStream.Area1PosY = reader.getAttribute("Area1PosY");
									rt.mask.subStream.Area1Width = reader.getAttribute("Area1Width");
									rt.mask.subStream.Area1Height = reader.getAttribute("Area1Height");
									
									rt.mask.subStream.Area2PosX = reader.getAttribute("Area2PosX");
									rt.mask.subStream.Area2PosY = reader.getAttribute("Area2PosY");
									rt.mask.subStream.Area2Width = reader.getAttribute("Area2Width");
									rt.mask.subStream.Area2Height = reader.getAttribute("Area2Height");
									
									rt.mask.subStream.Area3PosX = reader.getAttribute("Area3PosX");
									rt.mask.subStream.Area3PosY = reader.getAttribute("Area3PosY");
									rt.mask.subStream.Area3Width = reader.getAttribute("Area3Width");
									rt.mask.subStream.Area3Height = reader.getAttribute("Area3Height");
									
									rt.mask.subStream.Area4PosX = reader.getAttribute("Area4PosX");
									rt.mask.subStream.Area4PosY = reader.getAttribute("Area4PosY");
									rt.mask.subStream.Area4Width = reader.getAttribute("Area4Width");
									rt.mask.subStream.Area4Height = reader.getAttribute("Area4Height");
								}
								// Returns to the Mask node so hasMoreChildren checks the next
								// stream element.
								reader.moveUp();//back to Mask
							}
						}
						
						// Returns from the current child to the Video element so the outer loop
						// can test the next sibling.
						reader.moveUp();//move to the upper node
					}
				}
			
			return rt;

		}

	}
	
	/**
	 * Serializes the Encode section alone for getEncodeXMLString. Its unmarshal returns null, so
	 * it cannot parse XML.
	 */
	class EncodeConverter implements Converter
	{

		@Override
		public boolean canConvert(Class type) {
			return type.equals(Encode.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			Encode en = (Encode)source;
			
			// Writes the same attributes as the full converter, but puts FrameRate before
			// BitRateQuality.
			for(EncodeConfig e : en.EncodeList)
			{
				writer.startNode("EncodeConfig");
				writer.addAttribute("Stream", e.Stream);
				writer.addAttribute("Resolution", e.Resolution);
				writer.addAttribute("EncodeFormat", e.EncodeFormat);
				writer.addAttribute("BitRateControl", e.BitRateControl);
				writer.addAttribute("Initquant", e.Initquant);
				writer.addAttribute("BitRate", e.BitRate);
				writer.addAttribute("FrameRate", e.FrameRate);
				writer.addAttribute("BitRateQuality", e.BitRateQuality);
				writer.endNode();
			}
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			return null;
		}
		
	}

	/**
	 * Serializes the Capture section alone for getCaptureXMLString by writing attributes directly
	 * on the root element; its unmarshal returns null.
	 */
	class CaptureConverter implements Converter
	{

		@Override
		public boolean canConvert(Class type) {
			return type.equals(Capture.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,MarshallingContext context) {
			Capture ca = (Capture)source;

			writer.addAttribute("Brightness",           ca.Brightness);
			writer.addAttribute("Contrast",             ca.Contrast);
			writer.addAttribute("Saturation",           ca.Saturation);
			writer.addAttribute("Sharpness",            ca.Sharpness);
			writer.addAttribute("HFlip",                ca.HFlip);
			writer.addAttribute("VFlip",                ca.VFlip);
			writer.addAttribute("forct_antiflicker",    ca.ForctAntiflicker);
			
			try
			{
				writer.addAttribute("IrcutMode",  ca.IrcutMode);
				writer.addAttribute("IrcutKeepColor", ca.IrcutKeepColor);
				writer.addAttribute("IrcutSensitivity", ca.IrcutSensitivity);
				// Here videoEncodeMode is written before IrcutOpenLedDelay, the reverse of the
				// full converter's order; each is skipped when null.
				if(ca.VideoEncodeMode != null)
				{
					writer.addAttribute("videoEncodeMode", ca.VideoEncodeMode );
				}
				if(ca.IrcutOpenLedDelay != null)
				{
					writer.addAttribute("IrcutOpenLedDelay", ca.IrcutOpenLedDelay);
				}
				if(ca.IrcutNightStartTime != null)
				{
					writer.addAttribute("IrcutNightStartTime", ca.IrcutNightStartTime);
				}
				if(ca.IrcutNightEndTime != null)
				{
					writer.addAttribute("IrcutNightEndTime", ca.IrcutNightEndTime);
				}
				if(ca.led_mode != null)
				{
					writer.addAttribute("led_mode", ca.led_mode);
				}
				if(ca.ispadvmode != null)
				{
					writer.addAttribute("ispadvmode", ca.ispadvmode);
				}
				if(ca.led_brightness_mode != null)
				{
					writer.addAttribute("led_brightness_mode", ca.led_brightness_mode);
				}
				if(ca.led_brightness_value != null)
				{
					writer.addAttribute("led_brightness_value", ca.led_brightness_value);
				}
				if(ca.led_brightness_alarm != null)
				{
					writer.addAttribute("led_brightness_alarm", ca.led_brightness_alarm);
				}
				if(ca.light_off_sensitivity != null)
				{
					writer.addAttribute("light_off_sensitivity", ca.light_off_sensitivity);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
								UnmarshallingContext context) {
			return null;
		}

	}
	
	/**
	 * Serializes the Overlay section alone for getOverlayXMLString, with the same layout as the
	 * Overlay block of the full converter; its unmarshal returns null.
	 */
	class OverlayConverter implements Converter
	{

		@Override
		public boolean canConvert(Class type) {
			return type.equals(Overlay.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			Overlay ol = (Overlay)source;

			
			writer.addAttribute("Enable", ol.Enable);
			writer.addAttribute("Transparency", ol.Transparency);
			
			writer.startNode("TimeOverlay");
			writer.addAttribute("PosX", ol.timeOverlay.PosX);
			writer.addAttribute("PosY", ol.timeOverlay.PosY);
			writer.addAttribute("Format", ol.timeOverlay.Format);
			writer.endNode();
			
			writer.startNode("TitleOverlay");
			writer.addAttribute("PosX", ol.titleOverlay.PosX);
			writer.addAttribute("PosY", ol.titleOverlay.PosY);
			// Unlike the full converter, these title attributes are not wrapped in a try block, so
			// an exception here propagates out of toXML.
			writer.addAttribute("Title",encodeTitle(ol.titleOverlay.Title));
			writer.addAttribute("TitleUtf8", BytesHexStrTranslate.bytesToHexFun1(ol.titleOverlay.TitleUtf8.getBytes()));

			writer.endNode();
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			return null;
		}

	}
	/**
	 * Turns the title into GBK bytes and appends each byte, masked to 0..255, as lowercase hex
	 * with no separator. Integer.toHexString gives two digits for values from 0x10 upward and one
	 * digit below that. If the GBK charset is unsupported, the byte array stays empty and the
	 * result is an empty string.
	 */
	private static String encodeTitle(String title){

		StringBuilder str = new StringBuilder();
		byte[] byte_stream = new byte[0];
		try {
			byte_stream = title.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int i;
		for (i = 0; i < byte_stream.length; i++) {
			int anInt = byte_stream[i];
			// The mask turns a negative byte such as -60 into 196, printed as "c4" instead of the
			// sign-extended "ffffffc4".
			anInt &= 0xff;
			str.append(Integer.toHexString(anInt));
		}
		return str.toString();
	}

	/**
	 * Reverses encodeTitle by reading two hex digits per byte and decoding the bytes as GBK. A
	 * null title gives null, and an odd trailing character is ignored because the length is
	 * halved.
	 */
	private static String decodeTitle(String title ) {

		byte[] bArr = null;
		if( title == null)	return null;
		try{
			bArr = new byte[title.length() / 2];
			for (int i = 0; i < bArr.length; i++) {
				// For example "c4e3" gives the values 196 and 227 from parseInt, and the byte cast
				// wraps them to -60 and -29.
				bArr[i] = (byte) Integer.parseInt(title.substring(i * 2, (i * 2) + 2), 16);
			}
			return new String(bArr, "gbk");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// If hex parsing fails, for example on a non-hex character, the raw title's
				// default-charset bytes are reinterpreted as GBK instead. If that also throws, the
				// method falls through and returns an empty string.
				return new String(title.getBytes(), "gbk");
			} catch( Exception e1){
				e1.printStackTrace();
			}
		}
		return "";
	}
}
