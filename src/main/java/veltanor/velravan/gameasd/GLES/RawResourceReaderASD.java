package veltanor.velravan.gameasd.GLES;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReaderASD {
    /**
     * The whole raw resource as text, each line ending in a newline; null if it can't be read.
     */
    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resourceId)))) {
            String line;
            while ((line = reader.readLine()) != null)
                body.append(line).append('\n');
        } catch (IOException e) {
            return null;
        }
        return body.toString();
    }
}
