/*
 * Unpooled laser beam drawn from a start point to a target point that thins to nothing over
 * stepLimit frames. The constructor derives the beam length and angle once. logic shrinks
 * laserPower linearly each frame, and paint stretches the given texture region along the beam with
 * additive blending, using laserPower as half the beam's thickness.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class FilterImagelaser extends BaseBullet {

	public float tox;
	public float toy;
	private float laserPower;
	private float originalLaserPower;
	private TextureRegion laser;
	private BaseEnemy target;
	private float distance;
	private float angle;

	private int step = 0;

	private int stepLimit = 20;

	public FilterImagelaser(float x, float y, float tox, float toy, int laserPower, TextureRegion img, BaseEnemy target) {

		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.laserPower = laserPower;
		originalLaserPower = laserPower;
		laser = img;
		this.target = target;

		distance = (float) Math.sqrt((tox - x) * (tox - x) + (y - toy) * (y - toy));
		angle = MathUtils.atan2(y - toy, x - tox) * 57.295776F;

	}

	@Override
	public void execute() {
	}

	@Override
	public void clear() {
		inUse = false;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

		// The origin at (0, laserPower) and the y shift by laserPower centre the beam's thickness
		// on the start point and rotate it about that point.
		g.draw(laser, x + offx, y - laserPower + offy, 0, laserPower, distance, laserPower * 2, 1f, 1f, 180 - angle);

		g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		// beam thins out linearly over stepLimit frames
		laserPower = originalLaserPower * (stepLimit - step) / stepLimit;

		if (step < stepLimit) {
			step++;
			return;
		}
		dead = true;
	}

}
