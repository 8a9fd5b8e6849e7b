/*
 * The base overlay type: it finishes itself once more than onShowTime milliseconds have passed
 * since construction. The pointer handlers return false by default, and the subclasses override
 * them.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.j2me.lcdui.Graphics;

public class Notification {

	public long onShowTime;
	public long startTime;
	public boolean finished;

	public Notification(int onShowTime) {
		this.onShowTime = onShowTime;
		// Timing starts at construction, not at the first paint.
		startTime = System.currentTimeMillis();
	}

	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;
	}

	public void logic() {
		if (finished)
			return;
		// The finished guard above makes sure clear() runs once at most on this path.
		if (System.currentTimeMillis() - startTime > onShowTime) {
			finished = true;
			clear();
		}
	}

	public void clear() {
	}

	public boolean HUDPointerPressed(float x, float y, int pointer) {
		return false;
	}

	public boolean HUDPointerReleased(float x, float y, int pointer) {
		return false;
	}

	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return false;
	}
}
