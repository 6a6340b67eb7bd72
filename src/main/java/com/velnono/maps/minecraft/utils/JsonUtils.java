/*
 * Reads an asset in 4096-byte chunks into memory and decodes it as UTF-8 text.
 */
package com.velnono.maps.minecraft.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    // Returns the text of an asset file, or null when it can't be read
    public static String getJsonObjectList(String path, Context context) {
        try {
            InputStream is = context.getAssets().open(path);
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                json.write(buffer, 0, read);
            }
            is.close();
            // Decoding only after every chunk is in keeps a multi-byte character that spans two
            // chunks whole; an asset of 0 bytes gives the empty string.
            return json.toString("UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
