/*
 * Holds a video port, a TCP flag and a channel as three 32-bit integers and converts them to and
 * from a 12-byte binary record in that order. byteBufferToObject fills the fields from the
 * buffer's current position, and objectToByteBuffer writes them back into a new buffer in the byte
 * order the caller gives.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_USER_VIDEOINFO extends AbstractDataSerialBase{

	public static final int SIZE = 12;

	int nVideoPort;
	int bIsTcp;
	int nVideoChannle;

	
	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {
		// Each getInt advances the position by 4 and uses the buffer's own byte order, so the
		// caller must have at least 12 bytes left and set the order to match the sender.
		nVideoPort = buffer.getInt();
		bIsTcp = buffer.getInt();
		nVideoChannle = buffer.getInt();
		return this;
	}
	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder bOrder) {
		ByteBuffer bb = ByteBuffer.allocate(SIZE);
		bb.order(bOrder);
		bb.putInt(nVideoPort);
		bb.putInt(bIsTcp);
		bb.putInt(nVideoChannle);
		// Rewinding sets the position back to 0 so the caller can read all 12 bytes just written
		// instead of an empty remainder.
		bb.rewind();
		return bb;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer bb) {
		return new NetSDK_USER_VIDEOINFO().byteBufferToObject(bb);
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_USER_VIDEOINFO:[");
		buffer.append("nVideoPort=").append(nVideoPort)
		.append(",bIsTcp=").append(bIsTcp)
		.append(",nVideoChannle=").append(nVideoChannle)
		.append(",").append(")]}");
		return buffer.toString();
	}

	public int getnVideoPort() {
		return nVideoPort;
	}

	public void setnVideoPort(int nVideoPort) {
		this.nVideoPort = nVideoPort;
	}

	public int getbIsTcp() {
		return bIsTcp;
	}

	public void setbIsTcp(int bIsTcp) {
		this.bIsTcp = bIsTcp;
	}

	public int getnVideoChannle() {
		return nVideoChannle;
	}

	public void setnVideoChannle(int nVideoChannle) {
		this.nVideoChannle = nVideoChannle;
	}

	@Override
	public int sizeOf() {
		return SIZE;
	}

}
