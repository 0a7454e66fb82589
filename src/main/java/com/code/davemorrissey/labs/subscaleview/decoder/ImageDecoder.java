/*
 * Contract for decoding the whole image at a Uri into a Bitmap; decode may throw any exception.
 */
package com.code.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
