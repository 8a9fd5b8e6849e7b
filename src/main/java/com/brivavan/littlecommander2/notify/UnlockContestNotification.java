/*
 * Shows a celebration popup built from shared cover sprites: a frame 71 badge drawn twice, once
 * still and once rotating, under a title frame that grows. Everything starts already centred. Any
 * pointer release slides it up off screen, after which it is marked finished.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;

public class UnlockContestNotification extends Notification {

	private boolean menuIn;
	private int menuOffsetIndex;
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250,
			-200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };

	private float x, y;

	private float rotate;

	public int step;

	private float scale, scaleAdd;

	public UnlockContestNotification() {
		super(1000000);
		x = Global.scrWidth / 2;
		y = Global.scrHeight / 2;

		// The title scale grows by 0.1 on each of the first 8 paints, from 0.2 to 1.0.
		step = 8;
		scaleAdd = 0.1f;
		scale = 0.2f;

		this.menuIn = true;
		// Starting at the last index skips the slide in, so the popup begins at offset 0 with the
		// overlay nearly half dark.
		this.menuOffsetIndex = menuOffset.length - 1;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		if (finished) {
			return;
		}

		if (step > 0) {
			step--;
			scale += scaleAdd;
		}

		g.setColor(0, 0, 0, .5f * menuOffsetIndex / menuOffset.length);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1, 1, 1, 1);
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			// Stepping down from 22 by two reaches 0 exactly; that final frame is still drawn, at
			// offset -600.
			menuOffsetIndex--;
			menuOffsetIndex--;
			if (menuOffsetIndex <= 0) {
				finished = true;
				clear();
			}
		}
		LSDefenseCover.instance.cover.getFrame(71).paintFrame(g, x,
				y + menuOffset[menuOffsetIndex], 0, false, 2, 2);
		LSDefenseCover.instance.cover.getFrame(71).paintFrame(g, x,
				y + menuOffset[menuOffsetIndex], rotate, false, 2, 2);
		LSDefenseCover.instance.titles.getFrame(3).paintFrame(g, x,
				y + menuOffset[menuOffsetIndex], 0, false, scale, scale);
	}

	@Override
	public void clear() {
	}

	@Override
	public void logic() {
		// The rotation advances by one per logic call, even after finishing.
		rotate++;
		if (finished) {
			return;
		}
	}

	@Override
	public boolean HUDPointerPressed(float worldx, float worldy, int i) {

		return false;
	}

	@Override
	public boolean HUDPointerReleased(float worldx, float worldy, int i) {
		// A release anywhere starts the slide out; all pointer handlers here return false.
		menuIn = false;
		return false;
	}

	@Override
	public boolean HUDPointerDragged(float worldx, float worldy, int i) {
		return false;
	}
}
