/*
 * Lets the Universal Tween Engine read and write animatable properties of a ZoomableImageView. The
 * engine calls getValues to capture start values into a float array, interpolates them, then calls
 * setValues with each new set of values. Both methods switch on the same tween-type constants, so
 * the slot layout for each type must match in both.
 */
package com.selvidor.transport;

import aurelienribon.tweenengine.TweenAccessor;

public class ZoomImageViewAccessor implements TweenAccessor<ZoomableImageView>
{
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int SCALE_XY = 4;
	public static final int ROTATION = 5;
 
	public static final int OPACITY = 6;
	public static final int TINT = 7;
 
	@Override
	public int getValues(ZoomableImageView target, int tweenType, float[] returnValues)
	{
		// Count of slots filled; the two-value types POSITION_XY and SCALE_XY raise it to 2.
		int returnValuesCount = 1;
		switch (tweenType)
		{
			case POSITION_X:
				returnValues[0] = target.getX();
				break;
			case POSITION_Y:
				returnValues[0] = target.getY();
				break;
			case POSITION_XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				returnValuesCount = 2;
				break;
			case SCALE_XY:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				returnValuesCount = 2;
				break;
			case ROTATION:
				returnValues[0] = target.getRotation();
				break;
			case OPACITY:
				returnValues[0] = target.getAlpha();
				break;
			default:
				assert false;
				// Unknown types report -1; the assert only fires when the JVM runs with assertions
				// enabled.
				returnValuesCount = -1;
				break;
		}
		return returnValuesCount;
	}
 
	@Override
	public void setValues(ZoomableImageView target, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case POSITION_X:
				target.setX(newValues[0]);
				break;
			case POSITION_Y:
				target.setY(newValues[0]);
				break;
			case POSITION_XY:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			case SCALE_XY:
				target.setScaleX(newValues[0]);
				target.setScaleY(newValues[1]);
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
			case OPACITY:
				target.setAlpha(newValues[0]);
				break;
			default:
				assert false;
				break;
		}
	}
}
