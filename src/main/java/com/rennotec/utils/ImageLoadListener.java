package com.rennotec.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that greys a claimed reward's image.
 */
public class ImageLoadListener implements Transformation {

    public ImageLoadListener(Picasso picasso) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // ARGB_8888 keeps the source's alpha, so transparent areas stay transparent once greyed.
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour and keeps each pixel's brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return grey;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so it must differ from that of any other
        // transformation on the same image.
        return "grey";
    }
}
