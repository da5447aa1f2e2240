/*
 * Builds a fixed request element carrying the given action as appType.
 */
package ipc.android.sdk.com;

public class NetSDK_AppType {

	String sendStr;
	
	public NetSDK_AppType(int action) {
		sendStr = "<REQUEST_PARAM appType=\"" + action + "\" />";
	}
	public String toXmlString(){
		return sendStr;
	}


}
