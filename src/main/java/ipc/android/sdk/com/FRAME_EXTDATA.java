/*
 * Maps a 16-byte frame extension record to fields: an int key flag, an 8-byte timestamp and an int
 * user-data word. Both directions use the byte order of the buffer supplied.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FRAME_EXTDATA extends AbstractDataSerialBase {
	
	/**
	 * 4 + 8 + 4 = 16 bytes, the same amount the three reads in byteBufferToObject consume.
	 */
	public static final int SIZE = 4 + 8 + 4;

	private int bIsKey;
	
	private double timestamp;
	
	private int pUserData;

	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {
		bIsKey = buffer.getInt();
		
		// Reads the middle 8 bytes as a long and stores its numeric value as a double.
		timestamp = buffer.getLong();
		
		pUserData = buffer.getInt();
		return this;
	}


	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		
		byteBuffer.putInt(bIsKey);

		// Written as an 8-byte IEEE double in the requested byte order.
		byteBuffer.putDouble(timestamp);

		byteBuffer.putInt(pUserData);		
		byteBuffer.rewind();
		return byteBuffer;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer buffer) {
		return new FRAME_EXTDATA().byteBufferToObject(buffer);
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{FRAME_EXTDATA:[");
		stringBuffer.append("bIsKey=").append(bIsKey)
		.append(",timestamp=").append(timestamp);
		stringBuffer.append("]}");
		return stringBuffer.toString();
	}
	
	public int getbIsKey() {
		return bIsKey;
	}

	public void setbIsKey(int bIsKey) {
		this.bIsKey = bIsKey;
	}
	
	public double getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}


	@Override
	public int sizeOf() {
		return SIZE;
	}
	

}
