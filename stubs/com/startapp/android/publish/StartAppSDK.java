// Stand-in for the StartApp SDK's StartAppSDK (the real SDK isn't served by a registry here):
// it starts no ad service and says on standard output that it was set up.
package com.startapp.android.publish;

import android.content.Context;

/**
 * init ignores context and returnAds and only prints appId.
 */
public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
		System.out.println("StartApp SDK initialised for " + appId);
	}
}
