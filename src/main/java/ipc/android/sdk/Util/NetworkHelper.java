package ipc.android.sdk.Util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network facts that the LAN search needs.
 */
public class NetworkHelper {

	/**
	 * Broadcast address of the Wi-Fi network the phone is on, from its DHCP lease; without a lease,
	 * the address of the setting lan.search.address, the global broadcast address by default.
	 */
	public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
		if (dhcp == null || dhcp.ipAddress == 0) {
			return InetAddress.getByName(System.getProperty("lan.search.address", "255.255.255.255"));
		}
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++) {
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}
		return InetAddress.getByAddress(quads);
	}
}
