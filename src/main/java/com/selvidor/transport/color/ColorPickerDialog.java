package com.selvidor.transport.color;

/**
 * Holds the listener of the colour picker.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);

		void colorPanelTouched();
	}
}
