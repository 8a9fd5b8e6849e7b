package com.brivavan.littlecommander2.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.brivavan.InWindow;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.littlecommander2.ILSDefenseHandlerAdapter;
import com.brivavan.littlecommander2.LSDefenseCover;
import com.brivavan.littlecommander2.Statics;
import com.brivavan.littlecommander2.entity.ServerInfo;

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
	 * In the started game, a save through User.write and a load through User.read(din, false), as
	 * LSClient.saveUserData/loadUserData do (record under target/, not the player's): the levels
	 * come back, the ids follow the saved force, the record is read to its last field, and the
	 * chosen server (its bytes kept in a string) comes back whole when none is set; a save that
	 * fails half-way (a null string) leaves the last record as it was.
	 */
	@Test
	public void levelsSurviveASaveThroughUser() throws Throwable {
		InWindow.play(new ILSDefenseHandlerAdapter(), () -> {
			try {
				User u = LSDefenseCover.instance.client.user;
				u.user_force = 1;
				u.initForce();
				int[] levels = { 3, 0, 9 };
				for (int i = 0; i < 3; i++)
					u.weaponConfigs[i].level = levels[i];
				u.alwaysReleaseWeapon = true;
				ServerInfo server = new ServerInfo();
				server.server_name = "世界爭霸";
				server.server_ping = 200;
				LSDefenseCover.instance.client.currServer = server;
				DataBase db = new DataBase("target/test-records/", Statics.levelRecUserInfo);
				db.setAntiCrack(true);
				u.write(db);
				db.storeRec();

				db = new DataBase("target/test-records/", Statics.levelRecUserInfo);
				db.setAntiCrack(true);
				User back = new User();
				LSDefenseCover.instance.client.currServer = null;
				back.read(new DataInputStream(new ByteArrayInputStream(db.getCrackedRec())), false);
				for (int i = 0; i < 3; i++) {
					assertEquals(3 + i, back.weaponConfigs[i].id);
					assertEquals(levels[i], back.weaponConfigs[i].level);
				}
				assertTrue(back.alwaysReleaseWeapon);
				ServerInfo saved = LSDefenseCover.instance.client.currServer;
				assertEquals("世界爭霸 200", saved.server_name + " " + saved.server_ping);

				byte[] last = db.getRec();
				String imei = u.user_imei;
				u.user_imei = null;
				DataBase failed = new DataBase("target/test-records/", Statics.levelRecUserInfo);
				failed.setAntiCrack(true);
				try {
					u.write(failed);
					failed.storeRec();
				} catch (IllegalStateException expected) {
				}
				u.user_imei = imei;
				assertArrayEquals(last, db.getRec());
			} finally {
				Gdx.files.local("target/test-records/" + Statics.levelRecUserInfo).delete();
			}
		});
	}
}
