/*
 * Contract shared by SDK data objects: XML conversion for one object or a named list, and binary
 * conversion through ByteBuffers with a fixed size.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public interface IDataSerialBase {
	
	public byte[] toXML();
	
	public byte[] toXML(List<AbstractDataSerialBase> list, String rootName);
	
	public Object fromXML(byte[] xmlBuffer);
	
	public Object fromXML(byte[] xmlBuffer, String rootNode);
	
	public Object byteBufferToObject(ByteBuffer buffer);
	
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder);
	
	public int sizeOf();

}
