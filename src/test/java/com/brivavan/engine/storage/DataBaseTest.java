/*
 * Checks that a DataBase record stored under a local folder is read back by a new DataBase of the
 * same name, and that an anti-crack record whose stored bytes change is reported illegal and gives
 * no data. Each test installs the desktop file backend first and afterwards deletes the folder and
 * restores the backend it replaced.
 */
package com.brivavan.engine.storage;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.littlecommander2.bean.Medal;
import com.brivavan.remote.servervars.StaticValues;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Records under libGDX local storage (here the working folder, target/test-records/). */
public class DataBaseTest {
	static final String FOLDER = "target/test-records/";
	Files oldFiles;

	@Before
	public void setUp() {
		// Gdx.files is static and shared, so the previous value is kept for tearDown to put back.
		oldFiles = Gdx.files;
		Gdx.files = new Lwjgl3Files();
	}

	@After
	public void tearDown() {
		// Deletes while the desktop backend is still installed, so the next test starts with no
		// stored records.
		Gdx.files.local(FOLDER).deleteDirectory();
		Gdx.files = oldFiles;
	}

	/** The remote settings cache as RemoteClient.saveCache/loadCache keep it. */
	@Test
	public void recordIsReadBackByANewDataBase() throws Exception {
		StaticValues v = new StaticValues();
		v.put("diff_base_value", "1.5");
		v.put("login_msg", "你好");
		DataBase db = new DataBase(FOLDER, "lc2");
		v.save(db);
		db.storeRec();

		// A fresh instance reads from storage, so the record was stored by storeRec above.
		DataBase db2 = new DataBase(FOLDER, "lc2");
		assertTrue(db2.exists());
		StaticValues back = new StaticValues();
		back.load(new DataInputStream(new ByteArrayInputStream(db2.getRec())));
		assertEquals(v.maps, back.maps);
		// A name never stored has no record.
		assertFalse(new DataBase(FOLDER, "other").exists());
	}

	/** A medal of the user record: legal as stored, illegal once its bytes are changed outside. */
	@Test
	public void tamperedAntiCrackRecordIsIllegal() throws Exception {
		Medal m = new Medal();
		m.finished = true;
		m.time = 1234567890123L;
		m.map = 7;
		m.rank = 2;
		DataBase db = new DataBase(FOLDER, "lc2_user");
		db.setAntiCrack(true);
		m.write(db);
		db.storeRec();

		DataBase db2 = new DataBase(FOLDER, "lc2_user");
		// The reader turns on anti-crack like the writer did, so the same record format is
		// expected.
		db2.setAntiCrack(true);
		assertTrue(db2.isLegal());
		Medal back = new Medal();
		back.read(new DataInputStream(new ByteArrayInputStream(db2.getCrackedRec())));
		assertTrue(back.finished);
		assertEquals(1234567890123L, back.time);
		assertEquals(7, back.map);
		assertEquals(2, back.rank);

		// map 7 -> 99 in the stored bytes (1 + 8 bytes in, low byte of the int)
		FileHandle f = Gdx.files.local(FOLDER + "lc2_user");
		byte[] b = f.readBytes();
		b[12] = 99;
		f.writeBytes(b, false);
		DataBase db3 = new DataBase(FOLDER, "lc2_user");
		db3.setAntiCrack(true);
		assertTrue(db3.exists());
		assertFalse(db3.isLegal());
		// An illegal record yields null instead of the altered bytes.
		assertNull(db3.getCrackedRec());
	}
}
