/*
 * Builds a fixed REQUEST_PARAM string with Camera 0 and the given stream number, returned
 * unchanged by toXmlString.
 */
package ipc.android.sdk.com;

public class NetSDK_RequestKeyFrame {
	
	String sendStr;
	public NetSDK_RequestKeyFrame(int _stream_type)
	{
		sendStr = "<REQUEST_PARAM\n"+
		"Camera=\"0\"\n"+
		"Stream=\""+_stream_type+"\"\n"+"/>";
	}
	public String toXmlString(){
		return sendStr;
	}
}
