package com.brivavan.particle;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.initializer.IParticleInitializer;

import java.util.ArrayList;

/**
 * A particle emitter built by ParticleSystemDef.createParticleSystem. While its life cycle lasts
 * it emits def.rate particles per second at its position; each particle is set up by the
 * initializers, flies in a straight line and fades out over its life. Particle positions are map
 * coordinates, so a moving emitter leaves a trail.
 */
public class CatParticleSystem {

	public interface ParticleSystemDieHandler {
		public void handle();
	}

	public static class Particle {
		public float x, y, vx, vy;
		public float age, life;
	}

	public ParticleSystemDef def;
	/** Additive blending when painted (fire, frost). */
	public boolean additive;
	public float x, y;
	public ArrayList<Particle> particles = new ArrayList<Particle>();
	private ArrayList<IParticleInitializer> initializers = new ArrayList<IParticleInitializer>();
	private float defaultSecondsElapsed = 1 / 30f;
	/** Seconds of emission left. */
	private float emitTime;
	/** Particles owed but not yet emitted (fraction of one). */
	private float emitCount;
	private boolean dead = true;
	private ParticleSystemDieHandler dieHandler;

	public CatParticleSystem(ParticleSystemDef def, boolean additive) {
		this.def = def;
		this.additive = additive;
	}

	public ArrayList<IParticleInitializer> getParticleInitializers() {
		return initializers;
	}

	/** Step of onUpdate() without an argument. */
	public void setDefaultSecondsElapsed(float seconds) {
		defaultSecondsElapsed = seconds;
	}

	/**
	 * Emits for the given seconds from now: Integer.MAX_VALUE never stops, 0 stops emitting at once
	 * (the particles in flight live on; when the last is gone the die handler runs).
	 */
	public void setLifeCycle(int seconds) {
		emitTime = seconds;
		if (seconds > 0) {
			dead = false;
		}
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Runs once each time the system stops emitting and its last particle is gone. */
	public void setOnParticlesDie(ParticleSystemDieHandler handler) {
		dieHandler = handler;
	}

	public void onUpdate() {
		onUpdate(defaultSecondsElapsed);
	}

	public void onUpdate(float secondsElapsed) {
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			p.age += secondsElapsed;
			if (p.age >= p.life) {
				particles.remove(i);
			} else {
				p.x += p.vx * secondsElapsed;
				p.y += p.vy * secondsElapsed;
			}
		}
		if (emitTime > 0) {
			emitCount += def.rate * Math.min(secondsElapsed, emitTime);
			emitTime -= secondsElapsed;
			for (; emitCount >= 1; emitCount--) {
				Particle p = new Particle();
				p.x = x;
				p.y = y;
				p.life = MathUtils.random(def.minLife, def.maxLife);
				for (int i = 0; i < initializers.size(); i++) {
					initializers.get(i).onInitializeParticle(p);
				}
				particles.add(p);
			}
		}
		if (!dead && emitTime <= 0 && particles.isEmpty()) {
			dead = true;
			emitCount = 0;
			if (dieHandler != null) {
				dieHandler.handle();
			}
		}
	}

	/**
	 * Draws each particle centred on its position, tinted with the definition's colour, growing
	 * from def.startScale to def.endScale and fading to transparent over its life.
	 */
	public void paint(Graphics g, float offx, float offy) {
		if (particles.isEmpty()) {
			return;
		}
		// 第一次画时才加载图片
		if (def.image == null) {
			def.image = Tool.getImage(Sys.particleRoot + def.imageName);
		}
		int w = def.image.getWidth();
		int h = def.image.getHeight();
		float a = (def.color >>> 24) / 255f;
		g.setFilter(additive);
		for (int i = 0; i < particles.size(); i++) {
			Particle p = particles.get(i);
			float k = p.age / p.life;
			float s = def.startScale + (def.endScale - def.startScale) * k;
			g.setColor(def.color, a * (1 - k));
			g.drawImage(def.image, p.x + offx, p.y + offy, w * s, h * s, Graphics.CENTER);
		}
		g.setColor(1f, 1f, 1f, 1f);
		g.setFilter(false);
	}
}
