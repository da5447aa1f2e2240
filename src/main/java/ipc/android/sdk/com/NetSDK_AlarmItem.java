/*
 * Decodes one alarm record from a buffer. The record holds ten ints for the date, weekday, time,
 * alarm code, flag and level, then 128 raw payload bytes, for 168 bytes in all. The ALARM_CODE
 * constants list the known code values.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_AlarmItem extends AbstractDataSerialBase {
	
	/**
	 * Codes run without gaps from 0x01 to 0x24. BEGIN (0) and END (0x25) bound the range, so a
	 * code c is a listed one exactly when BEGIN < c < END.
	 */
	public static final int ALARM_CODE_BEGIN = 0x00000000;
	public static final int ALARM_CODE_LINKDOWN = 0x00000001;
	public static final int ALARM_CODE_LINKUP = 0x00000002;
	public static final int ALARM_CODE_USB_PLUG = 0x00000003;
	public static final int ALARM_CODE_USB_UNPLUG = 0x00000004;
	public static final int ALARM_CODE_SD0_PLUG = 0x00000005;
	public static final int ALARM_CODE_SD0_UNPLUG = 0x00000006;
	public static final int ALARM_CODE_SD1_PLUG = 0x00000007;
	public static final int ALARM_CODE_SD1_UNPLUG = 0x00000008;
	public static final int ALARM_CODE_USB_FREESPACE_LOW = 0x00000009;
	public static final int ALARM_CODE_SD0_FREESPACE_LOW = 0x0000000A;
	public static final int ALARM_CODE_SD1_FREESPACE_LOW = 0x0000000B;
	public static final int ALARM_CODE_VIDEO_LOST = 0x0000000C;
	public static final int ALARM_CODE_VIDEO_COVERD = 0x0000000D;
	public static final int ALARM_CODE_MOTION_DETECT = 0x0000000E;
	public static final int ALARM_CODE_GPIO3_HIGH2LOW = 0x0000000F;
	public static final int ALARM_CODE_GPIO3_LOW2HIGH = 0x00000010;
	public static final int ALARM_CODE_STORAGE_FREESPACE_LOW = 0x00000011;

	public static final int ALARM_CODE_RECORD_START = 0x00000012;
	public static final int ALARM_CODE_RECORD_FINISHED = 0x00000013;
	public static final int ALARM_CODE_RECORD_FAILED = 0x00000014;
	public static final int ALARM_CODE_GPS_INFO = 0x00000015;
	public static final int ALARM_CODE_EMERGENCY_CALL = 0x00000016;
	public static final int ALARM_CODE_JPEG_CAPTURED = 0x00000017;
	public static final int ALARM_CODE_RS485_DATA = 0x00000018;
	public static final int ALARM_CODE_SAME_IP = 0x00000019;
	public static final int ALARM_CODE_HW130_PIR = 0x0000001a;
	public static final int ALARM_CODE_LPR = 0x0000001b;
	public static final int ALARM_CODE_AUDIO_BABYCRY = 0x0000001c;
	public static final int ALARM_CODE_AUDIO_LSA = 0x0000001d;
	public static final int ALARM_CODE_VIDEO_FORMAT_CHANGED = 0x0000001e;
	public static final int ALARM_CODE_VIDEO_GATE = 0x0000001f;
	public static final int ALARM_CODE_RESET_TO_FACTORY = 0x00000020;
	public static final int ALARM_CODE_MOTION_DETECT_DISAPPEAR = 0x00000021;
	public static final int ALARM_CODE_IO_ALARM = 0x00000022;
	public static final int ALARM_CODE_IO_ALARM_FINISH = 0x00000023;
	public static final int ALARM_CODE_VIDEO_PD = 0x00000024;
	public static final int ALARM_CODE_END = 0x00000025;

	
	public int alarm_year;
	public int alarm_month;
	public int alarm_day;
	
	public int alarm_wday;
	
	public int alarm_hour;
	public int alarm_minute;
	public int alarm_second;
	
	public int alarm_code;
	
	public int flag;
	
	public int level;
	
	public ByteBuffer data;

	@Override
	public Object byteBufferToObject(ByteBuffer buffer) {
		// Each read advances the buffer's position in field order and uses the buffer's byte
		// order. A buffer with fewer than 168 bytes left throws BufferUnderflowException.
		alarm_year = buffer.getInt();
		alarm_month = buffer.getInt();
		alarm_day = buffer.getInt();
		alarm_wday = buffer.getInt();
		alarm_hour = buffer.getInt();
		alarm_minute = buffer.getInt();
		alarm_second = buffer.getInt();
		alarm_code = buffer.getInt();
		flag = buffer.getInt();
		level = buffer.getInt();
		// The payload is copied out, so data shares no storage with the input buffer.
		// ByteBuffer.wrap gives data big-endian order and position zero, whatever the source
		// buffer's order was.
		byte[] byteArr = new byte[128];
		buffer.get(byteArr);
		data = ByteBuffer.wrap(byteArr);
		return this;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer buffer) {
		// Builds a fresh item and fills it from the buffer's current position.
		return new NetSDK_AlarmItem().byteBufferToObject(buffer);
	}

	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		return null;
	}
	
	@Override
	public int sizeOf() {
		return 20;
	}
}
