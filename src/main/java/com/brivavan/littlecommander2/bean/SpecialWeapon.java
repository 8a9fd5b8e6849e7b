package com.brivavan.littlecommander2.bean;

import com.brivavan.engine.storage.DataBase;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A special weapon of the user. id = force * 3 + slot: 0 EMP, 1 money, 2 laser, 3 bomber,
 * 4 fanaticism, 5 nuclear bomb, 6 mines, 7 plunder, 8 poison rocket. level 0..9; every value
 * is its level-0 value plus one step per level.
 */
public class SpecialWeapon {
	public int id;
	public int level;

	// 直接伤害: 敌人最大血量的百分比(0,3,5,6,8); 金钱(1); 激光每帧扣血比例(2); 4,7不用
	private static final float[] DAMAGE = { 20, 200, 0.005f, 10, 0, 30, 30, 0, 20 };
	private static final float[] DAMAGE_ADD = { 5, 50, 0.001f, 2, 0, 5, 5, 0, 3 };
	// 持续伤害: 整段时间里扣掉最大血量的比例(3,5,6,8)
	private static final float[] DOT_DAMAGE = { 0, 0, 0, 0.1f, 0, 0.05f, 0.1f, 0, 0.04f };
	private static final float[] DOT_DAMAGE_ADD = { 0, 0, 0, 0.01f, 0, 0.005f, 0.02f, 0, 0.004f };
	// 持续时间(帧, 每秒30帧); 地雷(6)为地雷个数
	private static final float[] DOT_TIME = { 90, 300, 150, 90, 300, 300, 3, 600, 300 };
	private static final float[] DOT_TIME_ADD = { 15, 0, 15, 0, 30, 0, 0.4f, 60, 0 };

	public float getDamage() {
		return DAMAGE[id] + DAMAGE_ADD[id] * level;
	}

	public float getDOTDamage() {
		return DOT_DAMAGE[id] + DOT_DAMAGE_ADD[id] * level;
	}

	public int getDOTTime() {
		return (int) (DOT_TIME[id] + DOT_TIME_ADD[id] * level);
	}

	/**
	 * Weapon points one use costs: 100 for the first slot of a force, 200 for the second, 300
	 * for the third (the full dial).
	 */
	public int getWeaponValue() {
		return (id % 3 + 1) * 100;
	}

	/** Only the level is saved; the id follows user_force. */
	public void write(DataBase db) {
		db.writeInt(level);
	}

	public void read(DataInputStream din) throws IOException {
		level = din.readInt();
	}
}
