/*
 * Wraps one private preferences file named scores. A load gives 0 for an absent key, and the
 * three-argument save keeps only a better value.
 */
package com.ixbelix.classic.breakout.paddle;

import android.content.Context;
import android.content.SharedPreferences;

/** Whole numbers kept under string keys in the app's preferences, so they outlive a restart. */
public class SingleScore {
	private final SharedPreferences scores;

	public SingleScore(Context context) {
		scores = context.getSharedPreferences("scores", Context.MODE_PRIVATE);
	}

	/** The stored value, or 0 where nothing is stored. */
	public int load_localscore_simple(String key) {
		return scores.getInt(key, 0);
	}

	public void save_localscore_simple(int value, String key) {
		scores.edit().putInt(key, value).apply();
	}

	/** Stores the value only if it beats the stored one (higher or lower is better); a stored 0 is none. */
	public void save_localscore_simple(int value, String key, boolean higherIsBetter) {
		int stored = load_localscore_simple(key);
		// With lower better and 5000 stored, 3000 is saved and 8000 is not, and an equal value is
		// never saved.
		if (stored == 0 || (higherIsBetter ? value > stored : value < stored)) save_localscore_simple(value, key);
	}
}
