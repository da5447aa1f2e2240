/*
 * Maps a packet header onto fields: two 64-bit timestamps, a packet sequence number, a payload
 * length, four one-byte type and index fields and a frame index. byteBufferToObject reads the
 * fields in declaration order from the buffer's current position. objectToByteBuffer writes them
 * in the same order into a new buffer of SIZE bytes using the caller's byte order. Going by the
 * field comments, pack_type tells what the payload holds: 1 a frame attribute block, 2 Sps/Pps, 3
 * frame data.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_UpdPackHead extends AbstractDataSerialBase {

	public static final int SIZE = 20;
	
	private long frame_timestamp;									//帧时间
	private long keyframe_timestamp;								//当前关键帧时间
	private short pack_seq;//2									//在帧中包序号
	private short payload_size;									//NetSDK_FrameAttr + Sps/Pps/data长度
	private byte pack_type; //1										//包类型，1:NetSDK_FrameAttr, 2:Sps/Pps 3:data
	private byte frame_type;										//帧类型
	private byte stream_type;										//码流类型
	private byte stream_index;										//通道ID
	private int frame_index;										//帧序号
		
	@Override
	public Object byteBufferToObject(ByteBuffer bb) {
		// Reads use whatever byte order the buffer already has and start at its current position,
		// so the caller must position and order the buffer before calling.
		frame_timestamp = bb.getLong();
		keyframe_timestamp = bb.getLong();
		pack_seq = bb.getShort();
		// A Java short is signed, so a payload length above 32767 comes back negative; callers
		// need payload_size & 0xFFFF to get the unsigned length.
		payload_size = bb.getShort();
		// These one-byte fields are signed as well, so a type or index above 127 on the wire shows
		// up as a negative number here.
		pack_type = bb.get();
		frame_type = bb.get();
		stream_type = bb.get();
		stream_index = bb.get();
		frame_index = bb.get();
		return this;
	}
	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder bOrder) {	
		ByteBuffer bb = ByteBuffer.allocate(SIZE);
		bb.order(bOrder);
	
		bb.putLong(frame_timestamp);
		bb.putLong(keyframe_timestamp);
		bb.putShort(pack_seq);
		bb.putShort(payload_size);
		bb.put(pack_type);
		bb.put(frame_type);
		bb.put(stream_type);
		bb.put(stream_index);
		bb.putInt(frame_index);
		
		// Rewinding returns the position to 0 so the header bytes can be read or sent from the
		// start.
		bb.rewind();
		return bb;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer bb) {
		return new NetSDK_UpdPackHead().byteBufferToObject(bb);
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_UpdPackHead:[");
		buffer.append("frame_timestamp=").append(frame_timestamp)
		.append(",keyframe_timestamp=").append(keyframe_timestamp)
		.append(",pack_seq=").append(pack_seq)
		.append(",payload_size=").append(payload_size)
		.append(",pack_type=").append(pack_type)
		.append(",frame_type=").append(frame_type)
		.append(",stream_type=").append(stream_type)
		.append(",stream_index=").append(stream_index)
		.append(",frame_index=").append(frame_index)
		.append("]}");
		return buffer.toString();
	}

	public long getFrame_timestamp() {
		return frame_timestamp;
	}
	public void setFrame_timestamp(long frame_timestamp) {
		this.frame_timestamp = frame_timestamp;
	}
	public long getKeyframe_timestamp() {
		return keyframe_timestamp;
	}

	public void setKeyframe_timestamp(long keyframe_timestamp) {
		this.keyframe_timestamp = keyframe_timestamp;
	}

	public short getPack_seq() {
		return pack_seq;
	}


	public void setPack_seq(short pack_seq) {
		this.pack_seq = pack_seq;
	}


	public short getPayload_size() {
		return payload_size;
	}

	public void setPayload_size(short payload_size) {
		this.payload_size = payload_size;
	}

	public byte getPack_type() {
		return pack_type;
	}

	public void setPack_type(byte pack_type) {
		this.pack_type = pack_type;
	}

	public byte getFrame_type() {
		return frame_type;
	}

	public void setFrame_type(byte frame_type) {
		this.frame_type = frame_type;
	}

	public byte getStream_type() {
		return stream_type;
	}


	public void setStream_type(byte stream_type) {
		this.stream_type = stream_type;
	}


	public byte getStream_index() {
		return stream_index;
	}


	public void setStream_index(byte stream_index) {
		this.stream_index = stream_index;
	}


	public int getFrame_index() {
		return frame_index;
	}


	public void setFrame_index(int frame_index) {
		this.frame_index = frame_index;
	}
	
	@Override
	public int sizeOf() {
		return SIZE;
	}
}
