/*
 * Holds the data used to build a Piece: a resource id or bitmap, the target point, an optional
 * initial point and a cached icon that Piece fills in and reuses. recycle frees both bitmaps and
 * drops the initial point, but keeps resId and the target.
 */
package com.selvidor.transport.jigsaw;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

public class PieceData {

	int resId;
	Bitmap bitmap, icon;
	Point initialPoint;
	Point targetPoint;

	/**
	 * Leaves bitmap null; Piece reads getBitmap().getWidth(), so setBitmap must be called before a
	 * Piece is built.
	 */
	public PieceData(int resId, Point targetPoint) {
		this.resId = resId;
		this.targetPoint = targetPoint;
	}

	public PieceData(Bitmap bitmap, Point targetPoint) {
		this.bitmap = bitmap;
		this.targetPoint = targetPoint;
	}

	public Point getInitialPoint() {
		return initialPoint;
	}

	public void setInitialPoint(Point initialPoint) {
		this.initialPoint = initialPoint;
	}

	public Point getTargetPoint() {
		return targetPoint;
	}

	public void setTargetPoint(Point targetPoint) {
		this.targetPoint = targetPoint;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * Fields are nulled after recycling, so a second call skips them. An exception is logged and
	 * leaves the later fields untouched.
	 */
	public void recycle() {
		try {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if (icon != null) {
				icon.recycle();
				icon = null;
			}
			initialPoint = null;
		} catch (Exception e) {
			Log.e("PieceData", "Failed to recycle " + e);
		}

	}
}
