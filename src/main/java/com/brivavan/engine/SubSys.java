/*
 * Holds no state, and every hook is a no-op, so a caller can invoke any of them on any sub-system,
 * including one that overrides nothing. World input and painting (paint with an offset) are kept
 * apart from the HUD versions (paintHUD and the HUD pointer methods).
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * 子系统(封面、地图、教程、动画…). SimpleGame 把绘制、逻辑和输入交给当前子系统;
 * 子系统只覆盖自己用到的方法, 其余默认什么都不做.
 */
public abstract class SubSys {

	public void init() {
	}

	public void clear() {
	}

	public void logic() {
	}

	public void paint(Graphics g, float offx, float offy) {
	}

	public void paintHUD(Graphics g) {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Called once per loading-screen frame with the current progress (0..100).
	 */
	public void loadResource(int progress) {
	}

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void keyTyped(char character) {
	}

	public void keyDown(int keycode) {
	}

	public void keyUp(int keycode) {
	}
}
