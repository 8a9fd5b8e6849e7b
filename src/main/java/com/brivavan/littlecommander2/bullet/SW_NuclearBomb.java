/*
 * A special-weapon shell that flies in a straight line until its y reaches toy, trailing two smoke
 * particle systems, and then detonates. On detonation it hurts and poisons enemies and breaks
 * blocks within radius r, then leaves a green cloud that keeps poisoning enemies inside r for the
 * weapon's DOT time. The constructor registers the smoke with LSDefenseMapManager. logic drives
 * the fall, the blast and the countdown. paint reads the same y and greenAlpha to choose between
 * the shell sprite and the cloud with its opening flash.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class SW_NuclearBomb extends BaseBullet {

	public Playerr ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
	public Playerr green = new Playerr(Sys.spriteRoot + "Effects", true, true);

	public float tailOffX;
	public float tailOffY;
	/**
	 * Radius of the blast and cloud in map units: level 1 gives 40 + 200 = 240, so r2 is 57600.
	 * Distances are compared squared against r2, so no square root is needed.
	 */
	private float r;
	private float r2;
	private int remain;
	public float speedX;
	public float speedY;
	public SpecialWeapon sw;
	/**
	 * greenAlpha counts down from the DOT time after impact; greenAlphaMax keeps the start value
	 * as the denominator of the fade in paint.
	 */
	private int greenAlpha, greenAlphaMax;
	public CatParticleSystem particle;
	public CatParticleSystem particle2;

	/**
	 * The definitions are static, so each file is read once and shared by every bomb; a read
	 * failure is only printed and leaves the definition unfilled.
	 */
	public static ParticleSystemDef def;
	public static ParticleSystemDef def2;
	private float scale;

	public SW_NuclearBomb(PMap map, float x, float y, float tox, float toy, float speedX, float speedY, SpecialWeapon sw) {
		ani.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		green.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		ani.setAction(5, -1);
		green.setAction(11, -1);

		// Smoke trails follow the centre of the first collision box of action 5's first frame, so
		// this must run after setAction.
		tailOffX = ani.getCurrAction().getFrame(0).collides[0].centerX();
		tailOffY = ani.getCurrAction().getFrame(0).collides[0].centerY();
		r = sw.level * 40 + 200;
		r2 = r * r;

		// The cloud's scale tracks r: a radius of 240 gives a scale of 3.
		green.setScale(r / 80f);

		remain = 30;

		this.map = map;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.speedX = speedX;
		this.speedY = speedY;
		this.sw = sw;

		greenAlpha = sw.getDOTTime();

		greenAlphaMax = sw.getDOTTime();

		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read(Tool.getDataInputStream(Sys.particleRoot + "PSmoke1.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (def2 == null) {
			def2 = new ParticleSystemDef();
			try {
				def2.read(Tool.getDataInputStream(Sys.particleRoot + "PSmoke2.par"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		particle = def.createParticleSystem(false);
		particle.setDefaultSecondsElapsed(0.05f);
		particle2 = def2.createParticleSystem(true);
		particle2.setDefaultSecondsElapsed(0.05f);

		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.onUpdate(0.1f);
		LSDefenseMapManager.addParticle(particle);
		// Once logic zeroes the life cycle at impact, this handler takes the system out of the
		// manager when its particles die.
		particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				LSDefenseMapManager.removeParticle(particle);
			}
		});

		particle2.setLifeCycle(Integer.MAX_VALUE);
		particle2.setPosition(x, y);
		particle2.onUpdate(0.1f);
		LSDefenseMapManager.addParticle(particle2);
		particle2.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				LSDefenseMapManager.removeParticle(particle2);
			}
		});
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Impact is detected from y alone, the same test logic uses, so painting switches to the
		// cloud on the tick the shell lands.
		if (y >= toy) {
			g.setAlpha(greenAlpha / (0f + greenAlphaMax));
			green.paint(g, x + offx, y + offy);
			g.setAlpha(1);
			int whiteLast = 100;
			// For the first 100 ticks after impact a flash is drawn over the cloud. value falls
			// from 100 to 0, so the flash's scale shrinks from 15 toward 0 and its alpha from 1
			// toward 0.5; 50 ticks in, the scale is 7.5 and the alpha 0.75.
			if (greenAlphaMax - greenAlpha < whiteLast) {
				float value = (greenAlpha - (greenAlphaMax - whiteLast));
				ani.setScale(15 * value / whiteLast);
				ani.playAction(11, -1);
				g.setAlpha(0.5f + value / whiteLast * 0.5f);
				ani.paint(g, x + offx, y + offy);
				g.setAlpha(1);
			}
		} else {
			ani.paint(g, x + offx, y + offy);
		}

	}

	public void logic() {
		if (dead) {
			return;
		}
		ani.playAction();
		// Particles are placed before the move, so the trail sits one step behind the shell.
		if (y < toy) {
			particle.setPosition(x + tailOffX, y + tailOffY);
			particle2.setPosition(x + tailOffX, y + tailOffY);
			x += speedX;
			y += speedY;

			if (y >= toy) {
				particle.setLifeCycle(0);
				particle2.setLifeCycle(0);
				// The blast runs on the landing tick, while the cloud's countdown and DOT checks
				// only start on the next tick.
				checkBombDamage();

				LSDefenseMapManager.instance.selectedWeapon = null;
				ScFuncLib.shock(12, 3);

				Animation a = Animation.newObject(Sys.spriteRoot + "Explo_v3", 0, true, tox, toy);
				a.ani.setScale(3);
				LSDefenseMapManager.addExplo(a);
				greenAlpha = sw.getDOTTime();

				SoundPlayer.play(Sys.soundRoot + "sw_nuclear_explo");
			}
		} else {
			if (greenAlpha > 0) {
				greenAlpha--;
				checkDOTDamage();
			} else {
				execute();
			}
		}
	}

	private void checkDOTDamage() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;

		for (BaseEnemy enemy : mm.enemies) {
			if ((x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y) < r2) {

				// Each tick, only enemies inside r that pass fit(0) are poisoned again.
				if (enemy.fit(0)) {
					float hurt = enemy.maxHp * sw.getDOTDamage() / sw.getDOTTime();
					if (enemy.isPeople()) {
						hurt *= 5;
					}
					enemy.setOnPoison(sw.getDOTTime(), hurt, this.from);
					enemy.setHurtColor(0xFF00FF00, sw.getDOTTime(), true);
				}
			}
		}
	}

	private void checkBombDamage() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;

		// The blast reaches every enemy on the map, not only those inside r. People and planes are
		// hurt with percent 1; others take the weapon's damage over 100.
		for (BaseEnemy enemy : mm.enemies) {
			float percent = sw.getDamage() / 100f;
			if (enemy.isPeople() || enemy.isPlane()) {
				percent = 1f;
			}
			enemy.hurtByPercent(percent, this.from);

			// Poison is maxHp times the DOT damage over the DOT time, ten times that at impact,
			// and five times more for people. For example, maxHp 1000, DOT damage 30 and DOT time
			// 300 give 100 per tick in the cloud, 1000 at impact, or 5000 for people.
			float hurt = enemy.maxHp * sw.getDOTDamage() / sw.getDOTTime() * 10;
			if (enemy.isPeople()) {
				hurt *= 5;
			}
			enemy.setOnPoison(sw.getDOTTime(), hurt, this.from);
			enemy.setHurtColor(0xFF00FF00, sw.getDOTTime(), true);

		}

		// Visible blocks inside r take their full maxHp as damage. Walking the list backward keeps
		// indices valid if hurt removes a block.
		for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock block = LSDefenseMapManager.instance.map.crackSprList.get(i);
			if (block.isVisible()) {
				if ((x - block.getCenterX()) * (x - block.getCenterX()) + (y - block.getCenterY()) * (y - block.getCenterY()) < r2) {
					block.hurt(block.maxHp, false,null);
				}
			}
		}
	}

	@Override
	public void execute() {
		dead = true;
	}

	@Override
	public void clear() {
		// Both players are released and nulled, so clear must come after the last paint or logic
		// call.
		ani.clear();
		ani = null;
		green.clear();
		green = null;
	}

}
