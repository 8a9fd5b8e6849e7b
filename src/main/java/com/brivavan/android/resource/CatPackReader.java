package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Index of one or more pack files, as parallel arrays (one slot per packed file). A pack is:
 * s32 dataOffset (start of the data area), s32 count, count x (UTF file name, s32 offset from
 * dataOffset, s32 length), then the data. names stays null until a pack has been read.
 */
public class CatPackReader {
	public String[] names;
	public String[] packPath;
	public int[] dataOffset;
	public int[] offsets;
	public int[] lens;

	/**
	 * Adds the entries of the pack at packPath (read through CatFileReader). A missing pack adds
	 * nothing, so loose files are used.
	 */
	public void addPackedData(String packPath) {
		FileHandle fh = CatFileReader.read(packPath);
		if (fh == null) {
			Gdx.app.error("cat-engine", "No package " + packPath + ", loose files are used");
			return;
		}
		DataInputStream din = new DataInputStream(fh.read());
		try {
			int start = din.readInt();
			int count = din.readInt();
			int old = names == null ? 0 : names.length;
			String[] n = new String[old + count];
			String[] p = new String[old + count];
			int[] d = new int[old + count];
			int[] o = new int[old + count];
			int[] l = new int[old + count];
			if (old > 0) {
				System.arraycopy(names, 0, n, 0, old);
				System.arraycopy(this.packPath, 0, p, 0, old);
				System.arraycopy(dataOffset, 0, d, 0, old);
				System.arraycopy(offsets, 0, o, 0, old);
				System.arraycopy(lens, 0, l, 0, old);
			}
			for (int i = old; i < old + count; i++) {
				n[i] = din.readUTF();
				p[i] = packPath;
				d[i] = start;
				o[i] = din.readInt();
				l[i] = din.readInt();
			}
			this.packPath = p;
			dataOffset = d;
			offsets = o;
			lens = l;
			names = n;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (IOException e) {
			}
		}
	}
}
