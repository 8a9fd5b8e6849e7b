/*
 * Reads a named group of TScheme entries, each sized by the module count of the given
 * TActionGroup, so ag must already be read.
 */
package com.brivavan.engine.animation.avatar;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 一组换装方案（如同一部位的几套外观），按组名取用。
 */
public class TSchemeGroup {
	public String name;
	public TScheme[] schemes;

	/**
	 * 组名，方案数，然后每个方案按 ag 的模块数读入。
	 */
	public void read(TActionGroup ag, DataInputStream din) throws IOException {
		name = din.readUTF();
		int size = din.readInt();
		schemes = new TScheme[size];
		for (int i = 0; i < size; i++) {
			schemes[i] = new TScheme();
			schemes[i].read(din, ag.modules.length);
		}
	}
}
