/*
 * Enemy subclass adding no behavior; both constructors only forward their arguments to BaseEnemy.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.littlecommander2.LSDefenseMap;

public class E10 extends BaseEnemy {

	public E10(LSDefenseMap map) {
		super(map);
	}

	public E10(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}
}
