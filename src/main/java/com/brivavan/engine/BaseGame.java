/*
 * Declares the lifecycle a game must provide and keeps the touch state in Global's static fields.
 * A press sets the press, current and last points to the same place. Each drag moves current into
 * last before it stores the new point, so currX - lastX is the latest drag step. A release stores
 * only the release point.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * 游戏基类. The pointer methods record the touch in Global (press, current, last and release
 * points, world and HUD separately); subclasses call them through super before handling it.
 */
public abstract class BaseGame {

	public abstract void render(Graphics g);

	public abstract void logic();

	public abstract void stop();

	public abstract void setPlatform(Platform platform);

	public abstract void repaint();

	public abstract void pause();

	public abstract boolean isPaused();

	public abstract void resume();

	public abstract void clear();

	public abstract void init();

	public void pointerPressed(float x, float y, int pointer) {
		Global.pressX = Global.currX = Global.lastX = x;
		Global.pressY = Global.currY = Global.lastY = y;
		Global.pointerPressed = true;
		// Reset on each press, so it is true only if a drag has come since the latest press.
		Global.pointerDragged = false;
	}

	public void pointerReleased(float x, float y, int pointer) {
		Global.releaseX = x;
		Global.releaseY = y;
		Global.pointerPressed = false;
	}

	public void pointerDragged(float x, float y, int pointer) {
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = x;
		Global.currY = y;
		Global.pointerDragged = true;
	}

	/**
	 * The HUD methods keep the same points in separate fields and set no pressed or dragged flags.
	 */
	public void HUDPointerPressed(float x, float y, int pointer) {
		Global.HUDpressX = Global.HUDcurrX = Global.HUDlastX = x;
		Global.HUDpressY = Global.HUDcurrY = Global.HUDlastY = y;
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		Global.HUDReleasedX = x;
		Global.HUDReleasedY = y;
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		Global.HUDlastX = Global.HUDcurrX;
		Global.HUDlastY = Global.HUDcurrY;
		Global.HUDcurrX = x;
		Global.HUDcurrY = y;
	}
}
