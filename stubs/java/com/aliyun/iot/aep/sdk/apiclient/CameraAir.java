package com.aliyun.iot.aep.sdk.apiclient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the network side of the cameras switched on with CloudPlatform.switchOnCamera:
 * each answers the app's LAN search (SearchIPCEngine's "SYSTEM_SEARCHIPC_MESSAGE" probe, UDP port
 * 3001 at the address that the system property lan.search.address names: a loopback address of
 * this run's own, set here when the first camera is switched on) with its serial number,
 * its P2P id "productKey@deviceName", its address and its account; and each opens its Wi-Fi hotspot
 * "AC18_<deviceName>" (password 88888888), which the phone sees in its scans and joins when the app
 * enables it. The phone's side is Robolectric's ShadowWifiManager, reached by reflection (this
 * stand-in is built without Robolectric): it lists scan results and records the network that the
 * app enables, and the joining that the phone's system would do is done here.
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

    /** Starts answering the LAN search, once; when no address could be had, it is tried again at the next call. */
    static synchronized void listen() {
        if (socket != null) {
            return;
        }
        // The LAN of this run: on this machine's loopback net, an address of its own (other runs
        // side by side have their cameras too), which the app's search then sends to.
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < 20 && socket == null; i++) {
            String address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), SEARCH_PORT));
                System.setProperty("lan.search.address", address);
            } catch (Exception e) {
                socket = null;
            }
        }
        if (socket == null) {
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

    /** The hotspot of the camera deviceName. */
    static String hotspot(String deviceName) {
        return "AC18_" + deviceName;
    }

    private static Thread phone;

    /** The phone's Wi-Fi, under Robolectric: the hotspots come into its scans and the phone joins what the app enables. */
    static synchronized void openHotspots() {
        try {
            android.net.wifi.WifiManager wifi = wifi();
            Object shadow = shadow(wifi);
            java.util.List<android.net.wifi.ScanResult> results = new java.util.ArrayList<>();
            if (wifi.getScanResults() != null) {
                results.addAll(wifi.getScanResults());
            }
            for (String[] cam : CloudPlatform.switchedOnCameras()) {
                boolean listed = false;
                for (android.net.wifi.ScanResult r : results) {
                    listed |= hotspot(cam[1]).equals(r.SSID);
                }
                if (!listed) {
                    android.net.wifi.ScanResult r = new android.net.wifi.ScanResult();
                    r.SSID = hotspot(cam[1]);
                    r.BSSID = "02:00:00:00:18:" + String.format("%02x", results.size() & 0xff);
                    r.capabilities = "[WPA2-PSK-CCMP][ESS]";
                    r.frequency = 2437;
                    r.level = -45;
                    results.add(r);
                }
            }
            shadow.getClass().getMethod("setScanResults", java.util.List.class).invoke(shadow, results);
        } catch (Throwable e) {
            return; // not under Robolectric
        }
        if (phone == null) {
            phone = new Thread(CameraAir::joinWhatTheAppEnables, "phone-wifi");
            phone.setDaemon(true);
            phone.start();
        }
    }

    /** Joins the network that the app enabled last, when it is a camera's hotspot or the network the phone was on. */
    private static void joinWhatTheAppEnables() {
        String home = null;
        while (true) {
            try {
                Thread.sleep(100);
                android.net.wifi.WifiManager wifi = wifi();
                Object shadow = shadow(wifi);
                String current = unquote(wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID());
                if (home == null && current != null && !current.startsWith("AC18")) {
                    home = current;
                }
                Object last = shadow.getClass().getMethod("getLastEnabledNetwork").invoke(shadow);
                if (last == null) {
                    continue;
                }
                int netId = (Integer) ((android.util.Pair<?, ?>) last).first;
                android.net.wifi.WifiConfiguration config = (android.net.wifi.WifiConfiguration)
                        shadow.getClass().getMethod("getWifiConfiguration", int.class).invoke(shadow, netId);
                String ssid = config == null ? null : unquote(config.SSID);
                boolean hotspot = false;
                for (String[] cam : CloudPlatform.switchedOnCameras()) {
                    hotspot |= hotspot(cam[1]).equals(ssid)
                            && ("\"88888888\"".equals(config.preSharedKey));
                }
                if (ssid != null && (hotspot || ssid.equals(home)) && !ssid.equals(current)) {
                    android.net.wifi.WifiInfo info = new android.net.wifi.WifiInfo.Builder()
                            .setSsid(ssid.getBytes(StandardCharsets.UTF_8))
                            .setNetworkId(netId)
                            .build();
                    shadow.getClass().getMethod("setConnectionInfo", android.net.wifi.WifiInfo.class).invoke(shadow, info);
                }
            } catch (Throwable e) {
                // the app is not up yet, or is gone: look again
            }
        }
    }

    private static String unquote(String ssid) {
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    static android.content.Context app() throws Exception {
        return (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    private static android.net.wifi.WifiManager wifi() throws Exception {
        return (android.net.wifi.WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    /** The Robolectric shadow of a platform object. */
    static Object shadow(Object platformObject) throws Exception {
        return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, platformObject);
    }

    static final java.util.UUID SERVICE = java.util.UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    static final java.util.UUID NOTIFY = java.util.UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    static final java.util.UUID WRITE = java.util.UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    static final java.util.UUID CCC = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Each switched-on camera advertises over Bluetooth LE and accepts GATT connections. */
    static synchronized void advertise() {
        try {
            android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app()
                    .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
            android.bluetooth.le.BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return; // Bluetooth off: nothing hears it
            }
            Object scannerShadow = shadow(scanner);
            int n = 0;
            for (final String[] cam : CloudPlatform.switchedOnCameras()) {
                String address = String.format("02:18:00:00:00:%02X", ++n);
                android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(address);
                Object deviceShadow = shadow(device);
                deviceShadow.getClass().getMethod("setName", String.class).invoke(deviceShadow, hotspot(cam[1]));
                Class<?> interceptor = Class.forName(deviceShadow.getClass().getName() + "$BluetoothGattConnectionInterceptor",
                        true, deviceShadow.getClass().getClassLoader());
                Object accept = java.lang.reflect.Proxy.newProxyInstance(interceptor.getClassLoader(), new Class<?>[]{interceptor},
                        (proxy, method, args) -> {
                            if (method.getName().equals("onNewGattConnection")) {
                                serve((android.bluetooth.BluetoothGatt) args[0], cam[0] + "@" + cam[1]);
                            }
                            return null;
                        });
                deviceShadow.getClass().getMethod("setGattConnectionInterceptor", interceptor).invoke(deviceShadow, accept);

                byte[] name = hotspot(cam[1]).getBytes(StandardCharsets.US_ASCII);
                byte[] adv = new byte[3 + 2 + name.length];
                adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06;               // flags: LE general discoverable
                adv[3] = (byte) (name.length + 1); adv[4] = 0x09;       // complete local name
                System.arraycopy(name, 0, adv, 5, name.length);
                android.bluetooth.le.ScanResult result = new android.bluetooth.le.ScanResult(device,
                        android.bluetooth.le.ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
                scannerShadow.getClass().getMethod("addScanResult", android.bluetooth.le.ScanResult.class).invoke(scannerShadow, result);
                @SuppressWarnings("unchecked")
                java.util.Set<android.bluetooth.le.ScanCallback> running = (java.util.Set<android.bluetooth.le.ScanCallback>)
                        scannerShadow.getClass().getMethod("getScanCallbacks").invoke(scannerShadow);
                for (android.bluetooth.le.ScanCallback callback : running) {
                    callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        } catch (Throwable e) {
            // not under Robolectric
        }
    }

    /** The camera gid's GATT server on the connection gatt that the phone opened. */
    private static void serve(final android.bluetooth.BluetoothGatt gatt, final String gid) throws Exception {
        final Object gattShadow = shadow(gatt);
        android.bluetooth.BluetoothGattService service = new android.bluetooth.BluetoothGattService(SERVICE,
                android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final android.bluetooth.BluetoothGattCharacteristic notify = new android.bluetooth.BluetoothGattCharacteristic(NOTIFY,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new android.bluetooth.BluetoothGattDescriptor(CCC,
                android.bluetooth.BluetoothGattDescriptor.PERMISSION_READ | android.bluetooth.BluetoothGattDescriptor.PERMISSION_WRITE));
        android.bluetooth.BluetoothGattCharacteristic write = new android.bluetooth.BluetoothGattCharacteristic(WRITE,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        gattShadow.getClass().getMethod("addDiscoverableService", android.bluetooth.BluetoothGattService.class).invoke(gattShadow, service);
        gattShadow.getClass().getMethod("allowCharacteristicNotification", android.bluetooth.BluetoothGattCharacteristic.class).invoke(gattShadow, notify);
        final android.bluetooth.BluetoothGattCallback phone = (android.bluetooth.BluetoothGattCallback)
                gattShadow.getClass().getMethod("getGattCallback").invoke(gattShadow);
        final android.os.Handler radio = new android.os.Handler(android.os.Looper.getMainLooper());
        final StringBuilder received = new StringBuilder();
        // the camera hears each write of the phone; the phone hears everything else as before
        gattShadow.getClass().getMethod("setGattCallback", android.bluetooth.BluetoothGattCallback.class).invoke(gattShadow,
                new android.bluetooth.BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(android.bluetooth.BluetoothGatt g, int status, int state) {
                        phone.onConnectionStateChange(g, status, state);
                    }

                    @Override
                    public void onServicesDiscovered(android.bluetooth.BluetoothGatt g, int status) {
                        phone.onServicesDiscovered(g, status);
                    }

                    @Override
                    public void onDescriptorWrite(android.bluetooth.BluetoothGatt g, android.bluetooth.BluetoothGattDescriptor d, int status) {
                        phone.onDescriptorWrite(g, d, status);
                    }

                    @Override
                    public void onMtuChanged(android.bluetooth.BluetoothGatt g, int mtu, int status) {
                        phone.onMtuChanged(g, mtu, status);
                    }

                    @Override
                    public void onCharacteristicWrite(android.bluetooth.BluetoothGatt g, android.bluetooth.BluetoothGattCharacteristic c, int status) {
                        byte[] value = c.getValue();
                        phone.onCharacteristicWrite(g, c, status);
                        if (!WRITE.equals(c.getUuid()) || value == null) {
                            return;
                        }
                        received.append(new String(value, StandardCharsets.UTF_8));
                        int end = received.indexOf("I:");
                        if (end < 0 || received.indexOf(";", end) < 0) {
                            return; // more of the record to come
                        }
                        String ssid = field(received.toString(), "S:");
                        received.setLength(0);
                        if (ssid.isEmpty()) {
                            answer("config invaild");
                        } else {
                            answer("recv ok");
                            answer("p2p ok;" + gid);
                        }
                    }

                    private void answer(final String text) {
                        radio.post(() -> phone.onCharacteristicChanged(gatt, notify, text.getBytes(StandardCharsets.UTF_8)));
                    }
                });
        // the camera accepts the connection once connectGatt has handed it to the app
        radio.post(() -> {
            try {
                gattShadow.getClass().getMethod("notifyConnection", String.class).invoke(gattShadow, gatt.getDevice().getAddress());
            } catch (Exception e) {
                // connection closed meanwhile
            }
        });
    }

    /** The value of the field that starts with key in a record "K:v;K:v;...". */
    private static String field(String record, String key) {
        for (String f : record.split(";")) {
            if (f.startsWith(key)) {
                return f.substring(key.length());
            }
        }
        return "";
    }

    /** The camera's title (its OSD, which it shows as its name) as the search sends it: hex digits of its bytes. */
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A camera's answer to the search: {productKey, deviceName, kind}. */
    static String answer(String productKey, String deviceName, String kind) {
        String type = CloudPlatform.KIND_NVR.equals(kind) ? "NVS-NVR" : "IPC";
        return "<?xml version=\"1.0\" encoding=\"US-ASCII\" ?>\n<XML_TOPSEE>\n"
                + "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"1\" Msg_flag=\"0\"/>\n"
                + "<MESSAGE_BODY>\n"
                + "<DEVICE_TYPE DeviceType=\"" + type + "\" OSD=\"" + hex(deviceName) + "\"/>\n"
                + "<IPC_SERIALNUMBER SerialNumber=\"" + deviceName + "\" P2PID=\"" + productKey + "@" + deviceName
                + "\" VERSION=\"1.0\" P2PSTATUS=\"1\" P2PNETCFGCODE=\"\" runtime=\"0\"/>\n"
                + "<LANConfig MacAddress=\"00:11:22:33:44:55\" DHCP=\"1\" IPAddress=\"" + address()
                + "\" Netmask=\"255.255.255.0\" Gateway=\"" + address() + "\" DNS1=\"\" DNS2=\"\"/>\n"
                + "<UserConfig><User Username=\"admin\" Password=\"123456\" Group=\"admin\" Status=\"1\"/></UserConfig>\n"
                + "</MESSAGE_BODY>\n</XML_TOPSEE>\n";
    }
}
