/*
 * Streams audio frames to a device over one TCP connection: a connect thread opens the socket,
 * then starts a send thread and a receive thread that share the login and talk flags. The send
 * thread repeats a login request until the receive thread sees a successful reply and stores the
 * session id. It then repeats a talk-start request until that is acknowledged, and only after that
 * drains queued frames. Callers push frames with sendData into a small bounded queue, and release
 * stops both loops. Every message is an 8-byte header followed by an XML envelope, and audio
 * frames are appended after the XML.
 */
package ipc.android.sdk.audio;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioSender {
	private static String TAG = "AudioSender";
	String ip;			//设备ip地址
	int port = 8091; 	//设备端口，默认
	String userName;	//用户名
	String passWord;	//密码
	String Sessionid = null; 		//会话ID，登录成功后由设备返回
	String AudioFormat = null;		//音频编码，G711、AAC
	String channels = null;			//音频通道
	String SampleRate = null;		//采样频率
	String Bitrate = null;			//音频传输码率
	
	public final static String AudioForamtG711  = "G711";  
	public final static String AudioForamtG711A = "G711A"; 
	public final static String AudioForamtAAC  = "AAC";	
	
	Socket dataSocket;
	/**
	 * Cleared only when the connect thread fails to open the socket.
	 */
	boolean isReady = true;
	/**
	 * Both worker loops run while this is true; release clears it.
	 */
	boolean isRunning = false;
	/**
	 * Set by the receive thread from device replies and read by the send thread to choose between
	 * login, talk-start and audio sending.
	 */
	boolean isLogged  = false;
	boolean isRemoteTalkOpened = false;
	
	Thread sendThread = null;
	Thread recvThread = null;
	
	public class AudioBuffer {
		public AudioBuffer(ByteBuffer audioBuf, int dataLen, long timeStampInMillis) {
			super();
			this.mAudioBuf = audioBuf;
			this.mDataLen = dataLen;
			this.mTimeStampInMillis = timeStampInMillis;
		}
		public ByteBuffer mAudioBuf;	//音频数据
		public int mDataLen;			//音频数据长度
		public long mTimeStampInMillis;	//毫秒时间戳
	};
	/**
	 * Pending frames, oldest at index 0; every access goes through ADataListLock because the
	 * caller's thread adds and the send thread removes.
	 */
	List<AudioBuffer> ADataList = new LinkedList<AudioBuffer>();
	final Object ADataListLock = new Object();
	
	/**
	 * Queues one frame for the send thread and always returns ERR_NO, even when an old frame had
	 * to be dropped.
	 */
	public int sendData(byte[] data, int dataLen, long timestampInMillis){
		// wrap does not copy, and the send thread later reads the backing array from offset 0, so
		// the caller must not overwrite data until the frame is sent.
		ByteBuffer buf = ByteBuffer.wrap(data, 0, dataLen);
		AudioBuffer adata = new AudioBuffer(buf, dataLen, timestampInMillis);
		synchronized (ADataListLock) {
			// Drops the oldest frame once the size exceeds the limit, so the queue holds at most 6
			// frames: at size 6 one is removed and one added, leaving 6.
			if (ADataList.size()>MyAudioErrDefines.MAX_AUDIO_DATALIST_SIZE) {
				ADataList.remove(0);
			}
			ADataList.add(adata);
			return MyAudioErrDefines.ERR_NO;
		}
	}
	
	/**
	 * Clearing isRunning ends both loops, and interrupt wakes them from sleep; queued frames are
	 * discarded rather than sent.
	 */
	public void release(){
		isRunning = false;
		synchronized (ADataListLock) {
			ADataList.clear();
		}
		try {
			sendThread.interrupt();
			recvThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes and returns the oldest frame, or null when the queue is empty.
	 */
	private AudioBuffer getData() {
		synchronized (ADataListLock) {
			if(ADataList.size() > 0)
				return ADataList.remove(0);
			else
				return null;
		}
	}
	
	/**
	 * Stores the session settings, builds the receive and send threads, then starts a connect
	 * thread that starts them only after the socket is open.
	 */
	public AudioSender(String ip, int port, String userName, String passWord, 
			String AudioFormat, String channels, String SampleRate, String Bitrate){
		this.ip = ip;
		this.port = port;
		this.userName = userName;
		this.passWord = passWord;
		this.AudioFormat = AudioFormat;
		this.channels    = channels;
		this.SampleRate  = SampleRate;
		this.Bitrate     = Bitrate;
		
		isRunning = true;
		recvThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// dataSocket is assigned by the connect thread before this thread is started,
					// so it is never null here.
					DataInputStream dis = new DataInputStream(dataSocket.getInputStream());
					byte[] b = new byte[1024*2];
					int nRecv;
					while(isRunning){
						if (!dataSocket.isConnected()) {
							Thread.sleep(100);
							continue;
						}
						try {
							// Blocks until data arrives; -1 at end of stream becomes an empty
							// string through Math.max. Each read is treated as one whole reply.
							nRecv = dis.read(b, 0, b.length);
							
							String xml = new String(b, 0, Math.max(nRecv, 0));
							// Replies are recognised by substring: the command name picks the flag
							// to update, and Msg_flag="0" means success.
							if (xml.contains("CMD_USER_AUTH")){
								if (xml.contains("Msg_flag=\"0\"")){
									//登录成功，获取会话ID
									Pattern pattern=Pattern.compile("essionid=(\").*(\")");
									Matcher matcher=pattern.matcher(xml);
									while(matcher.find()){
										Sessionid = xml.substring(matcher.start(1)+matcher.group(1).length(), matcher.start(2));
										Log.i(TAG, "find Sessionid:" + Sessionid);
									}
									// Login counts as successful only when a session id was
									// actually extracted.
									if (Sessionid != null) {
										isLogged  = true;
										Log.i(TAG, "login success..");
									}
								} else {
									//登录失败
									isLogged = false;
									Log.i(TAG, "login failed..");
								}
							} else if (xml.contains("CMD_RA_START")){
								if (xml.contains("Msg_flag=\"0\"")){
									//开始对讲成功
									isRemoteTalkOpened = true;
									Log.i(TAG, "start talk success..");
								} else {
									//开始对讲失败
									isRemoteTalkOpened = false;
									Log.i(TAG, "start talk failed..");
								}
							}
							Log.d(TAG, "recv data:" + xml);
						} catch (IOException e) {
							e.printStackTrace();
						}
						Thread.sleep(10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		//数据发送线程
		sendThread = new Thread(new Runnable() {
			/**
			 * 每个数据包：8字节包头（固定值 + 长度） + xml；
			 * 音频数据包在xml之后还有4字节0、20字节音频数据头和音频数据
			 */
			@Override
			public void run() {
				//1、头部长度
				int headLen = 4;
				int xmlLen = 0;
				// 8-byte message header: a fixed value in bytes 0-3 and the body length in bytes
				// 4-7, rewritten before every send with putInt(4, ...), which leaves the buffer
				// position unchanged.
				ByteBuffer nA = ByteBuffer.allocate(8);
				nA.order(ByteOrder.nativeOrder());
				long newA = 0x51589158L;
				nA.putLong(newA);
				Log.i(TAG, "get hex:" + Helper.byteArrayToHexString(nA.array()));
				// Every audio message body must fit in 10 KB; larger ones are skipped below.
				byte[] buf = new byte[10*1024];
				
				//2、音频数据头
				int audioHeaderLen = 20;
				ByteBuffer audioDataHeader = ByteBuffer.allocate(audioHeaderLen);
				
				DataOutputStream dos = null;
				try {
					long startTime = System.currentTimeMillis();
					dos = new DataOutputStream(dataSocket.getOutputStream());
					AudioBuffer bf = null;
					// Retry delay factors for the login and talk-start requests.
					int startFrameNum = 1;
					int authTime = 1;
					// Packet number written into each audio header, counting up from 0.
					int frameNum = 0;
					while (isRunning) {
						if (!dataSocket.isConnected()) {
							Thread.sleep(100);
							continue;
						}
						//正常登录流程，成功后再发送解析和音频数据
						if (!isLogged){
							//没有登录，则需要进行登录操作
							try {
								String xml = getAuthInfoXml(userName, passWord);
								Log.d(TAG, "send auth xml, user:" + userName);
								//更新数据长度
								nA.putInt(4, xml.length());
								Log.i(TAG, "send auth xml get hex authHeader:" + Helper.byteArrayToHexString(nA.array()) + "-xml len:" + xml.length());
								dos.write(nA.array(), 0, headLen*2);
								dos.write(xml.getBytes());
								dos.flush();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Waits 1 s, 6 s, 11 s and so on between login attempts, since
							// authTime grows by 5 after each try.
							Thread.sleep(1*1000*authTime);
							authTime+=5;
							continue;
						} else if (!isRemoteTalkOpened){
							//登录成功了，但是还没有开始对讲，则进行开始对讲操作
							try {
								String xml = getRaStartXml(AudioFormat, channels, SampleRate, Bitrate, Sessionid);
								Log.d(TAG, "send startTalk xml:" + xml);
								//更新数据长度
								nA.putInt(4, xml.length());
								Log.i(TAG, "send startTalk get hex authHeader:" + Helper.byteArrayToHexString(nA.array()) + "-xml len:" + xml.length());
								dos.write(nA.array(), 0, headLen*2);
								dos.write(xml.getBytes());
								dos.flush();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Same growing delay as the login retries, for talk-start requests.
							Thread.sleep(1*1000*startFrameNum);
							startFrameNum+=5;
							continue;
						} else {
							//已经登录成功，并且开始对讲成功，则进行数据发送
							bf = getData();
							if (bf != null) {
								try {
									audioDataHeader.order(ByteOrder.nativeOrder());
									/**上一帧时间戳(4byte)  时间戳(4byte) 包号(2byte) 音频长度(2byte)************************************************************************/
									audioDataHeader.rewind();
									audioDataHeader.putInt((int)bf.mTimeStampInMillis);//音频上一帧时间戳TsPre
									audioDataHeader.putInt((int)bf.mTimeStampInMillis);//音频时间戳
									// putChar keeps only 16 bits, so the packet number and the
									// audio length wrap above 65535.
									audioDataHeader.putChar((char)frameNum);//包号
									audioDataHeader.putChar((char)bf.mDataLen);//音频长度
									/**主要格式|次要格式|预留*3(各1byte)******************************************************/
									audioDataHeader.put((byte)0x11);
									/**预留 0x01 码流保留字段 0x01 画面保留字段 0x01(1byte)******************************************************/
									audioDataHeader.put((byte)0x01);
									audioDataHeader.put((byte)0x01);
									audioDataHeader.put((byte)0x01);
									audioDataHeader.putInt((byte)frameNum);
									frameNum++;
									// DataLen counts the 20-byte audio header plus the audio, e.g.
									// 320 bytes of audio gives "340".
									String xml = getAudioDataSendXml("0", String.valueOf(bf.mDataLen+audioHeaderLen));
									// Total body length: 4 zero bytes, the XML, the audio header
									// and the audio, e.g. 300 + 4 + 20 + 320 = 644.
									xmlLen = headLen + xml.length() + audioHeaderLen + bf.mDataLen;
									//3、更新数据长度
									nA.putInt(4, xmlLen);
									// A frame whose body exceeds buf is dropped, not split.
									if (xmlLen > buf.length) {
										Log.e(TAG, "audio data is larger than buffer....");
										continue;
									}
									//4、准备发送数据缓冲区buf
									//1)、xml
									System.arraycopy(xml.getBytes(), 0, buf, 0, xml.length());
									//2)、0
									byte[] zeroB = new byte[4];
									System.arraycopy(zeroB, 0, buf, xml.length(), zeroB.length);
									//3)、音频数据头
									System.arraycopy(audioDataHeader.array(), 0, buf, xml.length()+zeroB.length, audioHeaderLen);
									//4)、音频数据本身
									System.arraycopy(bf.mAudioBuf.array(), 0, buf, xml.length()+zeroB.length+audioHeaderLen, bf.mDataLen);
									//5、发送数据
									dos.write(nA.array(), 0, headLen*2);
									dos.write(buf, 0, xmlLen);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
						}
						long nowTime = System.currentTimeMillis();
						// Sends a heartbeat every 10 seconds in any state, measured from the
						// previous heartbeat.
						if (nowTime - startTime > 10*1000) {
							//每十秒发送一次心跳包
							startTime = nowTime;
							String xml = getHeartbeatXml();
							//更新数据长度
							nA.putInt(4, xml.length());
							dos.write(nA.array(), 0, headLen*2);
							dos.write(xml.getBytes(), 0, xml.length());
						}
						Thread.sleep(10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					//发送关闭指令
					if (isRemoteTalkOpened){
						try {
							String xml = getRaStopXml(Sessionid);
							nA.putInt(4, xml.length());
							dos.write(nA.array(), 0, headLen*2);
							dos.write(xml.getBytes());
							dos.flush();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		/**
		 * 初始化连接，建立会话
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//设置连接超时时间5s
					dataSocket = new Socket();
					dataSocket.connect(new InetSocketAddress(ip, port), 5000);
					if (dataSocket.isConnected()) {
						Log.i(TAG, "send audio Socket: has connected..");
					}
					//启动发送和接收线程
					sendThread.start();
					recvThread.start();
				} catch (Exception e) {
					Log.e(TAG, "send audio Socket:some error happen..");
					isReady = false;
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/********************************************************************************************************************************************/
	/***********************************************************数据通信XML文件格式组织***************************************************************/
	private static String escapeXmlAttr(String value){
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	private String getAuthInfoXml(String userName, String passWord){
		String xml = "<USER_AUTH_PARAM \n"
						+ " Username=\"" + escapeXmlAttr(userName) + "\" \n"
						+ " Password=\"" + escapeXmlAttr(passWord) + "\"/>";
		xml = makeXmlRequest("USER_AUTH_MESSAGE", "CMD_USER_AUTH", "0", xml);
		return xml;
	}
	private String getRaStartXml(String soundFormat, String channels, String sampleRate, String bitRate, String sessionid){
		String xml = "<RA_START_PARAM \n"
						+ " AudioForamt=\"" + escapeXmlAttr(soundFormat) + "\" \n"
						+ " Channels=\"" + escapeXmlAttr(channels) + "\" \n"
						+ " SampleRate=\"" + escapeXmlAttr(sampleRate) + "\" \n"
						+ " Bitrate=\"" + escapeXmlAttr(bitRate) + "\" \n"
						+ " RTPSendPort=\"0\" \n"
						+ " ConnectType=\"1\" \n"
						+ " Sessionid=\"" + sessionid + "\"/>";
		xml = makeXmlRequest("REVERSE_AUDIO_MESSAGE", "CMD_RA_START", "0", xml);
		return xml;
	}
	private String getRaStopXml(String sessionid){
		String xml = "<RA_STOP_PARAM \n"
						+ "Sessionid=\"" + sessionid + "\"/>";
		xml = makeXmlRequest("REVERSE_AUDIO_MESSAGE", "CMD_RA_STOP", "0", xml);
		return xml;
	}
	private String getAudioDataSendXml(String startPos, String dataLen){
		String xml = "<POS \n"
						+ " StartPos=\"" + startPos + "\" \n"
						+ " DataLen=\"" + dataLen + "\"/>";
		xml = makeXmlRequest("MEDIA_DATA_MESSAGE", "3", "0", xml);
		return xml;
	}
	/**
	 * Wraps a body in the envelope shared by every request: an XML declaration, a header carrying
	 * type, code and flag, then the body.
	 */
	private String makeXmlRequest(String Msg_type, String Msg_code, String Msg_flag, String xmlContent){
		String xml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>"
					+ "<XML_TOPSEE>\n"
					+ "<MESSAGE_HEADER\n"
					+ " Msg_type=\"" + Msg_type + "\"\n"
					+ " Msg_code=\"" + Msg_code + "\"\n"
					+ " Msg_flag=\"" + Msg_flag + "\"/>"
					+ "<MESSAGE_BODY>\n"
					+ xmlContent + "\n"
					+ " </MESSAGE_BODY>\n"
					+ " </XML_TOPSEE>";
		return xml;
	}
	
	/**
	 * Heartbeat uses the common envelope with an empty body.
	 */
	private String getHeartbeatXml(){
		String xml = "";
		xml = makeXmlRequest("AUXPTZ_HEARTBEAT_MESSAGE", "CMD_HEARTBEAT", "0", xml);
		return xml;
	}
	
	/***********************************************************数据通信XML文件格式组织***************************************************************/
	/********************************************************************************************************************************************/
}
