/*
 * Wraps a native library behind a lazily created singleton. Public native methods cover login,
 * live and replay play, configuration and control. Four private callback methods forward buffers
 * to the single registered IDirectConnectCB and return -1 when none is set. SetDevConfig and
 * SystemControl encode their string as GB2312 and pad it with four zero bytes before calling
 * private native counterparts.
 */
package ipc.android.sdk.impl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FunclibAgent {
	static {
		// This runs on first use of the class, so the native methods are bound before init runs.
		// If the library is missing, loadLibrary throws UnsatisfiedLinkError and the class fails
		// to initialise.
		System.loadLibrary("NetSDKJNI");
	}

	public static interface IDirectConnectCB {
		public int StatusEvent(long lLoginID, int nEvent, ByteBuffer stBuffer);

		public int AUXResponse(long lLinkID, int nCommand, String stBuffer);

		public int RealData(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param, int arg);

		public int ReplayData(long lReplayHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param, int arg);
	}

	private static FunclibAgent sFunclibAgent = null;

	private IDirectConnectCB m_directConnectCB = null;

	private FunclibAgent() {
		    
	}

	/**
	 * The first call builds the instance and runs native init on it once. Later calls return that
	 * same object.
	 */
	public static FunclibAgent getInstance() {
		if (sFunclibAgent == null) {
			sFunclibAgent = new FunclibAgent();
			sFunclibAgent.init();
		}
		return sFunclibAgent;
	}

	public void setIDirectConnectCB(IDirectConnectCB l) {
		m_directConnectCB = l;
	}

	public void release() {
		StopAllRealPlay();
		LogoutAll();
	}
	
	/**
	 * This does the same as release and then calls native Cleanup last, after live play is stopped
	 * and every session is logged out.
	 */
	public void release2() {
		StopAllRealPlay();
		LogoutAll(); 
        Cleanup();
	}

	public int SetDevConfig(long lHandle, int nCommand, String stBuffer) {
		byte temp[] = null;

		try {
			if (stBuffer != null)
				temp = stBuffer.getBytes();

			// The native side receives GB2312 text followed by four zero bytes. For "ab" that is 2
			// text bytes and 4 zeros, 6 bytes in all.
			final byte BYTES1[] = stBuffer.getBytes("gb2312");
			// 末尾留出4个字节的空余
			temp = new byte[4 + BYTES1.length];
			System.arraycopy(BYTES1, 0, temp, 0, BYTES1.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SetDevConfig1(lHandle, nCommand, temp);
	}

	/**
	 * Uses the same GB2312 encoding and four-byte zero padding as SetDevConfig, then hands the
	 * result to SystemControl1.
	 */
	public int SystemControl(long lHandle, int nCommand, String stBuffer) {
		byte temp[] = null;

		try {
			if (stBuffer != null)
				temp = stBuffer.getBytes();

			final byte BYTES1[] = stBuffer.getBytes("gb2312");
			// 末尾留出4个字节的空余
			temp = new byte[4 + BYTES1.length];
			System.arraycopy(BYTES1, 0, temp, 0, BYTES1.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SystemControl1(lHandle, nCommand, temp);
	}

	/**
	 * Wraps the array without copying and sets the host byte order, so multi-byte reads by the
	 * listener use that order.
	 */
	private int StatusEventCallBackJNI(long lLoginID, int nEvent, byte[] stBuffer) {
		if (m_directConnectCB == null) {
			return -1;
		}
		return m_directConnectCB.StatusEvent(lLoginID, nEvent, ByteBuffer.wrap(stBuffer).order(ByteOrder.nativeOrder()));
	}

	/**
	 * Decodes the bytes as GB2312. If decoding or the listener throws, the exception is printed
	 * and -1 is returned, the same as when no listener is set.
	 */
	private int AuxResponseCallBackJNI(long lLinkID, int nCommand, byte[] stBuffer) {
		if (m_directConnectCB == null) {
			return -1;
		}
		try {
			return m_directConnectCB.AUXResponse(lLinkID, nCommand, new String(stBuffer, "gb2312"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Passes the arguments through unchanged; format and cnt arrive at the listener as param and
	 * arg.
	 */
	private int RealDataCallBackJNI(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int format, int cnt) {
		if (m_directConnectCB == null){
			return -1;
        }
		return m_directConnectCB.RealData(lRealHandle, dwDataType, pBuffer,
				dwBufSize, format, cnt);
	}

	private int ReplayDataCallBackJNI(long lReplayHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int format, int cnt){
		if (m_directConnectCB == null)
			return -1;

		return m_directConnectCB.ReplayData(lReplayHandle, dwDataType, pBuffer, dwBufSize, format, cnt);
	}

	/*@@@ Library Function @@@*/
	public native int DownloadFile(long hDevice, int nType, String arg1, String arg2);
	public native int CancelUpgrade(long hDevice);
	public native int MyDecrypt(String arg1, String arg2);
	public native int PTZControlEx(long arg1, String arg2);
	public native int UploadOEMMp3(long hDevice, String filename);
	public native int UploadConf(long hDevice, String filename);
	public native int Upgrade(long hDevice, String filename);
	public native int ReplayControl(long lReplayHandle, long nControlCode, long nValue);
	public native int ReplayStartOrSeek(long lReplayHandle, long nValue);
	public native int StopRealPlay(long lRealHandle);
	public native int StopAllRealPlay();
	
	public native long RealPlay(int lLoginID, String arg1, String arg2, String arg3, byte[] arg4);
	public native int GetDevConfig(long lHandle, int nCommand);
	/**
	 * This is private, so callers go through SetDevConfig, which applies the encoding and padding
	 * first.
	 */
	private native int SetDevConfig1(long lHandle, int nCommand, byte[] stBuffer);
	private native int SystemControl1(long lHandle, int nCommand, byte[] stBuffer);
	public native int LogOutDev(long hDevice);
	public native int LogoutAll();
	public native long LoginDev(String arg1, int arg2, String arg3, String arg4);
	private native int init();
	private native void Cleanup();
	
}
