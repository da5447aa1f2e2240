/*
 * Collects static helpers for storage paths under the app's external files directory and the
 * shared DCIM/CamAlbum tree. It also saves bitmaps as JPEG with optional 268-pixel-wide
 * thumbnails, registers media with MediaStore on Android 10 and later, reads the locale, turns
 * 16-bit audio samples into a level, vibrates, prints hex dumps and tests segment intersection.
 * The path constants are computed once when the class loads, from P2PApplication.getInstance(), so
 * that instance must exist before any member is touched. The savers that take a callback run on
 * CwUserClient.thread and recycle the bitmap they are given.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ExtraFunc {

	private static final String TAG = "ExtraFunc";
	
	/**
	 * Each of these paths ends with a slash so a bare file name can be appended directly.
	 */
	public static final String SAVE_PATH = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath() +"/";
	public static final String SAVE_VIDEO = P2PApplication.getInstance().getExternalFilesDir("video").getAbsolutePath() +"/";
	public static final String SAVE_THUMB = P2PApplication.getInstance().getExternalFilesDir("thumb").getAbsolutePath() +"/";	
	/**
	 * The DCIM constants are built from the shared external storage root, not the app-private
	 * directory used by SAVE_PATH and its neighbours.
	 */
	public static final String DCIM_VIDEO = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/CamAlbum";
	public static final String DCIM_VIDEO_THUMB = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/CamAlbum/thumb";
	public static final String DCIM_LOG_TXT = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/CamAlbum/log";
	public static final String DCIM_TTS_TMP = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/CamAlbum/tts_tmp";
	public static final String DCIM_THUMB_TMP = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath()+"/CamAlbum/thumb_tmp";
	public static final String NVR_IMAGE = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath();
	public static final String DCIM_LT_TP = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/CamAlbum/lt_tp";
	/**
	 * Read here only by getImageFromSdCard, which on Android 10 and later returns null while this
	 * is unset.
	 */
	public static Uri SAVE_URI = null;
	static private ExtraFunc instance = null;
	private static final Object INSTANCE_LOCK = new Object();
	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static ExtraFunc getInstance() {
		if (instance == null) {
			synchronized (INSTANCE_LOCK) {
				if (instance == null) {
					instance = new ExtraFunc();
				}
			}
		}

		return instance;
	}

	/**
	 * On a new thread, opens the file at path for writing and closes it without writing any bytes,
	 * which leaves an empty file there. A null path does nothing, and errors are only printed.
	 */
	public static void SaveMp3(String path){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(path != null){
						File mFile = new File(path);
						FileOutputStream outputStream = new FileOutputStream(mFile);
						outputStream.flush();
						outputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Writes the bitmap as name.jpg under SAVE_PATH at JPEG quality 60, then asks the media
	 * scanner to index it. It returns what compress reported, or false if any step throws; mkdir
	 * creates only the last directory level.
	 */
	public boolean saveImageToSdCard(Context context,Bitmap bitmap,String name){
		boolean result = false;
		String fileName = name + ".jpg" ;
		try {
			File file = new File(SAVE_PATH);
			if(!file.exists()){
				file.mkdir();
			}

			file = new File(file, fileName);
			FileOutputStream outputStream = new FileOutputStream(file);
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
			outputStream.flush();
			Uri uri = Uri.fromFile(file);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "------ save Exception : " + e.getMessage());
			result = false;
		}

		return result;
	}

	public Bitmap getImageFromSdCard(Context context,String name){
		try {
            // Below Android 10 the image is read back by name from SAVE_PATH. From Android 10 on,
            // name is ignored and the content at SAVE_URI is decoded instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File file = new File(SAVE_PATH, name + ".jpg");
                return BitmapFactory.decodeStream(new FileInputStream(file));
            } else {
                if(SAVE_URI!=null) {
                    ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(SAVE_URI, "r");
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                    descriptor.close();
                    return bitmap;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "------ get Exception : " + e.getMessage());
		}

		return null;
	}

	public static interface SaveBitmapCb {
		void onBitMapSaved() ;
	}

	/**
	 * Queues the work on the CwUserClient.thread executor and returns at once. A null path skips
	 * the full image, and a null thumbPath skips the thumbnail.
	 */
	public static void SaveBitmapToImage(Bitmap bitmap,String path,String thumbPath,SaveBitmapCb cb){
		CwUserClient.thread.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap changeBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),false);
						if(path != null){
							File mFile = new File(path);
							FileOutputStream outputStream = new FileOutputStream(mFile);
							changeBitmap.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
							outputStream.flush();
							outputStream.close();
						}

						if(thumbPath != null){
							// The thumbnail width is fixed at 268 and the height keeps the aspect
							// ratio with integer arithmetic. For example, a 1920x1080 source gives
							// 1080*268/1920 = 150 (150.75 truncated).
							Bitmap bmp = ThumbnailUtils.extractThumbnail(changeBitmap,268, bitmap.getHeight()*268/bitmap.getWidth());
							File mFile = new File(thumbPath);
							FileOutputStream outputStream = new FileOutputStream(mFile);
							bmp.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
							bmp.recycle();
							outputStream.flush();
							outputStream.close();
						}
						changeBitmap.recycle();
						// The caller's bitmap is recycled here, so it must not be used after this
						// call. Any exception skips the callback, so it fires only when every step
						// succeeded.
						bitmap.recycle();
						if(cb!=null) {
							cb.onBitMapSaved() ;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		});
	}

	/**
	 * 适配Android 10及以上的分区存储
	 */
	public static void SaveBitmapToImage_(Bitmap bitmap,String path,String thumbPath,SaveBitmapCb cb){
		// On Android 10 and later, first deletes any MediaStore image whose display name equals
		// path, then inserts a new entry and writes the bitmap into it at quality 40. Below
		// Android 10 it only sends a media-scan broadcast for path. In both cases it then writes
		// the file and thumbnail as SaveBitmapToImage does.
		CwUserClient.thread.execute(new Runnable() {
			@Override
			public void run() {
				// Android 10及以上，通过MediaStore的uri写入图片
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DISPLAY_NAME,
							path);
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
					// IS_PENDING 1 keeps the entry hidden from other apps until the bytes are
					// written and the flag is set back to 0 below.
					values.put(MediaStore.Images.Media.IS_PENDING, 1);
					ContentResolver resolver = P2PApplication.getInstance().getContentResolver();
					// Deleting rows with the same display name first stops repeated saves to one
					// path from leaving duplicate entries.
					resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media.DISPLAY_NAME + "=?",
							new String[]{path});
					Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					try {
						try (OutputStream outputStream = resolver.openOutputStream(uri)) {
							// A false return from compress is turned into an IOException, so the
							// pending flag is not cleared for an image that was never written.
							if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
								throw new IOException("Failed to compress");
							}
						}
						values.clear();
						values.put(MediaStore.Images.Media.IS_PENDING, 0);
						values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
						resolver.update(uri, values, null, null);
					}catch (IOException e){
					}
				} else {
					Uri uri = Uri.fromFile(new File(path));
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
					P2PApplication.getInstance().sendBroadcast(intent);
				}
				try {
					// This block runs after the MediaStore write because the bitmap is recycled at
					// its end.
					Bitmap changeBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),false);
					if(path != null){
						File mFile = new File(path);
						FileOutputStream outputStream = new FileOutputStream(mFile);
						changeBitmap.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
						outputStream.flush();
						outputStream.close();
					}

					if(thumbPath != null){
						Bitmap bmp = ThumbnailUtils.extractThumbnail(changeBitmap,268, bitmap.getHeight()*268/bitmap.getWidth());
						File mFile = new File(thumbPath);
						FileOutputStream outputStream = new FileOutputStream(mFile);
						bmp.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
						bmp.recycle();
						outputStream.flush();
						outputStream.close();
					}
					changeBitmap.recycle();
					bitmap.recycle();
					if(cb!=null) {
						cb.onBitMapSaved() ;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * On Android 10 and later, inserts a video/mp4 row under relativePath that points at
     * targetFile by its absolute path, then updates that row with IS_PENDING 0. On every version
     * it finally posts EventMsg.NewMsg(16385, "") to the default EventBus.
     */
    public static void SaveBitmapToInternal_(Context context, File targetFile, String relativePath) {
		Uri outputUri = null;
		ContentValues values = new ContentValues();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
			values.put(MediaStore.Video.Media.TITLE, targetFile.getName());
			values.put(MediaStore.Video.Media.DISPLAY_NAME, targetFile.getName());
			values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			// DATE_ADDED is stored in seconds, hence the millisecond clock divided by 1000.
			values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
			values.put(MediaStore.Video.Media.DATA, targetFile.getAbsolutePath());
			outputUri =
					context.getContentResolver()
							.insert(
									MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
									values);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Video.Media.IS_PENDING, 1);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.clear();
			values.put(MediaStore.Video.Media.IS_PENDING, 0);
			context.getContentResolver().update(outputUri, values, null, null);
		}

		try{
			EventBus.getDefault().post(EventMsg.NewMsg(16385, ""));
		}catch (Exception e){
			e.printStackTrace();
		}
    }

    /**
     * Does the same writes as SaveBitmapToImage, but synchronously on the caller's thread and with
     * no callback. The given bitmap is recycled at the end.
     */
    public static void SaveVideo(Bitmap bitmap,String path,String thumbPath, Context mContext){
		try {
			Bitmap changeBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),false);
			if(path != null){
				File mFile = new File(path);
				FileOutputStream outputStream = new FileOutputStream(mFile);
				changeBitmap.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
				outputStream.flush();
				outputStream.close();
			}

			if(thumbPath != null){
				Bitmap bmp = ThumbnailUtils.extractThumbnail(changeBitmap,268, bitmap.getHeight()*268/bitmap.getWidth());
				File mFile = new File(thumbPath);
				FileOutputStream outputStream = new FileOutputStream(mFile);
				bmp.compress(Bitmap.CompressFormat.JPEG,40,outputStream);
				bmp.recycle();
				outputStream.flush();
				outputStream.close();
			}
			changeBitmap.recycle();
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SaveBitmapToImage(Bitmap bitmap,String path,String thumbPath){
		SaveBitmapToImage(bitmap,path,thumbPath,null);
	}

	/**
	 * Compresses the bitmap to JPEG quality 50 in memory, then copies those bytes in 100 KB chunks
	 * into a file named video in the DCIM folder of external storage, replacing its contents. The
	 * File is returned whether or not the write succeeded.
	 */
	public static File getFile(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		File file =new File(Environment.getExternalStorageDirectory().toString()+"/DCIM/" + "video");
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			InputStream is = new ByteArrayInputStream(baos.toByteArray());
			byte[] buffer = new byte[102400];
			int len =0;
			while((len=is.read(buffer))!=-1){
				fos.write(buffer,0,len);
			}
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 *  获取系统语言
	 * 返回值 ：1:简体中文 	2:英文  	3:繁体中文
	 * */
	public static int GetPlang(){
		int Plang = 2 ; //默认English

		try {
			final Locale pLocale = Locale.getDefault();
			final String language = pLocale.getLanguage();
			String country = pLocale.getCountry();

			// Lowercasing lets a code such as TW match below. Every other zh locale, such as zh_HK
			// or zh_CN, maps to 1.
			country = country.toLowerCase();

			Log.i(TAG, "Your phone locale :" + language + " " + country);
			if (language.equals("zh")) { // 中文
				if (country.equals("tw")) {
					Plang = 3;
					Log.i(TAG, "Your language is \u7e41\u4f53");
				}else {
					Plang = 1 ;
					Log.i(TAG, "Your language is simple chinese");
				}

			} else {
				Log.i(TAG, "Your language is english");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return Plang;
	}

	/**
	 * Reads the first frameCount bytes as big-endian 16-bit samples (ByteBuffer's default order),
	 * so frameCount/2 samples are read. Only the largest positive sample counts, because the
	 * maximum starts at 0.
	 */
	public static int calculateAmplitude(final byte[] samples, final int frameCount) {
		// read the bytes as 16-bit samples
		ShortBuffer sBuffer = ByteBuffer.wrap(samples, 0, frameCount).asShortBuffer();
		int maxInFrame = 0;
		for (int i = 0; i < sBuffer.capacity(); i++) {
			if (sBuffer.get(i) > maxInFrame) {
				maxInFrame = sBuffer.get(i);
			}
		}

		// transform it with dB. (maximum short ~= 32,767)
		int result = (int) (20 * Math.log10(Math.abs(maxInFrame / 500)));
		// The division by 500 is integer division and happens before the log; the dB value is then
		// divided by 5 and clamped to 0..7. A peak of 16000 gives 32, then 30.1 cast to 30, then
		// 6, and a peak of 32767 gives 65, then 36, then 7. A peak under 500 gives log10(0), whose
		// negative infinity becomes Integer.MIN_VALUE and is clamped to 0.
		result = result / 5;
		if(result < 0){
			result = 0;
		}

		if(result > 7){
			result = 7;
		}
		return result;
	}
	
	public static void ShakeMobile(Context mContext){
		try {			
			Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);  
			// The durations are in milliseconds and start with a 400 ms wait; a repeat index of -1
			// plays the pattern once.
			v.vibrate(new long[]{400, 500, 400, 500}, -1); // 停止 开启 停止 开启
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints prefix, then up to length bytes (never past the end of b) to standard output as
	 * two-digit uppercase hex separated by spaces. For example, byte -1 prints FF and 10 prints
	 * 0A.
	 */
	public static void printHexString( String prefix, byte[] b, int length)
	 {
	   System.out.print(prefix);
	   for (int i = 0 ; i < b.length && i < length; i++) 
	   {
	     String hex = Integer.toHexString(b[i] & 0xFF);
	     if (hex.length() == 1) 
	     {
	       hex = '0' + hex;
	     }
	     System.out.print(hex.toUpperCase() + " ");
	   }
	   System.out.println("");
	 }
	
	/**
	 * Appends the first length bytes of data to fileName under the external storage root, so
	 * repeated calls keep adding to the same file. Errors are only printed.
	 */
	public static void saveBufferToFile(byte[] data,int length,String fileName) {    
      FileOutputStream out = null;  
      try {  
    	  String path = Environment.getExternalStorageDirectory()+"/"+fileName;
          File file = new File(path);  
          out = new FileOutputStream(file, true);  
          out.write(data, 0, length);
          out.close();
      } catch (Exception e) {  
           e.printStackTrace();  
      }       
 }  

	public static String getPhoneLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String getPhoneCountry()
	{
		return Locale.getDefault().getCountry();
	}

	/**
	 * Opens this app's system details settings page. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * activity is started from the application context rather than from an Activity.
	 */
	public static void intentSetPermission() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", P2PApplication.getInstance().getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		P2PApplication.getInstance().startActivity(intent);
	}

	/**
	 * Plain holder for a segment's two endpoints; test_intersection takes raw coordinates instead
	 * of a Line.
	 */
	public static class Line {
		public double x1;
		public double y1;
		public double x2;
		public double y2;

		public Line(double x1, double y1, double x2, double y2){
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;

		}
	}

	/**
	 * Rejects segment pairs whose bounding boxes do not overlap, then uses cross-product signs to
	 * require C and D not strictly on one side of line AB, and A and B not strictly on one side of
	 * line CD. A zero product is not greater than 0, so touching or collinear overlap counts as
	 * intersecting. For (0,0)-(2,2) against (0,2)-(2,0), A and B give 4 and -4, and C and D give
	 * -4 and 4, so both products are -16 and the result is true.
	 */
	public static boolean test_intersection(double ax,double ay,double bx,double by,double cx,double cy,double dx,double dy)
	{
		if( (ax>bx?ax:bx)<(cx<dx?cx:dx) ||
				(ay>by?ay:by)<(cy<dy?cy:dy) ||
				(cx>dx?cx:dx)<(ax<bx?ax:bx) ||
				(cy>dy?cy:dy)<(ay<by?ay:by))
			return false;
		return !((((ax-cx)*(dy-cy)-(ay-cy)*(dx-cx))*((bx-cx)*(dy-cy)-(by-cy)*(dx-cx))>0)||
				(((cx-ax)*(by-ay)-(cy-ay)*(bx-ax))*((dx-ax)*(by-ay)-(dy-ay)*(bx-ax))>0));
	}
}
