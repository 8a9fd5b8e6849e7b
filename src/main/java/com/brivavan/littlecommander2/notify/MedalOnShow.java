/*
 * A short animated banner that shows an awarded medal's icon and name, driven through the bullet
 * base class's paint, logic and clear cycle. logic() plays action 0 of the control sprite until it
 * ends and then marks the object dead. paint() places the medal and its caption on that frame's
 * collision areas.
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

public class MedalOnShow extends BaseBullet {

	public Playerr ani;
	public Playerr medal;
	private int medalId;

	public MedalOnShow(int medalId) {
		ani = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		// Action 0 of UI_Control is the banner animation; its end decides when logic() sets dead.
		ani.setAction(0, 1);
		medal = new Playerr(Sys.spriteRoot + "Medal_" + medalId, true, true);
		this.medalId = medalId;
		dead = false;
		inUse = true;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		ani.paint(g);
		// The frame's areas are relative to the screen centre, hence the half-screen offsets added
		// below.
		CollisionArea[] area = ani.getCurrFrame().collides;
		medal.getFrame(0).paintFrame(g, area[0].centerX() + Global.halfScrW, area[0].centerY() + Global.halfScrH, 0.2f);
		LSDefenseGame.instance.font.setSize(20);
		LSDefenseGame.instance.font.drawBorderedString(g, Lan.getModule + ("" + Lan.medalName[medalId]), area[1].centerX() + Global.halfScrW,
				area[1].centerY() + Global.halfScrH, Graphics.HCENTER | Graphics.VCENTER, 0x000000, 0xffff00);
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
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
		medal.clear();
		medal = null;
	}

}
