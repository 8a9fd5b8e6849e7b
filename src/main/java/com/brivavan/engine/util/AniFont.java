package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;

/**
 * The name the game uses for AniFontV2 (same members).
 */
public class AniFont extends AniFontV2 {

	public AniFont(Playerr ani, int actionId, char chrAniStr[], int chrAniWidth, int chrAniHeight) {
		super(ani, actionId, chrAniStr, chrAniWidth, chrAniHeight);
	}
}
