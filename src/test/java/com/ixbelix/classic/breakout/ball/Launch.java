/*
 * Reads the action list as words split on whitespace and runs each one against the launched game,
 * idling the main looper after every action. After each action it drains the intents the activity
 * started and reports any toast added since the last check. It stops early once the game is
 * finishing.
 */
package com.ixbelix.classic.breakout.ball;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * The start: launches MainGame (see Host) and carries out the actions in -Dactions: tap X Y,
 * drag X Y, back, wait MS, leave, return, restart, shot FILE. It prints each intent and toast
 * that the game hands to the system. Run alone: mvn -q test -Dtest=Launch -Dactions="..."
 */
public class Launch extends Host {
	int toasts;

	@Test
	public void run() throws Exception {
		launch();
		System.out.println("MainGame started, screen " + game.ScreenWidth() + "x" + game.ScreenHeight());
		// An unset or blank property splits to one empty word, which the empty case skips.
		Iterator<String> words = List.of(System.getProperty("actions", "").trim().split("\\s+")).iterator();
		while (words.hasNext() && !game.isFinishing()) {
			String action = words.next();
			switch (action) {
			// A missing coordinate makes words.next throw, which fails the run.
			case "tap": tap(Float.parseFloat(words.next()), Float.parseFloat(words.next())); break;
			case "drag": drag(Float.parseFloat(words.next()), Float.parseFloat(words.next())); break;
			case "back": game.onBackPressed(); break;
			case "wait": waitMs(Long.parseLong(words.next())); break;
			// leave and return take the same activity through pause, stop, restart and resume, as
			// leaving the app and coming back would.
			case "leave": controller.pause().stop(); break;
			case "return": controller.restart().resume(); break;
			// Builds a new activity, so game and controller then refer to it.
			case "restart": controller.pause().stop().destroy(); launch(); break;
			case "shot":
				try (FileOutputStream out = new FileOutputStream(words.next())) {
					shot().compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			case "": break;
			default: System.out.println("unknown action " + action);
			}
			shadowOf(getMainLooper()).idle();
			for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null;) {
				System.out.println("intent " + intent.getAction() + " " + intent.getData() + " " + intent.getType()
						+ " " + (intent.getExtras() == null ? "[]" : List.copyOf(intent.getExtras().keySet())));
			}
			List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			// Only the latest toast's text is printed, even if one action showed several.
			if (shown.size() > toasts) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			toasts = shown.size();
		}
		if (game.isFinishing()) System.out.println("MainGame finished");
	}
}
