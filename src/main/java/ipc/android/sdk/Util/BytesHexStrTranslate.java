package ipc.android.sdk.Util;

/**
 * Converts between bytes and the hex text that device XML carries (OSD titles, SSIDs).
 */
public class BytesHexStrTranslate {

	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	/**
	 * Two lower-case hex digits per byte, no separators.
	 */
	public static String bytesToHexFun1(byte[] bytes) {
		char[] buf = new char[bytes.length * 2];
		int index = 0;
		for (byte b : bytes) {
			buf[index++] = HEX_CHARS[(b >>> 4) & 0xf];
			buf[index++] = HEX_CHARS[b & 0xf];
		}
		return new String(buf);
	}

	/**
	 * Reverse of bytesToHexFun1; either case is accepted and an odd last digit is dropped.
	 */
	public static byte[] toBytes(String str) {
		if (str == null || str.trim().isEmpty()) {
			return new byte[0];
		}
		str = str.trim();
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
