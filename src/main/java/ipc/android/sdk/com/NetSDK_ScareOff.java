/*
 * Builds a REQUEST_PARAM string whose play_sound, led_on and time attributes are the three given
 * integers, returned unchanged by toXmlString.
 */
package ipc.android.sdk.com;

public class NetSDK_ScareOff {
    String sendStr;
	public NetSDK_ScareOff(int play_sound,int led_on,int scare_time)
	{
		sendStr = "<REQUEST_PARAM\n"+
		"play_sound=\""+play_sound+"\"\n"+
		"led_on=\""+led_on+"\"\n"+
		"time=\""+scare_time+"\"\n"+
         "/>";
	}
	public String toXmlString(){
		return sendStr;
	}
}
