/*
 * Starts the game in an 800x480 desktop window and swaps in a text-input dialog built with Swing.
 * main builds the configuration and runs the application with one handler object passed as both
 * constructor arguments of LSDefenseMain. It then ends the process itself: status 1 if run throws,
 * status 0 once run returns.
 */
package com.brivavan.littlecommander2;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Desktop start: an 800x480 window on the game, with the default handler.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Little Commander 2");
		config.setWindowedMode(800, 480);
		ILSDefenseHandlerAdapter handler = new ILSDefenseHandlerAdapter();
		// 游戏的后台线程不会结束：窗口关闭（退出或出错）时整个程序随之结束
		try {
			run(handler, config);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	private static void run(ILSDefenseHandlerAdapter handler, Lwjgl3ApplicationConfiguration config) {
		// The Lwjgl3Application constructor runs the main loop and only returns after the window
		// closes, so run blocks until then and main's System.exit follows it.
		new Lwjgl3Application(new LSDefenseMain(handler, handler), config) {
			// libGDX 1.12.1 的桌面输入没有文字输入框（getTextInput 直接取消）：像旧的桌面后端那样用 Swing 对话框
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, String hint,
							OnscreenKeyboardType type) {
						// The modal dialog runs on the Swing event thread so the render loop keeps
						// going. The answer is posted back with postRunnable, so the listener runs
						// on the render thread. A null from showInputDialog (closed or cancelled)
						// becomes canceled(); any other string, even an empty one, becomes
						// input().
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								final String s = JOptionPane.showInputDialog(null, title, text);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (s == null) {
											listener.canceled();
										} else {
											listener.input(s);
										}
									}
								});
							}
						});
					}
				};
			}
		};
	}
}
