/*
 * Holds an ImageView drawn through one Matrix with a mask view on top; the Matrix maps picture
 * pixels to view pixels and is the only state that gestures change. Layout computes the frame and
 * fits the picture, drags and pinches move or scale the matrix and then clamp it so the picture
 * still covers the frame, and clip redraws the picture through the same matrix into a bitmap the
 * size of the frame. A picture set before the first layout is fitted once onSizeChanged supplies
 * the frame.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import chat.appointment.play.common.util.DensityUtils;

/**
 * Cropping view of ZimClipImageActivity: the picture can be dragged and pinch-zoomed under a
 * square frame (30 dp in from the sides, centred, the rest dimmed); clip() returns the part of
 * the picture inside the frame. The picture always covers the frame.
 */
public class ZimClipViewLayout extends FrameLayout {
    private final ImageView imageView;
    /**
     * The image view and clip both draw through this matrix, so what the user sees inside the
     * frame is what clip returns.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Empty until the first onSizeChanged; fitToFrame and clip do nothing while it is empty.
     */
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Last touch position, used to turn each move into a drag offset.
     */
    private float lastX;
    private float lastY;

    public ZimClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameMask(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so successive postScale
                // calls multiply.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                // bitmap is non-null here, since onTouchEvent feeds the detector only after
                // checking it.
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * Shows the picture at uri, scaled down to about the view's size and fitted to cover the
     * frame.
     */
    public void setImageSrc(Uri uri) {
        if (uri == null) {
            return;
        }
        // decode gives null when the uri cannot be read; the view then shows nothing and
        // fitToFrame returns at once.
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    /**
     * The part of the picture inside the frame, at screen resolution; null without a picture.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The frame's size in view pixels sets the output size, e.g. 900×900 for a 1080 px wide
        // view at a density of 3.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting the canvas by the frame's top-left makes the picture point shown at the frame
        // corner land at (0,0), so only what lies inside the frame is kept.
        canvas.translate(-frame.left, -frame.top);
        // FILTER_BITMAP_FLAG smooths the picture where the matrix scales it.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // e.g. w 1080, h 1920 and density 3: padding 90, side 900, frame from (90, 510) to (990,
        // 1410).
        float padding = DensityUtils.dp2px(getContext(), 30f);
        float side = w - 2 * padding;
        frame.set(padding, (h - side) / 2, padding + side, (h + side) / 2);
        // Refitting on every size change resets any zoom or drag the user made.
        fitToFrame();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event here means the children, image view and mask included, never receive
        // touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        // The detector sees every event first so that it can start and track a pinch.
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while two fingers are down or a pinch runs, but lastX and
                // lastY still follow so the next drag starts without a jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        readBitmap(uri, options);
        // The floor of 1 keeps the loop below finite if the width reads as 0.
        int target = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
        int sample = 1;
        // The sample size doubles while halving again still leaves the shorter side at least the
        // screen width; e.g. 4000×3000 on a 1080 px screen: 3000/2 = 1500 passes, 3000/4 = 750
        // fails, so sample 2 gives 2000×1500. When the bounds pass fails, the sizes stay -1 and
        // sample stays 1.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        // A fresh Options drops inJustDecodeBounds so the second pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return readBitmap(uri, options);
    }

    private Bitmap readBitmap(Uri uri, BitmapFactory.Options options) {
        // try-with-resources closes the stream after each pass; an unreadable uri throws
        // FileNotFoundException, an IOException, and gives null.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the picture to just cover the frame and centres it on the frame.
     */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes the picture's tighter side fill the frame; e.g. 2000×1500 into a
        // 900×900 frame: ratios 0.45 and 0.6, scale 0.6, picture 1200×900.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Continuing the example with the frame centred at (540, 960): offsets 540 − 600 = −60 and
        // 960 − 450 = 510.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * After a drag or zoom: no smaller than the frame, and no gap between picture and frame.
     */
    private void keepFrameCovered() {
        // The picture's bounds mapped through the current matrix give where it lies on screen now.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
        // A factor above 1 means a pinch left the picture smaller than the frame on some side;
        // scaling about the frame centre restores cover, and the bounds are mapped again for the
        // edge checks.
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        // The picture is now at least as large as the frame, so per axis only one side can show a
        // gap; e.g. shown.left 120 against frame.left 90 gives dx −30.
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Dims everything outside the frame and draws the frame's white edge.
     */
    private class FrameMask extends View {
        private final Paint dim = new Paint();
        private final Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameMask(Context context) {
            super(context);
            // Translucent black, so the picture stays visible but darker outside the frame.
            dim.setColor(Color.parseColor("#99000000"));
            edge.setColor(Color.WHITE);
            edge.setStyle(Paint.Style.STROKE);
            edge.setStrokeWidth(DensityUtils.dp2px(context, 1f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path outside = new Path();
            // With EVEN_ODD the area inside both rectangles counts twice and stays unfilled, so
            // only the ring outside the frame is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // frame is the outer view's field, so the mask follows it after each onSizeChanged.
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, dim);
            // The 1 dp stroke is centred on the frame's edge line, half inside and half outside.
            canvas.drawRect(frame, edge);
        }
    }
}
