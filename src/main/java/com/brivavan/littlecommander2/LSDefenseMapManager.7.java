package com.brivavan.littlecommander2;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.util.CycleNumF;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Map manager that also draws the weapon panel, which slides in from the side and shows weapon
 * point progress.
 */
public class LSDefenseMapManager extends MapManager {
	public LSDefenseCover cover;
	public CollisionArea[] weaponArea;
	/**
	 * Index 0 to 2 of the pressed weapon slot; -1 means none, so every icon draws at full scale.
	 */
	private int selectedWeaponIndex = -1;
	public boolean weaponIn;
	private boolean weaponFlash;
	public int weaponOffsetIndex;
	private int[] weaponOffset;
	private CycleNumF weaponCycle;
	/**
	 * Every 100 points earns one star, so the starting value of 100 gives one star.
	 */
	public int weaponPoint = 100;
	public int[] showControlsOffset;
	public int showControlsStep;
	public Playerr control;
	public Playerr finish;

	// Draws the weapon selection panel each frame.
	private void drawWeapon(Graphics g) {
		// Steps once per draw call, so the pulse and flash speed follow the frame rate.
		weaponCycle.step();
		// Moves one step per frame toward the last offset while sliding in, or back toward 0 while
		// sliding out, and never leaves the array.
		if (weaponIn && weaponOffsetIndex < weaponOffset.length - 1) {
			weaponOffsetIndex++;
		} else if (!weaponIn && weaponOffsetIndex > 0)
			weaponOffsetIndex--;

		// Integer maths makes this weaponPoint / 100: 99 gives 0 and 250 gives 2. Frame 90 + star
		// must exist for every reachable value.
		int star = weaponPoint * 3 / 300;
		int offset = -weaponOffset[weaponOffsetIndex];
		int controlOffset = showControlsOffset[showControlsStep];
		control.getFrame(10).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);

		// Angle of the dark arc over the charge dial. For example, weaponPoint 30 gives 70 * 360 /
		// 100 = 252.
		int percent = ((100 - weaponPoint + 100) % 100) * 360 / 100;
		// Exact multiples of 100 give 0; this turns 0 into a full circle.
		if (percent == 0)
			percent = 360;

		g.setColor(0x88000000);
		g.fillArc(weaponArea[0].centerX() + offset + 275 + controlOffset - 5, weaponArea[0].centerY(),
				weaponArea[0].width * 0.5f - 3, weaponArea[0].height * 0.5f, 90, percent + 90, 16);

		g.setColor(0xFFFFFF);
		// At or above the maximum, the base frame is drawn again with alpha between 0.3 and 1.0,
		// following the cycle value.
		if (weaponPoint >= cover.client.user.getMaxWeaponPts()) {
			g.setAlpha(0.3f + weaponCycle.value * 0.7f);
			control.getFrame(10).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);
			// Alpha is reset so the later draws are opaque.
			g.setAlpha(1.0f);
		}
		control.getFrame(7).paintFrame(g, Global.halfScrW + offset + controlOffset, Global.halfScrH);
		// user_force picks frames 44 to 46, 47 to 49 or 50 to 52; any other value draws no weapon
		// icons.
		if (cover.client.user.user_force == 0) {
			control.getFrame(44).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(45).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(46).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		} else if (cover.client.user.user_force == 1) {
			control.getFrame(47).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false,  selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(48).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(49).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		} else if (cover.client.user.user_force == 2) {
			control.getFrame(50).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY(), 0, false,  selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			control.getFrame(51).paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
					weaponArea[2].centerY(), 0, false,  selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			control.getFrame(52).paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
					weaponArea[3].centerY(), 0, false,  selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
		}
		// Size 16 is for the crystal count only; the cost labels below go back to size 12.
		LSDefenseGame.instance.font.setSize(16);
		LSDefenseGame.instance.font.drawBorderedString(g, ""+cover.client.user.crystals.getIntValue(),
				weaponArea[1].x + 385+ offset  + controlOffset, weaponArea[1].bottom()-98, 3, 0, 0xFFFF00);
		LSDefenseGame.instance.font.setSize(12);
		// Slot n keeps frame 108 and its cost label until star reaches n.
		if (star < 1) {
			control.getFrame(108).paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
					weaponArea[1].centerY()+17, 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[1].x + 20 + offset + 270 + controlOffset,
					weaponArea[1].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, " X 50", weaponArea[1].x + 270 +35+ offset + controlOffset,
					 weaponArea[1].bottom()-13, 6, 0, 0xFFFF00);
		}
		
		if (star < 2) {
			control.getFrame(108).paintFrame(g, weaponArea[2].centerX() + offset + 270+ controlOffset,
					weaponArea[2].centerY()+17, 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[2].x + 20 + offset + 270 + controlOffset,
					weaponArea[2].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, "X 100", weaponArea[2].x + 270 +35+ offset + controlOffset,
					weaponArea[2].bottom()-13, 6, 0, 0xFFFF00);
		}
		
		if (star < 3) {
			control.getFrame(108).paintFrame(g, weaponArea[3].centerX() + offset + 270+ controlOffset,
					weaponArea[3].centerY()+17, 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			finish.getFrame(48).paintFrame(g, weaponArea[3].x + 20 + offset + 270 + controlOffset,
					weaponArea[3].bottom()-20, 0.7f);
			LSDefenseGame.instance.font.drawBorderedString(g, "X 150", weaponArea[3].x + 270 +35+ offset + controlOffset,
					weaponArea[3].bottom()-13, 6, 0, 0xFFFF00);
		}
		
		// Second pass of the same icons, faded by the cycle value. Filter and alpha are both reset
		// afterwards.
		if (weaponFlash) {
			g.setFilter(true);
			g.setAlpha(weaponCycle.value);
			if (cover.client.user.user_force == 0) {
				control.getFrame(44)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(45)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(46)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			} else if (cover.client.user.user_force == 1) {
				control.getFrame(47)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(48)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(49)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			} else if (cover.client.user.user_force == 2) {
				control.getFrame(50)
						.paintFrame(g, weaponArea[1].centerX() + offset + 270 + controlOffset,
								weaponArea[1].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
				control.getFrame(51)
						.paintFrame(g, weaponArea[2].centerX() + offset + 270 + controlOffset,
								weaponArea[2].centerY(), 0, false, selectedWeaponIndex ==1?0.9f:1.0f, selectedWeaponIndex ==1?0.9f:1.0f);
				control.getFrame(52)
						.paintFrame(g, weaponArea[3].centerX() + offset + 270 + controlOffset,
								weaponArea[3].centerY(), 0, false, selectedWeaponIndex ==2?0.9f:1.0f, selectedWeaponIndex ==2?0.9f:1.0f);
			}
			g.setAlpha(1.0f);
			g.setFilter(false);
		}

		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		// Drawn last so the dial and the star frame sit above the arc.
		control.getFrame(8).paintFrame(g, weaponArea[0].centerX() + offset + 275 + controlOffset,
				weaponArea[0].centerY(),0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
		control.getFrame(90 + star).paintFrame(g, weaponArea[0].centerX() + offset + 275 + controlOffset,
				weaponArea[0].centerY(), 0, false, selectedWeaponIndex ==0?0.9f:1.0f, selectedWeaponIndex ==0?0.9f:1.0f);
	}

}
