/*
 * Wraps a cloud_storage value in a REQUEST_PARAM element and returns it as request text.
 */
package ipc.android.sdk.com;

public class NetSDK_CloudStorage {
	String sendStr;
	
	public NetSDK_CloudStorage(int cloudStorage) {
		sendStr="<REQUEST_PARAM\n" +
				"cloud_storage=\""+cloudStorage+"\"\n"+
								"/>";
	}
	public String toXmlString(){
		return sendStr;
	}
}
