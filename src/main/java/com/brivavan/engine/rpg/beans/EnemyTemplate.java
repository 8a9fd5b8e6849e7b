/*
 * Holds one enemy type read from a binary stream. read fills the fields in a fixed order (name,
 * descript, aiType, level, exp, bindScript, ani), which must match the order in which the data was
 * written. toString returns only the name, so lists show enemies by name.
 */
package com.brivavan.engine.rpg.beans;

import java.io.DataInputStream;
import java.io.IOException;

public class EnemyTemplate {
	public static final int NORMAL = 0;
	public static final int ARCHER = 1;
	public static final int BOSS = 2;
	public static final int BLOCKER = 3;
	public static final int TOWER = 4;

	public int id;
	public int aiType;
	public int level;
	public int exp;
	public String bindScript;
	public String name;
	public String descript;
	public String ani;
	
	public EnemyTemplate(int id) {
		this.id = id;
	}

	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript = din.readUTF();
		aiType = din.readInt();
		level = din.readInt();
		exp = din.readInt();
		bindScript = din.readUTF();
		ani = din.readUTF();
	}
	

	public String toString() {
		return name;
	}

}
