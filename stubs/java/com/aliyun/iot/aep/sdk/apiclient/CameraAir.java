package com.aliyun.iot.aep.sdk.apiclient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the network side of the cameras switched on with CloudPlatform.switchOnCamera:
 * each answers the app's LAN search (SearchIPCEngine's "SYSTEM_SEARCHIPC_MESSAGE" probe, UDP port
 * 3001 at the address that the system property lan.search.address names) with its serial number,
 * its P2P id "productKey@deviceName", its address and its account.
 */
final class CameraAir {
    static final int SEARCH_PORT = 3001;
    private static DatagramSocket socket;

    private CameraAir() {
    }

    /** The address of this machine that stands for the cameras' LAN (and their hotspots). */
    static String address() {
        return System.getProperty("lan.search.address", "127.0.0.1");
    }

    /** Starts answering the LAN search, once; a port that is taken is tried again at the next call. */
    static synchronized void listen() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address()), SEARCH_PORT));
        } catch (Exception e) {
            socket = null;
            return;
        }
        final DatagramSocket s = socket;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (!s.isClosed()) {
                try {
                    DatagramPacket probe = new DatagramPacket(buf, buf.length);
                    s.receive(probe);
                    String text = new String(probe.getData(), 0, probe.getLength(), StandardCharsets.US_ASCII);
                    if (!text.contains("SYSTEM_SEARCHIPC_MESSAGE") || !text.contains("Msg_code=\"1\"")) {
                        continue;
                    }
                    for (String[] cam : CloudPlatform.switchedOnCameras()) {
                        byte[] answer = answer(cam[0], cam[1], cam[2]).getBytes(StandardCharsets.US_ASCII);
                        s.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
                    }
                } catch (Exception e) {
                    // socket closed or a bad probe: the loop checks the socket again
                }
            }
        }, "camera-air");
        t.setDaemon(true);
        t.start();
    }

    /** A camera's answer to the search: {productKey, deviceName, kind}. */
    static String answer(String productKey, String deviceName, String kind) {
        String type = CloudPlatform.KIND_NVR.equals(kind) ? "NVS-NVR" : "IPC";
        return "<?xml version=\"1.0\" encoding=\"US-ASCII\" ?>\n<XML_TOPSEE>\n"
                + "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"1\" Msg_flag=\"0\"/>\n"
                + "<MESSAGE_BODY>\n"
                + "<DEVICE_TYPE DeviceType=\"" + type + "\" OSD=\"\"/>\n"
                + "<IPC_SERIALNUMBER SerialNumber=\"" + deviceName + "\" P2PID=\"" + productKey + "@" + deviceName
                + "\" VERSION=\"1.0\" P2PSTATUS=\"1\" P2PNETCFGCODE=\"\" runtime=\"0\"/>\n"
                + "<LANConfig MacAddress=\"00:11:22:33:44:55\" DHCP=\"1\" IPAddress=\"" + address()
                + "\" Netmask=\"255.255.255.0\" Gateway=\"" + address() + "\" DNS1=\"\" DNS2=\"\"/>\n"
                + "<UserConfig><User Username=\"admin\" Password=\"123456\" Group=\"admin\" Status=\"1\"/></UserConfig>\n"
                + "</MESSAGE_BODY>\n</XML_TOPSEE>\n";
    }
}
