package com.selvidor.transport.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette of colours above a strip that shows the current colour. A touch tells the listener that
 * the panel was touched, and the colour under the finger becomes the current one and is handed on.
 */
public class ColorPickerView extends View {
	private static final int COLS = 8;
	private static final int ROWS = 4;
	private static final int CURRENT_HEIGHT = 40;

	private final ColorPickerDialog.OnColorChangedListener mListener;
	private final Paint mPaint = new Paint();
	private int mColor;

	public ColorPickerView(Context context, ColorPickerDialog.OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mColor = initialColor;
	}

	/**
	 * The palette: one hue a column, light, full and dark rows, and a row of greys from white to black.
	 */
	static int colorAt(int col, int row) {
		if (row == ROWS - 1) {
			int grey = 255 - col * 255 / (COLS - 1);
			return Color.rgb(grey, grey, grey);
		}
		float[] hsv = { col * 360f / COLS, row == 0 ? 0.4f : 1f, row == 2 ? 0.6f : 1f };
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLS;
		float cellHeight = (getHeight() - CURRENT_HEIGHT) / (float) ROWS;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				mPaint.setColor(colorAt(col, row));
				canvas.drawRect(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight, mPaint);
			}
		}
		mPaint.setColor(mColor);
		canvas.drawRect(0, getHeight() - CURRENT_HEIGHT, getWidth(), getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mListener.colorPanelTouched();
		}
		int col = (int) (event.getX() * COLS / getWidth());
		int row = (int) (event.getY() * ROWS / (getHeight() - CURRENT_HEIGHT));
		if (col >= 0 && col < COLS && row >= 0 && row < ROWS) {
			mColor = colorAt(col, row);
			mListener.colorChanged(mColor);
			invalidate();
		}
		return true;
	}
}
