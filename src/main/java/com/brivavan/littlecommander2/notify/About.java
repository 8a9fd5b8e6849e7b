/*
 * Shows a modal information panel that slides in from above, waits for its confirm button, then
 * slides out and releases its sprite. Layout comes from collision areas of frame 72: area 0 places
 * the title, area 1 the button and area 3 the text block. Sliding, drawing and finishing all
 * happen in paint.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.ILSDefenseHandler;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;

public class About extends Notification {

	public Playerr	anim;
	private boolean	okPressed;

	public About() {
		super(1000000);

		if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
		} else {
			anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
		}
		giftArea = anim.getFrame(72).getReformedCollisionAreas();
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;
		
		// Background alpha follows slide progress, reaching 0.5 × 22/23 ≈ 0.48 when fully in; it
		// uses the index before this frame's step.
		g.setColor(0f, 0f, 0f, 0.5f * menuOffsetIndex / menuOffset.length);// 半透明背景
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor(1f, 1f, 1f, 1f);
		if (menuIn) {
			// The index moves two per frame, visiting only even positions: sliding in, offsets run
			// -600, -500 … 0, 20, 40, 40, 20, 0 and stop at index 22, a drop with a small bounce;
			// sliding out reverses it.
			if (menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
				menuOffsetIndex++;
			}
		} else {
			if (menuOffsetIndex > 0) {
				menuOffsetIndex--;
				menuOffsetIndex--;
			}
		}

		// Reaching index 0 while sliding out marks the panel finished and frees the sprite, and
		// the early return at the top keeps later paints off the null anim.
		if (!menuIn && menuOffsetIndex == 0) {
			this.finished = true;
			this.clear();
			return;
		}
		anim.getFrame(72).paintNinePatch(g, Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);
		anim.getFrame(73).paintFrame(g, giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex]);
		anim.getFrame(19).paintFrame(g, giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex]);
		LSDefenseGame.instance.font.setSize(22);
		LSDefenseGame.instance.font.drawBorderedStringRGBA(g, "关于信息", giftArea[0].centerX(), giftArea[0].centerY() + menuOffset[menuOffsetIndex], 3, 0x44000000, 0x00ffffff);
		String info = "游戏名称：小小指挥官2 \n" + "游戏类型：塔防策略 \n" + "版本号：V" + LSDefenseCover.instance.handler.getVersionName() + "\n" + "开发商：北京富嘉和聚科技有限公司\n" + "客服电话:010-58692151\n" + "客服邮箱:support@cat-studio.net\n" + "QQ客服群：128967984\n" + "免责声明：本游戏版权归北京富嘉和聚科技有限公司所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场" + getVendor() + "\n";
		LSDefenseGame.instance.font.setSize(16);
		g.setColor(0xffffff);
		LSDefenseGame.instance.font.drawStringMulti(g, info, giftArea[3].x, giftArea[3].y + menuOffset[menuOffsetIndex], 20, 560);
		LSDefenseGame.instance.font.drawString(g, "确定", giftArea[1].centerX(), giftArea[1].centerY() + menuOffset[menuOffsetIndex], 3, 0xffff00);
	}

	private String getVendor() {
		ILSDefenseHandler handler = LSDefenseCover.instance.handler;
		// Channels 9, 10, 4 and 11 end the disclaimer with a channel-specific clause; any other
		// channel just closes the sentence.
		if (handler.getChannel() == 9) {
			return "，中国电信对此不承担任何法律责任。";
		} else if (handler.getChannel() == 10) {
			return "，中国联通对此不承担任何法律责任。";
		} else if (handler.getChannel() == 4) {
			return "，中国移动对此不承担任何法律责任。";
		} else if (handler.getChannel() == 11) {
			return "，中国移动对此不承担任何法律责任。";
		} else {
			return "。";
		}
	}

	@Override
	public void logic() {
		if (finished)
			return;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		// Every press and release returns true whether or not it hits area 1; only a release
		// inside area 1 clears menuIn and starts the slide out.
		if (giftArea[1].contains(x, y)) {
			okPressed = true;
		}
		return true;
	}

	@Override
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		okPressed = false;
		if (giftArea[1].contains(x, y)) {
			menuIn = false;
		}
		return true;
	}

	public CollisionArea[]	giftArea;
	private int[]			menuOffset		= { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0,
			10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	private boolean			menuIn			= true;
	private int				menuOffsetIndex	= 0;
}
