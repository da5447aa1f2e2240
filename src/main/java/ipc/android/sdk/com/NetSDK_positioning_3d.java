/*
 * Builds a REQUEST_PARAM XML element carrying x and y as ptz_ctnrol_x and ptz_ctnrol_y attributes;
 * toXmlString returns it unchanged.
 */
package ipc.android.sdk.com;

public class NetSDK_positioning_3d {
	
    String sendStr;
    
    public NetSDK_positioning_3d(int x,int y)
    {
        sendStr ="<REQUEST_PARAM\n"+
        "ptz_ctnrol_x=\"" + x + "\"\n"+
        "ptz_ctnrol_y=\"" + y + "\"\n"+
        "/>";
       
    }

    public String toXmlString()
    {
        return sendStr;
    }

}
