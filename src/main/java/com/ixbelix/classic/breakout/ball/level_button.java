/*
 * Draws one level's circle for the level menu. The constructor paints a disc with centred text
 * into a bitmap once, and Button supplies placement, touch tests and the pressed tint. setLock and
 * setTopScore only record state, and draw reads both on every frame, so a change shows on the next
 * redraw without rebuilding the sprite.
 */
package com.ixbelix.classic.breakout.ball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.ixbelix.classic.breakout.paddle.Button;
import com.ixbelix.classic.breakout.paddle.Screen;
import com.ixbelix.classic.breakout.paddle.Sprite;

/** A level's circle with its number, greyed while locked, with the level's best time below it. */
public class level_button extends Button {
	/**
	 * Shared by every locked button. SRC_ATOP lays the filter colour only over the disc's opaque
	 * pixels, so the transparent corners of the square bitmap stay clear.
	 */
	private static final Paint LOCKED = new Paint();
	static {
		LOCKED.setColorFilter(new PorterDuffColorFilter(0xC0606060, PorterDuff.Mode.SRC_ATOP));
	}
	public boolean islocked;
	private int topScore;
	private final Paint scorePaint;

	/** x,y is the top-left corner of the circle's box. */
	public level_button(String text, int textSize, Typeface typeface, int textColour, int x, int y, int radius,
			int circleColour, Screen screen, boolean world, Paint scorePaint) {
		super(circle(text, textSize, typeface, textColour, radius, circleColour), x, y, screen, world);
		this.scorePaint = scorePaint;
	}

	private static Sprite circle(String text, int textSize, Typeface typeface, int textColour, int radius, int circleColour) {
		Bitmap bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(circleColour);
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setColor(textColour);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline moves down by half of ascent plus descent, and ascent is negative. With
		// ascent -30 and descent 8 it lands at radius + 11, which centres the glyphs vertically on
		// the disc.
		canvas.drawText(text, radius, radius - (paint.descent() + paint.ascent()) / 2, paint);
		return new Sprite(bitmap, 2 * radius);
	}

	public void setLock(boolean locked) {
		islocked = locked;
	}

	/** The best time in milliseconds; 0 is none. */
	public void setTopScore(int score) {
		topScore = score;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF box = getBounds();
		// A press tint from Highlight wins over the locked grey, so the lock shows only while no
		// press paint is set.
		sprite.draw(canvas, box.left, box.top, paint != null ? paint : islocked ? LOCKED : null);
		if (topScore > 0) {
			// screen must be a MainGame here, or the cast throws ClassCastException. The time is
			// drawn centred under the circle, one text size below its bottom edge.
			String time = ((MainGame) screen).IntegerToScore(topScore);
			canvas.drawText(time, box.centerX() - scorePaint.measureText(time) / 2, box.bottom + scorePaint.getTextSize(), scorePaint);
		}
	}
}
