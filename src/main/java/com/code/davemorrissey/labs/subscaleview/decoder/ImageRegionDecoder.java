/*
 * Contract for region decoding: init prepares the decoder for a Uri and returns a Point, then
 * decodeRegion returns a bitmap for a source rectangle at a sample size, isReady reports
 * readiness, and recycle releases the decoder.
 */
package com.code.davemorrissey.labs.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;
    Bitmap decodeRegion(Rect sRect, int sampleSize);
    boolean isReady();
    void recycle();
}
