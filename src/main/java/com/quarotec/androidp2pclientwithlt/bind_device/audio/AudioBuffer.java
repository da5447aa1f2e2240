/*
 * Pairs a byte buffer with the count of its valid bytes and renders the buffer as bracketed,
 * comma-separated text for logging.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import java.nio.ByteBuffer;

public class AudioBuffer {
	public ByteBuffer mAudioBuf;
	public int mDataLen;

	public AudioBuffer(ByteBuffer buf, int len) {
		this.mAudioBuf = buf;
		this.mDataLen = len;
	}

	public static String bytes2String(byte[] binary) {
		if (binary == null) { return ""; }

		// Every byte gets a trailing comma, then ",]" is added, so the ",," pair is removed: bytes
		// 1,2 give "[1,2,,]" and then "[1,2]".
		final StringBuffer sb = new StringBuffer("[");
		for (byte b : binary) {
			sb.append(Byte.toString(b)).append(",");
		}
		sb.append(",]");

		return sb.toString().replaceAll(",,", "");		
	}
	
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("AudioBuffer@[");
		sb.append("mDataLen=").append(this.mDataLen)
		  .append(",mAudioBuf=").append(bytes2String(this.mAudioBuf.array()))
		  .append("]");
		return sb.toString();
	}

}
