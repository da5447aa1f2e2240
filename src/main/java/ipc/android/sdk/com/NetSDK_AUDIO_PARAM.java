/*
 * Holds audio stream parameters as a fixed 276-byte record: a 256-byte zero-padded codec name
 * followed by five ints for sample rate, bits per sample, channels, frame rate and bit rate.
 * byteBufferToObject reads that layout from the buffer's current position. objectToByteBuffer
 * writes it in the requested byte order.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_AUDIO_PARAM extends AbstractDataSerialBase {
	
	
	
	/**
	 * 256 codec bytes plus 5 ints of 4 bytes each: 256 + 20 = 276.
	 */
	public static final int SIZE = 276;
	
	String codec;
	
	
	int samplerate;
	
	int bitspersample;
	
	int channels;
	
	int framerate;
	
	int bitrate;

	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {
		
		byte[] codecBuffer = new byte[256];
		buffer.get(codecBuffer);
		// Decodes with the platform default charset; trim strips the trailing zero bytes because
		// they fall below the space character.
		codec = new String(codecBuffer).trim();
		
		samplerate = buffer.getInt();
		
		bitspersample = buffer.getInt();
		
		channels = buffer.getInt();
		
		framerate = buffer.getInt();
		
		bitrate = buffer.getInt();
		return this;
	}


	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
		byteBuffer.order(byteOrder);
		// codec must be set and must encode to at most 256 bytes; "G711" gives 4 bytes plus 252
		// zeros. getBytes uses the platform default charset, the same one the read side uses.
		byteBuffer.put(getBufByLen(codec.getBytes(), 256));
		
		byteBuffer.putInt(samplerate);
		
		byteBuffer.putInt(bitspersample);
		
		byteBuffer.putInt(channels);
		
		byteBuffer.putInt(framerate);		
		
		byteBuffer.putInt(bitrate);	
		
		// Position goes back to zero so callers can read all 276 bytes.
		byteBuffer.rewind();
		return byteBuffer;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer buffer) {
		return new NetSDK_AUDIO_PARAM().byteBufferToObject(buffer);
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{NetSDK_AUDIO_PARAM:[");
		stringBuffer.append("codec=").append(codec)
		.append(",samplerate=").append(samplerate)
		.append(",bitspersample=").append(bitspersample)
		.append(",channels=").append(channels)
		.append(",framerate=").append(framerate)
		.append(",bitrate=").append(bitrate)
		.append(",)");
		stringBuffer.append("]}");
		return stringBuffer.toString();
	}


	public String getCodec() {
		return codec;
	}


	public void setCodec(String codec) {
		this.codec = codec;
	}


	public int getSamplerate() {
		return samplerate;
	}


	public void setSamplerate(int samplerate) {
		this.samplerate = samplerate;
	}


	public int getBitspersample() {
		return bitspersample;
	}


	public void setBitspersample(int bitspersample) {
		this.bitspersample = bitspersample;
	}


	public int getChannels() {
		return channels;
	}


	public void setChannels(int channels) {
		this.channels = channels;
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

	@Override
	public int sizeOf() {
		return SIZE;
	}
	
	
}
