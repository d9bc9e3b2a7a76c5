package velravan.alexey.my_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads drawables into GL textures. Call on the GL thread while its context is current.
 */
public class TextureHelper {
	/**
	 * A texture for meshes that have none of their own; the water background sets it.
	 */
	public static int defTexture;

	/**
	 * Returns the new texture's handle and leaves it bound to GL_TEXTURE_2D, so that a caller can
	 * build its mipmaps next. The image is taken at its own size, unscaled for the density.
	 */
	public static int loadTexture(Context context, int resourceId) {
		int[] handle = new int[1];
		GLES20.glGenTextures(1, handle, 0);
		if (handle[0] == 0)
			throw new RuntimeException("Error generating texture name.");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		if (bitmap == null)
			throw new RuntimeException("Error decoding texture " + resourceId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return handle[0];
	}
}
