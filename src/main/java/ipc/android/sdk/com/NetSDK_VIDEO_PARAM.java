/*
 * Describes a video stream: codec name, resolution, color depth, frame rate, bit rate, a vol_data
 * text with its length, and a duration. The binary layout is a 256-byte codec slot, five 32-bit
 * integers, a 256-byte vol_data slot and two more integers, so 256 + 20 + 256 + 8 = 540 bytes,
 * which is SIZE. byteBufferToObject reads that layout from the buffer's current position, and
 * objectToByteBuffer writes the same order. NetSDK_VIDEO_STATE_MSG_PARAM embeds this record after
 * its stream id.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_VIDEO_PARAM extends AbstractDataSerialBase{

	public static final int SIZE = 540;
	
	String codec;
	int width;																		//分辨率宽
	int height;																		//分辨率高
	int colorbits;
	int framerate;
	int bitrate;
	String vol_data;
	int vol_length;
	int duration;
	
	@Override
	public Object byteBufferToObject(ByteBuffer bb) {
		// Text slots are decoded with the platform default charset and trimmed, so trailing
		// padding bytes and spaces are dropped.
		byte[] bt = new byte[256];
        bb.get(bt);
        codec = new String(bt).trim();
		width = bb.getInt();
		height = bb.getInt();
		colorbits = bb.getInt();
		framerate = bb.getInt();
		bitrate = bb.getInt();
		bt = new byte[256];
		bb.get(bt);
		vol_data = new String(bt).trim();
		// The integers use the buffer's current byte order, which the caller must have set to
		// match the sender.
		vol_length = bb.getInt();
		duration = bb.getInt();
		return this;
	}
	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder bOrder) {
		ByteBuffer bb = ByteBuffer.allocate(NetSDK_VIDEO_PARAM.SIZE -4);
		bb.order(bOrder);
		
		try {		
		// codec and vol_data must be non-null, since getBytes is called on both. If any put fails,
		// the stack trace is printed and the partly written buffer is still rewound and returned.
		bb.put(getBufByLen(codec.getBytes(), 256));
		bb.putInt(width);
		bb.putInt(height);
		bb.putInt(colorbits);
		bb.putInt(framerate);
		bb.putInt(bitrate);
		bb.put(getBufByLen(vol_data.getBytes(), 256));
		bb.putInt(vol_length);
		bb.putInt(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bb.rewind();
		return bb;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer bb) {
		return new NetSDK_VIDEO_PARAM().byteBufferToObject(bb);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_VIDEO_PARAM:[");
		buffer.append("codec=").append(codec)
		.append(",width=").append(width)
		.append(",height=").append(height)
		.append(",colorbits=").append(colorbits)
		.append(",framerate=").append(framerate)
		.append(",bitrate=").append(bitrate)
		.append(",vol_data=").append(vol_data)
		.append(",vol_length=").append(vol_length)
		.append(",").append(")]}");
		return buffer.toString();
	}
	public String getCodec() {
		return codec;
	}
	public void setCodec(String codec) {
		this.codec = codec;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getColorbits() {
		return colorbits;
	}
	public void setColorbits(int colorbits) {
		this.colorbits = colorbits;
	}
	public int getFramerate() {
		return framerate;
	}
	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}
	public int getBitrate() {
		return bitrate;
	}
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	public String getVol_data() {
		return vol_data;
	}
	public void setVol_data(String vol_data) {
		this.vol_data = vol_data;
	}
	public int getVol_length() {
		return vol_length;
	}
	public void setVol_length(int vol_length) {
		this.vol_length = vol_length;
	}
	public int getDuration() {
		return duration;
	}
	@Override
	public int sizeOf() {
		return SIZE;
	}
	
	
	

}
