/*
 * Holds an NPC's display name plus the icon and animation file names given at construction.
 */
package com.brivavan.engine.rpg.beans;

public class Npc {
	public String name;
	/**
	 * Npc头像Id
	 */
	public String iconFile;
	public String aniFile;

	public Npc(String name, String iconId, String aniFile) {
		this.name = name;
		this.iconFile = iconId;
		this.aniFile = aniFile;
	}

}
