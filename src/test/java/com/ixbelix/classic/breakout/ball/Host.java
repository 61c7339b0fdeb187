package com.ixbelix.classic.breakout.ball;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixbelix.classic.breakout.paddle.Instance;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The host's part: MainGame on a Robolectric phone (360x640, portrait), touched and drawn as a device does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {
	ActivityController<MainGame> controller;
	MainGame game;

	/** Builds and shows the activity as a device does, and lets the screen get its size. */
	MainGame launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		shadowOf(getMainLooper()).idle();
		return game;
	}

	View screen() {
		return game.getWindow().getDecorView();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger put down, slid and lifted at x,y. */
	void drag(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void waitMs(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Bitmap shot() {
		Bitmap bitmap = Bitmap.createBitmap(screen().getWidth(), screen().getHeight(), Bitmap.Config.ARGB_8888);
		screen().draw(new Canvas(bitmap));
		return bitmap;
	}

	void tap(Instance button) {
		RectF box = button.getBounds();
		tap(box.centerX(), box.centerY());
	}
}
