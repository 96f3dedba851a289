/*
 * A Glide transformation in two steps: the incoming picture is centre-cropped to the requested
 * output size, then drawn through a bitmap shader as a rounded rectangle, and each corner flagged
 * by setCorners is repainted as a plain square from the same shader. Bitmaps are borrowed from and
 * returned to Glide's BitmapPool along the way, and getId folds the radius and the four flags into
 * the cache key.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import chat.appointment.play.common.util.DensityUtils;

/**
 * Glide transformation that crops the picture to the view's size and rounds its corners with the
 * given radius in pixels. setCorners names the corners that stay square.
 */
public class ImageOptions extends BitmapTransformation {
    /**
     * In pixels, not dp; ImageLoader converts with dp2px before constructing.
     */
    private final float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public ImageOptions(Context context, int radiusPx) {
        super(context);
        this.radius = radiusPx;
    }

    /**
     * true keeps that corner square, false rounds it.
     */
    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.squareTopLeft = topLeft;
        this.squareTopRight = topRight;
        this.squareBottomLeft = bottomLeft;
        this.squareBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap toReuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // pool.get may give null, and centerCrop then creates its own bitmap; when the picture
        // already has the output size it comes back unchanged.
        Bitmap source = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // When the crop was not drawn into the borrowed bitmap, that bitmap goes back to the pool,
        // or is recycled when the pool refuses it.
        if (toReuse != null && toReuse != source && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // A second bitmap is needed because the shader reads from source while the canvas writes,
        // so the two cannot be the same bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both bitmaps have the same size, so the shader maps source pixel for pixel and CLAMP
        // only matters at the very edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square corners are painted over the rounding with plain quarter squares.
        if (squareTopLeft) {
            // A rect drawn with the same shader paint copies those source pixels unrounded; e.g.
            // radius 20 on a 200×100 picture, the top-right square spans x 180 to 200 and y 0 to
            // 20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // toTransform belongs to Glide and is left alone; a crop made here goes back to the pool
        // or is recycled, since only result is returned.
        if (source != toTransform && !pool.put(source)) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // e.g. radius 24 with only the bottom corners square gives
        // "ImageOptions(24.0,falsefalsetruetrue)"; the flags are read when Glide builds the key,
        // so setCorners belongs before the load starts.
        return "ImageOptions(" + radius + "," + squareTopLeft + squareTopRight + squareBottomLeft + squareBottomRight + ")";
    }

    /**
     * Three names for the same DensityUtils.dp2px conversion.
     */
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
