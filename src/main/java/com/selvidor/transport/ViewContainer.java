/*
 * Holds a view and moves it by writing a stored x or y, cut to an int, into the left or top margin
 * of its layout params. The getters return only the stored values.
 */
package com.selvidor.transport;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewContainer {
	
	public View view;
	 private float x;
	 private float y;
	 
	 
	 public float getX() {
	 return x;
	 }
	 public float getY() {
	 return y;
	 }
	 public void setX(float x) {
		 this.x = x;
		 ViewGroup.LayoutParams params = view.getLayoutParams();
		 
		 try {
	            // Layout params with no public leftMargin field throw here; the error is caught,
	            // so only the stored x changes.
	            Field l = params.getClass().getField("leftMargin");
	            l.setInt(params, (int) x);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		 
		 // Setting the params again makes the view lay out anew with the new margin.
		 view.setLayoutParams(params);
	 }
	 
	 public void setY(float y) {
		 this.y = y;
		 ViewGroup.LayoutParams params = view.getLayoutParams();
		 
		 try {
	            Field t = params.getClass().getField("topMargin");
	            t.setInt(params, (int) y);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		 
		 view.setLayoutParams(params);
	 }
}
