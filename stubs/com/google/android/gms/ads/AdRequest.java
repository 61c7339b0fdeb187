// Stand-in for Google Mobile Ads' AdRequest (the real SDK isn't served by a registry here):
// a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
