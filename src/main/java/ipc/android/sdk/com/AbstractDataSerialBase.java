/*
 * Base for SDK data objects, offering an XML codec through a per-instance XStream and hooks for
 * fixed-layout binary codecs. The constructor configures the XStream. The toXML methods turn the
 * object, or a list of objects, into GB2312 text or bytes with a declaration, and the fromXML
 * methods reverse it. The binary methods here return null or zero, so a subclass overrides
 * byteBufferToObject, objectToByteBuffer and sizeOf together to describe one layout.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

@XStreamAlias("AbstractDataSerialBase")
public abstract class AbstractDataSerialBase implements IDataSerialBase {
	
	@XStreamOmitField
	protected String mDefaultEncodeName = "GB2312";
	
	@XStreamOmitField
	protected Charset mDefaultCharset = Charset.forName(mDefaultEncodeName);
	
	@XStreamOmitField
	protected boolean mIsAddHead = true;
	
	@XStreamOmitField
	protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\"" + mDefaultEncodeName + "\"?>\n";
	
	@XStreamOmitField
	protected XStream mXStream;

	public AbstractDataSerialBase() {
		// The name coder writes '$' in names as "_-" and '_' as a single "_".
		mXStream = new XStream(new DomDriver(mDefaultEncodeName, new XmlFriendlyNameCoder("_-", "_")));
		// Uses the runtime subclass name, so a Device instance serializes under the element
		// Device.
		mXStream.alias(getClass().getSimpleName(), getClass());
		mXStream.autodetectAnnotations(true);
		// Permissions start from nothing and then allow null, primitives, String, every Collection
		// subtype and every type in this package or below it.
		mXStream.addPermission(NoTypePermission.NONE);
		mXStream.addPermission(NullPermission.NULL);
		mXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		mXStream.allowTypes(new Class[] { String.class });
		mXStream.allowTypeHierarchy(Collection.class);
		mXStream.allowTypesByWildcard(new String[] { AbstractDataSerialBase.class.getPackage().getName() + ".**" });
	}
	
	protected boolean haveHead(String xml) {
		// Matches the declaration text anywhere in the string, not only at the start.
		return xml != null && xml.indexOf(mDefaultHead) >= 0;
	}
	
	public void addHead(boolean addHead) {
		mIsAddHead = addHead;
	}
	
	public String toXMLString() {
		
		if (mXStream == null) {
			return null;
		}
		String xml = mXStream.toXML(this);
		if (xml != null) {
			// The regex scans left to right and does not rescan its output, so "a__b" becomes
			// "a_b" but "a___b" becomes "a__b".
			xml=xml.replaceAll("__", "_");
			System.out.println(xml);
			if (mIsAddHead && !haveHead(xml)) {
				xml = mDefaultHead + xml;
			}
		}
		return xml;
	}
	
	public String toXMLString(List<AbstractDataSerialBase> list, String type) {
		if (mXStream == null) {
			return null;
		}
		// The alias stays registered on this instance's XStream and affects every later call on
		// it.
		mXStream.alias(type, List.class);
		String xml = mXStream.toXML(list);
		if (xml != null) {
			xml=xml.replaceAll("__", "_");
			System.out.println(xml);
			if (mIsAddHead && !haveHead(xml)) {
				xml = mDefaultHead + xml;
			}
		}
		return xml;
	}

	@Override
	public byte[] toXML() {
		String xml = toXMLString();
		// Encodes with the charset fixed at construction; a null string gives null bytes.
		return xml == null ? null : xml.getBytes(mDefaultCharset);
	}
	
	@Override
	public byte[] toXML(List<AbstractDataSerialBase> list, String type) {
		String xml = toXMLString(list, type);
		return xml == null ? null : xml.getBytes(mDefaultCharset);
	}

	@Override
	public Object fromXML(byte[] xml) {
		if (mXStream != null && xml != null) {
			String xmlStr = new String(xml, mDefaultCharset);
			xmlStr=xmlStr.replaceAll("__", "_");
			return mXStream.fromXML(xmlStr);
		}
		return null;
	}
	
	@Override
	public Object fromXML(byte[] xml, String type) {
		if (mXStream != null && xml != null) {
			String xmlStr = new String(xml, mDefaultCharset);
			xmlStr=xmlStr.replaceAll("__", "_");
			// Registers the root name for List and Device for its items so a list of devices can
			// be read back; both aliases persist on this instance.
			mXStream.alias(type, List.class);
			mXStream.alias("Device", Device.class);
			return mXStream.fromXML(xmlStr);
		}
		return null;
	}

	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {
		return null;
	}

	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		return null;
	}
	
	protected ByteBuffer getBufByLen(byte[] buf, int len) {
		// Returns a buffer of exactly len bytes at position zero, with buf at the front and zeros
		// after it; a buf longer than len makes put throw BufferOverflowException.
		ByteBuffer byteBuffer = ByteBuffer.allocate(len);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(buf);
		byteBuffer.rewind();
		return byteBuffer;
	}

	@Override
	public int sizeOf() {
		return 0;
	}
}
