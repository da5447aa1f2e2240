// Stand-in for the cameras' side of being given Wi-Fi (the camera firmware, outside the app): a
// camera that is switched on and waits to be added hears the sound wave that the phone plays and
// reads the QR codes that the phone shows to it, then joins the Wi-Fi and comes online.
package com.aliyun.iot.aep.sdk.apiclient;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * What the phone sends, by sound or by QR code, is the text "S:ssid;P:password;C:code;U:account;I:area;"
 * followed by one 0 byte (only "U:account;I:area;" when there is no Wi-Fi to give).
 *
 * The sound wave (cwsoundwavejni) is 16 kHz mono 16-bit PCM: a 100 ms start tone of 1200 Hz, each
 * byte as two 50 ms tones (high nibble, then low; 1500 Hz + 200 Hz per nibble value), then a 100 ms
 * end tone of 4800 Hz. The QR codes show the Base64 of the bytes in frames "k/N;slice".
 *
 * A camera that gets a Wi-Fi name joins that network and comes online: it is on the phone's LAN and
 * binds itself to the account that the text names.
 */
public final class CameraPairing {
    private static final int RATE = 16000;
    private static final int TONE = RATE / 20;
    private static final int START_HZ = 1200;
    private static final int END_HZ = 4800;

    /** The samples heard since the last start tone was looked for. */
    private static short[] heard = new short[0];
    /** The QR frames read so far, by number. */
    private static final TreeMap<Integer, String> frames = new TreeMap<>();

    private CameraPairing() {
    }

    /** The waiting cameras hear pcm (16-bit little-endian samples) from the phone's speaker. */
    public static synchronized void hear(byte[] pcm) {
        short[] more = new short[heard.length + pcm.length / 2];
        System.arraycopy(heard, 0, more, 0, heard.length);
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            more[heard.length + i / 2] = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
        }
        heard = more;
        decodeSound();
    }

    /** The waiting cameras read a QR code that the phone shows. */
    public static synchronized void see(String qrText) {
        int slash = qrText.indexOf('/');
        int semi = qrText.indexOf(';');
        if (slash <= 0 || semi <= slash) {
            return;
        }
        int k = Integer.parseInt(qrText.substring(0, slash));
        int n = Integer.parseInt(qrText.substring(slash + 1, semi));
        frames.put(k, qrText.substring(semi + 1));
        if (frames.size() == n && frames.firstKey() == 1 && frames.lastKey() == n) {
            StringBuilder all = new StringBuilder();
            for (String slice : frames.values()) {
                all.append(slice);
            }
            frames.clear();
            received(Base64.decode(all.toString(), Base64.NO_WRAP));
        }
    }

    /** Finds a start tone, reads the bytes up to the end tone and hands them on; keeps what is not complete. */
    private static void decodeSound() {
        int at = 0;
        for (; at + 2 * TONE <= heard.length; at += TONE / 10) {
            if (tone(at) != START_HZ || tone(at + TONE) != START_HZ) {
                continue;
            }
            int p = at + 2 * TONE;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (; p + 2 * TONE <= heard.length; p += 2 * TONE) {
                int high = tone(p);
                int low = tone(p + TONE);
                if (high == END_HZ) {
                    heard = Arrays.copyOfRange(heard, p, heard.length);
                    received(bytes.toByteArray());
                    return;
                }
                if (high < 1500 || low < 1500 || low == END_HZ) {
                    break;
                }
                bytes.write(((high - 1500) / 200) << 4 | (low - 1500) / 200);
            }
            if (p + 2 * TONE > heard.length) {
                // the rest is still to come
                heard = Arrays.copyOfRange(heard, at, heard.length);
                return;
            }
        }
        heard = Arrays.copyOfRange(heard, Math.max(0, Math.min(at, heard.length - 2 * TONE)), heard.length);
    }

    /** The strongest of the tones that the sound wave uses, in the 50 ms from sample at; 0 for silence. */
    private static int tone(int at) {
        double best = 0;
        int bestHz = 0;
        double energy = 0;
        for (int i = 0; i < TONE; i++) {
            energy += (double) heard[at + i] * heard[at + i];
        }
        int[] candidates = new int[18];
        candidates[0] = START_HZ;
        candidates[1] = END_HZ;
        for (int n = 0; n < 16; n++) {
            candidates[2 + n] = 1500 + 200 * n;
        }
        for (int hz : candidates) {
            double w = 2 * Math.PI * hz / RATE;
            double c = 2 * Math.cos(w);
            double s1 = 0, s2 = 0;
            for (int i = 0; i < TONE; i++) {
                double s = heard[at + i] + c * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            double power = s1 * s1 + s2 * s2 - c * s1 * s2;
            if (power > best) {
                best = power;
                bestHz = hz;
            }
        }
        // a pure tone puts about half of the window's energy times its length into its own bin
        return best > energy * TONE / 8 ? bestHz : 0;
    }

    /** The text the phone sent (up to its 0 byte): a camera given a Wi-Fi name joins it and comes online. */
    private static void received(byte[] bytes) {
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        String ssid = "";
        String account = "";
        for (String field : new String(bytes, 0, len, StandardCharsets.UTF_8).split(";")) {
            if (field.startsWith("S:")) {
                ssid = field.substring(2);
            } else if (field.startsWith("U:")) {
                account = field.substring(2);
            }
        }
        if (!ssid.isEmpty()) {
            CloudPlatform.getInstance().camerasJoinWifi(account);
        }
    }

    /** Forgets what was heard and seen (a new session). */
    public static synchronized void reset() {
        heard = new short[0];
        frames.clear();
    }
}
