/*
 * Image helpers: one scales a bitmap in memory keeping its aspect ratio, the other two hand a path
 * to Glide to load into an ImageView behind a placeholder drawable.
 */
package com.miterio.optimizer.client.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapUtils {

    private BitmapUtils() {
        super();
    }

    /**
     * Scales the longer side to maxSize and derives the other from the width/height ratio,
     * truncating; 400x200 with maxSize 100 gives ratio 2 and 100x50. A square image takes the else
     * branch and becomes maxSize on both sides, and a smaller image is enlarged.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * The weak reference must still hold a view: get() is called twice, and a cleared reference
     * throws NullPointerException.
     */
    public static void loadBitMap(WeakReference<ImageView> imageView, int bitmapResource, String excludePath, int thumb) {
        Glide.with(imageView.get().getContext()).load(excludePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(thumb, thumb)
                .centerCrop()
                .crossFade()
                .placeholder(bitmapResource)
                .into(imageView.get());
    }

    public static void loadVideoThumbnail(WeakReference<ImageView> imageView, int defaultThumb, String path) {
        Glide.with(imageView.get().getContext()).load(Uri.fromFile(new File(path))).placeholder(defaultThumb).into(imageView.get());
    }
}
