/*
 * Keeps one AudioSender per record id in a lazily created shared instance, so callers add, feed
 * and remove audio connections by id alone. Adding an id that already exists releases the old
 * sender first. SendAudioData forwards to the matching sender's queue or reports failure when no
 * sender is registered.
 */
package ipc.android.sdk.audio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理多路音频连接并发送音频数据
 */
public class AudioSendersMng {
	
	private static AudioSendersMng instance;
	Map <Long, AudioSender> SendersList = new HashMap<Long, AudioSender>(); 

	public static AudioSendersMng getInstance(){
		if (instance == null){
			instance = new AudioSendersMng();
		}
		return instance;
	}
	
	/**
	 * 释放所有连接
	 */
	public void release(){
		// Releases every sender before clearing the map so that their threads stop.
		Iterator<AudioSender> iter = SendersList.values().iterator();
		while (iter.hasNext()){
			AudioSender sender = iter.next();
			sender.release();
		}
		SendersList.clear();
	}
	
	/**
	 * 添加一路音频连接，如果已经存在，则先释放，并重新创建新的
	 */
	public void AddSender(long recordId, String ip, int port, String userName, String passWord, 
			String AudioFormat, String channels, String SampleRate, String Bitrate){
		RemoveSender(recordId);
		AudioSender sender = new AudioSender(ip, port, userName, passWord, 
				AudioFormat, channels, SampleRate, Bitrate);
		SendersList.put(recordId, sender);
	}
	
	/**
	 * 删除一路发送 
	 * @param recordId 录像通道ID
	 */
	public void RemoveSender(long recordId){
		AudioSender sender = SendersList.get(recordId);
		if (sender != null){
			sender.release();
			SendersList.remove(recordId);
		}
	}
	
	/**
	 * 向一路AudioSender发送音频数据
	 * @param recordId　录制通道ID
	 * @param data	音频数据
	 * @param dataLen	音频数据长度
	 * @param timeStamp 时间戳，系统毫秒时间，new Date().getTime();
	 * @return MyAudioErr
	 */
	public int SendAudioData(long recordId, byte[] data, int dataLen, long timeStamp){
		// Returns ERR_FAILED when no sender is registered for the id; otherwise returns the
		// sender's own result.
		AudioSender sender = SendersList.get(recordId);
		if (sender == null){
			return MyAudioErrDefines.ERR_FAILED;
		}
		return sender.sendData(data, dataLen, timeStamp);
	}
}
