package ipc.android.sdk.audio;

/**
 * Small helpers for logging the talk packets.
 */
public class Helper {

	/**
	 * Upper-case hex, two digits per byte, no separators.
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
