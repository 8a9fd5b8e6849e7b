package com.brivavan.j2me.lcdui;

/** Run by DecalStage.update() once per frame. */
public interface Updater {
	public void update();
}
