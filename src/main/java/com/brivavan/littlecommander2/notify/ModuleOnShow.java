/*
 * A short animated banner announcing a collected module, optionally with a count, built on the
 * same bullet-style lifecycle as the medal banner. logic() plays the control sprite's action 0 and
 * sets dead when it ends, and paint() draws the module icon and its caption on that frame's
 * collision areas. clear() releases both sprites and flags the object as no longer in use.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.bullet.BaseBullet;
import com.brivavan.littlecommander2.lan.Lan;

public class ModuleOnShow extends BaseBullet {

	public Playerr ani;
	public Playerr module;
	private int moduleId;
	private int sum;

	/**
	 * A zero count means the caption shows no " x N" suffix.
	 */
	public ModuleOnShow(int moduleId) {
		this(moduleId, 0);
	}

	public ModuleOnShow(int moduleId, int sum) {
		ani = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		ani.setAction(0, 1);
		module = new Playerr(Sys.spriteRoot + "UI_Module", true, true);
		this.moduleId = moduleId;
		this.sum = sum;
		dead = false;
		inUse = true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g);
		CollisionArea[] area = ani.getCurrFrame().collides;
		// The module id selects the frame of the UI_Module sprite, drawn at 0.7 scale.
		module.getFrame(moduleId).paintFrame(g,
				area[0].centerX() + Global.halfScrW, area[0].centerY()
						+ Global.halfScrH, 0, false, 0.7f, 0.7f);
		if (Lan.TYPE == Lan.TYPE_JP) {
			LSDefenseGame.instance.font.setSize(16);
		} else {
			LSDefenseGame.instance.font.setSize(20);
		}
		// The caption is left-aligned at area 1's left edge; e.g. a count of 3 appends " x 3" to
		// the module name.
		LSDefenseGame.instance.font.drawBorderedString(
				g,
				Lan.getModule + ("" + Lan.moduleName[moduleId])
						+ (sum > 0 ? (" x " + sum) : ""), area[1].x
						+ Global.halfScrW, area[1].centerY() + Global.halfScrH,
				Graphics.LEFT | Graphics.VCENTER, 0x000000, 0xffff00);
	}

	@Override
	public void logic() {
		if (dead)
			return;
		ani.playAction();
		if (ani.isEnd()) {
			dead = true;
		}
	}

	/**
	 * Both sprites are nulled, so paint() and logic() must not run after clear().
	 */
	@Override
	public void clear() {
		inUse = false;
		ani.clear();
		ani = null;
		module.clear();
		module = null;
	}

}
