/*
 * Builds a GradientDrawable with an optional stroke, an optional fill and a corner radius, all in
 * pixels. Colour strings go through Color.parseColor, which throws on text it cannot parse.
 */
package com.ellaza.bzfj.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

	public static Drawable createShape(int strokeWidth, String strokeColor,
			String fillColor, int radius) {
		GradientDrawable gd = new GradientDrawable();
		// A null colour string skips that part of the shape.
		if (strokeColor != null) {
			int sc = Color.parseColor(strokeColor);
			gd.setStroke(strokeWidth, sc);
		}
		if (fillColor != null) {
			int fc = Color.parseColor(fillColor);
			gd.setColor(fc);
		}
		gd.setCornerRadius(radius);
		return gd;
	}

}
