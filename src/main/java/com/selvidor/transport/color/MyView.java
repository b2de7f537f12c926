/*
 * Shows a line-art picture scaled to fit width × height and centered, and lets the user color it
 * in one of two ways chosen by mPaint's style. With FILL, a tap flood-fills the touched region of
 * the picture bitmap. With any other style, finger strokes are built into a path and committed to
 * an offscreen stroke bitmap. Touches are handled by onTouchEvent, which routes them through
 * touch_start, touch_move and touch_up and also moves a ParticleAnimation that onDraw paints near
 * the finger. draw2Canvas composes the screen image, and getmBitmap reuses it to export one. set
 * must be called before load or next, and load before any drawing or touch.
 */
package com.selvidor.transport.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.transport.R;

import java.util.ArrayList;
import java.util.List;

public class MyView extends View {

    /**
     * Minimum movement in pixels along either axis before touch_move extends the stroke, so
     * smaller jitters add no curve segments.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Holds committed freehand strokes: touch_up draws into it through mCanvas, and draw2Canvas
     * paints it beneath the picture.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mPaint;
    private float mX, mY;
    /**
     * The picture scaled to fit the view, so flood fills change its pixels directly and the fills
     * persist until the next load.
     */
    private Bitmap dynoSample;
    private Bitmap canvasBitMap;
    int dynoX = 0;
    int dynoY = 0;

    private ParticleAnimation particleAnimation;
    List<Coordinates> coordinates = new ArrayList<>();
    int width, height;


    public MyView(Context c) {
        super(c);
    }

    public MyView(Context ctx, AttributeSet attributeSet, int i) {

        super(ctx, attributeSet, i);

    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the stroke paint and target size that load, refresh and the touch handlers read, so
     * it has to run first.
     */
    public void set(Paint paint, int width, int height) {
        mPaint = paint;
        this.width = width;
        this.height = height;
    }

    /**
     * Recycles the current picture and drops the stroke state, then load builds fresh ones for the
     * new resource, so earlier strokes and fills are gone.
     */
    public void next(int resource) {
        try {
            if (dynoSample != null) {
                dynoSample.recycle();
            }
            mBitmap = null;
            mCanvas = null;
            mPath = null;
            mBitmapPaint = null;
        } catch (Exception ex) {

            Log.e("View", "Failed to recycle image " + ex.toString());
        }
        load(resource);
        invalidate();
    }

    public void load(int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        // 14 dp converted to pixels for the screen density, so the sparkle sprites keep the same
        // physical size on every display.
        int snowflakeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());

        Bitmap bitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.snowflake), snowflakeSize, snowflakeSize, true);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.snowflake_r), snowflakeSize, snowflakeSize, true);
        Bitmap bitmap3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.snowflake_g), snowflakeSize, snowflakeSize, true);
        //Tap Animation
        particleAnimation = new ParticleAnimation(new Bitmap[]{bitmap1, bitmap2, bitmap3});

        // Uses the smaller of the two ratios so the whole picture fits. For example, a 1000 × 800
        // view and a 500 × 500 picture give 2.0 and 1.6, so the picture becomes 800 × 800.
        float scaleHeight = (float) height / bitmap.getHeight();
        float scaleWidth = (float) width / bitmap.getWidth();
        float finalScale = Math.min(scaleWidth, scaleHeight);
        int w = Math.round(bitmap.getWidth() * finalScale);
        int h = Math.round(bitmap.getHeight() * finalScale);

        dynoSample = Bitmap.createScaledBitmap(bitmap, w, h, true);

        // Only the scaled copy is kept, so the full-size decode is freed at once.
        bitmap.recycle();


        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // Centers the picture. Continuing the example, dynoX = 500 − 400 = 100 and dynoY = 400 −
        // 400 = 0; touch_start subtracts these to map screen points into picture pixels.
        dynoX = width / 2 - dynoSample.getWidth() / 2;
        dynoY = height / 2 - dynoSample.getHeight() / 2;
    }

    /**
     * Turns each pure white pixel transparent in place and returns the same bitmap, so it needs a
     * mutable bitmap.
     */
    private Bitmap convert(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {

                    bitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void draw2Canvas(Canvas canvas) {

        // The opaque white base fills the area outside the picture and shows through its
        // transparent parts.
        canvas.drawColor(Color.WHITE);

        Paint alphaPaint = new Paint(Paint.DITHER_FLAG);

        // Because the canvas below is already opaque, SRC_ATOP acts as a normal overlay here: the
        // picture's opaque outlines cover the strokes, while its transparent areas let them show.
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        canvas.drawPath(mPath, mPaint);

        canvas.drawBitmap(dynoSample, dynoX, dynoY, alphaPaint);
    }


    /**
     * Gives a blank stroke layer only after load has run (mPath set). Fills already made in the
     * picture are kept, since the picture bitmap is not touched here.
     */
    public void refresh() {
        if (mPath != null) {
            Log.i("View", "Refreshing mapth");

            mBitmap = null;
            mPath = null;
            mCanvas = null;
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {


        // Depends on load having created the picture and particleAnimation.
        draw2Canvas(canvas);

        //Draw tap effect
        particleAnimation.draw(canvas);
    }


    private void touch_start(float x, float y) {
        if (mPaint.getStyle() == Paint.Style.FILL) {

            int touchX = (int) (x - dynoX);
            int touchY = (int) (y - dynoY);
            // Converts the touch into picture coordinates and skips touches left of or above the
            // picture, or past its right edge.
            if (touchX >= 0 && touchX < dynoSample.getWidth() && touchY >= 0) {

                try {
                    int touchedColor = dynoSample.getPixel(touchX, touchY);
                    // Skip non-fillable pixels: positive values and the two outline colors
                    if (touchedColor <= 0 && touchedColor != 0xFF070000 && touchedColor != Color.BLACK) {

                        if (!dynoSample.isMutable()) {
                            // setPixel-based filling needs a mutable bitmap, so the picture is
                            // swapped for a mutable ARGB_8888 copy the first time a fill occurs.
                            dynoSample = dynoSample.copy(Bitmap.Config.ARGB_8888, true);
                        }

                        FloodFill.fill(dynoSample, new Point(touchX, touchY), touchedColor, mPaint.getColor());
                    }

                } catch (Exception ex) {
                    Log.e("View", "Failed to fill  Color ", ex);
                }
            }

        } else {
            // In freehand mode, each touch starts a new path at the finger.
            mPath.reset();

            mPath.moveTo( x, y );
        }
        // The last point is kept so touch_move can measure movement and curve from it.
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        //Check if in fill mode
        if (mPaint.getStyle() == Paint.Style.FILL)

            return;


        float dx = Math.abs( x - mX );
        float dy = Math.abs( y - mY );
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            // Curves through the previous point to the midpoint. For example, from (10,10) to
            // (20,10) the control point is (10,10) and the end is (15,10), which keeps joins
            // between samples smooth.
            mPath.quadTo( mX, mY, (x + mX) / 2, (y + mY) / 2 );

            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        if (mPaint.getStyle() == Paint.Style.FILL)
            return;

        // Finishes at the last accepted point and bakes the path into mBitmap. The reset stops
        // draw2Canvas from drawing the same stroke a second time.
        mPath.lineTo( mX, mY );
        mCanvas.drawPath( mPath, mPaint );

        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches in the leftmost 100 pixels are not consumed. Because ACTION_DOWN then returns
        // false, the rest of that gesture is not delivered here.
        if (x < 100) {
            return false;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // start clears the previous trail before the new position is set.
                particleAnimation.start();
                particleAnimation.setXY( x, y );
                touch_start( x, y );
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                particleAnimation.setXY( x, y );
                touch_move( x, y );
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                particleAnimation.stop();
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    public Bitmap getmBitmap() {

        // Created once at width × height and then reused. Each call redraws into the same bitmap,
        // so a previously returned bitmap changes with the next call.
        if (canvasBitMap == null) {
            canvasBitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


        }


        Canvas bitmpCanvas = new Canvas(canvasBitMap);

        draw2Canvas(bitmpCanvas);
        return canvasBitMap;
    }

    class Coordinates {
        float x, y;

        Coordinates(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}
