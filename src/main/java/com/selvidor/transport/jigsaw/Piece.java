/*
 * Models one jigsaw piece: its full bitmap, a smaller icon drawn while it rests, and its start,
 * target and current positions. Callers move it with setPosition, then call check, which snaps it
 * onto the target once it is within mDestEpsilon pixels and reports whether it is fixed. reset
 * puts it back at its start unfixed. The static field size and snap radius are shared by every
 * piece.
 */
package com.selvidor.transport.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;

public class Piece {
	public static final int DEFAULT_DEST_EPSILON = 7;

	/**
	 * Snap radius in pixels used by check; static, so it applies to all pieces.
	 */
	public static int mDestEpsilon = 20;

	Bitmap image, icon;

	/**
	 * Float draw position; mCurrent holds the truncated int copy used by the distance test.
	 */
	float x, y;

	private Point mCurrent;

	private Point mDest;

	private boolean mFixed;

	/**
	 * Static bounds that check clamps mCurrent against; they must be set before check is called.
	 */
	public static int FIELD_WIDTH, FIELD_HEIGHTH;
	private int mWidth, mHeight;
	/**
	 * While true, draw paints the full image instead of the icon.
	 */
	public boolean pieceMoving = false;
	private Point iniPoint;


	/**
	 * A null initial point becomes (0,0); mCurrent is a copy, so moving the piece leaves iniPoint
	 * unchanged.
	 */
	public Piece(Context context, Bitmap map, Point dest, Point iniPoiont) {
		this.image = map;
		mWidth = image.getWidth();
		mHeight = image.getHeight();
		mDest = dest;
		if (iniPoiont == null)
			iniPoiont = new Point();
		this.iniPoint = iniPoiont;
		mCurrent = new Point(iniPoiont.x, iniPoiont.y);

		this.x = mCurrent.x;
		this.y = mCurrent.y;
	}

	public Piece(Context context, PieceData data) {
		this(context, data.getBitmap(), data.getTargetPoint(),
				data.getInitialPoint());
		icon = data.getIcon();
		// A stored icon that is not recycled is reused; otherwise one is made and written back to
		// data. A 200x150 image gets a 120x90 icon, while an 80x300 image becomes its own icon.
		if (icon == null || icon.isRecycled()) {
			// small images serve as their own icon, larger ones get a scaled-down copy
			if (image.getWidth() < 100 || image.getHeight() < 100)
				icon = image;
			else {
				Matrix matrix = new Matrix();
				matrix.postScale(0.6f, 0.6f);
				icon = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
						image.getHeight(), matrix, true);
			}
		}
		data.setIcon(icon);
	}

	public void draw(Canvas canvas) {
		if (pieceMoving || mFixed)
			canvas.drawBitmap(image, x, y, null);
		else
			canvas.drawBitmap(icon, x, y, null);
	}

	/**
	 * Moves the draw position onto the target; mCurrent is not updated.
	 */
	private void fix() {
		Log.d("Piece", "fixed YaYaY");
		mFixed = true;
		x = mDest.x;
		y = mDest.y;
		Log.d("Piece", "set to " + x + "/" + y);
	}

	/**
	 * Euclidean distance: (10,10) to (13,14) is 5, which is under the radius of 20, so the piece
	 * is fixed.
	 */
	private double getDistance(Point p1, Point p2) {
		Log.d("Piece", p1.x + "/" + p1.y + "/" + p2.x + "/" + p2.y);
		int deltaX = p1.x - p2.x;
		int deltaY = p1.y - p2.y;
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	public void reset() {
		mFixed = false;
		setPosition(iniPoint.x, iniPoint.y);
	}

	public void setPosition(float xChanged, float yChanged) {
		x = xChanged;
		y = yChanged;
		// The int cast truncates, so 12.9 becomes 12.
		mCurrent.set((int) xChanged, (int) yChanged);
	}

	/**
	 * A fixed piece returns true at once. Otherwise, after the snap test, mCurrent is clamped into
	 * the field: with FIELD_WIDTH 500 and width 100, x 450 becomes 400. x and y are not clamped.
	 */
	public boolean check() {
		if (mFixed) {
			Log.d("Piece", "Already fixed @ " + x + "/" + y);
			return true;
		} else if (getDistance(mCurrent, mDest) < mDestEpsilon) {
			fix();
		}

		if (mCurrent.x + mWidth > FIELD_WIDTH) {
			mCurrent.x = FIELD_WIDTH - mWidth;
		}
		if (mCurrent.y + mHeight > FIELD_HEIGHTH) {
			mCurrent.y = FIELD_HEIGHTH - mHeight;
		}
		return mFixed;
	}

	/**
	 * Inclusive bounds using the full image size, even while the smaller icon is drawn.
	 */
	public boolean inMe(float oX, float oY) {
		if (oX >= x && oX <= x + image.getWidth() && oY >= y
				&& oY <= y + image.getHeight()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFixed() {
		return mFixed;
	}
}
