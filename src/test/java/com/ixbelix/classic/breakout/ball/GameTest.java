/*
 * Drives MainGame through Host's touches and single Step calls, then checks state fields, screen
 * pixels, recorded sounds and the music player. Most tests start from play(0), which leaves the
 * first level running with the ball launched. Positions are set by hand before a Step, so each
 * rule is tested on one frame.
 */
package com.ixbelix.classic.breakout.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;

import com.ixbelix.classic.breakout.paddle.Instance;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Menus, play, pause, mute and the back key, with the ball's and bricks' rules. */
public class GameTest extends Host {
	@Test
	public void launchShowsMainMenu() {
		launch();
		assertEquals(game.MENU, game.state);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		assertNotEquals(0, game.sound_bounce);
		Bitmap shot = shot();
		// The band from half the top border down to the border, across the 360-pixel width, must
		// show the title colour, and each button must show its own colour somewhere in its box.
		assertTrue(shows(shot, new RectF(0, game.top_border / 2, 360, game.top_border), 0xFF40C4FF));
		assertTrue(shows(shot, game.btn_Play.getBounds(), 0xFF212121));
		assertTrue(shows(shot, game.btn_Rate.getBounds(), 0xFFFFC107));
		assertTrue(shows(shot, game.btn_Exit.getBounds(), 0xFFC62828));
		assertTrue(shows(shot, game.btn_sound_mute.getBounds(), 0xFF43A047));
		assertTrue(shows(shot, game.btn_music_mute.getBounds(), 0xFF43A047));
	}

	@Test
	public void playShowsLevelsWithOnlyTheFirstOpen() {
		launch();
		tap(game.btn_Play);
		assertEquals(game.LEVELMENU, game.state);
		assertEquals(30, game.Level_Buttons.length);
		assertFalse(game.Level_Buttons[0].islocked);
		for (int i = 1; i < 30; i++) assertTrue(game.Level_Buttons[i].islocked);
		Bitmap shot = shot();
		assertTrue(shows(shot, game.Level_Buttons[0].getBounds(), 0xFFFFEB3B));
		assertFalse(shows(shot, game.Level_Buttons[1].getBounds(), 0xFFFFEB3B));
	}

	@Test
	public void openLevelStartsAndLockedLevelIsRefused() {
		launch();
		tap(game.btn_Play);
		tap(game.Level_Buttons[1]);
		assertEquals(game.LEVELMENU, game.state);
		// Tapping a locked level plays the reject sound and leaves the menu in place.
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.reject));
		tap(game.Level_Buttons[0]);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(3, game.lives_left);
		assertEquals(1, game.balls.size());
		int bricks = 0;
		for (Instance[] column : game.bricks_current_level) for (Instance brick : column) if (brick != null) bricks++;
		assertEquals(36, bricks);
	}

	@Test
	public void tapStartsTheBallAndDraggingMovesTheBat() {
		launch();
		tap(game.btn_Play);
		tap(game.Level_Buttons[0]);
		waitMs(200);
		// Before the start tap the ball waits at 70% of the 640-pixel height, which is 448, even
		// after 200 ms of loop.
		assertEquals(0.7f * 640, game.balls.get(0).y, 0);
		tap(180, 400);
		waitMs(200);
		assertTrue(game.balls.get(0).y < 0.7f * 640);
		assertTrue(game.score_times[0] > 0);
		drag(100, 480);
		// A drag puts the bat's centre under the finger, within a pixel. A drag that ends on the
		// pause button must not move it.
		assertEquals(100, game.bat.x + game.bat.getWidth() / 2f, 1);
		RectF pause = game.btn_pause.getBounds();
		drag(pause.centerX(), pause.centerY());
		assertEquals(100, game.bat.x + game.bat.getWidth() / 2f, 1);
	}

	@Test
	public void pauseButtonPausesAndTouchResumes() {
		play(0);
		tap(game.btn_pause);
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
		float y = game.balls.get(0).y;
		waitMs(200);
		assertEquals(y, game.balls.get(0).y, 0);
		MediaPlayer stopped = game.music;
		tap(180, 400);
		assertFalse(game.pause);
		assertTrue(game.music.isPlaying());
		// Resuming by touch replaces the player; the old one has reached END, the state after
		// release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		tap(game.btn_pause);
		tap(game.btn_pause);
		assertFalse(game.pause);
		// Pausing the activity also sets the game's pause. After back and a new level, an activity
		// pause stops the music until a tap.
		controller.pause();
		assertTrue(game.pause);
		controller.resume();
		game.onBackPressed();
		tap(game.Level_Buttons[0]);
		controller.pause();
		assertFalse(game.music.isPlaying());
		controller.resume();
		tap(180, 400);
		assertTrue(game.music.isPlaying());
	}

	@Test
	public void muteButtonsSwapIconsAndSilence() {
		play(0);
		tap(game.btn_music_mute);
		assertTrue(game.music_muted);
		assertEquals(game.music_off, game.btn_music_mute.sprite);
		assertFalse(game.music.isPlaying());
		tap(game.btn_music_mute);
		assertTrue(game.music.isPlaying());
		tap(game.btn_sound_mute);
		assertEquals(game.sound_off, game.btn_sound_mute.sprite);
		shadowOf(game.sp).clearPlayed();
		// With sounds muted, losing the last ball must not play the ball-out sound.
		lose();
		assertFalse(shadowOf(game.sp).wasResourcePlayed(R.raw.ballout));
	}

	@Test
	public void backStepsOutAndExitCloses() {
		play(0);
		// Back steps from play to the level menu, then to the main menu, then finishes. After a
		// loss it goes straight to the main menu.
		game.onBackPressed();
		assertEquals(game.LEVELMENU, game.state);
		game.onBackPressed();
		assertEquals(game.MENU, game.state);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		play(0);
		lose();
		game.onBackPressed();
		assertEquals(game.MENU, game.state);
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void ballBouncesOffBatWallsAndTop() {
		play(0);
		Instance ball = game.balls.get(0), bat = game.bat;
		for (int side : new int[] {-1, 1}) {
			// The ball is put just above the bat, falling, 20 pixels left and then right of its
			// centre. It must go up, with its sideways speed toward that side.
			ball.x = bat.x + bat.getWidth() / 2f + side * 20;
			ball.y = bat.y - 5;
			ball.speedx = 0;
			ball.speedy = 10;
			game.Step();
			assertTrue(ball.speedy < 0);
			assertEquals(side, Math.signum(ball.speedx), 0);
		}
		ball.y = 300;
		// Past the left border while moving left, and then near the right wall, only speedx flips
		// sign; at the top the same happens to speedy.
		ball.x = game.side_borders - 1;
		ball.speedx = -3;
		ball.speedy = 0;
		game.Step();
		assertEquals(3, ball.speedx, 0);
		ball.x = 360 - game.side_borders - ball.getWidth() - 2;
		game.Step();
		assertEquals(-3, ball.speedx, 0);
		ball.y = game.top_border + 2;
		ball.speedy = -5;
		game.Step();
		assertEquals(5, ball.speedy, 0);
	}

	@Test
	public void eachBrickKindDoesItsPart() {
		play(0);
		Instance brick = game.bricks_current_level[1][2];
		// One brick takes each tag from b1 to s4 in turn, and only s1 survives its hit.
		for (int tag = game.b1; tag <= game.s4; tag++) {
			brick.tag = tag;
			game.bricks_current_level[1][2] = brick;
			hit(brick);
			assertEquals(tag == game.s1, game.bricks_current_level[1][2] != null);
		}
		// Together the hits leave a timer entry, a bat 30% of 360 (108) wide, a second ball and a
		// fourth life. A second hit with tag s4 adds no life.
		assertEquals(1, (int) game.infinite_loop_timer.get(0));
		assertEquals(Math.round(360 * 0.3f), game.bat.getWidth());
		assertEquals(2, game.balls.size());
		assertEquals(4, game.lives_left);
		game.bricks_current_level[1][2] = brick;
		hit(brick);
		assertEquals(4, game.lives_left);
	}

	@Test
	public void onlyTheLastBallLostCostsALife() {
		play(0);
		game.add_ball();
		// With two balls, a fall past 640 only removes that ball. The last ball's fall costs a
		// life and returns the game to its unstarted state.
		game.balls.get(0).y = 700;
		game.Step();
		assertEquals(3, game.lives_left);
		assertEquals(1, game.balls.size());
		assertFalse(game.notstarted);
		game.balls.get(0).y = 700;
		game.Step();
		assertEquals(2, game.lives_left);
		assertTrue(game.notstarted);
		assertEquals(game.GAMEPLAY, game.state);
	}
}
