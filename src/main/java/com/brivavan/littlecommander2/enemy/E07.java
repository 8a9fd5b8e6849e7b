/*
 * Enemy subclass adding no behavior; both constructors only forward their arguments to BaseEnemy.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.littlecommander2.LSDefenseMap;

public class E07 extends BaseEnemy {

	public E07(LSDefenseMap map) {
		super(map);
	}

	public E07(int enemyId, LSDefenseMap map) {
		super(enemyId, map);
	}
}
