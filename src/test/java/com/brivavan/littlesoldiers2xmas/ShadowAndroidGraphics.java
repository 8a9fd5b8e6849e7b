package com.brivavan.littlesoldiers2xmas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL. libGDX's AndroidApplication.initialize first asks EGL whether an OpenGL
 * ES 2.0 config exists (AndroidGraphics.checkGL20); this answers yes, so initialize runs on. Nothing
 * is drawn: no GL surface is ever created, so LSDefenseMain.create() (the game) does not run here.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
