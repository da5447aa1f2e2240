/*
 * Encodes the Wi-Fi text into PCM sound with CwSoundwaveCtrl and plays it through
 * StreamAudioPlayer, in the same call order as the scan screen. Calls go init, Start,
 * GetOutPcmSize, player init, a pass, Reset, a second pass, then Stop and release. The player is
 * set up with the encoder's piece size, every piece must have exactly that size, and a pass after
 * Reset must play as many bytes as the first.
 */
package com.sj.soundwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CwSoundwaveCtrlTest {

    /** One pass as DeviceScanQrCodeActivity's sound thread plays it; returns the bytes played. */
    static int playOnePass(long addr, int pieceSize) {
        int played = 0;
        byte[] pcm;
        // GetPcm answers null once the current pass has run out of pieces.
        while ((pcm = CwSoundwaveCtrl.GetPcm(addr)) != null) {
            assertEquals(pieceSize, pcm.length);
            assertTrue(StreamAudioPlayer.getInstance().play(pcm, pcm.length));
            played += pcm.length;
        }
        return played;
    }

    @Test
    public void wifiDetailsPlayInPiecesOfTheSizeThePlayerIsSetUpWith() {
        // the screen's text followed by one 0 byte
        byte[] text = "S:HomeNet;P:secret88;C:1234;U:13800000000;I:A0;".getBytes();
        byte[] wifi = Arrays.copyOf(text, text.length + 1);
        CwSoundwaveCtrl.init();
        long addr = CwSoundwaveCtrl.Start(wifi, wifi.length);
        int pieceSize = (int) CwSoundwaveCtrl.GetOutPcmSize(addr);
        // Each 16-bit mono sample takes two bytes, so a piece must have an even, positive length.
        assertTrue(pieceSize > 0 && pieceSize % 2 == 0);
        StreamAudioPlayer.getInstance().init(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pieceSize);

        int firstPass = playOnePass(addr, pieceSize);
        assertTrue(firstPass > 0);
        CwSoundwaveCtrl.Reset(addr);
        // Reset rewinds the encoder, so a second pass plays the same total as the first.
        assertEquals(firstPass, playOnePass(addr, pieceSize));

        // Stop ends the handle before the player is released; the handle is not used after this.
        CwSoundwaveCtrl.Stop(addr);
        StreamAudioPlayer.getInstance().release();
    }
}
