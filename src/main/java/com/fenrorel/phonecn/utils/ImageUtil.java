/*
 * Loads images into ImageViews with Glide, from drawable resource ids or path strings, optionally
 * as GIFs. The "SpecWidthAutoHeight" overloads keep the view's measured width and set its height
 * from the bitmap's aspect ratio once the bitmap arrives. The short overloads pass a null Dimens.
 * A caller that passes its own Dimens gets the final size written into it asynchronously, so it
 * should read the values only after the load completes.
 */
package com.fenrorel.phonecn.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageUtil {

    public static void showImage(Activity activity, int picResId, ImageView imageView) {
        Glide.with(activity).load(picResId).into(imageView);
    }

    public static void showGif(Fragment fragment, int picResId, ImageView imageView) {
        Glide.with(fragment).load(picResId).asGif().into(imageView);
    }

    public static void showGif(Context context, int picResId, ImageView imageView) {
        Glide.with(context).load(picResId).asGif().into(imageView);
    }

    public static void showImage(Activity activity, String path, ImageView imageView, int errorResId) {
        // skipMemoryCache(false) keeps the memory cache on, and DiskCacheStrategy.SOURCE stores
        // the fetched source data on disk, so later loads of the same path can skip fetching it
        // again.
        Glide.with(activity).load(path).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorResId).into(imageView);
    }

    public static void showImageSpecWidthAutoHeight(Activity activity, String path, ImageView imageView, int errorResId) {
        showImageSpecWidthAutoHeight(activity, path, imageView, errorResId, null);
    }

    public static void showImageSpecWidthAutoHeight(Activity activity, int picResId, ImageView imageView, int errorResId) {
        showImageSpecWidthAutoHeight(activity, picResId, imageView, errorResId, null);
    }

    public static void showImageSpecWidthAutoHeight(final Activity activity, int picResId, final ImageView target, final int errorResId, final Dimens dimens) {
        // A null target returns before any Glide request is started.
        if (target == null) return;
        // Loading as a bitmap into a SimpleTarget hands the decoded Bitmap to onResourceReady
        // instead of letting Glide set it, so the view can be resized before the image is shown.
        Glide.with(activity).load(picResId).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorResId).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Example: a 400x300 bitmap gives per = 0.75; with a measured width of 1080 the
                // height becomes 810.
                float per = (float) h / w;
                ViewGroup.LayoutParams params = target.getLayoutParams();
                int width = target.getMeasuredWidth();
                int height = (int) (width * per);
                // Before the view is measured its width is 0, so the layout is left unchanged and
                // only the bitmap is set.
                if (width != 0 && height != 0) {
                    params.width = width;
                    params.height = height;
                    target.setLayoutParams(params);
                }
                target.setImageBitmap(bitmap);
                if (dimens != null) {
                    // Dimens keeps its previous value for any side that computed to 0.
                    dimens.width = width != 0 ? width : dimens.width;
                    dimens.height = height != 0 ? height : dimens.height;
                }
            }
        });
    }

    /**
     * Same steps as the resource-id overload above, except the source is a path string.
     */
    public static void showImageSpecWidthAutoHeight(final Activity activity, String path, final ImageView target, final int errorResId, final Dimens dimens) {
        if (target == null) return;
        Glide.with(activity).load(path).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorResId).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                float per = (float) h / w;
                ViewGroup.LayoutParams params = target.getLayoutParams();
                int width = target.getMeasuredWidth();
                int height = (int) (width * per);
                if (width != 0 && height != 0) {
                    params.width = width;
                    params.height = height;
                    target.setLayoutParams(params);
                }
                target.setImageBitmap(bitmap);
                if (dimens != null) {
                    dimens.width = width != 0 ? width : dimens.width;
                    dimens.height = height != 0 ? height : dimens.height;
                }
            }
        });
    }

    /**
     * Mutable width and height holder that the loader callbacks fill in.
     */
    public static class Dimens {
        public int width;
        public int height;

        public Dimens() {
        }
    }
}
