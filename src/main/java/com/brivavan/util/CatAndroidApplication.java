package com.brivavan.util;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Base activity of the Android builds: a libGDX AndroidApplication whose lifecycle hooks the
 * layers above (UMGameAgentLayer, the game's activity) extend.
 */
public abstract class CatAndroidApplication extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
