/*
 * Enemy type that adds nothing; both constructors pass straight to BaseEnemy.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.littlecommander2.LSDefenseMap;

public class E01 extends BaseEnemy
{
	public E01(LSDefenseMap map)
	{
		super(map);
	}
	
	public E01(int id, LSDefenseMap map)
	{
		super(id, map);
	}
	
	
}
