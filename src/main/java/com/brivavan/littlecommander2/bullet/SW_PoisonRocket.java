/*
 * A salvo of poison rockets that fall one after another. Each rocket flies until its y reaches
 * toy, blasts enemies and blocks within a fixed radius, and leaves a green poison cloud. While
 * index is below 7, it also adds the next rocket at a random point within 200 units of the base
 * point. Each rocket owns its smoke trails, registered with LSDefenseMapManager, and counts
 * greenAlpha down to its own death. The last rocket of the salvo clears the manager's selected
 * weapon.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import com.brivavan.particle.CatParticleSystem;

import java.io.IOException;

public class SW_PoisonRocket extends BaseBullet {

	public Playerr ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
	public Playerr green = new Playerr(Sys.spriteRoot + "Effects", true, true);

	public float tailOffX;
	public float tailOffY;
	private float r;
	private float r2;
	private int remain;
	public float speedX;
	public float speedY;
	public float baseX;
	public float baseY;
	public SpecialWeapon sw;
	private int greenAlpha;
	private int index;

	public CatParticleSystem particle;
	public CatParticleSystem particle2;

	/**
	 * The definitions are static, so each smoke file is read once for all rockets; a failed read
	 * is only printed.
	 */
	public static ParticleSystemDef def;
	public static ParticleSystemDef def2;
	private float scale;

	public SW_PoisonRocket(PMap map, float baseX, float baseY, float x, float y, float tox, float toy, float speedX, float speedY, SpecialWeapon sw, int index) {

		ani.setAction(8, -1);
		green.setAction(11, -1);

		// The trail anchor is the centre of the first collision box of action 8's first frame,
		// read after setAction.
		tailOffX = ani.getCurrAction().getFrame(0).collides[0].centerX();
		tailOffY = ani.getCurrAction().getFrame(0).collides[0].centerY();
		// The radius is fixed at 320 units whatever the weapon level, so r2 is 102400 and the
		// cloud scale is 4.
		r = 40 * 8F;
		r2 = r * r;

		green.setScale(r / 80f);

		remain = 30;

		this.map = map;
		this.baseX = baseX;
		this.baseY = baseY;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.speedX = speedX;
		this.speedY = speedY;
		this.sw = sw;

		this.index = index;

		// The countdown starts at construction, not at impact; impact resets it to the DOT time.
		greenAlpha = sw.getDOTTime();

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
		// After logic zeroes the life cycle at impact, this handler removes the system from the
		// manager once its particles die.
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

	public void paint(Graphics g, float offx, float offy) {
		// After impact only the cloud is drawn, fading as greenAlpha falls; with half the DOT time
		// left it is drawn at alpha 0.5.
		if (y >= toy) {
			g.setAlpha(greenAlpha / (sw.getDOTTime() + 0f));
			green.paint(g, x + offx, y + offy);
			g.setAlpha(1);
		} else {
			ani.paint(g, x + offx, y + offy);
		}

	}

	public void logic() {
		if (dead) {
			return;
		}
		ani.playAction();
		if (y < toy) {
			// The trail is placed before the move, so it lags the rocket by one step.
			particle.setPosition(x + tailOffX, y + tailOffY);
			particle2.setPosition(x + tailOffX, y + tailOffY);
			x += speedX;
			y += speedY;

			if (y >= toy) {
				particle.setLifeCycle(0);
				particle2.setLifeCycle(0);

				checkBombDamage();

				Animation a = Animation.newObject(Sys.spriteRoot + "Effects", 16, true, tox, toy);
				LSDefenseMapManager.addExplo(a);

				greenAlpha = sw.getDOTTime();

				// launch the next rocket of the salvo at a random spot around the base point
				if (index < 7) {
					index++;
					float xx = baseX + Tool.getRandomIn(-200, 200);
					float yy = baseY + Tool.getRandomIn(-200, 200);

					// The next rocket starts 100 units left of its target and 1000 above it and
					// moves by 1 and 10 per tick, so it lands exactly on the target after 100
					// ticks. A salvo whose first rocket has index 0 stops at index 7, eight
					// rockets in all.
					SW_PoisonRocket sw = new SW_PoisonRocket(map, baseX, baseY, xx - 100, yy - 1000, xx, yy, 1, 10, this.sw, index);
					LSDefenseMapManager.addBullet(sw);
				} else {
					LSDefenseMapManager.instance.selectedWeapon = null;
				}

				SoundPlayer.play(Sys.soundRoot + "sw_bio_explo");
			}
		}
		// This countdown sits outside the flight branch, so it runs on every tick, including
		// during the fall, and checkDOTDamage then measures from the rocket's current position.
		if (greenAlpha > 0) {
			greenAlpha--;
			checkDOTDamage();
		} else {
			execute();
		}
	}

	private void checkDOTDamage() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy enemy : mm.enemies) {
			if ((x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y) < r2) {

				if (enemy.fit(0)) {
					// Example: maxHp 1000, DOT damage 30 and DOT time 300 give 100 here; people
					// get 500.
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
		// The blast reaches only enemies within r, and only people are raised to percent 1.
		for (BaseEnemy enemy : mm.enemies) {
			if ((x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y) < r2) {

				float percent = sw.getDamage() / 100f;
				if (enemy.isPeople()) {
					percent = 1;
				}
				enemy.hurtByPercent(percent, this.from);
				float hurt = enemy.maxHp * sw.getDOTDamage() / sw.getDOTTime() * 10;
				if (enemy.isPeople()) {
					hurt *= 5;
				}
				enemy.setOnPoison(sw.getDOTTime(), hurt, this.from);
				enemy.setHurtColor(0xFF00FF00, sw.getDOTTime(), true);
			}
		}

		// Visible blocks inside r lose the weapon's damage percentage of their maxHp, so a damage
		// of 50 takes half.
		for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; i--) {
			CrackableBlock block = LSDefenseMapManager.instance.map.crackSprList.get(i);
			if (block.isVisible()) {
				if ((x - block.getCenterX()) * (x - block.getCenterX()) + (y - block.getCenterY()) * (y - block.getCenterY()) < r2) {
					float percent = sw.getDamage() / 100f;
					block.hurt(block.maxHp * percent, false, null);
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
		// The players are released and nulled, so paint and logic must not run after this.
		ani.clear();
		ani = null;
		green.clear();
		green = null;
	}

}
