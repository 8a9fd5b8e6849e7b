package com.brivavan.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.particle.CatParticleSystem.Particle;
import com.brivavan.particle.initializer.VelocityInitializer;

import org.junit.Test;

public class CatParticleSystemTest {

	/**
	 * The fire tower's flame (PFire0.par): aimed like T03_FireTurret.move at a point 40 right and
	 * 20 below, it emits while its life cycle lasts, its particles fly to the target, and once
	 * stopped it dies, calling the die handler once; a pooled missile re-arms it the same way.
	 */
	@Test
	public void flameFromParFileEmitsMovesAndDiesOnce() throws Exception {
		Gdx.files = new Lwjgl3Files();
		Sys.setRootSuffix("assets/ls/rpg/");
		ParticleSystemDef def = new ParticleSystemDef();
		def.read(Tool.getDataInputStream(Sys.particleRoot + "PFire0.par"));
		CatParticleSystem fire = def.createParticleSystem(false);
		final int[] died = { 0 };
		fire.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				died[0]++;
			}
		});
		VelocityInitializer speed = (VelocityInitializer) fire.getParticleInitializers().get(0);
		float sx = 40 / 0.4f, sy = 20 / 0.4f;
		speed.setVelocity(-sx, -sx, sy, sy);
		fire.setPosition(100, 200);
		fire.setLifeCycle(Integer.MAX_VALUE);
		fire.onUpdate(0.1f);
		assertTrue(fire.particles.size() > 0);
		Particle p = fire.particles.get(0);
		fire.onUpdate(0.1f);
		assertEquals(100 + sx * 0.1f, p.x, 0.01f);
		assertEquals(200 + sy * 0.1f, p.y, 0.01f);

		fire.setLifeCycle(0);
		for (int i = 0; i < 40; i++) {
			fire.onUpdate();
		}
		assertEquals(0, fire.particles.size());
		assertEquals(1, died[0]);

		fire.setLifeCycle(Integer.MAX_VALUE);
		fire.onUpdate(0.1f);
		fire.setLifeCycle(0);
		for (int i = 0; i < 40; i++) {
			fire.onUpdate();
		}
		assertEquals(2, died[0]);
	}
}
