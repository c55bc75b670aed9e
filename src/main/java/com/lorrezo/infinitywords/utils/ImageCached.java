/*
 * Holds one process-wide map from drawable resource id to decoded Bitmap, created lazily by
 * getInstance. Both loadBitmap forms go through getBitmap, so a resource is decoded on first use
 * and the same Bitmap is shared by every view that shows it afterwards. Entries are never removed.
 */
package com.lorrezo.infinitywords.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Decodes each drawable once for the whole process and sets it on image views.
 */
public class ImageCached {

    private static ImageCached instance;

    /**
     * Keyed by resource id; every view that shows a given id shares the one Bitmap.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    public static ImageCached getInstance() {
        if (instance == null) {
            instance = new ImageCached();
        }
        return instance;
    }

    public void loadBitmap(int resId, ImageView imageView) {
        imageView.setImageBitmap(getBitmap(resId, imageView));
    }

    /**
     * The images are drawn one over the other, the first at the bottom.
     */
    public void loadBitmap(int[] resIds, ImageView imageView) {
        // Index 0 becomes the bottom layer of the LayerDrawable, so the array's order is the
        // drawing order.
        Drawable[] capas = new Drawable[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            capas[i] = new BitmapDrawable(imageView.getResources(), getBitmap(resIds[i], imageView));
        }
        imageView.setImageDrawable(new LayerDrawable(capas));
    }

    private Bitmap getBitmap(int resId, ImageView imageView) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            // Decoding uses the first caller's resources; later views get that same Bitmap
            // whatever their own resources are.
            bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
