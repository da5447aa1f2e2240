/*
 * Reads and writes a fixed binary layout that describes a decoder: a 32-byte protocol name, video
 * and audio flags stored as shorts, then a video block and an audio block, each handled by a
 * nested class. Reading runs through the caller's buffer from its current position and in its byte
 * order: the outer fields first, then VideoParam, then AudioParam. Writing builds a zero-filled
 * buffer of the class's SIZE in the requested order, copies in each nested class's own serialized
 * buffer, and rewinds the result for the caller. Strings sit in fixed zero-padded slots and are
 * trimmed when read back.
 */
package com.quarotec.androidp2pclientwithlt.other;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ADecoderParam {
    String ProtocolName;                            //协议名称
    /**
     * Both flags are copied as two-byte values; nothing here interprets them.
     */
    short bHaveVideo;                               //是否有视频
    short bHaveAudio;                               //是否有音频
    VideoParam videoParam;                          //视频参数
    AudioParam audioParam;                          //音频参数

    /**
     * Length of the written outer buffer: the fields fill 32+2+2+540+276 = 852 bytes and the
     * remaining 172 stay zero.
     */
    public static final int SIZE = 1024;

    public Object byteBufferToObject(ByteBuffer buf) {
        // Consumes 36 bytes before the nested readers continue from the same position; trim strips
        // the slot's zero padding, which the default charset decodes as NUL characters.
        byte[] strU8 = new byte[32];
        buf.get(strU8);
        this.ProtocolName = new String(strU8).trim();
        this.bHaveVideo = buf.getShort();
        this.bHaveAudio = buf.getShort();
        // Video must be read before audio because each reader continues from where the previous
        // one stopped in the shared buffer.
        this.videoParam = (VideoParam) VideoParam.createObjectByByteBuffer(buf);
        this.audioParam = (AudioParam) AudioParam.createObjectByByteBuffer(buf);
        return this;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE);
        buf.order(order);
        // The name slot is exactly 32 bytes, so getBufByLen throws BufferOverflowException for a
        // longer name; a null name or a null nested object throws before anything is returned.
        buf.put(getBufByLen(ProtocolName.getBytes(), 32));
        buf.putShort(this.bHaveVideo);
        buf.putShort(this.bHaveAudio);
        // Each nested buffer comes back rewound, so put copies its full SIZE: 540 bytes for video
        // and 276 for audio.
        buf.put(this.videoParam.objectToByteBuffer(order));
        buf.put(this.audioParam.objectToByteBuffer(order));
        ((Buffer) buf).rewind();
        return buf;
    }

    public static Object createObjectByByteBuffer(ByteBuffer buf) {
        // Returns Object, so callers must cast the result to ADecoderParam.
        return new ADecoderParam().byteBufferToObject(buf);
    }

    /**
     * Pads the bytes with zeros up to a fixed-length slot, then rewinds so the caller's put copies
     * all len bytes; the little-endian order has no effect on raw byte copies.
     */
    static ByteBuffer getBufByLen(byte[] bytes, int len) {
        ByteBuffer buf = ByteBuffer.allocate(len);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(bytes);
        ((Buffer) buf).rewind();
        return buf;
    }

    public String getProtocolName() {
        return ProtocolName;
    }

    public void setProtocolName(String protocolName) {
        ProtocolName = protocolName;
    }

    public short getbHaveVideo() {
        return bHaveVideo;
    }

    public void setbHaveVideo(short bHaveVideo) {
        this.bHaveVideo = bHaveVideo;
    }

    public short getbHaveAudio() {
        return bHaveAudio;
    }

    public void setbHaveAudio(short bHaveAudio) {
        this.bHaveAudio = bHaveAudio;
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public void setVideoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
    }

    public AudioParam getAudioParam() {
        return audioParam;
    }

    public void setAudioParam(AudioParam audioParam) {
        this.audioParam = audioParam;
    }

    /**
     * Reports the allocated buffer length, not the 852 bytes the fields use.
     */
    public int sizeOf() {
        return SIZE;
    }

    //===============================================================
    public static class VideoParam {
        String codec;                           //编码格式
        int width;                              //图像宽度
        int height;                             //图像高度
        int colorbits;                          //图像位深
        int framerate;                          //帧率
        int bitrate;                            //比特率
        String vol_data;
        int vol_length;

        /**
         * Written video block length: the fields take 256+5*4+256+4 = 536 bytes, and the last 4
         * bytes of the buffer stay zero.
         */
        public static final int SIZE = 540;

        public Object byteBufferToObject(ByteBuffer buf) {
            // Consumes 536 bytes from the current position: the 256-byte codec slot, five ints in
            // the buffer's byte order, the 256-byte vol_data slot, then vol_length.
            byte[] strU8 = new byte[256];
            buf.get(strU8);
            this.codec = new String(strU8).trim();
            this.width = buf.getInt();
            this.height = buf.getInt();
            this.colorbits = buf.getInt();
            this.framerate = buf.getInt();
            this.bitrate = buf.getInt();
            byte[] strU8_2 = new byte[256];
            buf.get(strU8_2);
            this.vol_data = new String(strU8_2).trim();
            this.vol_length = buf.getInt();
            return this;
        }

        public ByteBuffer objectToByteBuffer(ByteOrder order) {
            ByteBuffer buf = ByteBuffer.allocate(SIZE);
            buf.order(order);
            // Any failure here, such as a null codec or vol_data or a string longer than 256
            // bytes, is printed, and the partly filled buffer is still rewound and returned.
            try {
                buf.put(getBufByLen(codec.getBytes(), 256));
                buf.putInt(this.width);
                buf.putInt(this.height);
                buf.putInt(this.colorbits);
                buf.putInt(this.framerate);
                buf.putInt(this.bitrate);
                buf.put(getBufByLen(vol_data.getBytes(), 256));
                buf.putInt(vol_length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Buffer) buf).rewind();
            return buf;
        }

        public static Object createObjectByByteBuffer(ByteBuffer buf) {
            return new VideoParam().byteBufferToObject(buf);
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("{NetSDK_VIDEO_PARAM:[");
            sb.append("codec=").append(codec)
                    .append(",width=").append(width)
                    .append(",height=").append(height)
                    .append(",colorbits=").append(colorbits)
                    .append(",framerate=").append(framerate)
                    .append(",bitrate=").append(bitrate)
                    .append(",vol_data=").append(vol_data)
                    .append(",vol_length=").append(vol_length)
                    .append(",)]}");
            return sb.toString();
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

        public int sizeOf() {
            return SIZE;
        }
    }

    //===============================================================

    public static class AudioParam {
        String codec;                                     //编码格式
        int samplerate;                                   //采样率
        int bitspersample;                                //采样精度
        int channels;                                     //声道数
        int framerate;                                    //帧率
        int bitrate;                                      //比特率

        /**
         * Written audio block length, filled exactly by the 256-byte codec slot and five ints.
         */
        public static final int SIZE = 276;

        public Object byteBufferToObject(ByteBuffer buf) {
            // Consumes 276 bytes: the codec slot trimmed of padding, then samplerate,
            // bitspersample, channels, framerate and bitrate in the buffer's byte order.
            byte[] strU8 = new byte[256];
            buf.get(strU8);
            this.codec = new String(strU8).trim();
            this.samplerate = buf.getInt();
            this.bitspersample = buf.getInt();
            this.channels = buf.getInt();
            this.framerate = buf.getInt();
            this.bitrate = buf.getInt();
            return this;
        }

        public ByteBuffer objectToByteBuffer(ByteOrder order) {
            ByteBuffer buf = ByteBuffer.allocate(SIZE);
            buf.order(order);
            // Nothing is caught here, unlike in VideoParam, so a null codec or one longer than 256
            // bytes throws to the caller.
            buf.put(getBufByLen(codec.getBytes(), 256));
            buf.putInt(this.samplerate);
            buf.putInt(this.bitspersample);
            buf.putInt(this.channels);
            buf.putInt(this.framerate);
            buf.putInt(this.bitrate);
            ((Buffer) buf).rewind();
            return buf;
        }

        public static Object createObjectByByteBuffer(ByteBuffer buf) {
            return new AudioParam().byteBufferToObject(buf);
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("{NetSDK_AUDIO_PARAM:[");
            sb.append("codec=").append(codec)
                    .append(",samplerate=").append(samplerate)
                    .append(",bitspersample=").append(bitspersample)
                    .append(",channels=").append(channels)
                    .append(",framerate=").append(framerate)
                    .append(",bitrate=").append(bitrate)
                    .append(",)]}");
            return sb.toString();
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

        public int sizeOf() {
            return SIZE;
        }
    }


}
