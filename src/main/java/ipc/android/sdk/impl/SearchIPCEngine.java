/*
 * Finds devices on the local network over UDP broadcast. The constructor opens one DatagramSocket
 * and starts a thread that receives on it. startSearch schedules a Timer that broadcasts
 * Defines.SEARCH_STR to port 3001 every mUdpPktDuration milliseconds. While a search is active,
 * each reply is parsed into a NetSDK_IPC_ENTRY and passed to the listener. stopSearch cancels the
 * timer and makes the thread ignore replies; release also closes the socket, which ends the
 * receive loop. modifyIPByBroadcast sends a single Msg_code 2 message with a serial number and LAN
 * settings over the same socket.
 */
package ipc.android.sdk.impl;

import android.content.Context;
import android.util.Log;

import ipc.android.sdk.Util.NetworkHelper;
import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class SearchIPCEngine {
	private final String TAG = "SearchIPCEngine";
	private int mDestPort = 0;
	private Context mContext;

	public interface OnIPCSearchedListener {
		public void OnIPCSearched(NetSDK_IPC_ENTRY device);
	}

	OnIPCSearchedListener listener;

	Timer searchTimer = null;

	private DatagramSocket mSocket;
	Thread recvThread = null;
	boolean isStopRecv = false;
	boolean isStopSearch = false;
	private int mUdpPktDuration = 1000;
	/**
	 * Only the constructor sets this, from the result of startRecvServer.
	 */
	public boolean isEngineReady = false;

	SearchIPCEngine(Context con) {
		mContext = con;

		if (startRecvServer()) {
			isEngineReady = true;
			Log.i(TAG, "startRecvServer success!");
		} else {
			isEngineReady = false;
			Log.e(TAG, "startRecvServer fail!");
		}
	}

	public static SearchIPCEngine newInstance(Context con) {
		return new SearchIPCEngine(con);
	}

	public void setListener(OnIPCSearchedListener searchedEvent) {
		listener = searchedEvent;
	}

	/**
	 * The timer reads this value when startSearch schedules it, so a change takes effect at the
	 * next startSearch. Zero or a negative value falls back to 1000 ms, so -5 gives 1000.
	 */
	public void setUdpPktDuration(int duration) {
		if (duration <= 0)
			mUdpPktDuration = 1000;
		else
			mUdpPktDuration = duration;
	}

	/**
	 * Closing the socket makes the blocked receive throw, so recvPacket returns false. The loop
	 * then sees isStopRecv and exits.
	 */
	public void release() {
		try {
			stopSearch();
			stopRecvServer();
			recvThread.interrupt();
			recvThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean startSearch() {
		// Any earlier timer is cancelled first so two timers never broadcast together. A new Timer
		// is built each time because a cancelled Timer cannot be scheduled again.
		stopSearch();

		// Reopens the socket and receive thread if release stopped them.
		if (isStopRecv) {
			startRecvServer();
		}

		if (!isEngineReady) {
			return false;
		}

		mDestPort = 3001;
		isStopSearch = false;
		searchTimer = new Timer();
		searchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.v(TAG, "send a search packet.");
				byte[] temp = Defines.SEARCH_STR.getBytes();
				sendPacket(temp);
			}
		}, 0, mUdpPktDuration);
		return true;
	}

	public void stopSearch() {
		try {
			// The flag is set first so the receive thread starts dropping replies at once. The
			// socket and thread stay open for the next startSearch.
			isStopSearch = true;
			if (searchTimer != null) {
				searchTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void modifyIPByBroadcast(String serialNumber, NetSDK_LANConfig lanConfig) {
		final String MODIFY_STR = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n"
				+ "<XML_TOPSEE>\n"
				+ "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"2\" Msg_flag=\"0\"/>\n"
				+ "<MESSAGE_BODY>\t\t\n"
				+ "<IPC_SERIALNUMBER\n"
				+ "SerialNumber=\""
				+ serialNumber
				+ "\"\n"
				+ "/>"
				+ "<LANConfig\n"
				+ "MacAddress=\""
				+ lanConfig.getMACAddress()
				+ "\"\n"
				+ "DHCP=\""
				+ lanConfig.getDhcpEnable()
				+ "\"\n"
				+ "IPAddress=\""
				+ lanConfig.getIPAddress()
				+ "\"\n"
				+ "Netmask=\""
				+ lanConfig.getNetMask()
				+ "\"\n"
				+ "Gateway=\""
				+ lanConfig.getGateWay()
				+ "\"\n"
				+ "DNS1=\""
				+ lanConfig.getDNS1()
				+ "\"\n"
				+ "DNS2=\""
				+ lanConfig.getDNS2()
				+ "\"\n" + "/></MESSAGE_BODY>\n" + "</XML_TOPSEE>\n";
		Log.d(TAG, "Send str:" + MODIFY_STR);
		// Sends the message once, with no delay, on a new Timer's thread, so the caller's thread
		// does no network I/O.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				byte[] temp = MODIFY_STR.getBytes();
				sendPacket(temp);
			}
		}, 0);
	}

	private boolean startRecvServer() {
		isStopRecv = false;
		try {
			// With no port given, the socket binds to any free local port. Broadcast is enabled so
			// the sends to the broadcast address are allowed.
			mSocket = new DatagramSocket();
			Log.d(TAG, "RecvServer mSocket local port:" + mSocket.getLocalPort());
			mSocket.setBroadcast(true);
			mSocket.setReuseAddress(true);
			recvThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "startRecvServer.");
					while (!isStopRecv) {
						// A fresh buffer per datagram. Replies over 4096 bytes are truncated; the
						// parser gets the text without the buffer's trailing zeros.
						byte[] temp = new byte[4096];
						if (recvPacket(temp)) {
							String str = new String(temp);
							Log.d(TAG, "search server get a package:" + str);
							System.out.print(str);
							// Replies that arrive while no search is running are logged but not
							// parsed.
							if (!isStopSearch) {
								try {
									// 把拿到的广播包组成NetSDK_IPC_ENTRY对象，发给监听者
									NetSDK_IPC_ENTRY entry = (NetSDK_IPC_ENTRY) new NetSDK_IPC_ENTRY()
											.fromXML(str.trim().getBytes());
									listener.OnIPCSearched(entry);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					Log.d(TAG, "stop RecvServer.");
				}
			});
			recvThread.start();
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean stopRecvServer() {
		isStopRecv = true;
		if (mSocket != null) {
			if (!mSocket.isClosed()) {
				mSocket.close();
				mSocket = null;
			}
		}
		return true;
	}

	private boolean sendPacket(byte[] buf) {
		try {
			// The broadcast address is looked up again on every send, so it follows the current
			// network.
			InetAddress addr = NetworkHelper.getBroadcastAddress(mContext);
			DatagramPacket dg = new DatagramPacket(buf, buf.length);
			dg.setAddress(addr);
			dg.setPort(mDestPort);
			mSocket.send(dg);
		} catch (Exception e) {
			Log.d(TAG, "send search package fail!!!");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Blocks until a datagram arrives. It returns false on any IOException, including the one
	 * thrown when release closes the socket.
	 */
	private boolean recvPacket(byte[] buf) {
		DatagramPacket dg = new DatagramPacket(buf, buf.length);
		try {
			mSocket.receive(dg);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
