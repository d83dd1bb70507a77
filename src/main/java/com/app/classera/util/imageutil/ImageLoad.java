/*
 * Loads a remote image into an ImageView through the app's shared Volley queue, either as it is or
 * cropped to a circle. The constructor writes the url and the view into static fields, and each
 * static load method reads them. So a load always uses the pair stored last, not one tied to an
 * instance.
 */
package com.app.classera.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.toolbox.ImageRequest;
import com.app.classera.util.AppController;

/**
 * The constructor stores a url and a target; each load method takes the last stored pair and
 * fetches the image through Volley into that target. Empty or "null" urls are ignored.
 */
public class ImageLoad {

    private static String url;
    private static ImageView target;

    public ImageLoad(Context context, String url, ImageView target) {
        ImageLoad.url = url;
        ImageLoad.target = target;
    }

    public static void loadImageByUrlOval() {
        load(0, 0, true);
    }

    public static void loadImageByUrlFull() {
        load(0, 0, false);
    }

    public static void loadImageByUrlFull2() {
        load(0, 0, false);
    }

    public static void loadImageByUrl(int width, int height) {
        load(width, height, false);
    }

    private static void load(int width, int height, final boolean oval) {
        // Copied to locals, so the response callback keeps this request's view even if a later
        // constructor call replaces the statics.
        final String imageUrl = url;
        final ImageView view = target;
        // The literal text "null" is skipped as well as a null or empty url.
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals("null")) return;
        // A width and height of 0 let ImageRequest keep the bitmap's own size; CENTER_INSIDE only
        // matters when loadImageByUrl passes bounds.
        AppController.getInstance().addToRequestQueue(new ImageRequest(imageUrl, bitmap -> {
            if (oval) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                round.setCircular(true);
                view.setImageDrawable(round);
            } else {
                view.setImageBitmap(bitmap);
            }
        }, width, height, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                error -> Log.e("ImageLoad", "failed: " + imageUrl)));
    }
}
