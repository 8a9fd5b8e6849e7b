package com.brivavan.particle.initializer;

import com.brivavan.particle.CatParticleSystem.Particle;

/**
 * Sets up each particle once, when its system emits it.
 */
public interface IParticleInitializer {
	public void onInitializeParticle(Particle p);
}
