/*
 * Scales a bitmap once, on construction, to a target width or height. Drawing then copies it pixel
 * for pixel, with an optional Paint.
 */
package com.ixbelix.classic.breakout.paddle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A bitmap scaled once to the size it is drawn at, its aspect kept. */
public class Sprite {
	private final Bitmap bitmap;

	public Sprite(Bitmap bitmap, float width) {
		this(bitmap, width, false);
	}

	/** With isHeight, size is the height to scale to; else it is the width. */
	public Sprite(Bitmap bitmap, float size, boolean isHeight) {
		// A 200x100 bitmap with size 50 gives scale 0.25 and a 50x25 result; with isHeight the
		// same call gives 100x50.
		float scale = size / (isHeight ? bitmap.getHeight() : bitmap.getWidth());
		// Neither side falls below 1, which createScaledBitmap needs.
		this.bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, null);
	}

	public void draw(Canvas canvas, float x, float y, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
