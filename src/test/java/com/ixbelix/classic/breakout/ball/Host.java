/*
 * Runs MainGame under Robolectric with real native drawing and gives the tests a small set of
 * helpers: touches sent through the window like a finger's, clock advances that drive the game
 * loop, screenshots and pixel searches, and shortcuts that set up a game position. Every input
 * helper idles the main looper afterwards, so posted work, including the loop's first pass, has
 * run before a test looks.
 */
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
		// Each sound lasts a day: the shadow player's end of a loop queues ever more work.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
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
		// The event goes to the decor view, so it passes down the view tree to the game's view as
		// a real touch would.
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
		// Advances the paused clock, which runs each 16 ms repost of the game loop, so 200 ms is
		// about a dozen Steps.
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

	/** Main menu, Play, the level's circle, a tap to start. */
	void play(int level) {
		launch();
		tap(game.btn_Play);
		tap(game.Level_Buttons[level]);
		tap(180, 400);
	}

	/** Puts the first ball, still, on the brick, and runs one step. */
	void hit(Instance brick) {
		Instance ball = game.balls.get(0);
		ball.x = brick.x;
		// The ball sits two pixels below the brick's y, so the boxes overlap, and zero speed keeps
		// Step from moving the ball off the brick first.
		ball.y = brick.y + 2;
		ball.speedx = ball.speedy = 0;
		game.Step();
	}

	/** A tap to start, then level 1 with only its brick at column 1, row 2 left, which the ball then breaks. */
	void pass(int time) {
		tap(180, 400);
		Instance last = game.bricks_current_level[1][2];
		for (Instance[] column : game.bricks_current_level) java.util.Arrays.fill(column, null);
		game.bricks_current_level[1][2] = last;
		// Set just before the last brick breaks, so this is the time the level's end keeps.
		game.score_times[0] = time;
		hit(last);
	}

	/** A tap to start, then the last life's last ball falls out. */
	void lose() {
		tap(180, 400);
		game.lives_left = 1;
		// 700 lies below the 640-pixel screen.
		game.balls.get(0).y = 700;
		game.Step();
	}

	boolean shows(Bitmap shot, RectF box, int colour) {
		for (int x = (int) box.left; x < box.right; x++)
			for (int y = (int) box.top; y < box.bottom; y++)
				if (shot.getPixel(x, y) == colour) return true;
		return false;
	}
}
