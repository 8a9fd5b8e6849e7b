/*
 * Wraps one module's id and its ModuleBean, with static tables saying which module ids and which
 * positions are usable. load only attaches the bean; id is assigned from outside and is the value
 * isAvailable looks up.
 */
package com.brivavan.littlecommander2.bean;

import com.brivavan.engine.util.AntiCrackNum;
import com.brivavan.littlecommander2.def.ModuleBeans;

public class TowerModule {
	public int id;
	public ModuleBeans.ModuleBean moduleBean;
	public AntiCrackNum sum = new AntiCrackNum();
	/**
	 * 160 entries in rows of five: ids 0 to 9 are true, 10 to 19 false, and this ten-on, ten-off
	 * pattern repeats up to id 159.
	 */
	public static final boolean[] available = {
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
		true, 	true, 	true, 	true, 	true,
		true, 	true, 	true, 	true, 	true,
		false, 	false, 	false, 	false, 	false,
		false, 	false, 	false, 	false, 	false,
	};
	
	/**
	 * Sixteen rows of eight flags, eight being the slot count of TowerConfig.modules. Rows 4 and
	 * 12 allow only columns 4, 5 and 6; every other row allows all columns.
	 */
	public static final boolean[][] posAvailable = {
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ false, 	false, 	false, 	false, 	true, 	true, 	true, 	false,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ false, 	false, 	false, 	false, 	true, 	true, 	true, 	false,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
		{ true, 	true, 	true, 	true, 	true, 	true, 	true, 	true,},
	};
	
	/**
	 * Sixteen entries, one per posAvailable row; the value 4 appears only at indices 4 and 12, the
	 * two rows whose first allowed column is 4, so each default lands on an allowed column of its
	 * row.
	 */
	public static int[] defaultModulePos = {
		0, 	0, 	0, 	0, 	4,
		0, 	0, 	0, 	0, 	0,
		0, 	0, 	4, 	0, 	0,
		0, };
	
	public TowerModule() {
	}
	
	/**
	 * Stores the bean only; id and sum keep their current values.
	 */
	public void load(ModuleBeans.ModuleBean mb) {
		this.moduleBean = mb;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when id is negative or above 159.
	 */
	public boolean isAvailable(){
		return available[id];
	}
	
}
