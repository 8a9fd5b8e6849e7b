/*
 * Defines a map block drawn by an animation player, with a crack property taken from four
 * constants. setAni builds or adopts a Playerr and takes width and height from the first frame of
 * the chosen action. paint either plays an excite action once or plays the normal action. When the
 * normal action ends, the player is released and the block hidden. clear drops the player and
 * reload rebuilds it from the stored path.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimatedBlock extends Block {

	public static final int CANT_CRACK = 0;
	public static final int CRACK_MONEY = 1;
	public static final int CRACK_BOMB = 2;
	public static final int CRACK_TOWER = 3;

	public static final String propName[] = { "普通布景", "可破坏-掉落金币", "可破坏-掉落炸弹",
			"可破坏-掉落炮塔", };

	public Playerr ag;
	public String path;
	public int aniNo;
	public int tileX = 1;
	public int tileY = 1;
	private int count = -1;
	public int crackProp;
	public int crackValue;
	public boolean isFromScript;
	public boolean excite;

	public AnimatedBlock() {
		super();
	}

	public AnimatedBlock(String path, int aniNo, int count) {
		super();
		this.count = count;
		this.setAni(path, aniNo);
	}

	public void setAni(String name, int aniNo) {
		this.path = Sys.spriteRoot + name;
		this.aniNo = aniNo;
		ag = new Playerr(Sys.spriteRoot + name, true, true);
		ag.playAction(aniNo, count);
		Rectangle rect = ag.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	public void setAni(Playerr anim, int aniNo) {
		this.ag = anim;
		path = anim.ag.path;
		this.aniNo = aniNo;
		Rectangle rect = anim.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (isVisible()) {
			if (excite) {
				// Excite actions sit in the second half of the action list. With 8 actions and
				// aniNo 1, action 4+1=5 plays once, then excite resets so the normal action
				// resumes.
				ag.playAction((ag.getActionSum() >> 1) + aniNo, 1);
				if (ag.isEnd()) {
					excite = false;
				}
				ag.paint(g, this.getPaintX() + offx, this.y + height + offy);
			} else {
				ag.playAction(aniNo, count);
				if (ag.isEnd()) {
					clear();
					this.setVisible(false);
				} else {
					// The sprite is drawn from its horizontal centre and bottom edge, matching
					// getPaintX and getPaintY.
					ag.paint(g, this.getPaintX() + offx, this.y + height
							+ offy);
				}
			}

		}

	}

	public float getPaintX() {
		return x + (width >> 1);
	}

	public float getPaintY() {
		return y + height;
	}

	public void clear() {
		if (ag != null) {
			ag.clear();
			ag = null;
		}
	}

	public void reload() {
		if (ag != null) {
			this.clear();
		}
		ag = new Playerr(path, true, true);

	}

}
