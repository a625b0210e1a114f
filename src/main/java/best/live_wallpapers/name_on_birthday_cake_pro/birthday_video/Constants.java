/*
 * Static helpers: recursive deletion with a running byte tally, millisecond-to-clock formatting
 * and a connected-network check. It also holds shared keys and mutable static fields; creating an
 * instance only resets the tally.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Constants {
	/**
	 * Sum of File.length() for each item deleteFile tries, counted before deleting and kept across
	 * calls.
	 */
	private static long mDeleteFileCount;

	public static enum FrameType {
		CLASSIC, CROSS, SHAPE
	}

	public static final String KEY_FRAMES = "no_of_frames";
	public static final String KEY_TYPE = "key_frame_type";
	public static final String KEY_IMAGE_POS = "key_image_pos";
	public static final String KEY_TAB_POS = "key_tab_pos";
	public static final String KEY_HOME = "home";
	public static int i = 0;
	public static int width = 0;
	public static int height = 0;
	public static String repeat;
	public static boolean activity_running = false;

	public Constants() {
		mDeleteFileCount = 0;
	}

	public static boolean deleteFile(File mFile) {

		if (mFile == null)
			return false;
		if (!mFile.exists())
			return false;

		// Children go first because a directory must be empty to delete; a child's failure is only
		// printed, and the result is this directory's own delete.
		if (mFile.isDirectory()) {
			File[] mChildFile = mFile.listFiles();
			if (mChildFile != null && mChildFile.length > 0) {
				for (File child : mChildFile) {
					boolean deletestatus = deleteFile(child);
					System.out.println(deletestatus);
				}
			}
			mDeleteFileCount += mFile.length();
			return mFile.delete();
		} else {
			mDeleteFileCount += mFile.length();
			boolean deleted = mFile.delete();
			System.out.println(mDeleteFileCount);
			return deleted;
		}
	}

	@SuppressLint("DefaultLocale")
	public static String getDuration(long milliseconds) {
		// Anything under one second shows as 00:00.
		if (milliseconds < 1000) {
			return String.format("%02d:%02d", 0, 0);
		} else {
			long seconds = milliseconds / 1000;
			long hours = seconds / 60 / 60;
			long minutes = 0;
			// Reduces to the seconds left after whole hours. Example: 3725000 ms gives 3725 s, 1
			// hour and 125 s left, then 2 minutes and 5 seconds, so 01:02:05.
			seconds = (seconds - (hours * 60 * 60)) / 60 * 60
					+ (seconds - (hours * 60 * 60)) % 60;
			minutes = seconds / 60;
			seconds = seconds - (minutes * 60);

			if (hours == 0) {
				return String.format("%02d:%02d", minutes, seconds);
			} else {
				return String.format("%02d:%02d:%02d", hours, minutes, seconds);
			}
		}
	}

	
	  public static boolean isOnline(Context context) 
	    {
	        ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = null;
	        // A missing connectivity service or active network yields false.
	        if(cm != null)
	        {
	        	netInfo = cm.getActiveNetworkInfo();
	        }
	        if (netInfo != null && netInfo.isConnected()) 
	        {
	            return true;
	        }
	        return false;
	    }
}
