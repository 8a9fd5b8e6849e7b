package com.brivavan.editor.particleeditor.data;

import com.brivavan.j2me.lcdui.Image;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A particle effect as stored in a .par file (big-endian, in this order): UTF image name (a png
 * under Sys.particleRoot, without suffix), f32 rate (particles per second), f32 minLife, f32
 * maxLife (seconds), f32 minVX, maxVX, minVY, maxVY (pixels per second, as VelocityInitializer
 * takes them), s32 color (ARGB; the alpha is the starting opacity), f32 startScale, f32 endScale.
 * The .par files are written by tools/MakeParticles.java.
 */
public class ParticleSystemDef {
	public String imageName;
	public float rate;
	public float minLife, maxLife;
	public float minVX, maxVX, minVY, maxVY;
	public int color;
	public float startScale, endScale;
	/** Loaded by the first system that paints a particle. */
	public Image image;

	/**
	 * A missing file gives a null stream: the definition then stays empty and its systems emit
	 * nothing.
	 */
	public void read(DataInputStream din) throws IOException {
		if (din == null) {
			return;
		}
		imageName = din.readUTF();
		rate = din.readFloat();
		minLife = din.readFloat();
		maxLife = din.readFloat();
		minVX = din.readFloat();
		maxVX = din.readFloat();
		minVY = din.readFloat();
		maxVY = din.readFloat();
		color = din.readInt();
		startScale = din.readFloat();
		endScale = din.readFloat();
		din.close();
	}

	/**
	 * A new system with its own VelocityInitializer (so each can be aimed on its own); additive
	 * chooses additive blending for glowing effects.
	 */
	public CatParticleSystem createParticleSystem(boolean additive) {
		CatParticleSystem ps = new CatParticleSystem(this, additive);
		ps.getParticleInitializers().add(new VelocityInitializer(minVX, maxVX, minVY, maxVY));
		return ps;
	}
}
