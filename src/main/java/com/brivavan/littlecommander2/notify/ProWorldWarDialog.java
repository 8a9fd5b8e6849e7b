/*
 * Shows a dialog where the player picks one of four battle tiers, sees each tier's battle-power
 * reward, pays that tier's credit or crystal cost and starts the battle. paint both animates and
 * draws. Each frame it moves menuOffsetIndex two steps along menuOffset, toward the end while
 * opening and toward zero while closing, and when closing reaches zero it releases the sprite and
 * detaches itself from LSDefenseCover. Pointer presses record the held button and chosen tier.
 * Release acts on them and begins closing by clearing menuIn. Layout comes from frame 0's
 * collision areas: areas 0 to 3 are tiers, 4 is back, 5 anchors a label and 6 is confirm.
 */
package com.brivavan.littlecommander2.notify;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AntiCrackNumF;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.LSDefenseGame;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.net.LSClient;

public class ProWorldWarDialog extends Dialog {
	public String account = "";
	public String password = "";
	public int width = 450;
	public int height = 270;
	public CollisionArea warArea[];
	public Playerr war;
	private boolean backPressed;
	private boolean okPressed;
	public AntiCrackNumF battlePowerReward = new AntiCrackNumF();
	private boolean menuIn = true;
	// vertical slide offsets for the open/close animation
	private int menuOffset[] = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50,
			0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	public LSClient client;
	private int menuOffsetIndex = 0;
	private int selectPressed = 0;

	public ProWorldWarDialog() {
		super(1000000);
		war = new Playerr(Sys.spriteRoot + "UI_promoteWar", true, true);
		// Indices 0 to 6 of this array are read below, so frame 0 must define at least seven
		// collision areas.
		warArea = war.getFrame(0).getReformedCollisionAreas();
		client = LSDefenseCover.instance.client;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (finished)
			return;

		// Dimming grows with the animation step: at the resting index 22 of 23 entries, alpha is
		// 0.5 * 22 / 23, about 0.48.
		g.setColor(0.0F, 0.0F, 0.0F, 0.5f * menuOffsetIndex / menuOffset.length);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		g.setColor(1.0F, 1.0F, 1.0F, 1.0F);

		// The index moves in steps of two and starts at 0, so it only takes even values: 0, 2, …
		// 22. Opening takes 11 frames to reach 22, where the offset is 0, and closing lands
		// exactly on 0.
		if (menuIn) {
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

		// Teardown happens here rather than in doClose, so the slide-out animation finishes before
		// the sprite is cleared and the cover's dialog reference is dropped.
		if (!menuIn && menuOffsetIndex == 0) {
			finished = true;
			clear();
			LSDefenseCover.instance.dialog = null;
			return;
		}

		// The reward is recomputed every frame: (rank + 10) * 0.1 * force_add_base, with the base
		// defaulting to 1.0. For example, rank 5 with base 1.0 gives 1.5.
		battlePowerReward.setValue((client.user.user_m_rank + 10) * 0.1f * (client.values.getFloatValue("force_add_base", 1.0f)));
		war.getFrame(0).paintNinePatch(g, Global.halfScrW, Global.halfScrH+menuOffset[menuOffsetIndex], 60, 80);

		LSDefenseGame.instance.font.setSize(12);

		// Tiers pay 1, 2, 3 and 5 times the base reward, so rank 5 shows +1.5, +3.0, +4.5 and
		// +7.5.
		for (int k = 0; k < 4; k++) {
			war.getFrame(1).paintFrame(g, warArea[k].centerX(), warArea[k].centerY()+menuOffset[menuOffsetIndex]);
			// The icon frame is offset by the user's force index, so each force needs its own
			// frame at 7 or above.
			war.getFrame(client.user.user_force + 7).paintFrame(g, warArea[k].x + 20, warArea[k].y + 12+menuOffset[menuOffsetIndex]);
			if (k == 0) {
				LSDefenseGame.instance.font.drawBorderedString(g, "+" + Tool.scaleNum(1, battlePowerReward.getValue()), warArea[k].x + 79, warArea[k].y + 10+menuOffset[menuOffsetIndex], 24, 0xff0000, 0xffff00);
			} else if (k == 1) {
				LSDefenseGame.instance.font.drawBorderedString(g, "+" + Tool.scaleNum(1, 2.0f * battlePowerReward.getValue()), warArea[k].x + 79, warArea[k].y + 10+menuOffset[menuOffsetIndex], 24, 0xff0000, 0xffff00);
			} else if (k == 2) {
				LSDefenseGame.instance.font.drawBorderedString(g, "+" + Tool.scaleNum(1, 3.0f * battlePowerReward.getValue()), warArea[k].x + 79, warArea[k].y + 10+menuOffset[menuOffsetIndex], 24, 0xff0000, 0xffff00);
			} else if (k == 3) {
				LSDefenseGame.instance.font.drawBorderedString(g, "+" + Tool.scaleNum(1, 5.0f * battlePowerReward.getValue()), warArea[k].x + 79, warArea[k].y + 10+menuOffset[menuOffsetIndex], 24, 0xff0000, 0xffff00);
			}
		}

		// The selection marker sits at the bottom-right corner of the tier in selectPressed.
		war.getFrame(5).paintFrame(g, warArea[selectPressed].right() - 10, warArea[selectPressed].bottom() - 10+menuOffset[menuOffsetIndex]);

		war.getFrame(2).paintFrame(g, warArea[1].centerX(), warArea[1].centerY()+menuOffset[menuOffsetIndex]);
		war.getFrame(3).paintFrame(g, warArea[2].centerX(), warArea[2].centerY()+menuOffset[menuOffsetIndex]);
		war.getFrame(3).paintFrame(g, warArea[3].centerX(), warArea[3].centerY()+menuOffset[menuOffsetIndex]);

		LSDefenseGame.instance.font.drawString(g, Lan.battleRate[0], warArea[0].centerX(), warArea[0].centerY() + 15+menuOffset[menuOffsetIndex], 3,
				0xffffff);
		// These cost labels must match the amounts checked and charged in HUDPointerReleased.
		LSDefenseGame.instance.font.drawString(g, 100000 + "", warArea[1].centerX(), warArea[1].centerY() + 30+menuOffset[menuOffsetIndex], 3,
				0xffffff);
		LSDefenseGame.instance.font.drawString(g, 500 + "", warArea[2].centerX(), warArea[2].centerY() + 30+menuOffset[menuOffsetIndex], 3,
				0xffffff);
		LSDefenseGame.instance.font.drawString(g, 2000 + "", warArea[3].centerX(), warArea[3].centerY() + 30+menuOffset[menuOffsetIndex], 3,
				0xffffff);

		// The back and confirm buttons shrink to 0.9 scale while held, as pressed feedback.
		war.getFrame(4).paintFrame(g, warArea[4].centerX(), warArea[4].centerY()+menuOffset[menuOffsetIndex], 0, false, backPressed ? 0.9f : 1.0f,
				backPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.setSize(44>>1);
		LSDefenseGame.instance.font.drawString(g, Lan.battleRate[1], warArea[5].x - 20, warArea[5].centerY()+menuOffset[menuOffsetIndex], 6, 0xffff00);

		war.getFrame(6).paintFrame(g, warArea[6].centerX(), warArea[6].centerY()+menuOffset[menuOffsetIndex], 0, false, okPressed ? 0.9f : 1.0f,
				okPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.setSize(36>>1);
		LSDefenseGame.instance.font.setScale(okPressed ? 0.9f : 1.0f);
		LSDefenseGame.instance.font.drawString(g, Lan.battleRate[2], warArea[6].centerX(), warArea[6].centerY()+menuOffset[menuOffsetIndex], 3,
				0xffff00);
	}

	public void logic() {
		if (finished)
			return;

	}

	public void clear() {
		if (war != null) {
			war.clear();
			war = null;
		}
	}

	public void doClose() {
		menuIn = false;
	}

	/**
	 * A press on back takes precedence. Otherwise a press can both arm confirm and select a tier.
	 * selectPressed is never reset, so the last tier touched stays selected. The method always
	 * returns true.
	 */
	public boolean HUDPointerPressed(float x, float y, int p) {
		if (warArea[4].contains(x, y)) {
			backPressed = true;
		} else {
			if (warArea[6].contains(x, y)) {
				okPressed = true;
			}

			for (int i = 0; i < 4; i++) {
				if (warArea[i].contains(x, y)) {
					selectPressed = i;
				}
			}
		}

		return true;
	}

	/**
	 * Press flags are cleared first so held-button feedback ends even when the release lands
	 * elsewhere. Once closing has begun, releases are ignored.
	 */
	public boolean HUDPointerReleased(float x, float y, int p) {
		backPressed = false;
		okPressed = false;
		if (!menuIn) {
			return true;
		}
		if (warArea[4].contains(x, y)) {
			menuIn = false;
		} else if (warArea[6].contains(x, y)) {
			// On a shortfall the cover shows a toast and opens its buy panel with
			// dialogOffsetIndex reset to 0. This dialog still closes at the end of the branch.
			if (selectPressed == 1) {
				if (LSDefenseCover.instance.getCredits() >= 100000) {
					LSDefenseCover.instance.subCredits(100000);
					LSDefenseCover.instance.startBattle(selectPressed);
				} else {
					LSDefenseCover.instance.handler.showToast(Lan.needMoreCredits);
					LSDefenseCover.instance.showBuyCredits = true;
					LSDefenseCover.instance.dialogIn = true;
					LSDefenseCover.instance.dialogOffsetIndex = 0;
				}
			} else if (selectPressed == 2) {
				if (LSDefenseCover.instance.getCrystals() >= 500) {
					LSDefenseCover.instance.subCrystals(500);
					LSDefenseCover.instance.startBattle(selectPressed);
				} else {
					LSDefenseCover.instance.handler.showToast(Lan.needMoreCrystals);
					LSDefenseCover.instance.showBuyCrystals = true;
					LSDefenseCover.instance.dialogIn = true;
					LSDefenseCover.instance.dialogOffsetIndex = 0;
				}
			} else if (selectPressed == 3) {
				if (LSDefenseCover.instance.getCrystals() >= 2000) {
					LSDefenseCover.instance.subCrystals(2000);
					LSDefenseCover.instance.startBattle(selectPressed);
				} else {
					LSDefenseCover.instance.handler.showToast(Lan.needMoreCrystals);
					LSDefenseCover.instance.showBuyCrystals = true;
					LSDefenseCover.instance.dialogIn = true;
					LSDefenseCover.instance.dialogOffsetIndex = 0;
				}
			} else
				LSDefenseCover.instance.startBattle(0);

			// Any confirm release closes the dialog, whether or not a battle started.
			menuIn = false;
		}

		return true;
	}

	public boolean HUDPointerDragged(float x, float y, int p) {
		return true;
	}
}
