/*
 * Wraps one private SharedPreferences file in static getters and setters keyed by string. Each
 * call looks the file up again through the given Context, so no instance is kept. Setters use
 * apply, which changes the in-memory values at once and writes to disk later, so a get right after
 * a set sees the new value.
 */
package velravan.alexey.my_util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the SharedPreferences file "settings". Unset values read 0, false and null.
 */
public class Storage {
	public static final String FILE = "settings";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * A key stored with another type makes the typed getter throw ClassCastException.
	 */
	public static int getInt(String key, Context context) {
		return preferences(context).getInt(key, 0);
	}

	public static void setInt(String key, Context context, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}

	public static float getFloat(String key, Context context) {
		return preferences(context).getFloat(key, 0);
	}

	public static void setFloat(String key, Context context, float value) {
		preferences(context).edit().putFloat(key, value).apply();
	}

	public static boolean getBoolean(String key, Context context) {
		return preferences(context).getBoolean(key, false);
	}

	public static void setBoolean(String key, Context context, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(String key, Context context) {
		return preferences(context).getString(key, null);
	}

	public static void setString(String key, Context context, String value) {
		preferences(context).edit().putString(key, value).apply();
	}
}
