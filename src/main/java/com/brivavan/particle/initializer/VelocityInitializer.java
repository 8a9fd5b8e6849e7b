package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.CatParticleSystem.Particle;

/**
 * Gives each new particle a velocity (pixels per second) picked between the minimum and maximum of
 * each axis. The x axis points left and the y axis down: the towers aim their sprays at a target dx
 * to the right and dy below with setVelocity(-dx, -dx, dy, dy).
 */
public class VelocityInitializer implements IParticleInitializer {
	public float minX, maxX, minY, maxY;

	public VelocityInitializer(float minX, float maxX, float minY, float maxY) {
		setVelocity(minX, maxX, minY, maxY);
	}

	public void setVelocity(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.vx = -MathUtils.random(minX, maxX);
		p.vy = MathUtils.random(minY, maxY);
	}
}
