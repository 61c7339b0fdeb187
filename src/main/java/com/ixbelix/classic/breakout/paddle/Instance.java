/*
 * Holds position, speed and a tag for one on-screen object, and works out its box from the
 * screen's origin mode and camera. Collisions, drawing and Button's touch tests all go through
 * getBounds.
 */
package com.ixbelix.classic.breakout.paddle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A sprite at a place on the screen, moving by its speed at each Update. */
public class Instance {
	public Sprite sprite;
	public float x, y, speedx, speedy;
	public int tag;
	protected final Screen screen;
	/** How the sprite is drawn; null draws it as it is. */
	protected Paint paint;
	/** A world instance scrolls with the screen's cameraY. */
	private final boolean world;

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean world) {
		this(sprite, x, y, screen, world, 0);
	}

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean world, int tag) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.screen = screen;
		this.world = world;
		this.tag = tag;
	}

	public int getWidth() {
		return sprite.getWidth();
	}

	public int getHeight() {
		return sprite.getHeight();
	}

	/** The box that the instance covers on the screen. */
	public RectF getBounds() {
		// With origin 0, x,y is the centre, so a 40-wide sprite at x 100 covers 80 to 120.
		float left = screen.origin == 1 ? x : x - getWidth() / 2f;
		float top = (screen.origin == 1 ? y : y - getHeight() / 2f) - (world ? screen.cameraY : 0);
		return new RectF(left, top, left + getWidth(), top + getHeight());
	}

	public void Update() {
		// Speeds are in pixels per call, so the pace follows how often Update is called.
		x += speedx;
		y += speedy;
	}

	public boolean CollidedWith(Instance other) {
		// RectF.intersects is strict, so two boxes that only share an edge do not collide.
		return RectF.intersects(getBounds(), other.getBounds());
	}

	public void draw(Canvas canvas) {
		RectF bounds = getBounds();
		sprite.draw(canvas, bounds.left, bounds.top, paint);
	}
}
