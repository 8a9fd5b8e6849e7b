/*
 * Shows a modal gift-pack popup that slides in from above over a dimmed screen and offers three
 * towers, each with a level label and a build cost, plus buy, back and "never" buttons. Each paint
 * call moves a shared slide index two steps, forward while menuIn is true and backward once it is
 * cleared; reaching zero on the way out sets finished and frees both sprite players. Pointer
 * presses only shrink the touched button, and the release performs its action. The static addPkg
 * grants the pack's towers and modules to the current user and saves.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.LSDefenseMain;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.bean.User;
import com.brivavan.littlecommander2.def.TowerDef;
import com.brivavan.littlecommander2.lan.Lan;

public class Gifts3_TowerPackage1 extends Notification {

    /**
     * Vertical offset for each slide step: rises from -600 to 0 in steps of 50, overshoots to 50,
     * then settles back to 0 for a small bounce. The index moves by 2 from 0, so the last index
     * (22) must stay even or the index would run past the array end.
     */
    private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250,
	    -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
    private int menuOffsetIndex = 0;

    private boolean menuIn = true;

    public CollisionArea[] giftArea;

    public Playerr anim;

    public Gifts3_TowerPackage1() {
	super(1000000);
	if (Lan.TYPE == Lan.TYPE_CN_ZH || Lan.TYPE == Lan.TYPE_CN_TW) {
	    anim = new Playerr(Sys.spriteRoot + "UI_Cover_CN", true, true);
	} else {
	    anim = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
	}
	// The code uses these areas by index: 0 title, 1 buy button, 3 description box, 4 to 6 tower
	// rows, 13 back button, 14 "never" button.
	giftArea = anim.getFrame(76).getReformedCollisionAreas();

	towerAni = new Playerr(Sys.spriteRoot + "UI_SelectTower", true, true);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {

	if (finished) {
	    return;
	}

	// Dim alpha follows the slide: 0 when closed, 0.5 * 22 / 23 ≈ 0.48 when fully in.
	g.setColor(0f, 0f, 0.0f, 0.5f * menuOffsetIndex / menuOffset.length);
	g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
	g.setColor(1f, 1f, 1.0f, 1f);

	if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
	    menuOffsetIndex++;
	    menuOffsetIndex++;
	} else if (!menuIn && menuOffsetIndex > 0) {
	    menuOffsetIndex--;
	    menuOffsetIndex--;
	}

	// This check runs after the step, so the frame that reaches index 0 draws nothing. finished is
	// set before clear(), so the early return stops later calls from touching the nulled players.
	if (!menuIn && menuOffsetIndex == 0) {
	    finished = true;
	    clear();
	    return;
	}

	anim.getFrame(72).paintNinePatch(g, Global.halfScrW,
		Global.halfScrH + menuOffset[menuOffsetIndex], 60, 80);

	anim.getFrame(73).paintFrame(g, giftArea[0].centerX(),
		giftArea[0].centerY() + menuOffset[menuOffsetIndex]);

	LSDefenseGame.instance.font.setSize(16);

	anim.getFrame(19).paintFrame(
		g,
		giftArea[1].centerX(),
		giftArea[1].centerY() + menuOffset[menuOffsetIndex], okPressed ? 0.9f
			: 1);

	anim.getFrame(19).paintFrame(
		g,
		giftArea[13].centerX(),
		giftArea[13].centerY() + menuOffset[menuOffsetIndex],
		backBtnPressed ? 0.9f : 1);

	LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1);
	LSDefenseGame.instance.font.drawString(g, Lan.packages[0][1],
		giftArea[1].centerX(), giftArea[1].centerY()
			+ menuOffset[menuOffsetIndex], 3,
		0xFFFF00);

	LSDefenseGame.instance.font.setScale(backBtnPressed ? 0.9f : 1);
	LSDefenseGame.instance.font.drawString(g, Lan.packages[0][2],
		giftArea[13].centerX(), giftArea[13].centerY()
			+ menuOffset[menuOffsetIndex], 3,
		0xFFFF00);

	if (Lan.TYPE == Lan.TYPE_JP) {
	    LSDefenseGame.instance.font.setSize(16);
	} else {
	    LSDefenseGame.instance.font.setSize(20);
	}
	// Japanese titles use size 16 and other languages size 20, both drawn with a translucent black
	// border.
	LSDefenseGame.instance.font.drawBorderedStringRGBA(g,
		Lan.packages[0][0], giftArea[0].centerX(),
		giftArea[0].centerY() + menuOffset[menuOffsetIndex],
		3, 0x44000000, 0xFFFFFF);

	LSDefenseGame.instance.font.setSize(16);
	// English text goes through the token-based drawer and other languages through the
	// string-based one. Both wrap to area 3's width from its top edge, and the eight leading
	// spaces indent the first line.
	if (Lan.TYPE == Lan.TYPE_EN) {
	    LSDefenseGame.instance.font.drawTokenMultiWithColor(g, "        "
		    + Lan.packages[0][3], giftArea[3].centerX(), giftArea[3].y
		    + menuOffset[menuOffsetIndex], 3,
		    giftArea[3].width);
	} else {
	    LSDefenseGame.instance.font.drawStringMultiWithColor(g,
		    "        " + Lan.packages[0][3], giftArea[3].centerX(),
		    giftArea[3].y + menuOffset[menuOffsetIndex],
		    3, giftArea[3].width);
	}
	anim.getFrame(40).paintNinePatch(g, giftArea[4].centerX(),
		giftArea[4].centerY() + menuOffset[menuOffsetIndex],
		giftArea[4].width, 50, 10, 10);
	// All three row panels take area 4's width, so the rows line up even if areas 5 and 6 differ.
	anim.getFrame(40).paintNinePatch(g, giftArea[5].centerX(),
		giftArea[5].centerY() + menuOffset[menuOffsetIndex],
		giftArea[4].width, 50, 10, 10);
	anim.getFrame(40).paintNinePatch(g, giftArea[6].centerX(),
		giftArea[6].centerY() + menuOffset[menuOffsetIndex],
		giftArea[4].width, 50, 10, 10);

	towerAni.getFrame(21).paintFrame(g, giftArea[4].x + 10,
		giftArea[4].centerY() + menuOffset[menuOffsetIndex]);
	towerAni.getFrame(22).paintFrame(g, giftArea[5].x + 10,
		giftArea[5].centerY() + menuOffset[menuOffsetIndex]);
	towerAni.getFrame(23).paintFrame(g, giftArea[6].x + 10,
		giftArea[6].centerY() + menuOffset[menuOffsetIndex]);

	LSDefenseGame.instance.font.setSize(20);
	LSDefenseGame.instance.font.drawBorderedString(g, "Level 10",
		giftArea[4].centerX() + 25, giftArea[4].centerY() + 5
			+ menuOffset[menuOffsetIndex], 3, 0,
		0x00FF00);
	LSDefenseGame.instance.font.drawBorderedString(g, "Level 10",
		giftArea[5].centerX() + 25, giftArea[5].centerY() + 5
			+ menuOffset[menuOffsetIndex], 3, 0,
		0x00FF00);
	LSDefenseGame.instance.font.drawBorderedString(g, "Level 10",
		giftArea[6].centerX() + 25, giftArea[6].centerY() + 5
			+ menuOffset[menuOffsetIndex], 3, 0,
		0x00FF00);

	LSDefenseGame.instance.font.setSize(16);

	// Costs shown come from TowerDef entries 5 to 7, the same tower indices that addPkg unlocks.
	LSDefenseGame.instance.font.drawString(g,
		"" + TowerDef.datas[5].buildMoney, giftArea[4].x + 33,
		giftArea[4].centerY() + 27 + menuOffset[menuOffsetIndex],
		3, 0xFFFF00);
	LSDefenseGame.instance.font.drawString(g,
		"" + TowerDef.datas[6].buildMoney, giftArea[5].x + 33,
		giftArea[5].centerY() + 27 + menuOffset[menuOffsetIndex],
		3, 0xFFFF00);
	LSDefenseGame.instance.font.drawString(g,
		"" + TowerDef.datas[7].buildMoney, giftArea[6].x + 33,
		giftArea[6].centerY() + 27 + menuOffset[menuOffsetIndex],
		3, 0xFFFF00);

	anim.getFrame(19).paintNinePatch(
		g,
		giftArea[14].centerX(),
		giftArea[14].centerY() + menuOffset[menuOffsetIndex], 180, 38,
		neverPressed ? 0.9f : 1, 15,
		15);
	LSDefenseGame.instance.font.setSize(13);
	LSDefenseGame.instance.font.setScale(neverPressed ? 0.9f : 1);
	LSDefenseGame.instance.font.drawString(g, Lan.packages[0][4],
		giftArea[14].centerX(), giftArea[14].centerY()
			+ menuOffset[menuOffsetIndex], 3,
		0xFFFF00);

    }

    public Playerr towerAni;

    @Override
    public void logic() {
	// The body is empty, so per-frame work happens only in paint.
	if (finished) {

	}
    }

    @Override
    public void clear() {
	if (anim != null) {
	    anim.clear();
	    anim = null;
	}
	if (towerAni != null) {
	    towerAni.clear();
	    towerAni = null;
	}
    }

    public void doClose() {
	menuIn = false;
    }

    @Override
    public boolean HUDPointerPressed(float x, float y, int pointer) {
	if (giftArea[1].contains(x, y)) {
	    okPressed = true;
	} else if (giftArea[13].contains(x, y)) {
	    backBtnPressed = true;
	} else if (giftArea[14].contains(x, y)) {
	    neverPressed = true;
	}
	return true;
    }

    private boolean okPressed;
    private boolean backBtnPressed;
    private boolean neverPressed;

    @Override
    public boolean HUDPointerReleased(float x, float y, int pointer) {
	// Flags are cleared before the hit test, so releasing outside any button just cancels the
	// pressed look.
	okPressed = false;
	backBtnPressed = false;
	neverPressed = false;
	if (giftArea[1].contains(x, y)) {
	    menuIn = false;
	    // Buy starts the slide-out and hands product 14 to the purchase handler. No items are
	    // granted here.
	    LSDefenseCover.instance.handler.buy(14);
	} else if (giftArea[13].contains(x, y)) {
	    menuIn = false;
	} else if (giftArea[14].contains(x, y)) {
	    menuIn = false;
	    // "Never" sets the same gift flag that addPkg sets, then saves.
	    LSDefenseCover.instance.client.user.giftsGetted[2] = true;
	    LSDefenseCover.instance.saveUserRMS();
	}
	return true;
    }

    @Override
    public boolean HUDPointerDragged(float x, float y, int pointer) {
	return true;
    }

    public static void addPkg() {
	User user = LSDefenseCover.instance.client.user;

	// Towers 5, 6 and 7 are unlocked, and their level is raised to at least 9, never lowered.
	for (int i = 5; i < 8; i++) {
	    user.towerConfigs[i].available = true;

	    if (user.towerConfigs[i].level < 9) {
		user.towerConfigs[i].level = 9;
	    }

	    // Slot j targets module id j*20+2, for example slot 0 gets 2 and slot 3 gets 62. If the
	    // fitted id is lower, any fitted module (-1 means the slot is empty) goes back to
	    // inventory and the target is fitted. Otherwise the fitted one is kept and one target
	    // module is added to inventory.
	    for (int j = 0; j < user.towerConfigs[i].modules.length; j++) {
		if (j == 7) {
		    // Slot 7 uses (7-1)*20+2 = 122, the same id as slot 6, not 142.
		    if (user.towerConfigs[i].modules[j] < ((j - 1) * 20 + 2)) {
			if (user.towerConfigs[i].modules[j] > -1) {
			    user.modules[user.towerConfigs[i].modules[j]].sum
				    .addValue(1);
			}
			user.towerConfigs[i].modules[j] = (j - 1) * 20 + 2;
		    } else {
			user.modules[(j - 1) * 20 + 2].sum.addValue(1);
		    }
		} else {
		    if (user.towerConfigs[i].modules[j] < (j * 20) + 2) {
			if (user.towerConfigs[i].modules[j] > -1) {
			    user.modules[user.towerConfigs[i].modules[j]].sum
				    .addValue(1);
			}
			user.towerConfigs[i].modules[j] = j * 20 + 2;
		    } else {
			user.modules[(j * 20) + 2].sum.addValue(1);
		    }
		}
	    }
	}

	user.giftsGetted[2] = true;
	// Besides marking gift 2 as received, the pack also sets the ad-removal flag before the save.
	Statics.adRemoved = true;
	LSDefenseMain.instance.game.cover.saveUserRMS(true);
    }
}
