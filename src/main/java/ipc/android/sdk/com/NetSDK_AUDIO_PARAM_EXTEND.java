/*
 * Parses an audio settings document with Capture, Encode and Play elements into string fields, and
 * writes the same fields back as XML text. fromXML fills this object in place through DOM, taking
 * the first element of each name found anywhere under the root. The three string builders emit the
 * whole Audio block, only the Encode element, or only the Capture element. Values stay as the
 * attribute strings, with no conversion or range checks.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NetSDK_AUDIO_PARAM_EXTEND {
	
	
	String Volume;
	
	String VolumePlay;
	
	String amplify;
	
	String aec_enable;
	
	String mute_ptz_turn;
	
	String Enable;
	
	String SampleRate;
	
	String EncodeType;
	
	String BitRate;

	/**
	 * Returns this on success, and null when Capture or Encode is missing or parsing fails.
	 */
	public Object fromXML(String xmlBuffer) {
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Rejects documents that carry a DOCTYPE whenever the parser supports the feature.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Not every parser supports this feature; parse without it
			}
			ByteArrayInputStream isr = new ByteArrayInputStream(xmlBuffer.getBytes());
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(isr);

			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("Capture");
			if (nodeList.getLength() <= 0) {
				return null;
			}
			Element element = null;
			element = (Element) nodeList.item(0);
			String volume = element.getAttribute("Volume");
			// Volume is read without a presence check, so DOM getAttribute gives an empty string
			// when it is absent. The optional attributes below are set only when present and
			// otherwise keep their previous values.
			setVolume(volume);
			if (element.hasAttribute("VolumePlay")) {
				String VolumePlay = element.getAttribute("VolumePlay");
				setVolumePlay(VolumePlay);
			}
			if (element.hasAttribute("amplify")) {
				String amplify = element.getAttribute("amplify");
				setAmplify(amplify);
			}
			if (element.hasAttribute("aec_enable")) {
				String aec_enable = element.getAttribute("aec_enable");
				setAec_enable(aec_enable);
			}
			if (element.hasAttribute("mute_ptz_turn")) {
				String mute_ptz_turn = element.getAttribute("mute_ptz_turn");
				setMute_ptz_turn(mute_ptz_turn);
			}
			NodeList nodeList1 = root.getElementsByTagName("Encode");
			// This check is reached after the Capture values are already stored, so a document
			// without Encode leaves those fields changed yet returns null.
			if (nodeList1.getLength() <= 0) {
				return null;
			}
			element = (Element) nodeList1.item(0);
			String enable = element.getAttribute("Enable");
			String SampleRate = element.getAttribute("SampleRate");
			String EncodeType = element.getAttribute("EncodeType");
			String BitRate = element.getAttribute("BitRate");			
			setEnable(enable);
			setSampleRate(SampleRate);
			setEncodeType(EncodeType);
			setBitRate(BitRate);
			
			// Play is optional; its Volume overwrites the VolumePlay taken from Capture, so Play
			// wins when both are present.
			NodeList playNodeList = root.getElementsByTagName("Play");
			if (playNodeList.getLength() > 0) {
				element = (Element) playNodeList.item(0);
				if (element.hasAttribute("Volume")) {
					String VolumePlay = element.getAttribute("Volume");
					setVolumePlay(VolumePlay);
				}
			}

			return this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String toXMLString() {
		
		
		 StringBuffer stringBuffer = new StringBuffer();
		 
		 // Values are appended without XML escaping, and a null field prints as the text null.
		 stringBuffer.append("<Audio>").append(" \n");
		 
		 stringBuffer.append("<Capture \n");
		 
		 stringBuffer.append("Volume=\"").append(getVolume()).append("\" \n");
		 
		 stringBuffer.append("VolumePlay=\"").append(getVolumePlay()).append("\" \n");
		 
		 stringBuffer.append("amplify=\"").append(getAmplify()).append("\" \n");
		 
		 stringBuffer.append("aec_enable=\"").append(getAec_enable()).append("\" \n");
		 
		 stringBuffer.append("mute_ptz_turn=\"").append(getMute_ptz_turn()).append("\" \n");
		 
		 stringBuffer.append("/>").append(" \n");
		 
		 
		 stringBuffer.append("<Encode \n");
		  
		 stringBuffer.append("Enable=\"").append(getEnable()).append("\" \n");
		 
		 stringBuffer.append("SampleRate=\"").append(getSampleRate()).append("\" \n");
		 
		 stringBuffer.append("EncodeType=\"").append(getEncodeType()).append("\" \n");
		 
		 stringBuffer.append("BitRate=\"").append(getBitRate()).append("\" \n");
		 
		 stringBuffer.append("/>").append(" \n");
		 
		 stringBuffer.append("<Play \n");
		  
		 // Play repeats VolumePlay, matching the way fromXML lets Play overwrite it.
		 stringBuffer.append("Volume=\"").append(getVolumePlay()).append("\" \n");
		 
		  
		 stringBuffer.append("/>").append(" \n");
		 
		 stringBuffer.append("</Audio>");
		
		return stringBuffer.toString();
	}
	
	public String audio_encode_toXml() {
		
		 // Emits only the Encode element, with no Audio wrapper and no trailing newline.
		 StringBuffer stringBuffer = new StringBuffer();

		 stringBuffer.append("<Encode \n");
		  
		 stringBuffer.append("Enable=\"").append(getEnable()).append("\" \n");
		 
		 stringBuffer.append("SampleRate=\"").append(getSampleRate()).append("\" \n");
		 
		 stringBuffer.append("EncodeType=\"").append(getEncodeType()).append("\" \n");
		 
		 stringBuffer.append("BitRate=\"").append(getBitRate()).append("\" \n");
		 
		 stringBuffer.append("/>");
		 
		 return stringBuffer.toString();
		
	}

	public String getCaptureXMLString() {
		 // Same attributes as the Capture part of toXMLString, read straight from the fields.
		 StringBuffer cxmlBuffer = new StringBuffer();
		 
		 cxmlBuffer.append("<Capture \n");
		 
		 cxmlBuffer.append("Volume=\"").append(Volume).append("\" \n");
		 
		 cxmlBuffer.append("VolumePlay=\"").append(VolumePlay).append("\" \n");
		 
		 cxmlBuffer.append("amplify=\"").append(amplify).append("\" \n");
		 
		 cxmlBuffer.append("aec_enable=\"").append(aec_enable).append("\" \n");
		 
		 cxmlBuffer.append("mute_ptz_turn=\"").append(mute_ptz_turn).append("\" \n");
		 
		 cxmlBuffer.append("/>");
		 
		 return cxmlBuffer.toString();
	}

	public String getVolume() {
		return Volume;
	}


	public void setVolume(String volume) {
		this.Volume = volume;
	}


	public String getEnable() {
		return Enable;
	}


	public void setEnable(String enable) {
		this.Enable = enable;
	}


	public String getSampleRate() {
		return SampleRate;
	}


	public void setSampleRate(String sampleRate) {
		this.SampleRate = sampleRate;
	}


	public String getEncodeType() {
		return EncodeType;
	}


	public void setEncodeType(String encodeType) {
		this.EncodeType = encodeType;
	}


	public String getBitRate() {
		return BitRate;
	}


	public void setBitRate(String bitRate) {
		this.BitRate = bitRate;
	}



	public String getVolumePlay() {
		return VolumePlay;
	}


	public void setVolumePlay(String volumePlay) {
		this.VolumePlay = volumePlay;
	}

	public String getAmplify() {
		return amplify;
	}

	public String getAec_enable() {
		return aec_enable;
	}

	public void setAec_enable(String aec_enable) {
		this.aec_enable = aec_enable;
	}

	public String getMute_ptz_turn() {
		return mute_ptz_turn;
	}

	public void setMute_ptz_turn(String mute_ptz_turn) {
		this.mute_ptz_turn = mute_ptz_turn;
	}

	public void setAmplify(String amplify) {
		this.amplify = amplify;
	}
}
