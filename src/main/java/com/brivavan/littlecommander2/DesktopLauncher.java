package com.brivavan.littlecommander2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: an 800x480 window on the game, with the default handler.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Little Commander 2");
		config.setWindowedMode(800, 480);
		ILSDefenseHandlerAdapter handler = new ILSDefenseHandlerAdapter();
		new Lwjgl3Application(new LSDefenseMain(handler, handler), config);
	}
}
