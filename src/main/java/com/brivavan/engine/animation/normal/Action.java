package com.brivavan.engine.animation.normal;

import java.io.DataInputStream;

/**
 * One animation of a sprite: a row of frames from the ActionGroup's frame table, each shown for
 * lastTime[i] ms.
 */
public class Action {
	public int id;
	public Frame[] frames;
	public int[] lastTime;

	/**
	 * Needs ag.frames already read. Layout: UTF name (skipped), s16 count, then count x (s16 frame
	 * index, s16 duration in ms).
	 */
	public void read(int id, DataInputStream din, ActionGroup ag) {
		try {
			this.id = id;
			din.readUTF();
			int size = din.readShort();
			frames = new Frame[size];
			lastTime = new int[size];
			for (int i = 0; i < size; i++) {
				frames[i] = ag.frames[din.readShort()];
				lastTime[i] = din.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The index-th frame of this action (not time based). */
	public Frame getFrame(int index) {
		return frames[index];
	}

	/** The frames themselves are cleared by the ActionGroup that owns them. */
	public void clear() {
		frames = null;
		lastTime = null;
	}
}
