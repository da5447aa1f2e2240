/*
 * Pairs a 64-bit stream id with a NetSDK_VIDEO_PARAM. The binary form is the id followed directly
 * by the video parameter record. objectToByteBuffer writes the id and then the bytes produced by
 * video_param.objectToByteBuffer, using the same byte order for both.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_VIDEO_STATE_MSG_PARAM extends AbstractDataSerialBase {

	public final static int SIZE = 540;
	
	private long	stream_id;

	private NetSDK_VIDEO_PARAM video_param;
	
	@Override
	public Object byteBufferToObject(ByteBuffer bb) {
		// The id is read first, then the nested object reads from the same buffer, so its fields
		// start right after the 8 id bytes. Each call creates a new NetSDK_VIDEO_PARAM and
		// replaces any earlier one.
		stream_id = bb.getLong();
		video_param = new NetSDK_VIDEO_PARAM();
		video_param.byteBufferToObject(bb);
		return this;
	}
	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder bOrder) {
		ByteBuffer bb = ByteBuffer.allocate(SIZE);
		bb.order(bOrder);
		
		bb.putLong(stream_id);
		// video_param must be set before calling. put copies the nested buffer from its position
		// to its limit, and that buffer was rewound, so its bytes are copied from the start.
		bb.put(video_param.objectToByteBuffer(bOrder));
		bb.rewind();
		return bb;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer bb) {
		return new NetSDK_VIDEO_STATE_MSG_PARAM().byteBufferToObject(bb);
	}
	
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_VIDEO_STATE_MSG_PARAM:[");
		buffer.append("stream_id=").append(stream_id)
		.append(",video_param=").append(video_param)
		.append(",").append(")]}");
		return buffer.toString();
	}

	public long getStream_id() {
		return stream_id;
	}

	public void setStream_id(long stream_id) {
		this.stream_id = stream_id;
	}

	public NetSDK_VIDEO_PARAM getVideo_param() {
		return video_param;
	}

	public void setVideo_param(NetSDK_VIDEO_PARAM video_param) {
		this.video_param = video_param;
	}

	@Override
	public int sizeOf() {
		return SIZE;
	}
	
}
