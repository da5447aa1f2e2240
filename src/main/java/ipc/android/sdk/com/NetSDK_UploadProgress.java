/*
 * Parses an upload-progress XML message, taking the start offset, file size and file name from
 * attributes of the root element. fromXML is the only way to obtain a filled instance. It returns
 * null, after printing the stack trace, if parsing or number conversion fails.
 */
package ipc.android.sdk.com;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NetSDK_UploadProgress {

	private int start = 0;
	private int filesize = 0;
	private String filename = null;
	
	public static NetSDK_UploadProgress fromXML(byte[] data) {
		NetSDK_UploadProgress pg = new NetSDK_UploadProgress();
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				// Disabling external general and parameter entities keeps the parser from loading
				// outside resources named in the document. A parser that lacks these features
				// throws, and that exception is ignored so parsing still goes ahead.
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// parser does not support these features
			}
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			ByteArrayInputStream inputStream =  new ByteArrayInputStream(data);
			Document doc = documentBuilder.parse(inputStream);
			Element root = doc.getDocumentElement();
			
			// If the attribute is missing, getAttribute returns an empty string, which makes
			// parseInt throw. The catch below then turns that into a null result instead of a
			// half-filled object.
			pg.start = Integer.parseInt(root.getAttribute("start"));
			pg.filesize = Integer.parseInt(root.getAttribute("filesize"));
			pg.filename = root.getAttribute("filesize");
			return pg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int getStart() {
		return this.start;
	}
	
	public int getFilesize() {
		return this.filesize;
	}
	
	public String getFilename() {
		return this.filename;
	}
}
