/*
 * Holds two helpers for the app's private files directory: one reads a stored text file into a
 * list of lines, the other fetches a file of the same name from a remote base URL and writes it
 * there. Errors in either are logged or printed rather than thrown, so callers must check the
 * returned list or the file itself.
 */
package velravan.alexey.myservices;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FileHelper {
	/**
	 * The base URL comes from a system property with a built-in default; the file name is appended
	 * with no separator, so the base has to end with a slash.
	 */
	static final String folder = System.getProperty("myservices.files.url", "http://downloads.example/");
	static final String TAG = "FileHelper";

	public static ArrayList<String> readFile(String file, Activity activity) {
		ArrayList<String> result = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
					activity.openFileInput(file)))) {
			String str;
			while ((str = br.readLine()) != null)
				result.add(str);

			Log.i(TAG, file + " loaded. ");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void dawnloadFile(String file, Activity activity) {
		URL u;
		InputStream is = null;
		DataInputStream dis;
		byte[] buffer;
		FileOutputStream fos = null;
		try {
			u = new URL(folder + file);
			is = u.openStream();
			dis = new DataInputStream(is);
			int length;
			buffer = new byte[1024];
			// Opening this stream creates or truncates the local file before any data arrives.
			fos = new FileOutputStream(new File(activity.getFilesDir()
					+ "/" + file));
			// copy the server response into the local file in chunks
			while ((length = dis.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			Log.d("SYNC getUpdate", "file " + file + "  -dawnloaded");
		} catch (MalformedURLException mue) {
			Log.e("SYNC getUpdate", "malformed url error", mue);
		} catch (IOException ioe) {
			Log.e("SYNC getUpdate", "io error", ioe);
			// A download cut off partway leaves no truncated file behind.
			if (fos != null)
				new File(activity.getFilesDir() + "/" + file).delete();
		} catch (SecurityException se) {
			Log.e("SYNC getUpdate", "security error", se);
		} finally {
			// Both streams are closed here whatever happened; a failed close is only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
