package com.selvidor.transport;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view that ZoomImageViewAccessor lets the tween engine animate.
 */
public class ZoomableImageView extends ImageView {

	public ZoomableImageView(Context context) {
		super(context);
	}
}
