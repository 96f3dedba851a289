/*
 * Every method starts a Glide request with the given context, which ties the load to that
 * context's lifecycle, and differs only in the step applied before the target: none, an
 * ImageOptions crop and rounding, a circular drawable built from the decoded bitmap, a blur, or a
 * disk-only preload. Several names are aliases that pass straight through.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Loads pictures from their URLs into image views with Glide: plain, rounded, round (avatars),
 * blurred (backgrounds), or only into the cache.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /**
     * options is applied as a bitmap transformation, so its getId becomes part of Glide's cache
     * key and each radius and corner choice is cached apart.
     */
    public static void loadImage(Context context, ImageOptions options, String url, ImageView imageView) {
        Glide.with(context).load(url).bitmapTransform(options).into(imageView);
    }

    /**
     * Cropped to the view and rounded with radiusDp (0 gives square corners).
     */
    public static void loadRoundImage(Context context, Context viewContext, String url, ImageView imageView, int radiusDp) {
        // context drives the Glide request while viewContext converts radiusDp to pixels for its
        // density; e.g. 8 dp on a density of 3 becomes 24 px.
        loadImage(context, new ImageOptions(viewContext, ImageOptions.dp2px(viewContext, radiusDp)), url, imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radiusDp) {
        loadRoundImage(context, context, url, imageView, radiusDp);
    }

    public static void loadPhoto(Context context, Context viewContext, String url, ImageView imageView, int radiusDp) {
        loadRoundImage(context, viewContext, url, imageView, radiusDp);
    }

    /**
     * Center-cropped into a circle.
     */
    public static void loadAvatar(final Context context, String url, final ImageView imageView) {
        // asBitmap makes Glide hand a Bitmap to the target, which setResource needs to build the
        // rounded drawable; centerCrop first fills the view's bounds so the circle is cut from a
        // picture filling the view.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    /**
     * Blurred, as the screens use a photo behind their content.
     */
    public static void loadBackground(Context context, String url, ImageView imageView) {
        // The wasabeef transformation blurs with a radius of 14 after shrinking the picture by a
        // sampling factor of 4.
        Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context, 14, 4)).into(imageView);
    }

    /**
     * Fetches the picture into the disk cache without showing it.
     */
    public static void cacheImage(Context context, String url) {
        // SOURCE keeps the downloaded original on disk, so a later load of the same url, whatever
        // its transformation, can be served from it; preload fetches with no view at all.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }
}
