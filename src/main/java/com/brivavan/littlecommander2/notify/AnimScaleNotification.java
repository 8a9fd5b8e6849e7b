/*
 * Plays a one-shot fade-and-grow of one sprite frame at a fixed point, advancing one step per
 * paint and finishing when steps run out, releasing the sprite only when told it owns it.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimScaleNotification extends Notification {

	public Playerr	anim;
	public int		frameId;
	private float	x;
	private float	y;

	public int		step;
	private float	scaleAdd;
	private float	scale;
	private float	alpha;
	private float	alphaDec;
	private boolean	needRecycle;

	public AnimScaleNotification(Playerr anim, int frameId, float scaleAdd, int step, float x, float y,
			boolean needRecycle) {
		super(1000000);
		this.anim = anim;
		this.frameId = frameId;
		this.x = x;
		this.y = y;
		this.step = step;
		this.scaleAdd = scaleAdd;
		scale = 1f;
		alpha = 1f;
		// Alpha drops by 1/step per paint: step 10 with scaleAdd 0.05 gives alpha 0.9 down to
		// about 0 and scale 1.05 up to 1.5. With step 0 or less the first paint finishes at once.
		alphaDec = alpha / step;
		this.needRecycle = needRecycle;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;
		if (step > 0) {
			step--;
			alpha -= alphaDec;
			scale += scaleAdd;
			g.setColor(1, 1, 1, alpha);
			g.setFilter(true);
			anim.getFrame(frameId).paintFrame(g, x, y, 0, false, scale, scale);
			anim.getFrame(frameId).paintFrame(g, x, y, 0, false, scale, scale);
			// Filtering and opaque white are restored so later drawing is not faded or smoothed.
			g.setFilter(false);
			g.setColor(1, 1, 1, 1);
		} else {
			finished = true;
			this.clear();
		}
	}

	@Override
	public void logic() {
		if (finished)
			return;
	}

	@Override
	public void clear() {
		if (needRecycle && anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		return false;
	}

	@Override
	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return false;
	}
}
