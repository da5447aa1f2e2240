/*
 * Wraps a native text-to-speech call from the xfwebttsjni library behind a lazily created
 * singleton. initEngine only sets the flag that SynthesizerToFile checks, so it must be called
 * before synthesis. SynthesizerToFile runs the native transform on a new thread and reports the
 * outcome through the listener. isEnable, getEngineName and getSpeekerList return fixed values.
 */
package com.quarotec.txt2voicesynthesizer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnlineText2Voice {
	private static final String TAG = "OnlineText2Voice";
	private static final int TTS_RAW = 0;
	private static final int TTS_LAME = 1;
	private static final int TTS_SAMPLERATE_8000 = 0;
	private static final int TTS_SAMPLERATE_16000 = 1;
	private static OnlineText2Voice ins;
	private boolean mEngineInit = false;
	
	private static final String XF_APPID = "YOUR_XF_APPID";
	private static final String XF_APISecret = "YOUR_XF_API_SECRET";
	private static final String XF_APIKey = "YOUR_XF_API_KEY";
	
	static {
		// Runs once, when the class is first used, so the library is loaded before any call to
		// transform.
		System.loadLibrary("xfwebttsjni");
	}

	/**
	 * Creates the instance on the first call, and later calls return that same object.
	 */
	public static OnlineText2Voice getInstance() {
		if (ins == null) {
			ins = new OnlineText2Voice();
		}
		return ins;
	}

	public boolean initEngine(Context context) {
		mEngineInit = true;
		return true;
	}

	public boolean isEnable(){
		return true;
	}
	
	public String getEngineName(){
		return "";
	}
	
	public HashMap<String, String> getSpeekerList() {
		return new HashMap<>();
	}

	public interface SynthesizerProgress {
		public abstract void onSynthesizerProgress(int progress);

		public abstract void onSynthesizerComplete(boolean sucess,
												   String rawfile);
	}

	/**
	 * Returns true as soon as the worker thread starts, not when synthesis succeeds. The result
	 * arrives later through listener, on that worker thread.
	 */
	public boolean SynthesizerToFile(String txt, final String speeker,
									 final String rawfile,
									 final SynthesizerProgress listener) {

		if (!mEngineInit){
			Log.w(TAG, "voice engine not init.");
			return false;
		}
		
		final String text = txt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests LAME-encoded output with sample-rate option 1, and passes 50 for both
				// speed and volume.
				long ret = OnlineText2Voice.transform(XF_APPID, XF_APISecret, XF_APIKey, text, rawfile,
						speeker, TTS_LAME, TTS_SAMPLERATE_16000, 50, 50);
				// A zero return is reported as failure and any other value as success, with
				// rawfile passed back in both cases.
				if (ret == 0) {
					listener.onSynthesizerComplete(false, rawfile);
				} else {
					listener.onSynthesizerComplete(true, rawfile);
				}
			}
		}).start();
		return true;
	}

	/**
	 * Implemented in the native library loaded by the static block.
	 */
	static native long transform(String XF_APPID, String XF_APISecret, String XF_APIKey, String txt, String out, String speeker,
								 int audiocoding, int samplerate, int speed,
								 int volume);

}
