/*
 * Flies a bomber sprite to the right across the map and drops SW_Bomb objects under it. Each logic
 * tick moves x by lineSpeed. When x lands on a multiple of 20, execute places bombs at the centre
 * of the current frame's collision area and registers them with LSDefenseMapManager.addExplo. The
 * number of bombs and their radius depend on sw.level. The bomber marks itself dead once it is 200
 * past the map's real width.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.bean.SpecialWeapon;

public class SW_Bomber extends BaseBullet {

	private int index = 0;
	public Playerr ani;
	public SpecialWeapon sw;
	public CollisionArea dropArea;
	public int exploRadius;
	public int aniNo;
	/**
	 * Vertical gap between the plane and its shadow, also passed to every bomb it drops.
	 */
	public static final int bomberHeight=150;
	public SW_Bomber(PMap map, float x, float y, float tox, float toy, int lineSpeed,
			SpecialWeapon sw) {
		ani = new Playerr(Sys.spriteRoot + "SpecialWeapon", true, true);
		ani.setAction(10, -1);
		this.map = map;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.lineSpeed = lineSpeed;
		this.sw=sw;
		// Damage is cast to int, so any fraction is dropped.
		this.power=(int) sw.getDamage();
	}

	public void paint(Graphics g, float offx, float offy) {
		// The shadow is drawn first, bomberHeight lower and in half-transparent black; the colour
		// is then reset so the plane itself is drawn untinted.
		g.setColor(0,0,0,0.5f);
		ani.paint(g, x + offx, y + bomberHeight + offy);
		g.setColor(1f,1f,1f,1f);
		ani.paint(g, x + offx, y  + offy);
	}

	public void logic() {
		if (dead)
			return;
		x += lineSpeed;
		ani.playAction();
		// This needs an exact hit on the 20 grid: from x=0 at lineSpeed 10 it drops every second
		// tick, and at lineSpeed 7 it drops only at 140, 280 and so on.
		if (x % 20 == 0) {
			execute(0);
		}
		if (x > map.mapRealWidth + 200)
			dead = true;

	}

	public void execute(int aniNo) {
		// The aniNo parameter hides the field of the same name, so the field is never set.
		dropArea=ani.getCurrAction().getFrame(0).getCollisionArea(aniNo);
		// Below level 3 it drops one bomb of radius 240. Levels 3 to 6 drop three bombs of radius
		// 120, 80 apart vertically. Level 7 and up drops five, from -160 to +160.
		if(sw.level<3){
			int radius=240;
			SW_Bomb bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY(), bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
		}else if(sw.level<7){
			int radius=120;

			SW_Bomb bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY(), bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()-80, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()+80, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
		}else{
			int radius=120;
			SW_Bomb bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY(), bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()-80, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()-160, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()+80, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
			bomb=SW_Bomb.newObject(map, x+dropArea.centerX(), y+dropArea.centerY()+160, bomberHeight, 10, radius, sw);
			LSDefenseMapManager.addExplo(bomb);
		}
	}

	@Override
	public void clear() {
		// After clear, ani is null, so paint and logic must not run again.
		ani.clear();
		ani=null;
	}
}
