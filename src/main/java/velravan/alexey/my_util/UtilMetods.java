/*
 * Provides screen-size lookups and bitmap loaders that keep two levels of soft-referenced cache in
 * one shared static map: the full decoded image under "name|" and each scaled result under a key
 * that adds the size, plus rotation for resources. A lookup first tries the scaled key, then
 * reuses or decodes the source, scales it and stores both. Every created or decoded bitmap is also
 * handed to the lazily created bitmapsStorage. Failures are logged or printed and end in a null
 * return rather than an exception.
 */
package velravan.alexey.my_util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class UtilMetods {
	/**
	 * Created on first use by whichever method needs it, so no setup call is required.
	 */
	static BitmapsStorage bitmapsStorage;
	/**
	 * Soft references let the runtime reclaim cached bitmaps under memory pressure; a cleared
	 * entry is simply rebuilt on the next request.
	 */
	static HashMap<String, SoftReference<Bitmap>> bitmaps;
@SuppressLint("NewApi")
public static Point getScreenSize(Activity activity){
	Point size = new Point();
    
    WindowManager w = activity.getWindowManager();

    // Display.getSize exists from API 13; older versions fall back to the width and height
    // getters.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
        
		w.getDefaultDisplay().getSize(size);

    }else{
        Display d = w.getDefaultDisplay();
        size.x = d.getWidth();
        size.y = d.getHeight();
    }
	return size;
}
	public static Point getScreenParams(Activity activity) {
		Point p;
		WindowManager w = activity.getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			p = new Point();
			w.getDefaultDisplay().getSize(p);
		} else {
			Display d = w.getDefaultDisplay();
			p = new Point(d.getWidth(), d.getHeight());
		}
		return p;
	}
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config){
		Bitmap preResult = null;
		try {

			// Zero size is rejected with a log and null; a negative size makes createBitmap throw,
			// which the catch below turns into null as well.
			if (width == 0 || height == 0) {
				Log.e("UM", "width:" + width + "  height:" + height);
				return null;
			}
			preResult = Bitmap.createBitmap( width,  height, config);
			if (bitmapsStorage == null) bitmapsStorage = new BitmapsStorage();
			bitmapsStorage.hackBitmap(preResult);
		}catch(Exception e){
			e.printStackTrace();
		}
		return preResult;
	}
	public static void hackBitmap(Bitmap bmp){
		if (bitmapsStorage == null) bitmapsStorage = new BitmapsStorage();
		bitmapsStorage.hackBitmap(bmp);
	}
	public static Bitmap getBitmapFromFile(Context context, String file,
			int width, int height) {
		Bitmap preResult = null;
		try {

			if (width == 0 || height == 0) {
				Log.e("UM", "width:" + width + "  height:" + height);
				return null;
			}
			if (bitmaps == null) bitmaps = new HashMap<String, SoftReference<Bitmap>>();
			// Key example: "bg.png" at 320x240 gives "bg.png|320|240"; the unscaled decode lives
			// under "bg.png|" and is shared by every size.
			SoftReference<Bitmap> ref = bitmaps.get(file + "|" + width + "|" + height);
			if (ref != null) preResult = ref.get();
			if (preResult == null) {
				if (bitmapsStorage == null) bitmapsStorage = new BitmapsStorage();
				ref = bitmaps.get(file + "|");
				Bitmap in = null;
				if (ref != null) in = ref.get();
				int scale = 1;
				BitmapFactory.Options options;
				PackageManager m = context.getPackageManager();
				String s = context.getPackageName();
				PackageInfo p;
				try {
					p = m.getPackageInfo(s, 0);
					String path = p.applicationInfo.dataDir;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("yourtag", "Error Package name not found ", e);
				}
				// Resolved inside the app's private files directory; a missing file throws on open
				// and ends in a null return through the outer catch.
				File f = new File(context.getFilesDir()+"/"+file);
				// on out-of-memory retry with a larger sample size
				while (in == null) {
					try {
						// Gives up with null after sample sizes 1 to 99 all run out of memory; for
						// example, two failures mean the third try decodes at inSampleSize 3.
						if (scale == 100) {
							Log.e("UM", "preResult==null");
							return null;
						}
						options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						try (FileInputStream stream = new FileInputStream(f)) {
							in = BitmapFactory.decodeStream(stream, null, options);
						}
						if (in != null) {
							bitmapsStorage.hackBitmap(in);
							bitmaps.put(file + "|",
									new SoftReference<Bitmap>(in));
						}
						// A file the decoder cannot read yields null at once rather than a retry.
						if (in == null)return null;
					} catch (OutOfMemoryError e) {
						scale++;
					}
				}
				// Stretched to exactly width by height, ignoring the source aspect ratio, with
				// filtering on.
				preResult = Bitmap.createScaledBitmap(in, width, height, true);
				bitmapsStorage.hackBitmap(preResult);
				bitmaps.put(file + "|" + width + "|" + height,
						new SoftReference<Bitmap>(
								preResult));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return preResult;
	}

	public static Bitmap getBitmap(Context context, int id, int width,
			int height, int rotationDegrees) {
		Bitmap preResult = null;
		try {

			if (width == 0 || height == 0) {
				Log.e("UM", "width:" + width + "  height:" + height);
				return null;
			}
			if (bitmaps == null) bitmaps = new HashMap<String, SoftReference<Bitmap>>();
			// Rotation is part of the key, so resource 7 at 100x50 turned 90 degrees is cached as
			// "7|100|50|90", apart from its unrotated "7|100|50|0".
			SoftReference<Bitmap> ref = bitmaps.get(id + "|" + width + "|" + height + "|" + rotationDegrees);
			if (ref != null)preResult = ref.get();
			if (preResult == null) {
				if (bitmapsStorage == null) bitmapsStorage = new BitmapsStorage();
				ref = bitmaps.get(id + "|");
				Bitmap in = null;
				if (ref != null) in = ref.get();
				int scale = 1;
				BitmapFactory.Options options;
				// on out-of-memory retry with a larger sample size
				while (in == null) {
					try {
						if (scale == 100) {
							Log.e("UM", "preResult==null");
							return null;
						}
						options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						in = BitmapFactory.decodeResource(context.getResources(), id, options);
						if (in != null) {
							bitmapsStorage.hackBitmap(in);
							bitmaps.put(id + "|", new SoftReference<Bitmap>(in));
						}
						if (in == null)return null;
					} catch (OutOfMemoryError e) {
						scale++;
					}
				}
				// Rotation is applied after scaling, so width and height describe the unrotated
				// image; at 90 degrees a 100x50 request returns a 50x100 bitmap.
				preResult = Bitmap.createScaledBitmap(in, width, height, true);
				if (rotationDegrees != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotationDegrees);
					preResult = Bitmap.createBitmap(preResult, 0, 0, width, height, matrix, true);
				}
				bitmapsStorage.hackBitmap(preResult);
				bitmaps.put(id + "|" + width + "|" + height + "|" + rotationDegrees,
						new SoftReference<Bitmap>(preResult));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return preResult;
		
	}
}
