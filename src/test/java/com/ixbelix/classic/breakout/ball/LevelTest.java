/*
 * Checks what happens after a level ends, using Host's pass and lose to reach the end screen
 * quickly. Results are read from preferences through stored, and from the screenshot, the recorded
 * sounds, the intents the activity started and, for ads, the text printed to standard output.
 */
package com.ixbelix.classic.breakout.ball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** Level ends, best times and unlocks, the buttons after a level, Rate, Share and the ads. */
public class LevelTest extends Host {
	/**
	 * The end screen's picture is drawn here, and its colour tells a loss from a pass.
	 */
	static final RectF PICTURE = new RectF(140, 200, 220, 260);

	int stored(String key) {
		return game.ScoreManager.load_localscore_simple(key);
	}

	@Test
	public void passKeepsBestTimeAndOpensNextLevelLossOpensNothing() {
		play(0);
		lose();
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(shows(shot(), PICTURE, 0xFFB71C1C));
		assertEquals(0, stored("unlock1"));
		tap(game.btn_Replay);
		pass(5000);
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(game.lives_left > 0);
		// Key "0" holds the first level's best time and unlock1 opens the second level. A later
		// 8000 is slower and leaves 5000, while 3000 replaces it.
		assertEquals(5000, stored("0"));
		assertEquals(game.unlocked, stored("unlock1"));
		assertTrue(shows(shot(), PICTURE, 0xFFFFC107));
		tap(game.btn_Replay);
		pass(8000);
		assertEquals(5000, stored("0"));
		tap(game.btn_Replay);
		pass(3000);
		assertEquals(3000, stored("0"));
	}

	@Test
	public void homeReplayAndNextAfterALevel() {
		play(0);
		pass(4000);
		tap(game.btn_Home);
		assertEquals(game.LEVELMENU, game.state);
		assertFalse(game.Level_Buttons[1].islocked);
		tap(game.Level_Buttons[0]);
		pass(4000);
		tap(game.btn_Replay);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(0, game.currentLevel);
		assertEquals(3, game.lives_left);
		// Replay restores the full brick layout that pass had cleared down to one brick.
		assertTrue(game.bricks_current_level[2][2] != null);
		pass(4000);
		tap(game.btn_Next);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(1, game.currentLevel);
	}

	@Test
	public void nextOnLockedOrPastTheLastLevelIsRefused() {
		play(0);
		lose();
		tap(game.btn_Next);
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.reject));
		// Storing unlock29 opens the last of the 30 levels, so Next there has no level to go to
		// and is refused.
		game.ScoreManager.save_localscore_simple(game.unlocked, "unlock29");
		tap(game.btn_Home);
		tap(game.Level_Buttons[29]);
		tap(180, 400);
		lose();
		shadowOf(game.sp).clearPlayed();
		tap(game.btn_Next);
		assertEquals(game.GAMEOVER, game.state);
		assertEquals(29, game.currentLevel);
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.reject));
	}

	@Test
	public void rateOpensTheStoreOrSaysItCannot() {
		launch();
		tap(game.btn_Rate);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.ixbelix.classic.breakout.ball", intent.getDataString());
		assertTrue(shows(shot(), game.btn_Rate.getBounds(), 0xFFFFC107));
		// From here startActivity throws when no activity can take the intent, so the Rate tap
		// shows the failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(game.btn_Rate);
		assertEquals(game.getString(R.string.unable_to_reach_market), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsAScreenshotOfTheLevelMenu() throws Exception {
		launch();
		tap(game.btn_Play);
		tap(game.btn_Share);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/png", intent.getType());
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		// Opening the URI goes through ShareProvider, so this checks that the file it serves shows
		// the level menu.
		InputStream in = game.getContentResolver().openInputStream(uri);
		assertTrue(shows(BitmapFactory.decodeStream(in), game.Level_Buttons[0].getBounds(), 0xFFFFEB3B));
	}

	@Test
	public void adsShowEveryThirdGameOverOnNextOnLeavingAndOnLoad() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured because ads are reported by printed lines.
		System.setOut(new PrintStream(out, true));
		try {
			play(0);
			for (int i = 1; i <= 3; i++) {
				lose();
				// Only the third loss in a row shows an ad.
				assertEquals(i == 3, out.toString().contains("StartApp ad shown"));
				tap(game.btn_Replay);
			}
			out.reset();
			pass(1000);
			tap(game.btn_Next);
			assertTrue(out.toString().contains("StartApp ad shown"));
			out.reset();
			game.openAd();
			// The stub interstitial finishes loading on the next looper turn, which this idle
			// runs.
			shadowOf(getMainLooper()).idle();
			assertTrue(out.toString().contains("Interstitial ad shown"));
			game.onBackPressed();
			game.onBackPressed();
			out.reset();
			// From play on the second level, two backs reach the main menu and the third leaves
			// the game, showing an ad.
			game.onBackPressed();
			assertTrue(out.toString().contains("StartApp ad shown"));
		} finally {
			System.setOut(console);
		}
	}

	@Test
	public void bestTimesAndUnlocksSurviveARestart() {
		play(0);
		pass(2500);
		controller.pause().stop().destroy();
		launch();
		tap(game.btn_Play);
		assertFalse(game.Level_Buttons[1].islocked);
		assertTrue(game.Level_Buttons[2].islocked);
		RectF below = game.Level_Buttons[0].getBounds();
		below.offset(0, below.height());
		// The box one circle-height below the first circle holds the best time, drawn after the
		// restart from stored preferences.
		assertTrue(shows(shot(), below, 0xFFD32F2F));
	}
}
