/*
 * Enemy type that adds nothing; both constructors pass straight to BaseEnemy.
 */
package com.brivavan.littlecommander2.enemy;

import com.brivavan.littlecommander2.LSDefenseMap;

public class E00 extends BaseEnemy
{
	public E00(LSDefenseMap map)
	{
		super(map);
	}
	
	public E00(int id, LSDefenseMap map)
	{
		super(id, map);
	}
	
	
}
