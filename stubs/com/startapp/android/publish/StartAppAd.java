// Stand-in for the StartApp SDK's StartAppAd (the real SDK isn't served by a registry here):
// it shows no ad and says on standard output what it was asked to do.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Each method only prints one line, and the constructor ignores its context.
 */
public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		System.out.println("StartApp splash shown");
	}

	public void showAd() {
		System.out.println("StartApp ad shown");
	}

	public void loadAd() {
		System.out.println("StartApp ad loaded");
	}

	public void onBackPressed() {
		System.out.println("StartApp back pressed");
	}
}
