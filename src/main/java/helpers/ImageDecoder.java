/*
 * Decodes an image file to a full-size bitmap; BitmapFactory gives null when it cannot.
 */
package helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageDecoder {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
