/*
 * Builds a time-synchronization request holding a formatted time and a time-zone value that is the
 * UTC offset in minutes shifted by 720.
 */
package ipc.android.sdk.com;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NetSDK_SyncTime {
	String sendStr;
	//param 1:get system local time
    public NetSDK_SyncTime(Locale env){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", env);
        Calendar c = Calendar.getInstance();
        int utc =(TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000)/60;  //得到时区的偏移
        // Equals utc + 720 for any offset: UTC+8 gives 480 and (8+12)*60+0 = 1200, and UTC−5 gives
        // −300 and (−5+12)*60+0 = 420.
        int real = ((utc/60)+12)*60 + (utc%60);
        sendStr = "<REQUEST_PARAM\n"+
				"Time=\"" + format.format(c.getTime()) + "\"\n" +
				"TimeZone=\"" + real + "\"\n" +
				"/>";
    }
    
    //param 2:specified time, formatted in GMT, with the given time zone
    public NetSDK_SyncTime(long time,TimeZone tz){
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    	dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
    	Calendar c = Calendar.getInstance();
    	c.setTimeZone(tz);
        c.setTime(new Date(time));
        String datetime = dateFormat.format(c.getTime());
        // Uses the raw offset, so daylight saving is excluded here, while the other constructor's
        // getOffset at the current instant includes it.
        int utc =(tz.getRawOffset()/1000)/60;  //得到时区的偏移
        int real = ((utc/60)+12)*60 + (utc%60);
        sendStr = "<REQUEST_PARAM\n"+
				"Time=\"" + datetime + "\"\n" +
				"TimeZone=\"" + real + "\"\n" +
				"/>";
    }
    
	public String toXmlString(){
		return sendStr;
	}
	
}
