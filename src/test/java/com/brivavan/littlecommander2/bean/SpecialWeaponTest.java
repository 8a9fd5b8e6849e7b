package com.brivavan.littlecommander2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.brivavan.engine.storage.DataBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class SpecialWeaponTest {

	/**
	 * Every weapon gets stronger or lasts longer with each level (0..9), its DOT time is never 0
	 * (the bomb, nuclear and poison weapons divide by it), and one use never costs more than the
	 * least weapon-point maximum (300); the first slot of each force costs no more than the 100
	 * points a battle starts with, which the weapon tutorial relies on.
	 */
	@Test
	public void valuesGrowWithLevelAndStayUsable() {
		SpecialWeapon w = new SpecialWeapon(), next = new SpecialWeapon();
		for (int id = 0; id < 9; id++) {
			w.id = next.id = id;
			for (int level = 0; level < 10; level++) {
				w.level = level;
				next.level = level + 1;
				assertTrue(w.getDOTTime() > 0);
				if (level < 9) {
					assertTrue(next.getDamage() >= w.getDamage());
					assertTrue(next.getDOTDamage() >= w.getDOTDamage());
					assertTrue(next.getDOTTime() >= w.getDOTTime());
					assertTrue(next.getDamage() + next.getDOTDamage() + next.getDOTTime() > w.getDamage()
							+ w.getDOTDamage() + w.getDOTTime());
				}
			}
			assertTrue(w.getWeaponValue() <= (id % 3 == 0 ? 100 : 300));
		}
	}

	/**
	 * As User.write / User.read keep the three weapons in the save record (here straight through a
	 * DataBase record: User needs the cover, not yet in the tree): the levels come back, the ids
	 * are set from the force by the reader.
	 */
	@Test
	public void levelsSurviveTheSaveRecord() throws Exception {
		Files old = Gdx.files;
		Gdx.files = new Lwjgl3Files();
		try {
			DataBase db = new DataBase("target/test-records/", "weapons");
			int[] levels = { 3, 0, 9 };
			for (int i = 0; i < 3; i++) {
				SpecialWeapon w = new SpecialWeapon();
				w.id = 3 + i;
				w.level = levels[i];
				w.write(db);
			}
			db.writeInt(12345);
			db.storeRec();

			DataInputStream din = new DataInputStream(new ByteArrayInputStream(new DataBase("target/test-records/",
					"weapons").getRec()));
			for (int i = 0; i < 3; i++) {
				SpecialWeapon w = new SpecialWeapon();
				w.id = 3 + i;
				w.read(din);
				assertEquals(levels[i], w.level);
			}
			assertEquals(12345, din.readInt());
		} finally {
			Gdx.files.local("target/test-records/weapons").delete();
			Gdx.files = old;
		}
	}
}
