/*
 * Holds one device entry whose fields XStream writes and reads under element names equal to the
 * field names, such as DevId or LoginPassword. Fields marked omitted stay out of the XML and exist
 * only in memory: the notification map, the current key and the live-video state. Serialization
 * goes through the inherited toXML and fromXML. The getters and setters are plain field access.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@XStreamAlias("Device")
public class Device
extends AbstractDataSerialBase  implements Serializable {

	@XStreamOmitField
	private static final long serialVersionUID = 1L;

	public static final int HEARTBEAT_LOST = 1;

	@XStreamOmitField
	public static final int OFFLINE = 0;

	public static final int ONLINE = 2;

	/**
	 * These capitalized names double as XML element names, so renaming a field changes the XML
	 * format that is read and written.
	 */
	private String DevId;
	
	private String DevName;
	
	private String DevGroupName;

	private int OnLine;

	private String LoginName;

	private String LoginPassword;

	private int WithPTZ;
	
	private int DoubleStream;
	
	private int RecStatus;
	
	private int VisitStreamOption;

	private int DevType;
	
	@XStreamOmitField
	private int mVideoLiveState = -1;
	
	private int OSS;
	
	@XStreamOmitField
	public Map<String, NotifyInfo> mNotifyInfoMap = new HashMap<String, NotifyInfo>();
	
	@XStreamOmitField
	public String mCurKey = "";

	public Device() {
	}
	
	public String getNotifyStr(String macAddress) {
		// Both a missing key and a key mapped to null fall through to the fixed fallback text.
		if (mNotifyInfoMap.get(macAddress) != null) {
			return mNotifyInfoMap.get(macAddress).getNotifyStr();
		} else {
			return "未知消息";
		}
	}

	@Override
	public String toString() {
		// Lists every serialized field, the login password included, with a line break before
		// OnLine.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{Device:[");
		stringBuffer.append("DevId=").append(DevId)
		.append(",DevName=").append(DevName)
		.append(",DevGroupName=").append(DevGroupName)
		.append(",\nOnLine=").append(OnLine)
		.append(",WithPTZ=").append(WithPTZ)
		.append(",DoubleStream=").append(DoubleStream)
		.append(",RecStatus=").append(RecStatus)
		.append(",VisitStreamOption=").append(VisitStreamOption)
		.append(",DevType=").append(DevType)
		.append(",OSS=").append(OSS)
		.append(",LoginName=").append(LoginName)
		.append(",LoginPassword=").append(LoginPassword);
		stringBuffer.append("]}");
		return stringBuffer.toString();
	}

	public String getDevId() {
		return DevId;
	}

	public void setDevId(String devId) {
		this.DevId = devId;
	}

	public String getDevName() {
		return DevName;
	}

	public void setDevName(String devName) {
		this.DevName = devName;
	}

	public String getDevGroupName() {
		return DevGroupName;
	}
	
	public void setDevGroupName(String devGroupName) {
		this.DevGroupName = devGroupName;
	}

	public int getOnLine() {
		return OnLine;
	}

	public void setOnLine(int onLine) {
		this.OnLine = onLine;
	}

	public int getWithPTZ() {
		return WithPTZ;
	}

	public void setWithPTZ(int withPTZ) {
		this.WithPTZ = withPTZ;
	}

	public int getDoubleStream() {
		return DoubleStream;
	}

	public void setDoubleStream(int doubleStream) {
		this.DoubleStream = doubleStream;
	}

	public int getRecStatus() {
		return RecStatus;
	}

	public void setRecStatus(int recStatus) {
		this.RecStatus = recStatus;
	}

	public int getVisitStreamOption() {
		return VisitStreamOption;
	}

	public void setVisitStreamOption(int visitStreamOption) {
		this.VisitStreamOption = visitStreamOption;
	}

	public int getDevType() {
		return DevType;
	}

	public void setDevType(int devType) {
		this.DevType = devType;
	}


	public int getVideoLiveState() {
		return mVideoLiveState;
	}

	public void setVideoLiveState(int videoLiveEstablished) {
		this.mVideoLiveState = videoLiveEstablished;
	}
	
	/**
	 * Reads and writes the field that is serialized as OSS.
	 */
	public int getSupportOss() {
		return OSS;
	}

	public void setSupportOss(int supportOss) {
		this.OSS = supportOss;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String LoginName) {
		this.LoginName = LoginName;
	}

	public String getLoginPassword() {
		return LoginPassword;
	}

	public void setLoginPassword(String LoginPassword) {
		this.LoginPassword = LoginPassword;
	}


}
