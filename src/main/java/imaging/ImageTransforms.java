/*
 * Shared Glide request options.
 */
package imaging;

import com.bumptech.glide.request.RequestOptions;

public class ImageTransforms {

    /** Album art: a centre-cropped square. */
    public static final RequestOptions ALBUM_ART_OPTIONS = new RequestOptions().centerCrop();
}
