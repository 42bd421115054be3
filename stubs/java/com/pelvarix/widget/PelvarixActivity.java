// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// the SDK's full-screen activity, here a blank screen that closes on back.
package com.pelvarix.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class PelvarixActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
