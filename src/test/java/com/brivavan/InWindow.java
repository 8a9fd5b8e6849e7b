package com.brivavan;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseMain;

/** Tests that need GL run in a hidden 800x480 Lwjgl3 window (under xvfb-run here). */
public class InWindow {

	public interface Body {
		void run() throws Throwable;
	}

	/** A step that waits n frames, then runs then. */
	public static class Wait implements Runnable {
		int left;
		Runnable then;

		public Wait(int n, Runnable then) {
			left = n;
			this.then = then;
		}

		public void run() {
			if (--left <= 0)
				then.run();
		}
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		config.setInitialVisible(false);
		config.disableAudio(true);
		return config;
	}

	/** Runs body in the window's create(), closes the window and throws again what failed. */
	public static void run(Body body) throws Throwable {
		open(null, body);
	}

	/**
	 * Starts the game (new LSDefenseMain(handler, handler), no server contacted), runs body (if
	 * any) after its create(), then each step after its render, one a frame; closes the window
	 * after the last and throws again what failed.
	 */
	public static void play(ILSDefenseHandlerAdapter handler, Body body, Runnable... steps) throws Throwable {
		System.setProperty("lc2.host", "127.0.0.1:1");
		open(new LSDefenseMain(handler, handler), body, steps);
	}

	private static void open(final ApplicationListener game, final Body body, final Runnable... steps) throws Throwable {
		final Throwable[] failure = new Throwable[1];
		new Lwjgl3Application(new ApplicationAdapter() {
			int step;

			public void create() {
				try {
					if (game != null)
						game.create();
					if (body != null)
						body.run();
					if (steps.length > 0)
						return;
				} catch (Throwable t) {
					failure[0] = t;
				}
				close();
			}

			public void resize(int w, int h) {
				if (step < steps.length)
					game.resize(w, h);
			}

			public void render() {
				if (step == steps.length)
					return;
				try {
					game.render();
					Runnable r = steps[step];
					r.run();
					if (r instanceof Wait && ((Wait) r).left > 0 || ++step < steps.length)
						return;
				} catch (Throwable t) {
					failure[0] = t;
				}
				close();
			}

			/** render and resize stop: the window still renders the frame it was closed in */
			void close() {
				step = steps.length;
				Gdx.app.exit();
			}
		}, config());
		if (failure[0] != null)
			throw failure[0];
	}
}
