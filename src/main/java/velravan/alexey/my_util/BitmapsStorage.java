package velravan.alexey.my_util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Holds the bitmaps that UtilMetods and PaintASD create or decode, so each stays alive while it
 * is in use on screen.
 */
public class BitmapsStorage {
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public void hackBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmaps.contains(bitmap))
			bitmaps.add(bitmap);
	}
}
