/*
 * Gives Instance touch testing and a pressed look, and its second constructor renders a string
 * into a bitmap exactly the string's size. isTouched compares raw touch coordinates with
 * getBounds, so a world button is tested where it appears after the camera scroll.
 */
package com.ixbelix.classic.breakout.paddle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.MotionEvent;

/** An instance that can be touched, drawn tinted in the highlight colour while pressed. */
public class Button extends Instance {
	public Button(Sprite sprite, float x, float y, Screen screen, boolean world) {
		super(sprite, x, y, screen, world);
	}

	/** A button as big as its text. */
	public Button(String text, int textSize, Typeface typeface, int colour, float x, float y, Screen screen, boolean world) {
		this(textSprite(text, textSize, typeface, colour), x, y, screen, world);
	}

	private static Sprite textSprite(String text, int textSize, Typeface typeface, int colour) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setColor(colour);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Both sides are kept at least 1 because an empty string measures 0 wide, and
		// Bitmap.createBitmap rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
				Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent)), Bitmap.Config.ARGB_8888);
		// Drawing at baseline -ascent puts the top of the font's ascent at row 0, so tall glyphs
		// are not cut off.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return new Sprite(bitmap, bitmap.getWidth());
	}

	public boolean isTouched(MotionEvent event) {
		return getBounds().contains(event.getX(), event.getY());
	}

	public void Highlight(int colour) {
		paint = new Paint();
		// Keeps the colour's RGB and forces its alpha to A0, so 0xFF43A047 becomes 0xA043A047, a
		// see-through tint.
		paint.setColorFilter(new PorterDuffColorFilter((colour & 0xFFFFFF) | 0xA0000000, PorterDuff.Mode.SRC_ATOP));
	}

	public void LowLight() {
		paint = null;
	}
}
