/*
 * Holds one animation sequence as an ordered list of shared TFrame objects, each with its own
 * duration, and picks the frame to show for a looping counter. read resolves frame indices into
 * the owning TActionGroup's frames array, so that array must be loaded first.
 */
package com.brivavan.engine.animation.avatar;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class TAction {
	public int id;
	public TFrame[] frames;
	public int[] lastTime;
	public TAction[] linkedAction;

	public TAction() {

	}

	public void read(int id, DataInputStream din, TActionGroup data) {
		try {
			this.id = id;
			din.readUTF();
			int size = din.readShort();
			frames = new TFrame[size];
			lastTime = new int[size];
			for (int i = 0; i < size; i++) {
				int fid = din.readShort();
				int time = din.readShort();
				frames[i] = data.frames[fid];
				lastTime[i] = time;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		frames[0].paintFrame(g, offx, offy);
	}

	/**
	 * Sums all durations, wraps the scaled counter by that total, then returns the first frame
	 * whose running sum exceeds it. With durations {100, 200} and FRAME_PER_MM 50, counter 3 gives
	 * 150 and frame 1, while counter 7 gives 350, wraps to 50 and picks frame 0. A zero total
	 * throws ArithmeticException.
	 */
	public TFrame getFrame(int frameDur) {
		int totalDuration = 0;
		int currDuration = frameDur * Sys.FRAME_PER_MM;
		for (int i = 0; i < frames.length; i++) {
			totalDuration += lastTime[i];
		}
		if (currDuration >= totalDuration) {
			currDuration = currDuration % totalDuration;
		}
		int duration = 0;
		for (int i = 0; i < frames.length; i++) {
			duration += lastTime[i];
			if (duration > currDuration) {
				return frames[i];
			}
		}
		return null;
	}

	public TFrame getFrameId(int frameIndex) {
		return frames.length > frameIndex ? frames[frameIndex] : null;
	}
}
