/*
 * Writes the bitmap to a fixed cache file and starts a send intent whose content URI ShareProvider
 * resolves back to that file.
 */
package com.ixbelix.classic.breakout.paddle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Hands a picture to other apps: saved as a PNG that ShareProvider serves, sent with ACTION_SEND. */
public class Share {
	public void share_screenshot(Activity activity, Bitmap screenshot) {
		// The name is fixed, so each share overwrites the last screenshot.
		File file = new File(activity.getCacheDir(), "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// The authority is the package name plus .share, and the last segment is the file name
		// that ShareProvider.openFile looks up.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + activity.getPackageName() + ".share/" + file.getName()));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
