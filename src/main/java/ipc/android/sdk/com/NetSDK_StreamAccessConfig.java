/*
 * Maps five port and option integers to and from a fixed 20-byte binary record. Decoding reads the
 * fields into this object from the buffer's current position in the buffer's own byte order.
 * Encoding writes them in the same order into a fresh buffer with the caller's byte order, so the
 * field order auth, videoPort, rtpoverrtsp, ptzPort, webPort must match on both sides.
 */
package ipc.android.sdk.com;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_StreamAccessConfig extends AbstractDataSerialBase {
	/**
	 * Five 4-byte ints: 5 × 4 = 20, the same count objectToByteBuffer allocates.
	 */
	public static final int SIZE = 20;
	/**
	 * 认证信息
	 */
	private int auth;
	/**
	 * 视频端口
	 */
	private int videoPort;
	/**
	 * rtpoverrtsp
	 */
	private int rtpoverrtsp;
	/**
	 * ptz端口
	 */
	private int ptzPort;
	/**
	 * web 端口
	 */
	private int webPort;

	/**
	 * Advances the buffer position by 20 and returns this. If fewer than 20 bytes remain, it
	 * throws BufferUnderflowException after the fields already read have been set.
	 */
	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {

		auth = buffer.getInt();
		videoPort = buffer.getInt();
		rtpoverrtsp = buffer.getInt();
		ptzPort = buffer.getInt();
		webPort = buffer.getInt();
		return this;
	}

	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder order) {
		ByteBuffer bb = ByteBuffer.allocate(20);
		bb.order(order);
		/* add data */
		bb.putInt(auth);
		bb.putInt(videoPort);
		bb.putInt(rtpoverrtsp);
		bb.putInt(ptzPort);
		bb.putInt(webPort);

		/* rewind */
		((Buffer) bb).rewind();
		// Returned with position 0 and limit 20, so a reader starts at auth.
		return bb;
	}

	public static Object createObjectByByteBuffer(ByteBuffer buffer) {
		NetSDK_StreamAccessConfig instance = new NetSDK_StreamAccessConfig();
		return instance.byteBufferToObject(buffer);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_StreamAccessConfig:[");
		buffer.append("auth=").append(auth)
				.append(",videoPort=").append(videoPort)// 视频端口
				.append(",rtpoverrtsp=").append(rtpoverrtsp).append(",ptzPort=")
				.append(ptzPort)// 云台端口
				.append(",webPort=").append(webPort)// web端口
				.append("]}");
		return buffer.toString();
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getVideoPort() {
		return videoPort;
	}

	public void setVideoPort(int videoPort) {
		this.videoPort = videoPort;
	}

	public int getRtpoverrtsp() {
		return rtpoverrtsp;
	}

	public void setRtpoverrtsp(int rtpoverrtsp) {
		this.rtpoverrtsp = rtpoverrtsp;
	}

	public int getPtzPort() {
		return ptzPort;
	}

	public void setPtzPort(int ptzPort) {
		this.ptzPort = ptzPort;
	}

	public int getWebPort() {
		return webPort;
	}

	public void setWebPort(int webPort) {
		this.webPort = webPort;
	}

	@Override
	public int sizeOf() {
		return SIZE;
	}
}
