// Stand-in for Google Mobile Ads' AdListener (the real SDK isn't served by a registry here).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
