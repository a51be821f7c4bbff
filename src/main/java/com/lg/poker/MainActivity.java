/*
 * Sets up WeChat when the activity is created, and lets any code dismiss the shared waiting
 * dialog.
 */
package com.lg.poker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class MainActivity extends Activity {
	// The game's waiting dialog, shown while WeChat is open.
	public static Dialog waitingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXUtility.init(getApplicationContext());
	}

	public static void cancelWaiting() {
		if (null != waitingDialog) {
			waitingDialog.dismiss();
			// Cleared so a second call does nothing.
			waitingDialog = null;
		}
	}
}
