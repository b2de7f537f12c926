/*
 * Draws a short sparkle trail of sprite bitmaps scattered around the current touch point while a
 * touch is active. start clears the trail and timer, setXY moves the center, and stop hides the
 * trail. draw runs on each frame and, once more than 10 ms have passed, appends a point at a
 * random angle on a circle of radius 20 around the center, keeping at most eight points. Sprites
 * appear only on frames where that interval has elapsed. The static adjustHue helpers build a
 * hue-rotation color filter and use no instance state.
 */
package com.selvidor.transport.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleAnimation
{
    Paint colorFilterPaint;
    int radius = 20;
    double angle = 120;
    int[] color = new int[]{10, 255, 55, 89, 126};
    List<PointF> pointFs = new ArrayList<>();
    List<PointF> dropPointFs = new ArrayList<>();
    float x,y;
    private long lastTouchTime;
    Bitmap[] bitmap;
    private static final long timeDif = 10L;
    private boolean show, isFirstTime;

    ParticleAnimation(Bitmap[] bitmaps)
    {
        this.bitmap = bitmaps;
        this.colorFilterPaint = new Paint();
    }

    public void start()
    {
        this.show = true;

        this.isFirstTime = true;
        this.lastTouchTime = System.currentTimeMillis();

        this.dropPointFs.clear();
        this.pointFs.clear();
    }

    public void stop()
    {
        this.show = false;
    }

    public void setXY(float x,float y)
    {
        this.x = x;
        this.y =y;
    }

    static int rndInt(int min, int max)
    {
        // Inclusive on both ends. For example, min 1 and max 3 scale a random value in [0,1) to
        // [1,4), which truncates to 1, 2 or 3.
        return (int)(min + Math.random() * (max - min + 1));
    }

    public static ColorFilter adjustHue(float value)
    {
        ColorMatrix colorMatrix = new ColorMatrix();
        adjustHue(colorMatrix, value);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static void adjustHue(ColorMatrix colorMatrix, float value)
    {
        // Clamps the degrees to [−180, 180] and converts them to radians. A zero angle returns
        // early and leaves the matrix unchanged.
        float angleRad = cleanValue(value, 180.0F) / 180.0F * (float) Math.PI;
        if (angleRad == 0.0F) {
            return;
        }
        float cosVal = (float)Math.cos(angleRad);
        float sinVal = (float)Math.sin(angleRad);
        // The three weights sum to 1, and each row of the matrix below also sums to 1 for any
        // angle, so gray pixels stay gray while other colors rotate in hue.
        float lumR = 0.213F;
        float lumG = 0.715F;
        float lumB = 0.072F;
        ColorMatrix hueMatrix = new ColorMatrix(new float[] {
                lumR + 0.787F * cosVal + -lumR * sinVal, lumG + -lumG * cosVal + -lumG * sinVal, lumB + -lumB * cosVal + 0.928F * sinVal, 0.0F, 0.0F,
                 lumR + 0.143F * sinVal + -lumR * cosVal, lumG + 0.14F * sinVal + 0.285F * cosVal, lumB + -0.283F * sinVal + -lumB * cosVal, 0.0F, 0.0F,
                 lumR + -0.787F * sinVal + -lumR * cosVal, lumG + 0.715F * sinVal + -lumG * cosVal, lumB + 0.072F * sinVal + 0.928F * cosVal, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F });

        // postConcat applies the rotation after any transform the matrix already holds.
        colorMatrix.postConcat(hueMatrix);
    }

    protected static float cleanValue(float value, float limit)
    {
        // Limits value to [−limit, limit]; for example, cleanValue(250, 180) gives 180.
        return Math.min(limit, Math.max(-limit, value));
    }

    public void draw(Canvas canvas)
    {
        // Draws nothing while hidden, or while x or y is still at or below 0, as before the first
        // setXY.
        if ((!this.show) || (this.x <= 0.0F) || (this.y <= 0.0F)) {
            return;
        }

        long timePassed = System.currentTimeMillis() - this.lastTouchTime;
        //Check If the animation is displayed for the first time
        if (isFirstTime)
            isFirstTime = false;

        //Compute particle position around the touch point
        angle = Math.random() * Math.PI * 2;
        float dX = (float)(radius * Math.cos(angle) + x);
        float dY = (float)(radius * Math.sin(angle) + y);

        if (timePassed > timeDif)
        {
            // When eight points are held, the oldest is removed. It is copied to dropPointFs only
            // while that list has at most eight entries, so that list never exceeds nine.
            if (pointFs.size() == 8)
            {
                if (dropPointFs.size() <= 8) {
                    dropPointFs.add(pointFs.get(0));
                }
                pointFs.remove(0);
            }
            pointFs.add(new PointF(dX, dY));
            lastTouchTime = System.currentTimeMillis();
            for (PointF pointF : pointFs)
            {
                // Each sprite picks one of the bitmaps at random on every frame, so the trail
                // flickers between them.
                Bitmap image = this.bitmap[new Random().nextInt(this.bitmap.length)];
                canvas.drawBitmap(image, pointF.x, pointF.y, null);
            }
        }
    }
}
