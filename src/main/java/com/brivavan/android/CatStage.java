package com.brivavan.android;

import com.brivavan.gdx.scenes.scene2d.Stage;

/** A stage of StageApplicationAdapter (the world or the HUD). */
public class CatStage extends Stage {

	public CatStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}
}
